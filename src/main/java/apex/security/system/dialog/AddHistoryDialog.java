/*
 * Form dialog that edits the host activity's list of job history entries in place. newInstance
 * stores the index in the arguments. onCreateView reads it back, fills the fields for an existing
 * entry, and wires up the two date pickers and the save button. On save, inputValidation must pass
 * first; save then writes the texts into the live list and dismiss runs the registered listener.
 * The host activity must be Activity_Vitting.
 */
package apex.security.system.dialog;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;
import apex.security.system.utils.Vitting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Adds (index -1) or edits one entry of Activity_Vitting's v.jobHistoriesList. The entry is saved
 * on the server later, with the rest of the vetting form.
 */
public class AddHistoryDialog extends DialogFragment {
    EditText et_JobTitle, et_OrginizationName, et_OrginizationLocation, et_ReasonoForLeaving, et_StartDate, et_EndDate;
    Button btn_Save;
    DialogInterface.OnDismissListener onDismissListener;
    /**
     * Position in jobHistoriesList, or a negative value for a new entry. It is read from the
     * arguments in onCreateView.
     */
    int index;

    /**
     * Passing the index in the arguments, not as a field, lets it survive when the system
     * recreates the fragment.
     */
    public static AddHistoryDialog newInstance(int index) {
        AddHistoryDialog dialog = new AddHistoryDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Called from onDismiss, after the list has been changed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_history_dialog, container, false);
        getDialog().setTitle("Employment history");
        index = getArguments().getInt("index");
        et_JobTitle = (EditText) view.findViewById(R.id.et_job_title);
        et_OrginizationName = (EditText) view.findViewById(R.id.et_organization_name);
        et_OrginizationLocation = (EditText) view.findViewById(R.id.et_organization_location);
        et_ReasonoForLeaving = (EditText) view.findViewById(R.id.et_reason_for_leaving);
        et_StartDate = (EditText) view.findViewById(R.id.et_start_date);
        et_EndDate = (EditText) view.findViewById(R.id.et_end_date);
        btn_Save = (Button) view.findViewById(R.id.btn_save);
        // TYPE_NULL keeps the soft keyboard away, so the dates come only from the pickers.
        et_StartDate.setInputType(InputType.TYPE_NULL);
        et_EndDate.setInputType(InputType.TYPE_NULL);
        // Any non-negative index loads an existing entry. It must be inside the list's bounds, or
        // get throws.
        if (index >= 0) {
            Vitting.JobHistory history = getList().get(index);
            et_JobTitle.setText(history.JobTitle);
            et_OrginizationName.setText(history.OrginizationName);
            et_OrginizationLocation.setText(history.OrginizationLocation);
            et_ReasonoForLeaving.setText(history.ReasonoForLeaving);
            et_StartDate.setText(history.StartDate);
            et_EndDate.setText(history.EndDate);
        }
        et_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(et_StartDate);
            }
        });
        et_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(et_EndDate);
            }
        });
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid input keeps the dialog open with its errors showing. Only valid input is
                // saved and closes the dialog.
                if (inputValidation()) {
                    save();
                    dismiss();
                }
            }
        });
        return view;
    }

    /**
     * Casts the host to Activity_Vitting, so any other host throws ClassCastException. It returns
     * the activity's own list, not a copy.
     */
    ArrayList<Vitting.JobHistory> getList() {
        return ((Activity_Vitting) getActivity()).v.jobHistoriesList;
    }

    /**
     * A new entry is made the way Activity_Vitting makes loaded ones; its ID stays "".
     */
    void save() {
        // An existing entry is changed in place, so it needs no add. Only a new one comes from a
        // throwaway Vitting(true).
        Vitting.JobHistory history = index >= 0 ? getList().get(index) : new Vitting(true).objHistory;
        history.JobTitle = et_JobTitle.getText().toString();
        history.OrginizationName = et_OrginizationName.getText().toString();
        history.OrginizationLocation = et_OrginizationLocation.getText().toString();
        history.ReasonoForLeaving = et_ReasonoForLeaving.getText().toString();
        history.StartDate = et_StartDate.getText().toString();
        history.EndDate = et_EndDate.getText().toString();
        // Only a new entry is appended, at the end of the list. This keeps the indexes of the
        // other entries unchanged.
        if (index < 0) {
            getList().add(history);
        }
    }

    /**
     * Opens on today and writes the picked date as yyyy-MM-dd.
     */
    void pickDate(final EditText field) {
        // The same Calendar first gives the picker today's date and then takes the picked date.
        // Only the date part is written out.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, just as Calendar.set expects, so it is passed on
                // unchanged.
                calendar.set(year, monthOfYear, dayOfMonth);
                // Locale.US keeps the digits and format fixed whatever the device's locale is.
                field.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
                // Removes a "Require" mark left by inputValidation. The soft keyboard is disabled,
                // so typing cannot clear it.
                field.setError(null);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Marks every empty field, not only the first.
     */
    boolean inputValidation() {
        boolean status = true;
        EditText[] fields = {et_JobTitle, et_OrginizationName, et_OrginizationLocation, et_ReasonoForLeaving, et_StartDate, et_EndDate};
        for (int i = 0; i < fields.length; i++) {
            // Text is not trimmed, so a field holding only spaces counts as filled.
            if (fields[i].getText().toString().equals("")) {
                fields[i].setError("Require");
                status = false;
            }
        }
        return status;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // This runs on every dismissal, including back or cancel, so the listener also fires when
        // nothing was saved.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
