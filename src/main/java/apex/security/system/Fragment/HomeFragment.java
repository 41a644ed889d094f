/*
 * Loads the freelancer's job list from the server into a ListView and also handles replies to
 * later actions on single jobs. onCreateView posts a request that carries only the saved
 * freelancer id. updateViews works in one of two modes, chosen by IsRemoveList. When it is false,
 * the reply is parsed into arrayList and a HomeAdapter is built on it. When it is true, the reply
 * is taken as the result of an action on the row at index. HomeAdapter receives this fragment, and
 * sendResponseToServer is public, so both modes use the same request path.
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
import apex.security.system.adapter.HomeAdapter;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Job;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements UpdateInterface
{

	View view;
	ListView list;
	ArrayList<Job> arrayList;
	HomeAdapter adapter;
	ProgressDialog progress;
	SharedPreferences pref;
	LinearLayout id_linearlayout;
	/**
	 * IsRejectSelected and index describe the pending action that updateViews reads in action
	 * mode. index is the row in arrayList, and IsRejectSelected chooses between removing that row
	 * and marking it.
	 */
	public boolean IsRejectSelected;
	public int index=0;

	TextView tv_noJob;
	public boolean IsRemoveList;
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.home_layout, container, false);

		arrayList=new ArrayList<Job>();
		list=(ListView)view.findViewById(R.id.list_view);
		tv_noJob=(TextView)view.findViewById(R.id.tv_no_job);
		id_linearlayout=(LinearLayout)view.findViewById(R.id.id_linearlayout);

		// The fragment starts in list mode, so the first reply fills the list.
		IsRemoveList=false;
		HashMap<String,String> map=new HashMap<String, String>();
		sendResponseToServer(map,"freelancer_home_service.php");

		return view;
	}


	@Override
	public void updateViews(JSONObject obj) {

		try
		{
			progress.dismiss();
			Log.i("HomeJob",obj.toString());

			if(!IsRemoveList) {
				if(obj.getString("status").equals("true")){

					tv_noJob.setVisibility(View.GONE);

					JSONArray dataArray=obj.getJSONArray("data");

					for(int i=0;i<dataArray.length();i++){

						JSONObject dataObj=dataArray.getJSONObject(i);
						Job job=new Job();
						job.setTitle(dataObj.getString("title"));
						// A non-numeric id or jid throws here. The catch below only logs it, so
						// jobs parsed before that point stay in arrayList but no adapter is set.
						job.setID(Integer.parseInt(dataObj.getString("id")));
						job.setJobID(Integer.parseInt(dataObj.getString("jid")));
						job.setName(dataObj.getString("name"));
						job.setDescription(dataObj.getString("detail"));
						// Both times are joined into one string, so "09:00" and "17:00" give
						// "09:00 - 17:00".
						job.setTime(dataObj.getString("start_time")+" - "+dataObj.getString("end_time"));
						job.setStartDate(dataObj.getString("start_date"));
						job.setEndDate(dataObj.getString("end_date"));
						job.setPaymentType(dataObj.getString("payment_type"));
						job.setSkillName(dataObj.getString("skill_names"));
						job.setLocationName(dataObj.getString("location_name"));
						job.setStatus(dataObj.getString("status"));
						job.setLatitude(dataObj.getString("lat"));
						job.setLongitude(dataObj.getString("lon"));

						arrayList.add(job);


					}

					adapter=new HomeAdapter(getActivity(), arrayList, getFragmentManager().beginTransaction(), this);
					list.setAdapter(adapter);
				}

				else{

					String message=obj.getString("message");

					if(message!=null && message.length()>0){

						tv_noJob.setVisibility(View.VISIBLE);
						id_linearlayout.setGravity(Gravity.CENTER);

						// Index 5 of the saved user array chooses the text. "2" shows the server's
						// message, and any other value shows a fixed note about the vetting form.
						if(pref.getUser()[5].equals("2")){
							tv_noJob.setText(message);
						}
						else{

							tv_noJob.setText("once you have completed the vetting form and we have approved your application. You will receive job offers.");
						}
					}

					else{

						tv_noJob.setVisibility(View.GONE);

					}

				}


			}

			else{

				if(obj.getString("status").equals("true")){

					if(IsRejectSelected)
						removeItem();
					else {
						// For an accepted action the row stays in the list and its status becomes
						// "1".
						arrayList.get(index).setStatus("1");
						adapter.notifyDataSetChanged();
					}
					Utility.showToast(getActivity(), obj.getString("message"), getResources().getDrawable(R.mipmap.success),1);

				}
				else{

					Utility.showToast(getActivity(), obj.getString("message"), getResources().getDrawable(R.mipmap.fail),2);

				}

			}


		}
		catch(Exception e){

			if(e.getMessage()!=null)
				Log.e("Exception",e.getMessage());
		}

	}


	/**
	 * Puts freelancer_id, the first saved user field, into the caller's map, so the map passed in
	 * is changed. It then prefixes Url with Utility.url. It also reloads pref, which updateViews
	 * reads when it builds the empty-list message.
	 */
	public void sendResponseToServer(HashMap<String,String> map,String Url){

		pref=new SharedPreferences(getActivity());

		String userData[]=pref.getUser();
		map.put("freelancer_id",userData[0]);

		Utility.logCatMsg(userData[0]);

		String path=Utility.url+Url;
		// Each call replaces the field with a new dialog, so updateViews and cancelPrograss
		// dismiss only the latest spinner.
		progress=new ProgressDialog(getActivity(),R.style.MyTheme);
		progress.setCancelable(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		WebService service=new WebService(getActivity(),this,map,path);
		service.getData();

	}




	/**
	 * Removes the row at index from arrayList, the list the adapter was built on, then refreshes
	 * the ListView.
	 */
	private void removeItem() {

		if(adapter!=null){

			arrayList.remove(index);

		}

		adapter.notifyDataSetChanged();

	}

	@Override
	public void cancelPrograss() {
		if(progress!=null){

			progress.dismiss();
		}
	}

}
