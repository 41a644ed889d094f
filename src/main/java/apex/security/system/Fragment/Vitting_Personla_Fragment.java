/*
 * Shows and edits the personal-details page of a vetting form whose data lives in the hosting
 * Activity_Vitting's v.personal object, which is the only shared state. onCreateView binds the
 * widgets and then copies any stored v.personal values into them. onResume marks the page as
 * resumed and, while the activity's isErrorCheck flag is set, marks empty required fields. When
 * the page stops being visible after a resume, the on-screen values are written back into
 * v.personal. Both expiry fields share one date picker, and its result goes to whichever field
 * last set isLicenceExpiry.
 */
package apex.security.system.Fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;
import apex.security.system.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Must be hosted by Activity_Vitting, since every read and write casts getActivity() to it; any
 * other host throws ClassCastException.
 */
public class Vitting_Personla_Fragment extends Fragment {
    EditText et_name, et_email, et_phone, et_address,
            et_postcode, et_placeOfBirth, et_Nationality, et_insurance_no, et_licence_no, et_Type, et_expiryDate, etOtherQulification, et_OtherExpirydate;
    RadioButton radioFemale, radioMale, radioYes, radioNo, radio_licence_Yes, radio_licence_No, radio_penalty_Yes, radio_penalty_No, radio_sia_Yes, radio_sia_No;
    View view;
    /**
     * Answers are read back through the individual Yes or Male buttons, not through these groups;
     * only radio_penalty_licence has a listener.
     */
    RadioGroup radio_uk, radio_uk_licence, radioGender, radio_penalty_licence, radio_sia_licence;
    // isLicenceExpiry: true when the picked date goes to the licence expiry field, false for the other qualification field
    boolean isResume, isLicenceExpiry;
    /**
     * One calendar serves both expiry pickers, so each picker opens at the last date picked in
     * either field, or at the current date before any pick.
     */
    Calendar myCalendar;
    /**
     * The block that is shown only while the penalty answer is Yes.
     */
    LinearLayout ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.vitting_personal_info, container, false);
        initilizeControl(view);
        // Must run after initilizeControl, because it writes into the widgets that step binds.
        initilizeValue();
        return view;
    }

    void initilizeControl(View v) {
        myCalendar = Calendar.getInstance();
        et_name = (EditText) v.findViewById(R.id.et_complete_name);
        et_email = (EditText) v.findViewById(R.id.et_email);
        et_phone = (EditText) v.findViewById(R.id.et_phone);
        et_address = (EditText) v.findViewById(R.id.et_address);
        et_postcode = (EditText) v.findViewById(R.id.et_postcode);
        et_placeOfBirth = (EditText) v.findViewById(R.id.et_place_of_birth);
        et_Nationality = (EditText) v.findViewById(R.id.et_nationality);
        et_insurance_no = (EditText) v.findViewById(R.id.et_insurance_no);
        et_licence_no = (EditText) v.findViewById(R.id.et_licence_no);
        et_Type = (EditText) v.findViewById(R.id.et_type);
        et_expiryDate = (EditText) v.findViewById(R.id.et_exp_date);
        etOtherQulification = (EditText) v.findViewById(R.id.et_any_other);
        et_OtherExpirydate = (EditText) v.findViewById(R.id.et_exp_date_other_qulification);
        ll = (LinearLayout) v.findViewById(R.id.ll_planty_yes);
        radioGender = (RadioGroup) v.findViewById(R.id.radioSex);
        radioMale = (RadioButton) v.findViewById(R.id.radioMale);
        radioFemale = (RadioButton) v.findViewById(R.id.radioFemale);
        radio_uk = (RadioGroup) v.findViewById(R.id.radio_uk);
        radioYes = (RadioButton) v.findViewById(R.id.radioYes);
        radioNo = (RadioButton) v.findViewById(R.id.radioNo);
        radio_uk_licence = (RadioGroup) v.findViewById(R.id.radio_uk_licence);
        radio_licence_Yes = (RadioButton) v.findViewById(R.id.radio_licence_Yes);
        radio_licence_No = (RadioButton) v.findViewById(R.id.radio_licence_No);
        radio_penalty_licence = (RadioGroup) v.findViewById(R.id.radio_penalty_licence);
        radio_penalty_Yes = (RadioButton) v.findViewById(R.id.radio_penalty_Yes);
        radio_penalty_No = (RadioButton) v.findViewById(R.id.radio_penalty_No);
        radio_sia_licence = (RadioGroup) v.findViewById(R.id.radio_sia_licence);
        radio_sia_Yes = (RadioButton) v.findViewById(R.id.radio_sia_Yes);
        radio_sia_No = (RadioButton) v.findViewById(R.id.radio_sia_No);
        // Shows the penalty block only for the Yes button; any other id, including -1 when the
        // group is cleared, hides it.
        radio_penalty_licence.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll_planty_yes);
                if (checkedId == R.id.radio_penalty_Yes) {
                    ll.setVisibility(View.VISIBLE);
                } else
                    ll.setVisibility(View.GONE);
            }
        });
        // TYPE_NULL blocks typed input, so these two fields change only through the date picker.
        et_expiryDate.setInputType(InputType.TYPE_NULL);
        et_OtherExpirydate.setInputType(InputType.TYPE_NULL);
        // Both a focus and a click listener open the picker: the first tap on an unfocused field
        // only gives it focus, and later taps on the already focused field arrive as clicks.
        et_expiryDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MainActivity.hideKeyBoard(et_expiryDate, getActivity());
                    // Set before the dialog is shown, because updateLabel reads it when a date is
                    // picked.
                    isLicenceExpiry = true;
                    new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });
        et_expiryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.hideKeyBoard(et_expiryDate, getActivity());
                isLicenceExpiry = true;
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        et_OtherExpirydate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    MainActivity.hideKeyBoard(et_OtherExpirydate, getActivity());
                    // Sends the picked date to the other-qualification field instead of the
                    // licence field.
                    isLicenceExpiry = false;
                    new DatePickerDialog(getActivity(), date, myCalendar
                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                }
            }
        });
        et_OtherExpirydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.hideKeyBoard(et_OtherExpirydate, getActivity());
                isLicenceExpiry = false;
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    void initilizeValue() {
        // Stays false until onResume, so setUserVisibleHint skips the write-back while the view is
        // created but not yet resumed.
        isResume = false;

        // With no record (v null), every field starts empty and editable.
        if (((Activity_Vitting) getActivity()).v != null) {
            // Name, email and phone come from the record and become read-only once their key
            // listeners are removed; assigneValue never writes them back.
            et_name.setKeyListener(null);
            et_email.setKeyListener(null);
            et_phone.setKeyListener(null);
            et_name.setText(((Activity_Vitting) getActivity()).v.personal.Name);
            et_email.setText(((Activity_Vitting) getActivity()).v.personal.Email);
            et_phone.setText(((Activity_Vitting) getActivity()).v.personal.Phone);
            et_address.setText(((Activity_Vitting) getActivity()).v.personal.Address);
            et_postcode.setText(((Activity_Vitting) getActivity()).v.personal.PostCode);
            et_placeOfBirth.setText(((Activity_Vitting) getActivity()).v.personal.PlaceOfBitrh);
            et_Nationality.setText(((Activity_Vitting) getActivity()).v.personal.Nationality);
            et_insurance_no.setText(((Activity_Vitting) getActivity()).v.personal.NationalInsuranceNo);
            et_licence_no.setText(((Activity_Vitting) getActivity()).v.personal.LicenseNo);
            et_Type.setText(((Activity_Vitting) getActivity()).v.personal.TypeDuty);
            et_expiryDate.setText(((Activity_Vitting) getActivity()).v.personal.LicensExpiryDate);
            etOtherQulification.setText(((Activity_Vitting) getActivity()).v.personal.AnyOtherQualification);
            et_OtherExpirydate.setText(((Activity_Vitting) getActivity()).v.personal.QulificationExpiryDate);
            // Any Gender other than the exact string Male, for example Female or male, checks the
            // Female button.
            if (((Activity_Vitting) getActivity()).v.personal.Gender.equals("Male")) {
                radioMale.setChecked(true);
            } else
                radioFemale.setChecked(true);
            if (((Activity_Vitting) getActivity()).v.personal.WorkInUk) {
                radioYes.setChecked(true);
            } else
                radioNo.setChecked(true);
            if (((Activity_Vitting) getActivity()).v.personal.UkDrivingLicense) {
                radio_licence_Yes.setChecked(true);
            } else {
                radio_licence_No.setChecked(true);
            }
            if (((Activity_Vitting) getActivity()).v.personal.PenaltyOnLicense) {
                radio_penalty_Yes.setChecked(true);
                ll.setVisibility(View.VISIBLE);
            } else {
                radio_penalty_No.setChecked(true);
                ll.setVisibility(View.GONE);
            }
            if (((Activity_Vitting) getActivity()).v.personal.SIALicense) {
                radio_sia_Yes.setChecked(true);
            } else
                radio_sia_No.setChecked(true);
        }
    }

    /**
     * Stores the picked date in myCalendar and then lets updateLabel write it into the field that
     * isLicenceExpiry selects.
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            myCalendar.set(Calendar.YEAR, year);
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; an index
            // of 2 later prints as 03.
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }
    };

    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        // Locale.US keeps ASCII digits whatever the device locale, so month index 2 and day 5
        // print as yyyy-03-05.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        if (isLicenceExpiry) {
            et_expiryDate.setText(sdf.format(myCalendar.getTime()));
        } else
            et_OtherExpirydate.setText(sdf.format(myCalendar.getTime()));
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("Sequence", "personal Resume");
        // Enables the write-back in setUserVisibleHint; nothing clears it on pause, so it stays
        // true until onCreateView runs again.
        isResume = true;
        // Runs on every resume, so Required errors show again each time the page returns while
        // isErrorCheck is set.
        validateForm();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // store the entered values when the page is swiped away
        if (!isVisibleToUser && isResume) {
            // If the activity holds no record (v null), the first write throws
            // NullPointerException; it is caught and printed, nothing is stored, and the call
            // returns normally.
            try {
                Log.i("Sequence", "personal assign");
                assigneValue();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
        if (isVisibleToUser) {
            Log.i("Sequence", "personal visible");
        }
    }


    /**
     * Overwrites v.personal with the current editable text and radio answers, empty strings
     * included; the read-only name, email and phone keep their loaded values.
     */
    void assigneValue() {


        ((Activity_Vitting) getActivity()).v.personal.Address = et_address.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.PostCode = et_postcode.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.PlaceOfBitrh = et_placeOfBirth.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.Nationality = et_Nationality.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.NationalInsuranceNo = et_insurance_no.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.LicenseNo = et_licence_no.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.TypeDuty = et_Type.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.LicensExpiryDate = et_expiryDate.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.AnyOtherQualification = etOtherQulification.getText().toString();
        ((Activity_Vitting) getActivity()).v.personal.QulificationExpiryDate = et_OtherExpirydate.getText().toString();
        // Gender becomes Female whenever Male is not checked, including when neither button is
        // checked.
        if (radioMale.isChecked()) {
            ((Activity_Vitting) getActivity()).v.personal.Gender = "Male";
        } else
            ((Activity_Vitting) getActivity()).v.personal.Gender = "Female";
        ((Activity_Vitting) getActivity()).v.personal.WorkInUk = radioYes.isChecked();
        ((Activity_Vitting) getActivity()).v.personal.UkDrivingLicense = radio_licence_Yes.isChecked();
        ((Activity_Vitting) getActivity()).v.personal.PenaltyOnLicense = radio_penalty_Yes.isChecked();
        ((Activity_Vitting) getActivity()).v.personal.SIALicense = radio_sia_Yes.isChecked();

    }

    /**
     * Only sets a Required error on empty fields; it returns nothing, so it does not tell the
     * caller whether the page is complete.
     */
    void validateForm() {
        if (((Activity_Vitting) getActivity()).isErrorCheck) {
            // Only an exactly empty string counts as missing, so a field holding only spaces
            // passes.
            if (et_name.getText().toString().equals("")) {

                et_name.setError("Required");
            }
            if (et_email.getText().toString().equals("")) {

                et_email.setError("Required");
            }
            if (et_phone.getText().toString().equals("")) {

                et_phone.setError("Required");
            }

            if (et_address.getText().toString().equals("")) {

                et_address.setError("Required");
            }
            if (et_postcode.getText().toString().equals("")) {

                et_postcode.setError("Required");
            }
            if (et_placeOfBirth.getText().toString().equals("")) {

                et_placeOfBirth.setError("Required");
            }
            if (et_insurance_no.getText().toString().equals("")) {

                et_insurance_no.setError("Required");
            }
            if (et_Nationality.getText().toString().equals("")) {

                et_Nationality.setError("Required");
            }
            // These three become required based on the stored PenaltyOnLicense, not the radio
            // button currently on screen. A change made since the last save is not reflected until
            // assigneValue runs. With no record (v null) they are not required.
            if (((Activity_Vitting) getActivity()).v != null && ((Activity_Vitting) getActivity()).v.personal.PenaltyOnLicense) {
                if (et_licence_no.getText().toString().equals("")) {

                    et_licence_no.setError("Required");
                }
                if (et_Type.getText().toString().equals("")) {

                    et_Type.setError("Required");
                }
                if (et_expiryDate.getText().toString().equals("")) {

                    et_expiryDate.setError("Required");
                }

            }
        }



    }


}
