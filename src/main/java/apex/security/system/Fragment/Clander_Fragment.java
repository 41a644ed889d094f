/*
 * Shows a month grid of a freelancer's availability and lets a tap add or change a day, sending
 * each change to a web service. The previous and next buttons move cal_month by one month, rebuild
 * the grid through the adapter and fetch that month's data. The adapter is built with
 * date_collection_arr and jobsDate_arr, so this fragment fills or edits those lists and then calls
 * notifyDataSetChanged to change the grid. Both kinds of request answer through updateViews, and
 * IsGettingDate, set just before each request, tells it whether the reply is a month load or the
 * result of a single day update.
 */
package apex.security.system.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import apex.security.system.R;
import apex.security.system.adapter.CalendarAdapter;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.CalendarCollection;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Clander_Fragment extends Fragment implements UpdateInterface,Serializable {

	private TextView tv_month;

	/**
	 * cal_month is the month on screen and stays on day 1; cal_month_copy is a clone of the
	 * starting month.
	 */
	public GregorianCalendar cal_month, cal_month_copy;
	private CalendarAdapter cal_adapter;
	View view;

	public GridView gridview;
	/**
	 * Available days from the server plus days tapped locally; jobsDate_arr holds one entry for
	 * every day covered by a job range.
	 */
	ArrayList<CalendarCollection> date_collection_arr;
	ArrayList<CalendarCollection> jobsDate_arr;

	SharedPreferences pref;
	ProgressDialog progress;
	String selectedGridDate;
	Toast CurrentToast;
	/**
	 * IsUpdateStatus is true when the last tap changed an existing entry and false when it
	 * appended one, which decides how a failed reply is undone.
	 */
	boolean IsUpdateStatus;
	boolean IsGettingDate;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.clander_fragment, container, false);
		IsGettingDate = true;
		IsUpdateStatus = true;

		cal_month = (GregorianCalendar) GregorianCalendar.getInstance();
		// Day 1, so moving from the 29th-31st never overflows into the month after next.
		cal_month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		cal_month_copy = (GregorianCalendar) cal_month.clone();

		tv_month = (TextView) view.findViewById(R.id.tv_month);
		tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy",
				cal_month));
		date_collection_arr = new ArrayList<CalendarCollection>();
		jobsDate_arr=new ArrayList<CalendarCollection>();
		cal_adapter = new CalendarAdapter(this, getActivity(), cal_month,
				date_collection_arr,jobsDate_arr);

		ImageButton previous = (ImageButton) view.findViewById(R.id.ib_prev);

		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPreviousMonth();
				refreshCalendar();
				getDataFromServer();
			}
		});

		ImageButton next = (ImageButton) view.findViewById(R.id.Ib_next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setNextMonth();
				refreshCalendar();
				getDataFromServer();
				
			}
		});

		gridview = (GridView) view.findViewById(R.id.gv_calendar);
		gridview.setAdapter(cal_adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The third "-" part is the day number; leading zeros are stripped before parsing,
				// so a day part "07" becomes 7.
				selectedGridDate = CalendarAdapter.day_string.get(position);
				String gridvalueString = selectedGridDate.split("-")[2]
						.replaceFirst("^0*", "");
				int gridvalue = Integer.parseInt(gridvalueString);
				// cells showing days of the previous or next month are ignored
				if ((gridvalue > 10) && (position < 8)) {
				} else if ((gridvalue < 7) && (position > 28)) {
				} else {
					// A day not yet in the list is appended with status "1" and IsUpdateStatus
					// false, so a rejected reply removes the last entry; an existing entry has its
					// status set to "2" or "1" by the check below.
					CalendarCollection objCalendar = getCalenderObject();
					if (objCalendar == null) {
						objCalendar = new CalendarCollection();
						objCalendar.setDate(selectedGridDate);
						objCalendar.setStatus("1");
						IsUpdateStatus = false;
						date_collection_arr.add(objCalendar);
					} else {
						if(objCalendar.getStatus() == "1"){
							objCalendar.setStatus("2");
							}else{
								objCalendar.setStatus("1");
							}
						IsUpdateStatus=true;
					}
					// The list is changed before the request, with the new status sent;
					// updateViews undoes the change if the server rejects it.
					SendSelectedDateToServer(objCalendar);
					((CalendarAdapter) parent.getAdapter()).setSelected(v,position);
				}
			}
		});
		// Not cancelable, shown for the first month load and hidden again in updateViews.
		progress = new ProgressDialog(getActivity(), R.style.MyTheme);
		progress.setCancelable(false);
		progress.setIndeterminate(true);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		getDataFromServer();
		return view;
	}

	/**
	 * 
	 * get next month
	 * */

	protected void setNextMonth() {
		// In the last month of the year this jumps to the first month of the next year on day 1;
		// otherwise only MONTH goes up, which stays in range because the day is 1.
		if (cal_month.get(GregorianCalendar.MONTH) == cal_month
				.getActualMaximum(GregorianCalendar.MONTH)) {
			cal_month.set((cal_month.get(GregorianCalendar.YEAR) + 1),
					cal_month.getActualMinimum(GregorianCalendar.MONTH), 1);
		} else {
			cal_month.set(GregorianCalendar.MONTH,
					cal_month.get(GregorianCalendar.MONTH) + 1);
		}

	}

	/**
	 * 
	 * get previous month
	 */


	protected void setPreviousMonth() {
		// Mirror of setNextMonth: the first month of the year goes back to the last month of the
		// previous year.
		if (cal_month.get(GregorianCalendar.MONTH) == cal_month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			cal_month.set((cal_month.get(GregorianCalendar.YEAR) - 1),
					cal_month.getActualMaximum(GregorianCalendar.MONTH), 1);
		} else {
			cal_month.set(GregorianCalendar.MONTH,
					cal_month.get(GregorianCalendar.MONTH) - 1);
		}

	}

	/**
	 * refreshDays runs before notifyDataSetChanged so the grid redraws from the rebuilt days; the
	 * title is reformatted from cal_month.
	 */
	public void refreshCalendar() {
		cal_adapter.refreshDays();
		cal_adapter.notifyDataSetChanged();
		tv_month.setText(android.text.format.DateFormat.format("MMMM yyyy",
				cal_month));
	}

	/**
	 * For a month load both lists are cleared, and only when status is "true" refilled from "data"
	 * and "data_jobs"; for an update reply a success toast is shown, or the change is undone and a
	 * failure toast shown. Any exception, such as a missing key or a bad date, is logged and ends
	 * processing, so the lists may be half filled and notifyDataSetChanged is skipped.
	 */
	@Override
	public void updateViews(JSONObject obj) {
		try {
			// hide rather than dismiss keeps the same dialog for the next show() in the request
			// methods.
			progress.hide();
			Log.i("SetAvailableDate", obj.toString());
			
			            String status=obj.getString("status");
			    if(IsGettingDate){
			    	date_collection_arr.clear();
					jobsDate_arr.clear();
			    	if(status.equals("true")){
			    		
			 JSONArray dataArray= obj.getJSONArray("data");
			 for(int index=0; index< dataArray.length(); index++){
				 JSONObject dataObj= dataArray.getJSONObject(index);
				 CalendarCollection cal_obj = new CalendarCollection();
				 cal_obj.setDate(dataObj.getString("available_date"));
				 cal_obj.setStatus("1");
				 Log.i("SetDate", cal_obj.getDate());
			   date_collection_arr.add(cal_obj);
			 }
			 // Read after the available days are added, so a reply without "data_jobs" leaves
			 // those days in the list but no job days.
			 JSONArray jobdata = obj.getJSONArray("data_jobs");
			 for(int index=0;index< jobdata.length();index++)
			 {
				 JSONObject dataObj = jobdata.getJSONObject(index);
				 String start_date = dataObj.getString("start_date");
				 String end_date = dataObj.getString("end_date"); 
				 // Both dates parse to midnight, and adding whole days keeps s at midnight, so the
				 // equals test matches on the end day; start day 05 and end day 07 give three
				 // entries.
				 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				 Calendar s = Calendar.getInstance();
				 Calendar e = Calendar.getInstance();
				 s.setTime(sdf.parse(start_date));
				 e.setTime(sdf.parse(end_date));
				
			     // Each pass formats s, then advances it by one day, while s is on or before e, so
			     // start to end inclusive. A date that fails to parse throws and skips the rest.
			     while(s.getTime().before(e.getTime()) || s.getTime().equals(e.getTime()))
			     {
			     
			     start_date = sdf.format(s.getTime());
			     CalendarCollection cal_obj = new CalendarCollection();
			     cal_obj.setDate(start_date);
			     cal_obj.setStatus("1");
			     jobsDate_arr.add(cal_obj);
			     s.add(Calendar.DATE, 1);
			     }
			     
			 }
					}
			    }else{
			    	String message=obj.getString("message");
			    	if(  status.equals("true")){
			    		cancelToast();
			    		CurrentToast= Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.success), 1);
			    	}else{
			    		// A rejected update is undone: a toggled date gets its status back, a newly
			    		// appended date is dropped.
			    		if(IsUpdateStatus){
			    			CalendarCollection objCalendar = getCalenderObject();
			    			objCalendar.setStatus("1".equals(objCalendar.getStatus()) ? "2" : "1");
			    		}else{
			    			date_collection_arr.remove(date_collection_arr.size() - 1);
			    		}
			    		cancelToast();
			    		CurrentToast=Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.fail), 2);
			    	}
			    }
			
			cal_adapter.notifyDataSetChanged();
		} catch (Exception e) {
			Utility.logCatMsg(e.getMessage());
		}

	}

	

	/**
	 * Clears IsGettingDate first so the reply is handled as an update result; sends the stored
	 * user's first field with the date and its new status.
	 */
	private void SendSelectedDateToServer(CalendarCollection calCollection) {
		IsGettingDate = false;
		pref = new SharedPreferences(getActivity());
		String[] userData = pref.getUser();
		HashMap<String, String> map = new HashMap<String, String>();
		
			map.put("freelancer_id", userData[0]);
			map.put("date", calCollection.getDate());
			map.put("status", calCollection.getStatus());
			
		Utility.logCatMsg(userData[0]);
		String path = Utility.url + "freelancer_set_availability_service.php";
		progress.show();
		WebService service = new WebService(getActivity(), this, map, path);
		service.getData();
	}

	
	@Override
	public void cancelPrograss() {
		if (progress != null)
			progress.dismiss();

	}

	/**
	 * Sends cal_month formatted as yyyy-MM-dd, meaning day 1 of the shown month.
	 */
	public void getDataFromServer() {
		// Set before sending so the reply replaces both lists instead of being treated as an
		// update.
		IsGettingDate = true;
		pref = new SharedPreferences(getActivity());
		String[] userData = pref.getUser();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("freelancer_id", userData[0]);
		map.put("date", android.text.format.DateFormat.format("yyyy-MM-dd", cal_month).toString());
		Utility.logCatMsg(userData[0]);
		String path = Utility.url + "freelancer_get_availability_service.php";
		progress.show();
		WebService service = new WebService(getActivity(), this, map, path);
		service.getData();
	}

	/**
	 * Exact string match against selectedGridDate; returns the first matching entry, or null when
	 * the day has none.
	 */
	private CalendarCollection getCalenderObject() {
		for (int index = 0; index < date_collection_arr.size(); index++) {
			if (date_collection_arr.get(index).getDate().equals(selectedGridDate)) {
				return date_collection_arr.get(index);
			}
		}
		return null;
	}

	/**
	 * Replaces the date list with the Bundle's "dateArray" only when that entry is present;
	 * otherwise the list is untouched.
	 */
	private void retriveInstantState(Bundle savedInstanceState) {
		if ((savedInstanceState != null)
				&& (savedInstanceState.getSerializable("dateArray") != null)) {
			
			date_collection_arr.clear();
			
			date_collection_arr.addAll((ArrayList<CalendarCollection>) savedInstanceState
					.getSerializable("dateArray"));
		}
	}

	/**
	 * Cancels the last toast so quick taps do not stack messages.
	 */
	void cancelToast()
	{
		if(CurrentToast!=null){CurrentToast.cancel();}	
	}
	

	@Override
	public void onResume() {
		
		super.onResume();
	}

	
	/**
	 * When this fragment's menu becomes visible the calendar tab icon is highlighted.
	 */
	@Override
	public void setMenuVisibility(boolean val) {
		super.setMenuVisibility(val);
		if (val) {
			Work_Prefrence_Fragment.setTabIconBg(Utility.CALENDAR);
		}
	}

}
