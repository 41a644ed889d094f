/*
 * Shows one job's clock-in and clock-out state and sends check-in or check-out requests for it. On
 * creation it asks the server for the job's existing records; both that request and the
 * check-in/out request go through WebService, which answers through updateViews, and the
 * getFromServer flag tells updateViews which reply shape to parse. Check-in needs GPS enabled and
 * a position within 500 m of the job coordinates from the intent. A one-second UI ticker advances
 * EndTime and shows the elapsed time since startTime. A polling thread rechecks the GPS provider
 * every 10 s until it is on; onPause interrupts it and onResume checks GPS again.
 */
package apex.security.system.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.service.Location_Service;
import apex.security.system.utils.ClockInOut_Class;
import apex.security.system.utils.MyLocationListner;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("serial")
public class Check_In_Out extends Activity implements UpdateInterface,Serializable
{

	/**
	 * Latitude and Longitude are the job coordinates as strings from the intent; CalculateDistance
	 * rejects check-in when either is null.
	 */
	String Latitude, Longitude,_job_id;
	TextView tv_job, tv_date, tv_time, tv_checkin, tv_checkOut;
	ProgressDialog progress;
	/**
	 * getFromServer is set by whichever request was sent last and decides how updateViews reads
	 * the reply; IsCheckout stops the ticker and blocks a second check-out.
	 */
	boolean getFromServer,IsCheckout;
	ClockInOut_Class clockobj;
	ImageButton btn_checkIn, btn_checkOut;
	/**
	 * Both times use the "yyyy-MM-dd HH:mm:ss" format; while either is empty, getTimeDifference
	 * returns "" and the label stays blank.
	 */
	String startTime = "";
	String EndTime = "";
	SharedPreferences pref;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_in_out);
		//set booleans for gps
		StartGPSThread=true;//TO make start a gps thread
		// Check-in is refused until checkGps finds the GPS provider enabled and sets this to true.
		GpsEnable=false;//to check if gps enabled or not
		
		
		ImageView btn_Back = (ImageView) findViewById(R.id.btn_back);
		
		btn_checkIn = (ImageButton) findViewById(R.id.btn_checkin);
		btn_checkOut = (ImageButton) findViewById(R.id.btn_checkout);
		btn_Back.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
					
		

		btn_checkIn.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
            {
            	// Check-in needs GPS on and the device within 500 m of the job; CalculateDistance
            	// shows its own toast when it fails.
            	if(GpsEnable)
            	{
            		if(CalculateDistance())
            		SendToServer("0");//For CheckIN 0 Is PassedAs status
            	}
            	else
            	{
            		Utility.showToast(Check_In_Out.this, "please enable your gps first", 
    						getResources().getDrawable(R.mipmap.fail), 2);
            	}

            }
        });
					
		
		btn_checkOut.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
            {
            	// Check-out has no GPS or distance check; it is only blocked once a check-out has
            	// been recorded.
            	if(IsCheckout)
            		Utility.showToast(Check_In_Out.this, "You finish this job for today", 
    						getResources().getDrawable(R.mipmap.fail), 2);
            	else
            		SendToServer("3");//for checkout 3 is passed as status

            }
        });
					
		

		Intent i = getIntent();
		tv_job = (TextView) findViewById(R.id.tv_job);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_checkin = (TextView) findViewById(R.id.tv_checkin);
		tv_checkOut = (TextView) findViewById(R.id.tv_checkout);

		tv_job.setText(i.getStringExtra(("title")));
		Latitude = i.getStringExtra("latitude");
		Longitude = i.getStringExtra("longitude");
		tv_date.setText(getDate());
		
		_job_id = i.getStringExtra("jid");
		// Fetches any clock records that already exist, so the buttons and timer reflect an
		// earlier check-in or check-out.
		getFromServer();// Get Data From Server

		// Ticks once a second on the UI thread until the activity is destroyed. While not checked
		// out, EndTime moves forward one second from its own last value, not from the device clock.
		// The label shows startTime to EndTime.
		final Thread t = new Thread()
		{
			public void run()
			{
				try
				{
					// Ticks until the activity is destroyed; an interrupt during sleep ends the
					// loop through the catch below.
					while (!isDestroyed())
					{
						sleep(1000);
						Check_In_Out.this.runOnUiThread(new Runnable()
						{

							@Override
							public void run()
							{
								if(!IsCheckout)
								{
									try
									{
										EndTime = addOneSecond(EndTime);
									}
									catch (Exception e)
									{

									}
								}

								tv_time.setText(getTimeDifference(startTime,
										EndTime));
							}
						});
					}
				}
				catch(InterruptedException e)
				{}
			}
		};
		// A new Thread object is built before starting, because a Java Thread cannot be started
		// twice.
		createGpsThreadInstance();
		GpsThread.start();
		t.start();
	}

	@Override
	public void updateViews(JSONObject obj)
	{
		try
		{
			// Dismisses the dialog of whichever request is answering, since both requests store
			// their dialog in the same field.
			progress.dismiss();
			Log.i("getClockinOut", obj.toString());
			String status = obj.getString("status");
			
			if(!getFromServer)
			{
				if (status.equals("true"))//clockInOut
				{

					// The check-in/out reply carries "date_time_status" joined by underscores;
					// only a three-part value changes the UI.
					String arr[] = obj.getString("data").split("_");
					clockobj = new ClockInOut_Class();
					if (arr != null)
					{
						clockobj.setDate(arr[0]);
						clockobj.setTime(arr[1]);
						if (arr.length == 3)
						{
							// After a check-in, start and end are equal, so the timer begins at
							// "0:0: 0"; the location service is started and the job id,
							// coordinates and title are saved in preferences for it.
							if (arr[2].equals("0"))/// Check-in
							{
								btn_checkIn.setClickable(false);
								btn_checkIn.setEnabled(false);
								tv_checkin.setText(arr[1]);
								startTime = clockobj.getDate() + " "
										+ clockobj.getTime();
								EndTime = startTime;
								btn_checkIn.setVisibility(View.GONE);
								btn_checkOut.setVisibility(View.VISIBLE);
								tv_checkOut.setVisibility(View.VISIBLE);
								tv_checkOut.setText("");
								IsCheckout=false;

								/////////////////////////////Service//////////////////////
								startService(new Intent(getBaseContext(), Location_Service.class));
								//set jid and lat long and job title in prefrences
								pref = new SharedPreferences(this);
								pref.setjobId(_job_id);
								pref.setLatitude(Latitude);
								pref.setLongitude(Longitude);
								pref.setjobTitle(tv_job.getText().toString());
								
							} else if (arr[2].equals("3"))/// Check-out
							{
								btn_checkIn.setVisibility(View.GONE);
								tv_checkOut.setText(arr[1]);
								tv_checkOut.setVisibility(View.VISIBLE);
								EndTime = clockobj.getDate() + " "
										+ clockobj.getTime();
								IsCheckout=true;
								stopService(new Intent(getBaseContext(), Location_Service.class));
							}
						}
					}
					
				}
				else
				{
					// On a failed request the server's message is shown and the screen is left
					// unchanged.
					String message = obj.getString("message");
					Utility.showToast(this, message, 
						getResources().getDrawable(R.mipmap.fail), 2);
				}

			}
			else
			{
				if (status.equals("true"))//getClockInOut
				{
					// Entry 0 is read as the check-in and entry 1 as the check-out; any later
					// entries are ignored.
					JSONArray dataArray = obj.getJSONArray("data");
					for (int index = 0; index < dataArray.length(); index++)
					{
						JSONObject dataObj = dataArray.getJSONObject(index);
						if (index == 0)
						{
							if (dataObj.getString("status").equals("0"))
							{
								btn_checkIn.setVisibility(View.GONE);
								tv_checkin.setText(dataObj.getString("time"));
								startTime = dataObj.getString("date") + " "
										+ dataObj.getString("time");
								// EndTime starts from the server's current_time, so the elapsed
								// time follows the server clock and not the device clock.
								EndTime=obj.getString("current_time");
								
								btn_checkOut.setVisibility(View.VISIBLE);
								tv_checkOut.setVisibility(View.VISIBLE);
								tv_checkOut.setText("");
								IsCheckout=false;

							}
						}
						else
						{
							if (index == 1)
							{
								// A check-out entry fixes EndTime and sets IsCheckout, so the
								// ticker keeps showing the final worked time.
								if (dataObj.getString("status").equals("3"))
								{
									btn_checkOut.setVisibility(View.VISIBLE);
									tv_checkOut.setVisibility(View.VISIBLE);
									btn_checkIn.setVisibility(View.GONE);
									tv_checkOut.setText(dataObj
											.getString("time"));
									EndTime = dataObj.getString("date") + " "
											+ dataObj.getString("time");
									IsCheckout=true;
								}

							}
						}
					}

				}

			}

		}
		catch (Exception e)
		{
			// Any missing key or parse error is only logged, and the screen keeps its previous
			// state.
			Utility.logCatMsg(e.getMessage());
		}

	}

	@Override
	public void cancelPrograss()
	{
		if (progress != null)
			progress.dismiss();

	}

	/**
	 * Status "0" is sent for check-in and "3" for check-out; the flag is cleared first so
	 * updateViews parses the reply as a clock-in/out result.
	 */
	private void SendToServer(String status)
	{
		getFromServer = false;
				pref = new SharedPreferences(this);
		String[] userData = pref.getUser();
		HashMap<String, String> map = new HashMap<>();
		// The first element of the stored user data is sent as the freelancer id.
		map.put("freelancer_id", userData[0]);
		map.put("job_id", _job_id);
		map.put("status", status);
		Utility.logCatMsg(userData[0]);
		String path = Utility.url + "freelancer_clockinout_service.php";

		progress = new ProgressDialog(this, R.style.MyTheme);
		progress.setCancelable(false);
		progress.setIndeterminate(true);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		WebService service = new WebService(this, this, map, path);
		service.getData();

	}

	private String getDate()
	{
		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Display format such as "05-Mar" followed by a four-digit year; this string is only shown
		// and is never parsed back.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		String formattedDate = df.format(c.getTime());

		return formattedDate;
	}

	/**
	 * Parses the "yyyy-MM-dd HH:mm:ss" string and adds 1000 ms, so a time of 23:59:59 rolls over
	 * to 00:00:00 of the next day; a null input gives "".
	 */
	private String addOneSecond(String date)
	{
		if (date == null)
			return "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date oldDate = null;

		try
		{
			oldDate = df.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		Date newDate = new Date(oldDate.getTime() + 1000);
		String formattedDate = df.format(newDate);
		return formattedDate;

	}

	private void getFromServer()
	{
		// Setting the flag makes updateViews read the reply as a list of records instead of a
		// single check-in/out result.
		getFromServer = true;
		pref = new SharedPreferences(this);
		String[] userData = pref.getUser();
		HashMap<String, String> map = new HashMap<>();
		map.put("freelancer_id", userData[0]);
		map.put("job_id", _job_id);
		Utility.logCatMsg(userData[0]);
		String path = Utility.url + "freelancer_getclockinout_service.php";
		progress = new ProgressDialog(this, R.style.MyTheme);
		progress.setCancelable(false);
		progress.setIndeterminate(true);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		WebService service = new WebService(this, this, map, path);
		service.getData();

	}
	/**
	 * Splits the absolute difference into days, hours, minutes and seconds. For example, 90061000
	 * ms gives "1 : 1:1: 1", and 3725000 ms gives "1:2: 5", since the day part is left out when it
	 * is zero.
	 */
	public String getTimeDifference(String start, String End)
	{
		if (start.equals("") || End.equals(""))
			return "";

		String timeStamp = "";

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		Date date1;
		try
		{
			date1 = simpleDateFormat.parse(start);

			Date date2 = simpleDateFormat.parse(End);

			long difference = date2.getTime() - date1.getTime();
			// The order of the two times does not matter, because the sign is dropped.
			if (difference < 0L)
			{
				difference = -difference;
			}
			long days = difference / (1000 * 60 * 60 * 24);
			long hours = difference / (1000 * 60 * 60) % 24;
			long min = difference / (1000 * 60) % 60;
			long sec = difference / 1000 % 60;
			hours = (hours < 0 ? -hours : hours);
			min = (min < 0 ? -min : min);
			sec = (sec < 0 ? -sec : sec);

			if (days > 0)
			{
				timeStamp = days + " : " + hours + ":" + min + ": " + sec;
			}
			else
			{
				timeStamp = hours + ":" + min + ": " + sec;
			}

		}
		catch (ParseException e)
		{
			// On a parse error the empty timestamp is returned.
			e.printStackTrace();
		}

		return timeStamp;
	}
	
	//////////////////////////////////////////////////
	/////////////GPS Thread/////////////////////////
	////////////////////////////////////////////////
	
	boolean GpsEnable;
	Thread GpsThread;
	boolean StartGPSThread;
	/**
	 * Resets GpsEnable, then sets it from the GPS provider. When GPS is off, the enable dialog
	 * appears only while the current polling thread is alive.
	 */
	public boolean checkGps()
	{
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		GpsEnable=false;
		
		// check if gps is enabled
		if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			if (GpsThread != null)
			{
				if (GpsThread.isAlive())
					buildAlertMessageNoGps();
			}
		}
		else
		{
			
			GpsEnable=true;
				
		}
		return GpsEnable;
	}
	
	/**
	 * Interrupts the current poller before showing the dialog, so only one poller runs. Either
	 * button starts a fresh polling thread, and "Yes" also opens the location settings screen.
	 */
	private void buildAlertMessageNoGps()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage(
				"Your GPS seems to be disabled, do you want to enable it?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener()
						{
							public void onClick(
									final DialogInterface dialog,
									final int id)
							{
								startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
								createGpsThreadInstance();
								GpsThread.start();
							}
						})
				.setNegativeButton("No",
						new DialogInterface.OnClickListener()
						{
							public void onClick(
									final DialogInterface dialog,
									final int id)
							{
								dialog.cancel();
								createGpsThreadInstance();
								GpsThread.start();
							}
						});
		final AlertDialog alert = builder.create();
		GpsThread.interrupt();
		alert.show();
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Stops GPS polling while paused. onResume does not start a new poller; only the dialog
		// buttons do.
		GpsThread.interrupt();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		// Rechecks the provider on every resume, so GpsEnable reflects changes made in the
		// settings screen.
		checkGps();
	}
	
	/**
	 * The poller sleeps 10 s and then runs checkGps on the UI thread. It ends once GpsEnable is
	 * true or when interrupted, and if GPS is already on when it starts, the loop never runs.
	 */
	private void createGpsThreadInstance()
	{
		GpsThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					while (!GpsEnable)
					{					
						sleep(10000);
						Check_In_Out.this.runOnUiThread(
								new Runnable()
						{
							public void run()
							{
								try
								{
									GpsEnable = checkGps();
								}
								catch (Exception e)
								{
									
								}
							}
						});
					}
				}
				catch(InterruptedException e)
				{
					
				}
			}
		};
	}
	
	///////////////////////////////////////////////////
	////////////////////Functions for caculte lat long//////
	//////////////////////////////////////////////////
	
	public boolean CalculateDistance()
	{
		// The device position comes from MyLocationListner; the job coordinates are parsed as
		// floats and compared with Location.distanceTo, which gives meters.
		boolean IsInRange=false;
		MyLocationListner locationObj = new MyLocationListner(this);
		Location location=locationObj.getLocation();	
		if(location == null ||Latitude==null ||Longitude==null)
		{
			Utility.showToast(Check_In_Out.this, "Error While Getting Location", 
					getResources().getDrawable(R.mipmap.fail), 2);
			return IsInRange;
		}
		Location locationA = new Location("point A");

		locationA.setLatitude(Float.parseFloat(Latitude));
		locationA.setLongitude(Float.parseFloat(Longitude));

		Location locationB = new Location("point B");
		
		locationB.setLatitude(location.getLatitude());
		locationB.setLongitude(location.getLongitude());
		
		float distance = locationA.distanceTo(locationB);// distance in meter
		// Only a distance strictly under 500 m allows check-in; otherwise the user is told to be
		// at the job location.
		if(distance<500)//Less then 500m
		{
			IsInRange=true;
		}
		else
		{
			Utility.showToast(Check_In_Out.this, "For clock in you have to be on your job location", 
					getResources().getDrawable(R.mipmap.fail), 2);
		}
		return IsInRange;
	}
	
	/**
	 * Spherical law of cosines: the central angle in degrees times 60 nautical miles per degree,
	 * times 1.1515 statute miles per nautical mile, gives the distance in miles.
	 */
	private double distance(double lat1, double lon1, double lat2, double lon2)
	{

		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		dist = dist * 60 * 1.1515;
		return (dist);
	}

	private double deg2rad(double deg)
	{
		return (deg * Math.PI / 180.0);
	}

	private double rad2deg(double rad)
	{
		return (rad * 180.0 / Math.PI);
	}


}
