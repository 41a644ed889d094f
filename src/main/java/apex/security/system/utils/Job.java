/*
 * Data holder for a job: text fields for title, description, schedule, pay, skill, location,
 * status and coordinates, plus two integer ids. It has no logic. Latitude and Longitude are
 * strings, so a caller needing numbers must parse them, for example with Double.parseDouble.
 */
package apex.security.system.utils;

/**
 * One job offer or assigned job. setName and getCompany are the same value, the company name.
 */
public class Job {
    /**
     * ID has a setter but no getter, so it can be written through this class but not read back.
     * JobID has both.
     */
    int ID, JobID;
    String Title, Company, Description, Time, StartDate, EndDate, PaymentType, SkillName,
            LocationName, Status, Latitude, Longitude;

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getJobID() {
        return JobID;
    }
    public void setJobID(int jobID) {
        JobID = jobID;
    }

    public String getTitle() {
        return Title;
    }
    public void setTitle(String title) {
        Title = title;
    }

    public String getCompany() {
        return Company;
    }
    public void setName(String name) {
        Company = name;
    }

    public String getDescription() {
        return Description;
    }
    public void setDescription(String description) {
        Description = description;
    }

    /**
     * Time is stored apart from StartDate and EndDate and is not checked against them.
     */
    public String getTime() {
        return Time;
    }
    public void setTime(String time) {
        Time = time;
    }

    public String getStartDate() {
        return StartDate;
    }
    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }
    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getPaymentType() {
        return PaymentType;
    }
    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getSkillName() {
        return SkillName;
    }
    public void setSkillName(String skillName) {
        SkillName = skillName;
    }

    public String getLocationName() {
        return LocationName;
    }
    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    /**
     * Status is free text here; nothing in this class limits which values it may hold.
     */
    public String getStatus() {
        return Status;
    }
    public void setStatus(String status) {
        Status = status;
    }

    public String getLatitude() {
        return Latitude;
    }
    /**
     * Stored as given. A value that isn't a number only fails when a caller parses it.
     */
    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
    public void setLongitude(String longitude) {
        Longitude = longitude;
    }
}
