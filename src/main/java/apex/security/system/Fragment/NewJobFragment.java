/*
 * Lists new job offers for the signed-in freelancer. Creating the view posts to the new-jobs
 * service, and updateViews turns the returned items into Job objects shown through NewJobsAdapter.
 * When the status is not true, it shows either the server's message or a vetting notice instead.
 * The same updateViews also handles replies to later requests: when IsRemoveList is true, a
 * successful reply removes the entry at index and shows a toast. Both fields are public, and the
 * adapter is given this fragment.
 */
package apex.security.system.Fragment;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.adapter.NewJobsAdapter;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Job;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewJobFragment extends Fragment implements UpdateInterface{
    ListView list;
    NewJobsAdapter adapter;
    View view;
    ArrayList<Job> arrayList;
    /**
     * The position in arrayList that removeItem deletes after a successful reply while
     * IsRemoveList is true.
     */
    public int index=0;
    /**
     * Chooses how updateViews reads a reply: false means a job listing, and true means the result
     * of an action on one item.
     */
    public boolean IsRemoveList;
    ProgressDialog progress;
    SharedPreferences pref;
    TextView tv_noJob;
    LinearLayout id_linearlayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view=inflater.inflate(R.layout.fragment_new_job, container, false);
        arrayList=new ArrayList<Job>();
        list=(ListView)view.findViewById(R.id.list_view);
        tv_noJob=(TextView)view.findViewById(R.id.tv_no_job);
        id_linearlayout=(LinearLayout)view.findViewById(R.id.id_linearlayout);
        pref=new SharedPreferences(getActivity());
        // Starts as false so the first reply is treated as the job listing.
        IsRemoveList=false;
            HashMap<String, String> map = new HashMap<String, String>();
            // The map starts empty; sendResponseToServer adds freelancer_id before the request.
            sendResponseToServer(map, "freelancer_new_jobs_service.php");
        return view;
    }



    @Override
    public void updateViews(JSONObject obj) {
        try {
            progress.dismiss();
            Utility.logCatMsg(obj.toString());
            Log.i("NewJobs",obj.toString());
            if(IsRemoveList==false) {
                if (obj.getString("status").equals("true")) {
                    tv_noJob.setVisibility(View.GONE);
                    JSONArray dataArray = obj.getJSONArray("data");
                    // id and jid are read with Integer.parseInt; a non-numeric value throws, and
                    // the outer catch ends processing, so no adapter is set for that reply.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObj = dataArray.getJSONObject(i);
                        Job job = new Job();
                        job.setID(Integer.parseInt(dataObj.getString("id")));
                        job.setJobID(Integer.parseInt(dataObj.getString("jid")));
                        job.setName(dataObj.getString("name"));
                        // The two times are joined with " - ", for example "09:00" and "17:00"
                        // become "09:00 - 17:00".
                        job.setTime(dataObj.getString("start_time") + " - " + dataObj.getString("end_time"));
                        job.setDescription(dataObj.getString("detail"));
                        job.setStartDate(dataObj.getString("start_date"));
                        job.setEndDate(dataObj.getString("end_date"));
                        job.setTitle(dataObj.getString("title"));
                        job.setPaymentType(dataObj.getString("payment_type"));
                        arrayList.add(job);
                    }
                    // A new adapter is built over arrayList and given a fresh FragmentTransaction
                    // and this fragment.
                    adapter = new NewJobsAdapter(getActivity(),arrayList,getFragmentManager().beginTransaction(),this);
                    list.setAdapter(adapter);
                }else{
                    String message=obj.getString("message");
                    // When the message is null or empty, the no-job label stays hidden.
                    if(message!=null && message.length()>0) {
                        id_linearlayout.setGravity(Gravity.CENTER);
                        tv_noJob.setVisibility(View.VISIBLE);
                        // When element 5 of the stored user equals "2", the server's message is
                        // shown; any other value shows the fixed vetting notice.
                        if (pref.getUser()[5].equals("2")) {
                            tv_noJob.setText(message);
                        } else {
                            tv_noJob.setText("once you have completed the vetting form and we have approved your application. You will receive job offers.");
                        }
                    }else{
                        tv_noJob.setVisibility(View.GONE);
                    }
                }
            }else {
                // In remove mode, the entry at index is removed only on a true status; on any
                // other status the list stays as it is and the failure toast shows the server's
                // message.
                if (obj.getString("status").equals("true")) {
                    removeItem();
                    Utility.showToast(getActivity(), obj.getString("message"), getResources().getDrawable(R.mipmap.success), 1);
                } else {
                    Utility.showToast(getActivity(), obj.getString("message"), getResources().getDrawable(R.mipmap.fail), 2);
                }
            }

        }catch (Exception e){}
    }

    /**
     * Adds freelancer_id (element 0 of the stored user) to the caller's map, so the caller's map
     * is changed. It then builds the full URL, shows a spinner the user cannot cancel, and starts
     * the request, whose reply goes to updateViews.
     */
    public void sendResponseToServer(HashMap<String,String> map,String Url){
        pref=new SharedPreferences(getActivity());
        String[]userData=pref.getUser();
        map.put("freelancer_id",userData[0]);
        Utility.logCatMsg(userData[0]);
        String path= Utility.url+Url;
        progress =new ProgressDialog(getActivity(),R.style.MyTheme);
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        progress.show();
        WebService service=new WebService(getActivity(), NewJobFragment.this,map,path);
        service.getData();
    }

    private void jobSeenUpdateOnServer(){
        HashMap<String,String>map=new HashMap<String, String>();
        // Sends only freelancer_id to the seen service; its reply goes to updateViews and is
        // handled by whichever branch IsRemoveList currently selects.
        sendResponseToServer(map, "freelancer_seen_service.php");
    }

    private void removeItem(){
        if(adapter!=null) {
            // index must lie between 0 and size minus 1; otherwise remove throws, and updateViews'
            // catch absorbs the error.
            arrayList.remove(index);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void cancelPrograss() {
        // progress stays null until sendResponseToServer runs, so it is checked first.
        if(progress!=null)
            progress.dismiss();
    }
}
