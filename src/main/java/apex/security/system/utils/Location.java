package apex.security.system.utils;

import java.io.Serializable;

/**
 * One work location; JobID is the location id the server takes back on save.
 */
public class Location implements Serializable {
    int ID, JobID;
    String Name;
    boolean IsSelected;

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getJobID() {
        return JobID;
    }
    public void setJobID(int jobID) {
        JobID = jobID;
    }

    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }

    public boolean isSelected() {
        return IsSelected;
    }
    public void setIsSelected(boolean isSelected) {
        IsSelected = isSelected;
    }
}
