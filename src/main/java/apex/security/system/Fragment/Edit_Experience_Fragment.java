/*
 * Edits one saved work-experience record. The form is filled from the Experience passed in, dates
 * are chosen from a date picker rather than typed, and Save posts every field with the record id
 * to the update service through WebService. The reply arrives in updateViews, which on success
 * swaps this page of the Work_Prefrence_Fragment pager back to a fresh experience list. The record
 * id also travels in the fragment arguments, so a fragment the system re-creates through the empty
 * constructor still addresses the same record.
 */
package apex.security.system.Fragment;

import android.annotation.SuppressLint;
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
import apex.security.system.utils.Experience;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

public class Edit_Experience_Fragment extends Fragment implements UpdateInterface {
    EditText et_JobTitle, et_Company, et_Description, et_StartDate, et_EndDate,et_Experience;
    Button btn_Save, btn_Cancel;
    View view;
    ProgressDialog progress;
    SharedPreferences pref;
    /**
     * Holds the last picked date, or the current date before any pick. Both pickers open at this
     * date.
     */
    Calendar myCalendar;
    Experience experience;
    /**
     * Tells the shared date listener which field to write. Each date field's click sets it just
     * before opening the picker.
     */
    boolean IsStart = true;

    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // monthOfYear is zero-based, like Calendar.MONTH, so it is stored unchanged. Month
            // index 2 is later formatted as "03".
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * The system re-creates the fragment through this constructor: the fields come back from
     * their saved view state and the record id from the arguments.
     */
    public Edit_Experience_Fragment() {
    }

    /**
     * Keeps the whole record for pre-filling. Its id is copied into the arguments, which survive
     * re-creation, whereas this field does not.
     */
    @SuppressLint("ValidFragment")
    public Edit_Experience_Fragment(Experience exp) {
        experience = exp;
        Bundle args = new Bundle();
        args.putString("id", exp.getID());
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.edit_experience, container, false);
        // After re-creation only the id can be recovered, from the arguments that the other
        // constructor set.
        if (experience == null) {
            experience = new Experience();
            experience.setID(getArguments().getString("id"));
        }

        // Needs experience to be set already, because it pre-fills the fields from it.
        initilizeControl();
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_Company, getActivity());
                if (inputValidation()) {
                    EditExperienceOnServer();
                }
            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_Company, getActivity());
                LoadExperienceFragment();
            }
        });

        et_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_Company, getActivity());
                // Both pickers share one listener, so this flag is what sends the picked date to
                // the start field.
                IsStart = true;
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });


        et_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_Company, getActivity());
                IsStart = false;
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        return view;
    }

    private void LoadExperienceFragment() {
        // Replaces the experience page of the parent pager with a new list fragment, which fetches
        // its data when created. notifyDataSetChanged makes the pager rebuild that page.
        Work_Prefrence_Fragment.adapter.replaceFragment(new Experience_Fragment(), Utility.EXPERIENCE);
        Work_Prefrence_Fragment.adapter.notifyDataSetChanged();
    }

    /**
     * Dismisses the spinner, then toasts the server message as a success or a failure. Any JSON
     * error is only logged and leaves the form open.
     */
    @Override
    public void updateViews(JSONObject obj) {
        try {
            progress.dismiss();
            Log.i("AddExperience", obj.toString());
            String message = obj.getString("message");
            if (obj.getString("status").equals("true")) {
                // Toast first: LoadExperienceFragment detaches this fragment at once.
                Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.success), 1);
                LoadExperienceFragment();
            } else {
                Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.fail), 2);
            }
        } catch (Exception e) {
            Utility.logCatMsg(e.getMessage());
        }
    }

    private void EditExperienceOnServer() {
        // The stored user id is only logged below; the server request identifies the record by its
        // id alone.
        pref = new SharedPreferences(getActivity());
        String[] userData = pref.getUser();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", experience.getID()+"");
        map.put("title", et_JobTitle.getText().toString());
        map.put("company", et_Company.getText().toString());
        map.put("detail", et_Description.getText().toString());
        // Dates are sent as the yyyy-MM-dd text shown in the fields.
        map.put("date_start", et_StartDate.getText().toString());
        map.put("date_end", et_EndDate.getText().toString());
        map.put("experience", et_Experience.getText().toString());
        Utility.logCatMsg(userData[0]);
        String path = Utility.url + "freelancer_update_experience_service.php";
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        // Not cancellable, so Save cannot be pressed again while the update is running.
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        WebService service = new WebService(getActivity(), this, map, path);
        service.getData();
    }

    /**
     * Checks every field instead of stopping at the first empty one, so each empty field shows its
     * "Require" error at once. Returns false if any field is empty.
     */
    private boolean inputValidation() {
        boolean isValid = true;
        if (et_JobTitle.getText().toString().equals("")) {
            et_JobTitle.setError("Require");
            isValid = false;
        }
        if (et_Company.getText().toString().equals("")) {
            et_Company.setError("Require");
            isValid = false;
        }
        if (et_Description.getText().toString().equals("")) {
            et_Description.setError("Require");
            isValid = false;
        }

        if (et_EndDate.getText().toString().equals("")) {
            et_EndDate.setError("Require");
            isValid = false;
        }

        if (et_StartDate.getText().toString().equals("")) {
            et_StartDate.setError("Require");
            isValid = false;
        }
        if (et_Experience.getText().toString().equals("")) {
            et_Experience.setError("Require");
            isValid = false;
        }
        return isValid;
    }

    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";

        // Locale.US keeps the digits and separators fixed whatever the device locale is.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (IsStart) {
            et_StartDate.setText(sdf.format(myCalendar.getTime()));
        } else {
            et_EndDate.setText(sdf.format(myCalendar.getTime()));
        }
    }

    @Override
    public void cancelPrograss() {

        if (progress != null) {
            progress.dismiss();
        }
    }

    private void initilizeControl() {
        et_Company = (EditText) view.findViewById(R.id.et_company);
        et_JobTitle = (EditText) view.findViewById(R.id.et_job_title);
        et_Description = (EditText) view.findViewById(R.id.et_description);
        et_StartDate = (EditText) view.findViewById(R.id.et_start_date);
        et_EndDate = (EditText) view.findViewById(R.id.et_end_date);
        et_Experience=(EditText)view.findViewById(R.id.et_experience);
        btn_Save = (Button) view.findViewById(R.id.btn_save);
        btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
        // TYPE_NULL keeps the soft keyboard from opening, so the date fields change only through
        // the picker.
        et_StartDate.setInputType(InputType.TYPE_NULL);
        et_EndDate.setInputType(InputType.TYPE_NULL);

        myCalendar = Calendar.getInstance();
        et_Company.setText(experience.getCompany());
        et_JobTitle.setText(experience.getJobTitle());
        et_Description.setText(experience.getDetail());

        et_StartDate.setText(experience.getStartDate());
        et_EndDate.setText(experience.getEndDate());
        et_Experience.setText(experience.getExperience());
    }

    @Override
    public void onPause() {
        // Closes the keyboard before the page goes away.
        MainActivity.hideKeyBoard(et_Company, getActivity());
        super.onPause();
    }
}
