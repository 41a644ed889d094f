/*
 * Holds one education entry as five strings (ID, diploma, institute, attendance and detail), each
 * starting as an empty string. Every field has a plain getter and setter that does no checking. A
 * setter therefore accepts null, and the matching getter then returns null instead of the empty
 * default.
 */
package apex.security.system.utils;

public class EducationInfo {
    String ID = "";
    String Diploma = "";
    String Insitute = "";
    String Attended = "";
    String Detail = "";
    public String getDetail() {
        return Detail;
    }
    public void setDetail(String detail) {
        Detail = detail;
    }
    public String getInsitute() {
        return Insitute;
    }
    public void setInsitute(String insitute) {
        Insitute = insitute;
    }
    public String getAttended() {
        return Attended;
    }
    public void setAttended(String attended) {
        Attended = attended;
    }
    public String getDiploma() {
        return Diploma;
    }
    public void setDiploma(String diploma) {
        Diploma = diploma;
    }
    public String getID() {
        return ID;
    }
    public void setID(String iD) {
        ID = iD;
    }
}
