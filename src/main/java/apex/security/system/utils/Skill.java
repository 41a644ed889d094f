/*
 * Serializable data holder for one skill, with a plain getter and setter for each field.
 */
package apex.security.system.utils;

import java.io.Serializable;

/**
 * One skill; the flag says whether the freelancer has it.
 */
public class Skill implements Serializable {
    int ID;
    String Name;
    /**
     * Defaults to false, so a new Skill starts unselected until setIsSelected(true) is called.
     */
    boolean IsSelected;

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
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
