/*
 * Groups the answers of a vetting form into nested objects: personal details, two contacts each
 * for references and self-employment, criminal and financial declarations, attached documents and
 * job history. The no-argument constructor creates every section, starts both lists empty and sets
 * isAccept to false. The boolean constructor creates only the single objDoc and objHistory
 * entries, leaves every other field null and never reads its argument. The inner classes are
 * non-static, so entries are created through a Vitting instance, as in vitting.new JobHistory().
 */
package apex.security.system.utils;

import java.util.ArrayList;

public class Vitting {
    public PersonalDetails personal;
    public References refrence;
    public SelfEmployment selfEmployment;
    public CriminalOffenses criminalOffence;
    public FinancialHistory financialHistory;
    public ArrayList<AttachDocument> documentsList;
    public boolean isAccept;
    public AttachDocument objDoc;
    public JobHistory objHistory;

    public Vitting() {
        personal = new PersonalDetails();
        refrence = new References();
        selfEmployment = new SelfEmployment();
        criminalOffence = new CriminalOffenses();
        financialHistory = new FinancialHistory();
        documentsList = new ArrayList<AttachDocument>();
        jobHistoriesList = new ArrayList<JobHistory>();
        isAccept = false;
    }

    public Vitting(boolean param) {
        objDoc = new AttachDocument();
        objHistory = new JobHistory();
    }

    /**
     * Declared after the constructors but given a value only by the no-argument one; it stays null
     * after the boolean one.
     */
    public ArrayList<JobHistory> jobHistoriesList;

    /**
     * Like the other sections, every field starts as an empty string or false, so a section that
     * has been created but not filled in holds no nulls.
     */
    public class PersonalDetails {
        public String Name = "";
        public String Address = "";
        public String Email = "";
        public String Gender = "";
        public String Phone = "";
        public String PlaceOfBitrh = "";
        public String PostCode = "";
        public String Nationality = "";
        public String NationalInsuranceNo = "";
        public boolean UkDrivingLicense = false;
        public boolean WorkInUk = false;
        public boolean PenaltyOnLicense = false;
        public boolean SIALicense = false;
        public String LicenseNo = "";
        public String TypeDuty = "";
        public String LicensExpiryDate = "";
        public String AnyOtherQualification = "";
        public String QulificationExpiryDate = "";
    }

    /**
     * Fields ending in A make up one referee and fields ending in B the other; the two sets mirror
     * each other field for field.
     */
    public class References {
        public String NameA = "";
        public String OccupationA = "";
        public String AddressA = "";
        public String PostCodeA = "";
        public String PhoneNoA = "";
        public String HowLongknownA = "";
        public String NameB = "";
        public String OccupationB = "";
        public String AddressB = "";
        public String PostCodeB = "";
        public String PhoneNoB = "";
        public String HowLongknownB = "";
    }

    /**
     * Uses the same A/B pairing as References, with an email field in place of how long the person
     * has been known, plus a single flag for the whole section.
     */
    public class SelfEmployment {
        public boolean isSelfEmployed = false;
        public String NameA = "";
        public String OccupationA = "";
        public String AddressA = "";
        public String PostCodeA = "";
        public String PhoneNoA = "";
        public String EmailA = "";
        public String NameB = "";
        public String OccupationB = "";
        public String AddressB = "";
        public String PostCodeB = "";
        public String PhoneNoB = "";
        public String EmailB = "";
    }

    public class CriminalOffenses {
        public boolean isCrimeFine = false;
        public boolean isCrimeFineOutSideUk = false;
        public boolean isOutstandOffence = false;
        public String Detail = "";
    }

    public class FinancialHistory {
        public boolean isFinintialearningAttachment = false;
        public boolean isbankRuptcyOrder = false;
        public boolean isCCJ = false;
        public String Detail = "";
    }

    public class AttachDocument {
        public String file = "";
        public String Title = "";
        public boolean isLocal = false;
    }


    /**
     * ID starts empty like the other fields; nothing in this class assigns it a value.
     */
    public class JobHistory {
        public String JobTitle = "";
        public String OrginizationName = "";
        public String OrginizationLocation = "";
        public String ReasonoForLeaving = "";
        public String StartDate = "";
        public String EndDate = "";
        public String ID = "";
    }
}
