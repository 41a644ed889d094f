/*
 * Splits a "year-month-day" string into public integer fields plus a short month label. getDate
 * ignores the object it is called on and fills and returns a new one, so the caller's own fields
 * keep their defaults. The hour, min and sec fields stay zero because no method here assigns them.
 */
package apex.security.system.utils;

public class DateClass {

    public int year = 0;
    public int month = 0;
    public int day = 0;
    public String monthString = "";
    public int hour = 0;
    public int min = 0;
    public int sec = 0;

    /**
     * Input that is null, empty, or does not split into exactly three dash-separated parts returns
     * an object with all numbers zero and an empty monthString. Any part that is not an integer
     * makes parseInt throw NumberFormatException. Leading zeros are accepted, so a middle part
     * "07" gives month 7 and the label "July".
     */
    public DateClass getDate(String str_date) {
        DateClass objDateClass = new DateClass();

        if (str_date != null && str_date.length() > 0) {
            String[] Date_Parts = str_date.split("-");
            if (Date_Parts.length == 3) {
                objDateClass.year = Integer.parseInt(Date_Parts[0]);
                objDateClass.month = Integer.parseInt(Date_Parts[1]);
                objDateClass.day = Integer.parseInt(Date_Parts[2]);

                // A month outside 1 to 12, such as 0 or 13, is still kept as parsed in month, but
                // the default branch gives it the label "Invalid month" instead of a name.
                switch (objDateClass.month) {
                    case 1:
                        objDateClass.monthString = "Jan";
                        break;
                    case 2:
                        objDateClass.monthString = "Feb";
                        break;
                    case 3:
                        objDateClass.monthString = "Mar";
                        break;
                    case 4:
                        objDateClass.monthString = "Apr";
                        break;
                    case 5:
                        objDateClass.monthString = "May";
                        break;
                    case 6:
                        objDateClass.monthString = "June";
                        break;
                    case 7:
                        objDateClass.monthString = "July";
                        break;
                    case 8:
                        objDateClass.monthString = "Aug";
                        break;
                    case 9:
                        objDateClass.monthString = "Sept";
                        break;
                    case 10:
                        objDateClass.monthString = "October";
                        break;
                    case 11:
                        objDateClass.monthString = "Nov";
                        break;
                    case 12:
                        objDateClass.monthString = "Dec";
                        break;
                    default:
                        objDateClass.monthString = "Invalid month";
                        break;
                }
            }
        }
        return objDateClass;
    }
}
