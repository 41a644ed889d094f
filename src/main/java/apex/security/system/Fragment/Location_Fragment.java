/*
 * Shows a freelancer's locations in two modes, driven by the toggle flag. When toggle is false,
 * the saved locations appear in LocationList; when it is true, an editable, selectable list
 * appears in EditList. The button flips the mode, saving the selections when it leaves edit mode
 * and fetching the edit list the first time it enters. Becoming visible to the user also starts a
 * fetch for the current mode. Every request goes through a WebService with this fragment as the
 * callback, and updateViews uses isUpdate to tell a fetch reply from a save reply. updateUI then
 * rebuilds the adapter for whichever mode is current.
 */
package apex.security.system.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import apex.security.system.R;
import apex.security.system.adapter.EditLocationAdapter;
import apex.security.system.adapter.LocationAdapter;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Location;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Location_Fragment extends Fragment implements UpdateInterface,Serializable
{

	View view;
	ImageButton btn_Location ;
	ListView EditList, LocationList;
	ArrayList<Location> _ListLocation;
	ArrayList<Location> _ListEditLocation;
	LocationAdapter locationAdapter;
	EditLocationAdapter editLocationAdapter;
	SharedPreferences pref;
	ProgressDialog progress;
	ImageView header;
	/**
	 * toggle is true in edit mode. onCreateView replaces the initial true with false, so the view
	 * always opens in view mode.
	 */
	boolean toggle=true;
	/**
	 * saveEditLocationOnServer sets isUpdate to true and getDataFromServer sets it to false, so it
	 * reflects the kind of the most recent request.
	 */
	boolean isUpdate=false;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.location_fragment, container, false);

		toggle=false;

		btn_Location=(ImageButton)view.findViewById(R.id.btn_location);
		EditList	=(ListView)view.findViewById(R.id.edit_listView);
		LocationList=(ListView)view.findViewById(R.id.loclist);
		header   	=(ImageView)view.findViewById(R.id.header_image);
		_ListLocation=new ArrayList<Location>();
		_ListEditLocation=new ArrayList<Location>();

		btn_Location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The save runs before the flip, while toggle is still true, so it happens only
				// when leaving edit mode.
				if(toggle)
					saveEditLocationOnServer();

				toggleView(toggle = !toggle);
				// The edit list is fetched only when it is empty, so selections kept from an
				// earlier visit are shown unchanged.
				if(toggle && (_ListEditLocation==null || _ListEditLocation.size()==0))
					getDataFromServer();

				updateUI();

			}
		});

		EditList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Tapping a row flips its selection in the backing list. Nothing is sent until the
				// button leaves edit mode.
				_ListEditLocation.get(position).setIsSelected(!_ListEditLocation.get(position).isSelected());
				if(editLocationAdapter!=null){
					editLocationAdapter.notifyDataSetChanged();
				}
			}
		});
		return view;

	}


	/**
	 * The parameter shadows the field; the click handler passes the value it has just assigned to
	 * the field.
	 */
	public void toggleView(boolean toggle){

		if(toggle){

			btn_Location.setBackgroundDrawable(getResources().getDrawable(R.drawable.save_selected_location_bg));
			header.setImageDrawable(getResources().getDrawable(R.mipmap.edit_location_forground));
			EditList.setVisibility(View.VISIBLE);
			LocationList.setVisibility(View.GONE);

		}
		else{

			btn_Location.setBackgroundDrawable(getResources().getDrawable(R.drawable.edit_location_btn_bg));
			header.setImageDrawable(getResources().getDrawable(R.mipmap.locationtitl_xhdpi));
			EditList.setVisibility(View.GONE);
			LocationList.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void updateViews(JSONObject obj) {

		try
		{
			progress.dismiss();
			if(!isUpdate){
				// The reply is judged by its exact message text, not by its status. Any other
				// message shows the network-failure toast.
				if(obj.getString("message").equals("Locations found"))
				{
					JSONArray dataArray=obj.getJSONArray("data");
					// toggle is read when the reply arrives, so the list for the mode current at
					// that moment is cleared and refilled.
					if(!toggle)
						_ListLocation.clear();
					else
						_ListEditLocation.clear();

					for(int i=0;i<dataArray.length();i++){

						JSONObject dataObj=dataArray.getJSONObject(i);

						Location objLoc=new Location();
						objLoc.setID(dataObj.getString("id")=="null"?0:Integer.parseInt(dataObj.getString("id")));
						objLoc.setName(dataObj.getString("location_name"));
						objLoc.setIsSelected(dataObj.getString("fid")=="null"?false:true);

						if(!toggle)
							_ListLocation.add(objLoc);

						else{
							// Only edit-mode entries get a job ID, and these are the IDs that
							// saveEditLocationOnServer sends.
							objLoc.setJobID(dataObj.getString("jobId")=="null"?0:Integer.parseInt(dataObj.getString("jobId")));
							_ListEditLocation.add(objLoc);
						}

					}

					updateUI();

				}

				else{

					Utility.showToast(getActivity(), "Failed to get Data .. Please check your Internet Connection",
							getResources().getDrawable(R.mipmap.network_fail),2);

				}
			}

			else{

				Log.i("UpdateResponse",obj.toString());

				if(obj.getString("status").equals("true") ){

					// After a successful save, the view list is rebuilt from the selected edit
					// entries, the same Location objects, without a new fetch. updateUI then
					// builds the adapter for whichever mode toggle holds.
					_ListLocation.clear();
					for(int i=0;i<_ListEditLocation.size();i++){

						if(_ListEditLocation.get(i).isSelected()){

							_ListLocation.add(_ListEditLocation.get(i));

						}
					}
					updateUI();

				}
				else{

					Utility.showToast(getActivity(), "Error while updating location",getResources().getDrawable(R.mipmap.fail),2);
				}

			}

		}
		catch(Exception e){
			Utility.logCatMsg(e.getMessage());
		}

	}


	/**
	 * Builds a new adapter on every call instead of notifying the old one, so the shown list
	 * matches the current mode's backing list.
	 */
	private void updateUI() {

		if(!toggle){
			locationAdapter=new LocationAdapter(getActivity(), _ListLocation);
			LocationList.setAdapter(locationAdapter);

		}

		else{

			editLocationAdapter=new EditLocationAdapter(getActivity(), _ListEditLocation);
			EditList.setAdapter(editLocationAdapter);

		}

	}


	/**
	 * Sends freelancer_id, the first saved user field, to the view or edit endpoint, chosen by
	 * toggle at the moment of the call.
	 */
	private void getDataFromServer() {
		isUpdate=false;
		pref=new SharedPreferences(getActivity());
		String userData[]=pref.getUser();

		HashMap<String,String> map=new HashMap<String, String>();
		map.put("freelancer_id",userData[0]);

		Utility.logCatMsg(userData[0]);

		String path="";
		if(!toggle)
			path=Utility.url+"freelancer_view_location_service.php";
		else
			path=Utility.url+"freelancer_edit_location_service.php";

		progress=new ProgressDialog(getActivity(),R.style.MyTheme);
		progress.setCancelable(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		WebService service=new WebService(getActivity(),this,map,path);
		service.getData();

	}

	private void saveEditLocationOnServer() {

		isUpdate=true;
		pref=new SharedPreferences(getActivity());
		String userData[]=pref.getUser();

		HashMap<String,String> map=new HashMap<String, String>();
		map.put("freelancer_id",userData[0]);

		// Joins the job IDs of the selected rows with commas. For example, selected IDs 3 and 7
		// build "3,7,", and the trailing comma is cut to give "3,7". With nothing selected, an
		// empty string is sent.
		String selectedJId="";
		for(int i=0;i<_ListEditLocation.size();i++){

			if(_ListEditLocation.get(i).isSelected()){

				selectedJId+=_ListEditLocation.get(i).getJobID()+",";
			}
		}

		if(selectedJId.length()>0)
			selectedJId=selectedJId.substring(0,selectedJId.length()-1);

		Log.i("location",selectedJId);
		map.put("location",selectedJId);
		Utility.logCatMsg(userData[0]);

		String path="";
		path=Utility.url+"freelancer_update_location_service.php";

		progress=new ProgressDialog(getActivity(),R.style.MyTheme);
		progress.setCancelable(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		WebService service=new WebService(getActivity(),this,map,path);
		service.getData();
	}


	@Override
	public void cancelPrograss() {

		if(progress!=null){

			progress.dismiss();
		}

	}



	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if(visible){
			// Each time this page's menu becomes visible, it passes Utility.LOCATION to the static
			// Work_Prefrence_Fragment.setTabIconBg.
			Work_Prefrence_Fragment.setTabIconBg(Utility.LOCATION);
		}

	}





	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Each time the page becomes visible, a fetch for the current mode runs and replaces that
		// mode's list.
		if(isVisibleToUser){
			getDataFromServer();
		}

	}



	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Restores the two lists only when both saved entries exist. It refills them in place, so the
	 * list fields keep the same instances.
	 */
	private void retriveInstantState(Bundle savedInstanceState)
	{

		if(savedInstanceState!=null)
		{
			if(savedInstanceState.getSerializable("locArray")!=null && savedInstanceState.getSerializable("EditlocArray")!=null){
				_ListLocation.clear();
				_ListLocation.addAll((ArrayList<Location>) savedInstanceState.getSerializable("locArray"));

				_ListEditLocation.clear();
				_ListEditLocation.addAll((ArrayList<Location>) savedInstanceState.getSerializable("EditlocArray"));
			}

		}

	}



}
