package apex.security.system.utils;

import java.io.Serializable;

/**
 * One calendar date (yyyy-MM-dd) with its status: "1" available, "2" not.
 */
public class CalendarCollection implements Serializable {
    String Date, Status;

    public String getDate() {
        return Date;
    }
    public void setDate(String date) {
        Date = date;
    }

    public String getStatus() {
        return Status;
    }
    public void setStatus(String status) {
        Status = status;
    }
}
