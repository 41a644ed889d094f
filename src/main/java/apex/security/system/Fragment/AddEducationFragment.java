/*
 * Collects one education entry (degree, institute, start and end dates, description) and posts it
 * to the server, returning to the profile view when the reply reports success. onCreateView
 * inflates the form and wires the listeners. The Update button validates, then
 * AddEducationOnServer builds the request map, shows a spinner the user cannot dismiss and starts
 * a WebService with this fragment as its UpdateInterface callback. updateViews takes the JSON
 * reply, dismisses the spinner and shows a toast. Both date fields share one picker listener:
 * IsStart, set by whichever field was tapped, decides which field updateLabel fills, and
 * myCalendar keeps the last date picked in either field.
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

public class AddEducationFragment extends Fragment implements UpdateInterface {
    View view;
    EditText spn_Diploma, et_Insitute, et_StartDate, et_EndDate, et_discription;
    Button btn_Update, btn_Cancel;
    ProgressDialog progress;
    /**
     * Set to true by the start field's click and to false by the end field's click, just before
     * the picker opens; the shared date listener reads it through updateLabel.
     */
    boolean IsStart = true;
    /**
     * One calendar serves both date fields, so it holds the last date picked in either; opening
     * the other picker starts from that date instead of today.
     */
    Calendar myCalendar;
    SharedPreferences pref;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one has to
     * stay.
     */
    public AddEducationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_education_fragment, container, false);
        // Must run before the listeners below are attached, because it assigns every view they
        // touch.
        InitilizeControl();
        btn_Update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_discription, getActivity());
                if (inputValidation()) {
                    AddEducationOnServer();
                }
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadProfileFragment();
            }
        });
        et_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_discription, getActivity());
                IsStart = true;
                // The picker opens on myCalendar's current date; the chosen date goes to the date
                // listener, not straight into this field.
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        et_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_discription, getActivity());
                IsStart = false;
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        return view;
    }

    /**
     * The picker's monthOfYear and Calendar.MONTH are both zero-based, so values pass through
     * unchanged; for example, picking 9 January 2021 arrives as (2021, 0, 9).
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
     * Puts a new Profile_View_Fragment in the Utility.PROFILE slot of the static adapter held by
     * Profile_Fragment, then notifies that adapter so the page shown changes.
     */
    private void LoadProfileFragment() {
        Profile_Fragment.adapter.replaceFragment(new Profile_View_Fragment(), Utility.PROFILE);
        Profile_Fragment.adapter.notifyDataSetChanged();
    }

    @Override
    public void updateViews(JSONObject obj) {
        try {
            // The spinner is dismissed before any parsing, so it closes even when a missing
            // "message" or "status" sends control to the catch below.
            progress.dismiss();
            Log.i("AddEducation", obj.toString());
            String message = obj.getString("message");
            // Only the exact string "true" counts as success; any other status shows the fail
            // toast and leaves the form filled so it can be sent again.
            if (obj.getString("status").equals("true")) {
                // Toast first: LoadProfileFragment detaches this fragment at once.
                Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.success), 1);
                LoadProfileFragment();
            } else {
                Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.fail), 2);
            }

        } catch (Exception ex) {
            Utility.logCatMsg(ex.getMessage());
        }
    }

    private void AddEducationOnServer() {
        // The user record is read again on every submit, and its first element is sent as
        // freelancer_id.
        pref = new SharedPreferences(getActivity());
        String[] userData = pref.getUser();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("freelancer_id", userData[0]);
        map.put("degree", spn_Diploma.getText().toString());
        map.put("detail", et_discription.getText().toString());
        map.put("institution", et_Insitute.getText().toString());
        // Dates are sent exactly as the fields show them, in updateLabel's yyyy/MM/dd form.
        map.put("start_date", et_StartDate.getText().toString());
        map.put("end_date", et_EndDate.getText().toString());
        Utility.logCatMsg(userData[0]);
        String path = Utility.url + "freelancer_add_education_service.php";
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        // Because the dialog is not cancelable, only updateViews or cancelPrograss can close it.
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        WebService service = new WebService(getActivity(), this, map, path);
        service.getData();
    }

    /**
     * Checks every field without stopping at the first failure, so all empty fields show "Require"
     * together; text made only of spaces is not empty and passes.
     */
    private boolean inputValidation() {
        boolean status = true;
        if (spn_Diploma.getText().toString().equals("")) {
            spn_Diploma.setError("Require");
            status = false;
        }
        if (et_Insitute.getText().toString().equals("")) {
            et_Insitute.setError("Require");
            status = false;
        }
        if (et_EndDate.getText().toString().equals("")) {
            et_EndDate.setError("Require");
            status = false;
        }
        if (et_StartDate.getText().toString().equals("")) {
            et_StartDate.setError("Require");
            status = false;
        }
        if (et_discription.getText().toString().equals("")) {
            et_discription.setError("Require");
            status = false;
        }
        return status;
    }

    private void updateLabel() {
        String myFormat = "yyyy/MM/dd";
        // Locale.US keeps the digits and separators the same on any device locale; 9 January 2021
        // becomes "2021/01/09".
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (IsStart) {
            et_StartDate.setText(sdf.format(myCalendar.getTime()));
        } else {
            et_EndDate.setText(sdf.format(myCalendar.getTime()));
        }
    }
    @Override
    public void cancelPrograss() {
        // progress stays null until the first request is sent, so a call before then does nothing.
        if (progress != null) {
            progress.dismiss();
        }
    }
    private void InitilizeControl() {

        spn_Diploma = (EditText) view.findViewById(R.id.spn_diploma);
        et_Insitute = (EditText) view.findViewById(R.id.et_insitute);
        et_StartDate = (EditText) view.findViewById(R.id.et_start_date);
        et_EndDate = (EditText) view.findViewById(R.id.et_end_date);
        et_discription = (EditText) view.findViewById(R.id.et_description);
        btn_Update = (Button) view.findViewById(R.id.btn_update);
        btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
        // TYPE_NULL stops typing into the date fields, so their text comes only from the picker.
        et_StartDate.setInputType(InputType.TYPE_NULL);
        et_EndDate.setInputType(InputType.TYPE_NULL);
        myCalendar = Calendar.getInstance();
    }

    @Override
    public void onPause() {
        MainActivity.hideKeyBoard(et_discription, getActivity());
        super.onPause();
    }
}
