package apex.security.system.utils;

/**
 * One clock record: date yyyy-MM-dd and time HH:mm:ss.
 */
public class ClockInOut_Class {
    String Date, Time;

    public String getDate() {
        return Date;
    }
    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }
    public void setTime(String time) {
        Time = time;
    }
}
