/*
 * Edit form for one education entry, filled from static fields of Profile_View_Fragment and sent
 * to the update service when saved. The two date fields take no typing; both open a
 * DatePickerDialog with one shared listener, and IsStart records which field opened it so
 * updateLabel writes to the right one. The server reply comes back through updateViews, which on
 * success returns to the profile view.
 */
package apex.security.system.Fragment;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import apex.security.system.R;
import apex.security.system.activities.MainActivity;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class EditEducationInfo_Fragment extends Fragment implements
		UpdateInterface {
	View view;
	Button btn_Update;
	Button btn_Cancel;
	EditText et_degree;
	EditText et_discription;
	EditText et_Insitute;
	EditText et_StartDate;
	EditText et_EndDate;
	SharedPreferences pref;
	ProgressDialog progress;
	Calendar myCalendar;
	boolean IsStart=true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.edit_edu_info_fragment, container,
				false);



		InitilizeControl();

		btn_Update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.hideKeyBoard(et_discription, getActivity());
				// Nothing is sent unless every required field is filled; validation marks all
				// empty fields at once.
				if (inputValidation()) {
					EditOnServer();
				}

			}
		});

		btn_Cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.hideKeyBoard(et_discription, getActivity());
				// Drops the edits and puts a new Profile_View_Fragment in the profile page.
				LoadProfileFragment();
			}
		});
		
		et_StartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.hideKeyBoard(et_discription, getActivity());
				// Both pickers open at myCalendar, which holds the last picked date or today, not
				// at the date in the field.
				IsStart=true;
				new DatePickerDialog(getActivity(), date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		et_EndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.hideKeyBoard(et_discription, getActivity());
				IsStart=false;
				new DatePickerDialog(getActivity(), date,
						myCalendar.get(Calendar.YEAR),
						myCalendar.get(Calendar.MONTH),
						myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		return view;
	}

	private void LoadProfileFragment() {
		// Swaps the page through the static adapter in Profile_Fragment and notifies it so the
		// shown page changes.
		Profile_Fragment.adapter.replaceFragment(new Profile_View_Fragment(), Utility.PROFILE);
		Profile_Fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void updateViews(JSONObject obj) {
		try {
			progress.dismiss();
			Log.i("EditExperience", obj.toString());

			final String message = obj.getString("message");

			if (obj.getString("status").equals("true")) {
				// Toast first: LoadProfileFragment detaches this fragment at once.
				Utility.showToast(getActivity(), message, getResources()
						.getDrawable(R.mipmap.success), 1);
				LoadProfileFragment();

			} else {
				Utility.showToast(getActivity(), message, getResources()
						.getDrawable(R.mipmap.fail), 2);
			}

		} catch (Exception e) {
			Utility.logCatMsg(e.getMessage());
		}

	}

	/**
	 * Sends the entry id from Profile_View_Fragment._id and the field texts; dates go as
	 * yyyy/MM/dd from updateLabel or as split from _attended, and the user data is only logged. A
	 * new progress dialog is made on each call.
	 */
	private void EditOnServer() {

		pref = new SharedPreferences(getActivity());
		String[] userData = pref.getUser();

		HashMap<String, String> map = new HashMap<String, String>();

		map.put("degree", et_degree.getText().toString());
		map.put("id", Profile_View_Fragment._id);
		map.put("detail", et_discription.getText().toString());
		map.put("institution", et_Insitute.getText().toString());
		map.put("start_date", et_StartDate.getText().toString());
		map.put("end_date", et_EndDate.getText().toString());
		Utility.logCatMsg(userData[0]);

		String path = Utility.url+ "freelancer_update_education_service.php";

		progress = new ProgressDialog(getActivity(), R.style.MyTheme);
		progress.setCancelable(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.show();
		WebService service = new WebService(getActivity(), this, map, path);
		service.getData();
	}

	/**
	 * All four checks run so every empty field gets its error; et_degree is not checked and may be
	 * sent empty.
	 */
	private boolean inputValidation() {
		boolean IsValid = true;
		if (et_discription.getText().toString().equals("")) {
			et_discription.setError("Require");
			IsValid = false;
		}

		if (et_Insitute.getText().toString().equals("")) {
			et_Insitute.setError("Require");
			IsValid = false;
		}

		if (et_EndDate.getText().toString().equals("")) {
			et_EndDate.setError("Require");
			IsValid = false;
		}
		if (et_StartDate.getText().toString().equals("")) {
			et_StartDate.setError("Require");
			IsValid = false;
		}

		return IsValid;

	}

	/**
	 * One listener for both fields: stores the picked year, month and day in myCalendar, then
	 * updateLabel picks the field by IsStart.
	 */
	DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}

	};
	
	/**
	 * Locale.US keeps the digits plain whatever the device locale; picker month index 2 is written
	 * as 03 because Calendar months start at 0.
	 */
	private void updateLabel() {
		String myFormat = "yyyy/MM/dd";
		SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

		if(IsStart){
		     et_StartDate.setText(sdf.format(myCalendar.getTime()));
		}
		else{	 
		et_EndDate.setText(sdf.format(myCalendar.getTime()));
		}
	}

	@Override
	public void cancelPrograss() {
		if (progress != null)
			progress.dismiss();

	}

	private void InitilizeControl() {
		et_degree = (EditText) view.findViewById(R.id.spn_diploma);
		et_discription = (EditText) view.findViewById(R.id.et_description);
		et_Insitute = (EditText) view.findViewById(R.id.et_insitute);
		et_StartDate = (EditText) view.findViewById(R.id.et_start_date);
		et_EndDate = (EditText) view.findViewById(R.id.et_end_date);
		btn_Update = (Button) view.findViewById(R.id.btn_update);
		btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
		
		// TYPE_NULL keeps the soft keyboard away, so dates come only from the picker.
		et_StartDate.setInputType(InputType.TYPE_NULL);
		et_EndDate.setInputType(InputType.TYPE_NULL);
		
		et_degree.setText(Profile_View_Fragment._diploma);
		et_discription.setText(Profile_View_Fragment._description);
		et_Insitute.setText(Profile_View_Fragment._insitute);
		// Splits on "to"; only exactly two parts fill the fields, and the parts keep their spaces,
		// so "a to b" gives "a " and " b".
		String[] parts = Profile_View_Fragment._attended.split("to");
		if (parts != null && parts.length == 2) {
			et_StartDate.setText(parts[0]);
			et_EndDate.setText(parts[1]);
		}
		
		myCalendar = Calendar.getInstance();
		

	}
	
	

	@Override
	public void onPause() {
		// Hides the keyboard before the fragment leaves the screen.
		MainActivity.hideKeyBoard(et_discription, getActivity());
		super.onPause();
	}


}
