/*
 * Serializable data holder for one job in the freelancer's list, so it can be put in an Intent or
 * Bundle. It has only getters and setters.
 */
package apex.security.system.utils;

import java.io.Serializable;

/**
 * One paid or unpaid job of the freelancer, with its rating and attendance.
 */
public class My_Jobs implements Serializable {
    /**
     * Times, dates, attendance and punctuality are kept as text and shown as given; nothing here
     * checks or converts them.
     */
    String JobName, Description, StartTime, StartDate, EndTime, EndDate, Attendes, Punctuality;
    /**
     * The only numeric field. It is 0.0f until set, while the String fields start as null.
     */
    float Performance;

    public String getJobName() {
        return JobName;
    }
    public void setJobName(String jobName) {
        JobName = jobName;
    }

    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }

    public String getStartTime() {
        return StartTime;
    }
    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getStartDate() {
        return StartDate;
    }
    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndTime() {
        return EndTime;
    }
    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getEndDate() {
        return EndDate;
    }
    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public float getPerformance() {
        return Performance;
    }
    public void setPerformance(float performance) {
        Performance = performance;
    }

    public String getAttendes() {
        return Attendes;
    }
    public void setAttendes(String attendes) {
        Attendes = attendes;
    }

    public String getPunctuality() {
        return Punctuality;
    }
    public void setPunctuality(String punctuality) {
        Punctuality = punctuality;
    }
}
