/*
 * Holds the freelancer's contact fields with plain getters and setters. It also has a public list
 * of education entries that callers read and change directly.
 */
package apex.security.system.utils;

import java.util.ArrayList;

/**
 * The freelancer's personal info and education entries.
 */
public class Profile {
    /**
     * Created empty with the object, so it is not null unless a caller replaces it. Being public,
     * it needs no getter.
     */
    public ArrayList<EducationInfo> ListInfo = new ArrayList<EducationInfo>();
    String Email, FirstName, LastName, MobileNo;

    public String getEmail() {
        return Email;
    }
    public void setEmail(String email) {
        Email = email;
    }

    public String getFirstName() {
        return FirstName;
    }
    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }
    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getMobileNo() {
        return MobileNo;
    }
    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }
}
