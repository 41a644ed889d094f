/*
 * Plain data holder for one work experience entry, with a getter and a setter for each field and
 * no other logic.
 */
package apex.security.system.utils;

/**
 * One work experience entry; Duration is the display text "start to end".
 */
public class Experience {
    /**
     * Dates are stored as text and nothing here parses or checks them. Duration is not worked out
     * from StartDate and EndDate; it is set on its own.
     */
    String ID, JobTitle, Company, Detail, Experience, StartDate, EndDate, Duration;

    /**
     * ExperienceAdapter passes this value to the fragment's delete request.
     */
    public String getID() {
        return ID;
    }
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getJobTitle() {
        return JobTitle;
    }
    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getCompany() {
        return Company;
    }
    public void setCompany(String company) {
        Company = company;
    }

    public String getDetail() {
        return Detail;
    }
    public void setDetail(String detail) {
        Detail = detail;
    }

    public String getExperience() {
        return Experience;
    }
    public void setExperience(String experience) {
        Experience = experience;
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

    public String getDuration() {
        return Duration;
    }
    public void setDuration(String duration) {
        Duration = duration;
    }
}
