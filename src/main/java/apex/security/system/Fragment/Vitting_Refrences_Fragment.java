/*
 * Shows and edits the references page of the vetting form: two referees, A and B, each with name,
 * occupation, address, postcode, phone and how long known, kept in the hosting Activity_Vitting's
 * v.refrence object. onCreateView binds the twelve fields and loads any stored values. onResume
 * sets isResume and runs validateForm, and setUserVisibleHint writes the fields back when the page
 * is hidden after a resume. Unlike the personal page, every field stays editable, and all twelve
 * are required while isErrorCheck is set.
 */
package apex.security.system.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;

/**
 * Must be hosted by Activity_Vitting, since every access casts getActivity() to it.
 */
public class Vitting_Refrences_Fragment extends Fragment {

    View view;
    EditText et_nameA, et_occupationA, et_addressA, et_postalCodeA, et_phoneA, et_how_long_you_knowA,
            et_nameB, et_occupationB, et_addressB, et_postalCodeB, et_phoneB, et_how_long_you_knowB;
    /**
     * False from onCreateView until onResume; it guards the write-back in setUserVisibleHint.
     */
    boolean isResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.vitting_refrences_fragment, container, false);
        initilizeControl(view);
        // Runs after initilizeControl because it fills the fields that step binds.
        initilizeValue();
        return view;
    }

    void initilizeControl(View v) {
        // These ids match names used on the personal page, but the lookup searches only this
        // fragment's own inflated view.
        et_nameA = (EditText) v.findViewById(R.id.et_complete_name);
        et_occupationA = (EditText) v.findViewById(R.id.et_occupation);
        et_addressA = (EditText) v.findViewById(R.id.et_address);
        et_postalCodeA = (EditText) v.findViewById(R.id.et_postal_code);
        et_phoneA = (EditText) v.findViewById(R.id.et_phone);
        et_how_long_you_knowA = (EditText) v.findViewById(R.id.et_how_long_you_know);
        // Referee B uses the same ids with a trailing b.
        et_nameB = (EditText) v.findViewById(R.id.et_complete_nameb);
        et_occupationB = (EditText) v.findViewById(R.id.et_occupationb);
        et_addressB = (EditText) v.findViewById(R.id.et_addressb);
        et_postalCodeB = (EditText) v.findViewById(R.id.et_postal_codeb);
        et_phoneB = (EditText) v.findViewById(R.id.et_phoneb);
        et_how_long_you_knowB = (EditText) v.findViewById(R.id.et_how_long_you_knowb);

    }

    void initilizeValue() {
        isResume = false;
        // Without a record (v null), all twelve fields start empty.
        if (((Activity_Vitting) getActivity()).v != null) {
            et_nameA.setText(((Activity_Vitting) getActivity()).v.refrence.NameA);
            et_occupationA.setText(((Activity_Vitting) getActivity()).v.refrence.OccupationA);
            et_addressA.setText(((Activity_Vitting) getActivity()).v.refrence.AddressA);
            et_postalCodeA.setText(((Activity_Vitting) getActivity()).v.refrence.PostCodeA);
            et_phoneA.setText(((Activity_Vitting) getActivity()).v.refrence.PhoneNoA);
            et_how_long_you_knowA.setText(((Activity_Vitting) getActivity()).v.refrence.HowLongknownA);
            et_nameB.setText(((Activity_Vitting) getActivity()).v.refrence.NameB);
            et_occupationB.setText(((Activity_Vitting) getActivity()).v.refrence.OccupationB);
            et_addressB.setText(((Activity_Vitting) getActivity()).v.refrence.AddressB);
            et_postalCodeB.setText(((Activity_Vitting) getActivity()).v.refrence.PostCodeB);
            et_phoneB.setText(((Activity_Vitting) getActivity()).v.refrence.PhoneNoB);
            et_how_long_you_knowB.setText(((Activity_Vitting) getActivity()).v.refrence.HowLongknownB);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Sequence", "refrence Resume");
        isResume = true;
        // Runs again on every resume, so Required errors reappear when the page returns while
        // isErrorCheck is set.
        validateForm();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Skips hides that arrive before the view has resumed, when the fields may still be null
        // or not yet loaded.
        if (!isVisibleToUser && isResume) {
            try {
                assignValue();
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Overwrites every reference field in v.refrence with the current text, empty strings
     * included.
     */
    void assignValue() {

        ((Activity_Vitting) getActivity()).v.refrence.NameA = et_nameA.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.OccupationA = et_occupationA.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.AddressA = et_addressA.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.PostCodeA = et_postalCodeA.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.PhoneNoA = et_phoneA.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.HowLongknownA = et_how_long_you_knowA.getText().toString();

        ((Activity_Vitting) getActivity()).v.refrence.NameB = et_nameB.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.OccupationB = et_occupationB.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.AddressB = et_addressB.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.PostCodeB = et_postalCodeB.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.PhoneNoB = et_phoneB.getText().toString();
        ((Activity_Vitting) getActivity()).v.refrence.HowLongknownB = et_how_long_you_knowB.getText().toString();
    }

    void validateForm() {
        // Each of the twelve fields is checked on its own, so every empty one is marked at once
        // instead of stopping at the first; text made only of spaces counts as filled.
        if (((Activity_Vitting) getActivity()).isErrorCheck) {
            if (et_nameA.getText().toString().equals("")) {

                et_nameA.setError("Required");
            }
            if (et_occupationA.getText().toString().equals("")) {

                et_occupationA.setError("Required");
            }
            if (et_addressA.getText().toString().equals("")) {

                et_addressA.setError("Required");
            }
            if (et_postalCodeA.getText().toString().equals("")) {

                et_postalCodeA.setError("Required");
            }
            if (et_phoneA.getText().toString().equals("")) {

                et_phoneA.setError("Required");
            }
            if (et_how_long_you_knowA.getText().toString().equals("")) {

                et_how_long_you_knowA.setError("Required");
            }
            if (et_nameB.getText().toString().equals("")) {

                et_nameB.setError("Required");
            }
            if (et_occupationB.getText().toString().equals("")) {

                et_occupationB.setError("Required");
            }
            if (et_addressB.getText().toString().equals("")) {

                et_addressB.setError("Required");
            }
            if (et_postalCodeB.getText().toString().equals("")) {

                et_postalCodeB.setError("Required");
            }
            if (et_phoneB.getText().toString().equals("")) {

                et_phoneB.setError("Required");
            }
            if (et_how_long_you_knowB.getText().toString().equals("")) {

                et_how_long_you_knowB.setError("Required");
            }

        }

    }

}
