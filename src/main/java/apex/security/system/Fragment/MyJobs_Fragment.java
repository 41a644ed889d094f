/*
 * Hosts a two-tab pager of paid and unpaid jobs under the fragment's own toolbar. Each time the
 * fragment is marked visible to the user, it fetches the freelancer's jobs. updateViews splits the
 * jobs by their paid flag into PaidJobList and UnpaidJobList, then callUpdationOnSubPage pushes
 * each non-empty list to its child page through the UpdateJob interface. onResume rebuilds the
 * pager with new child fragments and pushes the current lists into them. getServiceData,
 * updateViews and callUpdationOnSubPage all share the two list fields.
 */
package apex.security.system.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apex.security.system.R;
import apex.security.system.adapter.ViewPagerAdapter;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.interfaces.UpdateJob;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.My_Jobs;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyJobs_Fragment extends Fragment implements UpdateInterface, Serializable  {

    View view;
    private Toolbar toolbar;
    private ViewPager viewPager;
    /**
     * Replaced with new empty lists by getServiceData before each request and filled by
     * updateViews.
     */
    public ArrayList<My_Jobs> PaidJobList,UnpaidJobList;
    private TabLayout tabLayout;
    public ViewPagerAdapter adapter;
    SharedPreferences pref;
    ProgressDialog progress;
    /**
     * The child pages seen through UpdateJob; they are assigned from PaidFragment and
     * UnPaidFragment each time callUpdationOnSubPage runs.
     */
    UpdateJob UpdatePaidJobList,UpdateUnpaidJobList;
    Paid_Job_Fragment PaidFragment;
    Unpaid_Job_Fragment UnPaidFragment;
    boolean isSaveState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.myjobs_fragment, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        PaidJobList=new ArrayList<My_Jobs>();
        // The lists are created here so onResume's size logging and callUpdationOnSubPage find
        // non-null lists before any reply arrives.
        UnpaidJobList=new ArrayList<My_Jobs>();
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
            viewPager = (ViewPager) view.findViewById(R.id.viewpager);
            // setupViewPager builds new child fragments on every call, and the adapter uses the
            // child fragment manager, so the pages belong to this fragment.
            setupViewPager(viewPager);
            tabLayout = (TabLayout) view.findViewById(R.id.tabs);
            // The tab strip is tied to the pager so the tabs follow the pager's pages and selected
            // page.
            tabLayout.setupWithViewPager(viewPager);


        return view;
    }

    /**
     * Page order follows the calls to addFragment: paid jobs at position 0 and unpaid jobs at
     * position 1.
     */
    private void setupViewPager(ViewPager viewPager) {
        PaidFragment=new Paid_Job_Fragment();
        UnPaidFragment=new Unpaid_Job_Fragment();
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(PaidFragment, "Paid Jobs");
        adapter.addFragment(UnPaidFragment, "Unpaid Jobs");
        viewPager.setAdapter(adapter);
    }
    @Override
    public void updateViews(JSONObject obj) {
        try {
            // progress is the dialog opened by the latest getServiceData call.
            progress.dismiss();
            Log.i("MyJobs",obj.toString());
            // Status is compared as text; any value other than "true" shows the network-failure
            // toast.
            if (obj.getString("status").equals("true")) {
                JSONArray dataArray = obj.getJSONArray("data");
                for (int i = 0; i < dataArray.length(); i++) {
                    // Each item is parsed in its own try, so a bad item is logged and skipped
                    // while the rest are still sorted.
                    try {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        My_Jobs job=new My_Jobs();
                        job.setJobName(dataObj.getString("title"));
                        job.setDescription(dataObj.getString("detail"));
                        job.setStartTime(dataObj.getString("start_time"));
                        job.setStartDate(dataObj.getString("start_date"));
                        job.setEndTime(dataObj.getString("end_time"));
                        job.setEndDate(dataObj.getString("end_date"));
                        // If the rating text is not a number, Float.parseFloat throws and the
                        // per-item catch skips this job.
                        job.setPerformance(Float.parseFloat(dataObj.getString("performance_rating") == "null"? "0" : dataObj.getString("performance_rating")));
                        job.setAttendes(dataObj.getString("attendance") == "null"? "N/A (Not Marked!)" : dataObj.getString("attendance"));
                        job.setPunctuality(dataObj.getString("time_rating") == "null"? "N/A (Not Marked!)":  dataObj.getString("time_rating"));
                        // Only a paid value of exactly "0" counts as unpaid; any other value, such
                        // as "1", puts the job in the paid list.
                        if (dataObj.getString("paid").equals("0")) {
                            UnpaidJobList.add(job);
                        } else {
                            PaidJobList.add(job);
                        }
                    }catch (Exception ex){
                        Utility.logCatMsg(ex.getMessage());
                    }
                }
                // Both pages are updated once, after every item has been sorted.
                callUpdationOnSubPage();
            } else {
                // Error in service
                Utility.showToast(getActivity(), "Failed to get Data .. Please check your Internet Connection", getResources().getDrawable(R.mipmap.network_fail), 2);
            }
        }catch (Exception e){
            Utility.logCatMsg(e.getMessage());
        }
    }
    private void getServiceData(){
        // New lists are created here so jobs from an earlier request do not pile up with the new
        // ones.
        PaidJobList=new ArrayList<My_Jobs>();
        UnpaidJobList=new ArrayList<My_Jobs>();
        pref=new SharedPreferences(getActivity());
        String[]userData=pref.getUser();
            HashMap<String, String> map = new HashMap<String, String>();
            // Element 0 of the stored user is sent as the freelancer id.
            map.put("freelancer_id", userData[0]);
            Utility.logCatMsg(userData[0]);
            String path = Utility.url + "freelancer_my_jobs_service.php";
            // A spinner the user cannot cancel stays up until updateViews or cancelPrograss
            // dismisses it.
            progress = new ProgressDialog(getActivity(), R.style.MyTheme);
            progress.setCancelable(false);
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.show();
            WebService service = new WebService(getActivity(), MyJobs_Fragment.this, map, path);
            service.getData();
    }
    @Override
    public void cancelPrograss() {
        if(progress!=null) {
            progress.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The pager is rebuilt with new child fragments on each resume, and the lists already held
        // are then pushed into those new pages.
        setupViewPager(viewPager);
        Log.i("ListSize",UnpaidJobList.size()+"");
        Log.i("ListSize 1",PaidJobList.size()+"");
        callUpdationOnSubPage();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A request goes out every time the fragment becomes visible, not only the first time.
        if(isVisibleToUser){
            getServiceData();
        }
    }

    /**
     * Restores both lists only when the bundle holds both the "paidJob" and "unpaidJob" entries,
     * replacing the contents of the existing lists in place.
     */
    private void retriveInstantState(Bundle savedInstanceState){
        if(savedInstanceState!=null){
            if (savedInstanceState.getSerializable("paidJob")!=null && savedInstanceState.getSerializable("unpaidJob")!=null) {
                PaidJobList.clear();
                PaidJobList.addAll((ArrayList<My_Jobs>) savedInstanceState.getSerializable("paidJob"));
                UnpaidJobList.clear();
                UnpaidJobList.addAll((ArrayList<My_Jobs>) savedInstanceState.getSerializable("unpaidJob"));
            }
        }
    }

    /**
     * An empty list is not pushed, so a page keeps whatever it last showed; for example, a reply
     * with 3 unpaid jobs and no paid jobs updates only the unpaid page.
     */
    private void callUpdationOnSubPage(){
        UpdatePaidJobList=PaidFragment;
        UpdateUnpaidJobList=UnPaidFragment;
        if(PaidJobList!=null && PaidJobList.size()>0){
            UpdatePaidJobList.UpdateJobUI(PaidJobList);
        }
        if(UnpaidJobList!=null && UnpaidJobList.size()>0){
            UpdateUnpaidJobList.UpdateJobUI(UnpaidJobList);
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if(visible){
            // When this fragment's menu becomes visible, it passes Utility.MYJOB to the static
            // setTabIconBg of Work_Prefrence_Fragment.
            Work_Prefrence_Fragment.setTabIconBg(Utility.MYJOB);
        }
    }
}
