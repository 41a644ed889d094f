package apex.security.system.interfaces;

import apex.security.system.utils.My_Jobs;

import java.util.ArrayList;

/**
 * Lets MyJobs_Fragment hand a fetched job list to one of its pages.
 */
public interface UpdateJob {
    void UpdateJobUI(ArrayList<My_Jobs> list);
}
