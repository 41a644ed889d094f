/*
 * Binds three yes/no radio groups and a detail text box to the financialHistory part of the host
 * activity's `v` object. On creation it finds the views, loads the stored values into the
 * controls, attaches listeners and then applies validation, in that order. Listeners are attached
 * after the values are loaded, so loading the controls does not write anything back. Any radio
 * change stores all four fields and shows the detail panel only while at least one "yes" is
 * checked, while typing stores only the detail text.
 */
package apex.security.system.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;

/**
 * A simple {@link Fragment} subclass.
 */
public class Vitting_FininceHistory_Fragment extends Fragment {
    View view;
    RadioGroup radio_FinintialearningAttachment;
    RadioButton radioFinintialearningAttachmentyes,radioFinintialearningAttachmentNo;

    RadioGroup radio_bankRuptcyOrder;
    RadioButton radiobankRuptcyOrderYes,radiobankRuptcyOrderNo;

    RadioGroup radio_CCJ;
    RadioButton radioCCJYes,radioCCJNo;
    EditText et_detail;
    LinearLayout ll_detail;
    boolean isResume;
    public Vitting_FininceHistory_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.vitting_finince_history_fragment, container, false);
        // The order matters: loading needs the views found first, and validateForm depends on the
        // controls already holding their values.
        initilizeControl(view);
        initilizeValue();
        ApplyListner();
        validateForm();
        return view;
    }
    void initilizeControl(View v)
    {
        radio_FinintialearningAttachment=(RadioGroup)v.findViewById(R.id.radio_FinintialearningAttachment);
        radioFinintialearningAttachmentyes=(RadioButton)v.findViewById(R.id.radioFinintialearningAttachmentyes);
        radioFinintialearningAttachmentNo=(RadioButton)v.findViewById(R.id.radioFinintialearningAttachmentNo);

        radio_bankRuptcyOrder=(RadioGroup)v.findViewById(R.id.radio_bankRuptcyOrder);
        radiobankRuptcyOrderYes=(RadioButton)v.findViewById(R.id.radiobankRuptcyOrderYes);
        radiobankRuptcyOrderNo=(RadioButton)v.findViewById(R.id.radiobankRuptcyOrderNo);

        radio_CCJ=(RadioGroup)v.findViewById(R.id.radio_CCJ);
        radioCCJYes=(RadioButton)v.findViewById(R.id.radioCCJYes);
        radioCCJNo=(RadioButton)v.findViewById(R.id.radioCCJNo);

        et_detail=(EditText)v.findViewById(R.id.et_detail);
        ll_detail=(LinearLayout)v.findViewById(R.id.ll_detail);

    }
    /**
     * Checks exactly one button per group from the stored booleans, with false checking "No". When
     * v is null nothing is checked, and the closing call then hides the detail panel.
     */
    void initilizeValue()
    {
        isResume = false;
        if (((Activity_Vitting) getActivity()).v != null) {
            if(((Activity_Vitting) getActivity()).v.financialHistory.isFinintialearningAttachment)
            {
                radioFinintialearningAttachmentyes.setChecked(true);
            }
            else
                radioFinintialearningAttachmentNo.setChecked(true);

            if(((Activity_Vitting) getActivity()).v.financialHistory.isbankRuptcyOrder)
            {
                radiobankRuptcyOrderYes.setChecked(true);
            }
            else
                radiobankRuptcyOrderNo.setChecked(true);

            if(((Activity_Vitting) getActivity()).v.financialHistory.isCCJ)
            {
                radioCCJYes.setChecked(true);
            }
            else
                radioCCJNo.setChecked(true);
            et_detail.setText(((Activity_Vitting) getActivity()).v.financialHistory.Detail);
        }
        // Brings the detail panel's visibility in line with the values just loaded.
        IsAnyRadioYes();
    }
    void ApplyListner()
    {
        // All three groups share the same handler: update the panel's visibility, then store every
        // field.
        radio_FinintialearningAttachment.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                IsAnyRadioYes();
                assignValue();
            }
        });
        radio_bankRuptcyOrder.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                IsAnyRadioYes();
                assignValue();
            }
        });
        radio_CCJ.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                IsAnyRadioYes();
                assignValue();
            }
        });
        et_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // If storing fails, for example because v is null, the exception is printed and
                // the typed text is not stored.
                try {
                    ((Activity_Vitting) getActivity()).v.financialHistory.Detail = et_detail.getText().toString();
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });
    }
    /**
     * Returns true and shows ll_detail when any of the three Yes buttons is checked, and otherwise
     * hides it with GONE so it takes no space. For example, bankruptcy Yes with the other two No
     * shows the panel and returns true.
     */
    boolean IsAnyRadioYes()
    {
        boolean isRadioYes=false;
        if(radioFinintialearningAttachmentyes.isChecked()||radiobankRuptcyOrderYes.isChecked()||radioCCJYes.isChecked())
        {
            ll_detail.setVisibility(View.VISIBLE);
            isRadioYes=true;
        }
        else
            ll_detail.setVisibility(View.GONE);
        return isRadioYes;
    }
    /**
     * Each flag is copied from its Yes button, so a group with no button checked is stored as
     * false. The detail text is copied along with the flags.
     */
    void assignValue()
    {
        // When v is null there is nothing to store into.
        if (((Activity_Vitting) getActivity()).v == null) {
            return;
        }
        ((Activity_Vitting) getActivity()).v.financialHistory.isFinintialearningAttachment=radioFinintialearningAttachmentyes.isChecked();
        ((Activity_Vitting) getActivity()).v.financialHistory.isbankRuptcyOrder=radiobankRuptcyOrderYes.isChecked();
        ((Activity_Vitting) getActivity()).v.financialHistory.isCCJ=radioCCJYes.isChecked();
        ((Activity_Vitting) getActivity()).v.financialHistory.Detail=et_detail.getText().toString();

    }
    /**
     * Marks the detail box "Required" only when isErrorCheck is set, a Yes is checked and the text
     * is exactly empty, so whitespace-only text passes. Here it is called only from onCreateView.
     */
    void validateForm()
    {
        if(((Activity_Vitting)getActivity()).isErrorCheck) {
            if (IsAnyRadioYes()) {
                if (et_detail.getText().toString().equals("")) {
                    et_detail.setError("Required");
                }
            }
        }
    }
}
