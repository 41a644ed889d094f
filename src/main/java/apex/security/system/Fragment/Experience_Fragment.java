/*
 * Shows the signed-in freelancer's work-experience list inside the Work_Prefrence_Fragment pager
 * and handles deletes from it. The list is fetched when the page is created while visible, or when
 * the pager later makes it visible. Deletes go to a separate service. Both replies arrive in
 * updateViews, and the IsDelete flag set by the last request tells it which kind of reply to read.
 * The add button swaps this page for Add_Experience_Fragment through the parent adapter.
 */
package apex.security.system.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import apex.security.system.R;
import apex.security.system.adapter.ExperienceAdapter;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Experience;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Experience_Fragment extends Fragment implements
        UpdateInterface {
    ImageButton Add_Experience;
    ListView ExperienceListUI;
    /**
     * Rebuilt empty by each fetch. The adapter is built over this same list, so removing an entry
     * and notifying the adapter updates the rows.
     */
    ArrayList<Experience> ExperienceList;
    ProgressDialog progress;
    SharedPreferences pref;
    View view;
    ExperienceAdapter adapter;
    /**
     * List index of the row a pending delete refers to.
     */
    int position;
    /**
     * True from a delete request until the next fetch. It decides how updateViews reads the reply.
     */
    boolean IsDelete;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.experience_fragment, container, false);
        ExperienceListUI = (ListView) view.findViewById(R.id.listView);
        Add_Experience = (ImageButton) view.findViewById(R.id.btn_add_experience);
        Add_Experience.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Work_Prefrence_Fragment.adapter.replaceFragment(new Add_Experience_Fragment(), Utility.EXPERIENCE);
                // The pager swaps in the new page only after it is notified.
                Work_Prefrence_Fragment.adapter.notifyDataSetChanged();
            }
        });
        // A page that is not yet visible waits for setUserVisibleHint, so pages held off screen do
        // not fetch.
        if (getUserVisibleHint()) {
            getServiceData();
        }
        return view;
    }

    @Override
    public void updateViews(JSONObject obj) {
        try {
            progress.dismiss();
            Log.i("MyExperience", obj.toString());
            if (!IsDelete) {
                if (obj.getString("status").equals("true") ) {
                    JSONArray dataArray = obj.getJSONArray("data");

                    for (int i = 0; i < dataArray.length(); i++) {
                        // Each entry is parsed on its own, so a bad entry is logged and skipped
                        // while the rest are still listed.
                        try {
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            Experience experience = new Experience();
                            experience.setID(dataObj.getString("id"));
                            experience.setJobTitle(dataObj.getString("job_title"));
                            experience.setCompany(dataObj.getString("company"));
                            experience.setDetail(dataObj.getString("job_detail"));
                            experience.setExperience(dataObj.getString("experience"));
                            experience.setStartDate(dataObj.getString("job_start_date"));
                            experience.setEndDate(dataObj.getString("job_end_date"));
                            // The duration is built as the start date, then " to ", then the end
                            // date.
                            experience.setDuration(dataObj.getString("job_start_date") + " to " + dataObj.getString("job_end_date"));
                            ExperienceList.add(experience);
                        } catch (Exception ex) {
                            Utility.logCatMsg(ex.getMessage());
                        }
                    }
                    adapter = new ExperienceAdapter(getActivity(), ExperienceList, this);
                    ExperienceListUI.setAdapter(adapter);
                } else {
                    Utility.showToast(getActivity(), "Failed to get Data .. Please check your Internet Connection",
                            getResources().getDrawable(R.mipmap.network_fail), 2);
                }
            } else {
                if (obj.getString("status").equals("true") && IsDelete) {
                    // Removes the entry at the index that getDeleteRequestToServer recorded, and
                    // only once the server confirms the delete.
                    ExperienceList.remove(position);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Utility.showToast(getActivity(), obj.getString("message"),
                            getResources().getDrawable(R.mipmap.fail), 2);
                }
            }
        } catch (Exception e) {
            Utility.logCatMsg(e.getMessage());
        }
    }

    private void getServiceData() {
        IsDelete = false;
        // A new list is made before the request, so a refetch replaces the old rows instead of
        // adding to them.
        ExperienceList = new ArrayList<>();
        pref = new SharedPreferences(getActivity());
        String[] userData = pref.getUser();
        HashMap<String, String> map = new HashMap<>();
        map.put("freelancer_id", userData[0]);

        Utility.logCatMsg(userData[0]);
        String path = Utility.url+"freelancer_view_experience_service.php";
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        WebService service = new WebService(getActivity(), this, map, path);
        service.getData();
    }

    @Override
    public void cancelPrograss() {
        if (progress != null) {
            progress.dismiss();
        }
    }


    /**
     * The pager calls this on tab changes, so the list is fetched again every time the tab is
     * shown. A page put in by replaceFragment is marked visible before it is attached:
     * onCreateView fetches for it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isAdded()) {
            getServiceData();
        }
    }

    /**
     * Sends the delete for one record by its id and remembers its list index for the reply. The
     * list itself changes only in updateViews.
     */
    public void getDeleteRequestToServer(String ID, int pos) {
        IsDelete = true;
        position = pos;
        pref = new SharedPreferences(getActivity());
        String[] userData = pref.getUser();
        HashMap<String, String> map = new HashMap<>();
        map.put("freelancer_id", userData[0]);
        map.put("experience_id", ID);

        Utility.logCatMsg(userData[0]);
        String path = Utility.url+"freelancer_delete_experience_service.php";
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        WebService service = new WebService(getActivity(), this, map, path);
        service.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            Work_Prefrence_Fragment.setTabIconBg(Utility.EXPERIENCE);
        }
    }
}
