/*
 * Collects self-employment details for two parties, A and B, each with six text fields, behind a
 * checkbox that shows or hides the field group. Values come from and go back to the hosting
 * Activity_Vitting's shared v.selfEmployment object, which the other pages of that activity can
 * also read. On view creation the fields are prefilled from that object. After onResume has run,
 * the next time the page is marked not visible its fields are copied back. On resume the empty
 * fields are flagged when the activity's isErrorCheck is set.
 */
package apex.security.system.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;

public class Vitting_SelfEmploy_Fragment extends Fragment{

    /**
     * Root of the inflated layout, kept so the view lookups and the return of onCreateView share
     * one instance.
     */
    View view;
    EditText et_nameA,et_occupationA,et_addressA,et_postalCodeA,et_phoneA,et_emailA;
    EditText et_nameB,et_occupationB,et_addressB,et_postalCodeB,et_phoneB,et_emailB;
    CheckBox checkSelfEmploy;
    LinearLayout ll ;
/**
 * Becomes true only in onResume, so setUserVisibleHint saves nothing before the page has been
 * resumed; initilizeValue resets it on every view creation.
 */
boolean isResume;

    public Vitting_SelfEmploy_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vitting_self_employ_fragment, container, false);
        initilizeControl(view);
        initilizeValue();
        return view;
    }

    /**
     * Binds the fields and wires the checkbox; it must run before initilizeValue, which writes
     * into these fields and calls setChecked.
     */
    void initilizeControl(View v)
    {
        checkSelfEmploy = (CheckBox) v.findViewById(R.id.chk_self_employ);
        et_nameA=(EditText) v.findViewById(R.id.et_complete_name);
        et_occupationA=(EditText) v.findViewById(R.id.et_occupation);
        et_addressA=(EditText) v.findViewById(R.id.et_address);
        et_postalCodeA=(EditText) v.findViewById(R.id.et_postal_code);
        et_phoneA=(EditText) v.findViewById(R.id.et_phone);
        et_emailA=(EditText) v.findViewById(R.id.et_emailA);

        et_nameB=(EditText) v.findViewById(R.id.et_complete_nameb);
        et_occupationB=(EditText) v.findViewById(R.id.et_occupationb);
        et_addressB=(EditText) v.findViewById(R.id.et_addressb);
        et_postalCodeB=(EditText) v.findViewById(R.id.et_postal_codeb);
        et_phoneB=(EditText) v.findViewById(R.id.et_phoneb);
        et_emailB=(EditText) v.findViewById(R.id.et_emailB);
        ll = (LinearLayout)v.findViewById(R.id.ll_self_employ);
        // The listener updates both the group's visibility and the shared model flag at once, so
        // validateForm sees the new state even before assignvalue runs.
        checkSelfEmploy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ll.setVisibility(View.VISIBLE);
                }
                else{
                    ll.setVisibility(View.GONE);
                }
                ((Activity_Vitting)getActivity()).v.selfEmployment.isSelfEmployed=isChecked;
            }
        });
    }

    void initilizeValue()
    {
        // Hidden first so that a model with isSelfEmployed false, or no model at all, leaves the
        // group collapsed.
        ll.setVisibility(View.GONE);
        isResume = false;
        // With no model object the fields keep their layout defaults and the checkbox stays
        // unchecked.
        if(((Activity_Vitting)getActivity()).v!=null){
            et_nameA.setText(((Activity_Vitting)getActivity()).v.selfEmployment.NameA);
            et_occupationA.setText(((Activity_Vitting)getActivity()).v.selfEmployment.OccupationA);
            et_addressA.setText(((Activity_Vitting)getActivity()).v.selfEmployment.AddressA);
            et_postalCodeA.setText(((Activity_Vitting)getActivity()).v.selfEmployment.PostCodeA);
            et_phoneA.setText(((Activity_Vitting)getActivity()).v.selfEmployment.PhoneNoA);
            et_emailA.setText(((Activity_Vitting)getActivity()).v.selfEmployment.EmailA);

            et_nameB.setText(((Activity_Vitting)getActivity()).v.selfEmployment.NameB);
            et_occupationB.setText(((Activity_Vitting)getActivity()).v.selfEmployment.OccupationB);
            et_addressB.setText(((Activity_Vitting)getActivity()).v.selfEmployment.AddressB);
            et_postalCodeB.setText(((Activity_Vitting)getActivity()).v.selfEmployment.PostCodeB);
            et_phoneB.setText(((Activity_Vitting)getActivity()).v.selfEmployment.PhoneNoB);
            et_emailB.setText(((Activity_Vitting)getActivity()).v.selfEmployment.EmailB);

            // setChecked(true) fires the listener above, which sets the flag to true again and
            // repeats the VISIBLE call; calling it after the texts are filled keeps them in place.
            if(((Activity_Vitting)getActivity()).v.selfEmployment.isSelfEmployed){
                ll.setVisibility(View.VISIBLE);
                checkSelfEmploy.setChecked(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before validateForm so that any later hide of this page saves the fields.
        isResume = true;
        Log.i("Sequence","selfEmploy Resume");
        validateForm();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Saves only when the page is leaving view and has been resumed. Hints given before
        // onCreateView, when the fields are still null, are skipped or end in the caught
        // exception.
        if (!isVisibleToUser && isResume) {
            try {
                assignvalue();
            }
          catch (NullPointerException ex)
          {
              ex.printStackTrace();
          }
        }
    }
    /**
     * Copies all twelve texts and the checkbox state into v.selfEmployment, overwriting what
     * initilizeValue loaded.
     */
    void assignvalue() {
        ((Activity_Vitting) getActivity()).v.selfEmployment.NameA = et_nameA.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.OccupationA = et_occupationA.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.AddressA = et_addressA.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.PostCodeA = et_postalCodeA.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.PhoneNoA = et_phoneA.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.EmailA = et_emailA.getText().toString();

        ((Activity_Vitting) getActivity()).v.selfEmployment.NameB = et_nameB.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.OccupationB = et_occupationB.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.AddressB = et_addressB.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.PostCodeB = et_postalCodeB.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.PhoneNoB = et_phoneB.getText().toString();
        ((Activity_Vitting) getActivity()).v.selfEmployment.EmailB = et_emailB.getText().toString();

        ((Activity_Vitting) getActivity()).v.selfEmployment.isSelfEmployed = checkSelfEmploy.isChecked();
    }
    /**
     * Marks empty fields with a "Required" error and does nothing else. It runs only when the
     * activity's isErrorCheck is true and the model, not the checkbox, says self-employed.
     */
    void validateForm() {
        if (((Activity_Vitting) getActivity()).isErrorCheck) {
            if(((Activity_Vitting) getActivity()).v.selfEmployment.isSelfEmployed){
            // The test is exact equality with "", so a field holding only spaces, such as " ",
            // counts as filled and gets no error.
            if (et_nameA.getText().toString().equals("")) {

                et_nameA.setError("Required");
            }
            if (et_occupationA.getText().toString().equals("")) {

                et_occupationA.setError("Required");
            }
            if (et_addressA.getText().toString().equals("")) {

                et_addressA.setError("Required");
            }
            if (et_postalCodeA.getText().toString().equals(""))
                et_postalCodeA.setError("Required");
            if (et_phoneA.getText().toString().equals(""))
                et_phoneA.setError("Required");
            if (et_emailA.getText().toString().equals(""))
                et_emailA.setError("Required");

            // Party B's six fields are checked under the same condition as A's, so all twelve are
            // needed once self-employed is set.
            if (et_nameB.getText().toString().equals(""))
                et_nameB.setError("Required");
            if (et_occupationB.getText().toString().equals(""))
                et_occupationB.setError("Required");
            if (et_addressB.getText().toString().equals(""))
                et_addressB.setError("Required");
            if (et_postalCodeB.getText().toString().equals(""))
                et_postalCodeB.setError("Required");
            if (et_phoneB.getText().toString().equals(""))
                et_phoneB.setError("Required");
            if (et_emailB.getText().toString().equals(""))
                et_emailB.setError("Required");

        }
        }
    }
}
