/*
 * Adds one work-experience record (company, job title, years of experience, description, start and
 * end dates) for the current user on the server, then goes back to the experience list when the
 * reply reports success. Views are bound and listeners attached in onCreateView. Save validates
 * all six fields before AddExperienceOnServer sends the form through WebService, passing this
 * fragment as the UpdateInterface that updateViews serves. The two date fields share one picker
 * listener and one calendar, and IsStart, set on each tap, decides which field receives the chosen
 * date. Cancel returns to the list without sending anything.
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

public class Add_Experience_Fragment extends Fragment implements UpdateInterface {
    View view;
    EditText et_Company,et_Experience,et_JobTitle,et_Description,et_StartDate,et_EndDate;
    Button btn_Save,btn_Cancel;
    ProgressDialog progress;
    SharedPreferences pref;
    /**
     * Chooses the target of the shared date listener: the start field's click sets it to true and
     * the end field's click sets it to false, right before the picker opens.
     */
    boolean IsStart = true;
    /**
     * A single calendar backs both pickers, so a date chosen in one field becomes the starting
     * date the other field's picker shows.
     */
    Calendar myCalendar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.add_experience, container, false);
        et_Company = (EditText) view.findViewById(R.id.et_company);
        et_JobTitle = (EditText) view.findViewById(R.id.et_job_title);
        et_Description = (EditText) view.findViewById(R.id.et_description);
        et_StartDate = (EditText) view.findViewById(R.id.et_start_date);
        et_EndDate = (EditText) view.findViewById(R.id.et_end_date);
        et_Experience = (EditText) view.findViewById(R.id.et_experience);

        // With TYPE_NULL the date fields take no typed input, so their text comes only from the
        // picker.
        et_StartDate.setInputType(InputType.TYPE_NULL);
        et_EndDate.setInputType(InputType.TYPE_NULL);
        // Set here, before any date click, because both picker listeners read its fields.
        myCalendar = Calendar.getInstance();

        btn_Save = (Button) view.findViewById(R.id.btn_save);
        btn_Cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_Company, getActivity());
                if (inputValidation()) {
                    AddExperienceOnServer();
                }

            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadExperienceFragment();
            }
        });
        et_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.hideKeyBoard(et_Company, getActivity());
                IsStart = true;
                // The picker opens on myCalendar's date; its result is handled by the date
                // listener, which fills whichever field IsStart names.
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

    /**
     * Month values pass through unchanged because the picker and Calendar both count months from
     * zero; for example, 31 December 2019 arrives as (2019, 11, 31).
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
     * Swaps the page at Utility.EXPERIENCE in Work_Prefrence_Fragment's static adapter for a new
     * Experience_Fragment, then notifies the adapter so the change is shown.
     */
    private void LoadExperienceFragment() {
        Work_Prefrence_Fragment.adapter.replaceFragment(new Experience_Fragment(), Utility.EXPERIENCE);
        Work_Prefrence_Fragment.adapter.notifyDataSetChanged();
    }
    //-----------------------Invoked by UpdateInterface-------------------------
    @Override
    public void updateViews(JSONObject obj) {
        try {
            // Dismissing first means a reply missing "message" or "status" still closes the
            // spinner before the exception is logged.
            progress.dismiss();
            Log.i("AddExperience", obj.toString());
            String message = obj.getString("message");
            // Only the literal "true" leads back to the list; any other status keeps the entered
            // values on screen next to the fail toast.
            if (obj.getString("status").equals("true")) {
                // Toast first: LoadExperienceFragment detaches this fragment at once.
                Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.success), 1);
                LoadExperienceFragment();
            } else {
                Utility.showToast(getActivity(), message, getResources().getDrawable(R.mipmap.fail), 2);
            }

        } catch (Exception ex) {
            Utility.logCatMsg(ex.getMessage());
        }
    }

    //-----------------------WebService Call-------------------------
    private void AddExperienceOnServer() {
        pref = new SharedPreferences(getActivity());
        // The stored user record is fetched again on each save, and its first element becomes
        // freelancer_id.
        String[] userData = pref.getUser();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("freelancer_id", userData[0]);
        map.put("title", et_JobTitle.getText().toString());
        map.put("company", et_Company.getText().toString());
        map.put("detail", et_Description.getText().toString());
        // The experience service uses the keys date_start and date_end, and updateLabel's
        // yyyy-MM-dd form, while the education form sends start_date and end_date as yyyy/MM/dd.
        map.put("date_start", et_StartDate.getText().toString());
        map.put("date_end", et_EndDate.getText().toString());
        map.put("experience", et_Experience.getText().toString());
        Utility.logCatMsg(userData[0]);
        String path = Utility.url + "freelancer_add_experience_service.php";
        progress = new ProgressDialog(getActivity(), R.style.MyTheme);
        // Not cancelable, so the spinner blocks the form until updateViews or cancelPrograss
        // closes it.
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.show();
        WebService service = new WebService(getActivity(), this, map, path);
        service.getData();
    }

    /**
     * All six checks always run, so every empty field is marked with "Require" at once; a field
     * holding only spaces counts as filled.
     */
    private boolean inputValidation() {
        boolean status = true;
        if (et_JobTitle.getText().toString().equals("")) {
            et_JobTitle.setError("Require");
            status = false;
        }
        if (et_Company.getText().toString().equals("")) {
            et_Company.setError("Require");
            status = false;
        }

        if (et_Description.getText().toString().equals("")) {
            et_Description.setError("Require");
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
        if (et_Experience.getText().toString().equals("")) {
            et_Experience.setError("Require");
            status = false;
        }

        return status;
    }

    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";
        // The US locale fixes ASCII digits and hyphens, so 5 March 2020 always reads "2020-03-05".
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        if (IsStart) {
            et_StartDate.setText(sdf.format(myCalendar.getTime()));
        } else {
            et_EndDate.setText(sdf.format(myCalendar.getTime()));
        }
    }
    @Override
    public void cancelPrograss() {
        // Skipped while no request has been sent, since progress is only created in
        // AddExperienceOnServer.
        if (progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void onPause() {
        // Runs the same keyboard call the buttons and date fields make, each time the fragment is
        // paused.
        MainActivity.hideKeyBoard(et_Company, getActivity());
        super.onPause();
    }
}
