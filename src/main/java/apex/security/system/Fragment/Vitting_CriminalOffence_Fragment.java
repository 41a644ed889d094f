/*
 * Criminal-offence page of the vetting form: three yes/no radio groups, plus a detail text field
 * that is shown only while any answer is Yes. The answers are read from and written straight into
 * the activity's shared model v.criminalOffence, which Vitting_CheckList_Fragment later sends to
 * the server. onCreateView binds the views, restores the stored answers, then attaches the
 * listeners. Finally it flags an empty detail as required if the activity's isErrorCheck is set.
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

public class Vitting_CriminalOffence_Fragment extends Fragment 
{

	View view;
	
	//RadioGroup for crime fine
	RadioGroup radio_crimefine,radio_CrimeFineOutSideUk,radio_OutstandOffence;
	
	//RadioButtons
	RadioButton radiocrimefineyes,radiocrimefineNo,radioCrimeFineOutSideUkYes,radioCrimeFineOutSideUkNo,radioOutstandOffenceYes,radioOutstandOffenceNo;
	
	//EditText
	EditText et_detail;
	
	//LinearLayout
	LinearLayout ll_detail;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.vitting_criminal_offence_fragment, container, false);
		initilizeControl(view);
		// Values are restored before ApplyListner runs, so the setChecked calls here do not
		// trigger assignValue.
		initilizeValue();
		ApplyListner();
		// Runs after the restore, so the required-field check sees the stored answers and text.
		validateForm();
		return view;
	}
	
	//Method to initilize the view
		void initilizeControl(View v)
		{
			
			//RadioGroup 
			radio_crimefine = (RadioGroup)v.findViewById(R.id.radio_crimefine);
			radiocrimefineyes = (RadioButton)v.findViewById(R.id.radiocrimefineyes);
			radiocrimefineNo = (RadioButton)v.findViewById(R.id.radiocrimefineNo);
			radio_CrimeFineOutSideUk = (RadioGroup)v.findViewById(R.id.radio_CrimeFineOutSideUk);
			radioCrimeFineOutSideUkYes = (RadioButton)v.findViewById(R.id.radioCrimeFineOutSideUkYes);
			radioCrimeFineOutSideUkNo = (RadioButton)v.findViewById(R.id.radioCrimeFineOutSideUkNo);
			radio_OutstandOffence = (RadioGroup)v.findViewById(R.id.radio_OutstandOffence);
			radioOutstandOffenceYes = (RadioButton)v.findViewById(R.id.radioOutstandOffenceYes);
			radioOutstandOffenceNo= (RadioButton)v.findViewById(R.id.radioOutstandOffenceNo);
			
			//Edit text
			et_detail = (EditText)v.findViewById(R.id.et_detail);
			
			// Holds the detail field whose visibility IsAnyRadioYes toggles.
			ll_detail = (LinearLayout)v.findViewById(R.id.ll_detail);
		}
		
		void ApplyListner()
		{
			// Any answer change re-evaluates detail visibility and copies all four values into the
			// model, not just the group that changed.
			radio_crimefine.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				
				public void onCheckedChanged(RadioGroup group, int checkedId) 
				{
					IsAnyRadioYes();
					assignValue();
					
						
					
				}
			});
		    
			radio_CrimeFineOutSideUk.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				
				public void onCheckedChanged(RadioGroup group, int checkedId) 
				{
					IsAnyRadioYes();
					assignValue();
				}
			});
			
			radio_OutstandOffence.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				
				public void onCheckedChanged(RadioGroup group, int checkedId) 
				{
					IsAnyRadioYes();
					assignValue();
				}
			}); 
			
			et_detail.addTextChangedListener(new TextWatcher() {
				
				
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					
				}
				
			
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) 
				{
					// The model's Detail is updated on every edit. Any exception is caught and
					// printed.
					try {
					
					((Activity_Vitting)getActivity()).v.criminalOffence.Detail = et_detail.getText().toString();
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}
				}
			});
		}
		
		boolean isResume=false;
		void initilizeValue() 
		{
			isResume=false;
			// Without a model the radios are left as they are, but detail visibility is still
			// updated below.
			if(((Activity_Vitting)getActivity()).v != null)
			{
				// Each group gets exactly one button checked: Yes when the stored flag is true,
				// otherwise No.
				if(((Activity_Vitting)getActivity()).v.criminalOffence.isCrimeFine)
				{
					radiocrimefineyes.setChecked(true);
				}
				else
				{
					radiocrimefineNo.setChecked(true);
				}
				
				if(((Activity_Vitting)getActivity()).v.criminalOffence.isOutstandOffence)
				{
					radioOutstandOffenceYes.setChecked(true);
				}
				else
				{
					radioOutstandOffenceNo.setChecked(true);
				}
				
				if(((Activity_Vitting)getActivity()).v.criminalOffence.isCrimeFineOutSideUk)
				{
					radioCrimeFineOutSideUkYes.setChecked(true);
				}
				else
				{
					radioCrimeFineOutSideUkNo.setChecked(true);
				}
				
				et_detail.setText(((Activity_Vitting)getActivity()).v.criminalOffence.Detail);
				
			}
			
			IsAnyRadioYes();
		}
		
			
		
		   /**
		    * All three Yes buttons unchecked gives GONE and false, while any one checked gives
		    * VISIBLE and true. For example, answering Yes only to the outside-UK fine shows the
		    * detail field.
		    */
		   boolean IsAnyRadioYes()
		   {
			   if((!radiocrimefineyes.isChecked()) && (!radioCrimeFineOutSideUkYes.isChecked()) && (!radioOutstandOffenceYes.isChecked()))
				{
					ll_detail.setVisibility(View.GONE);
					return false;
				}
				else
				{
					ll_detail.setVisibility(View.VISIBLE);
					return true;
				}
		   }
		   
		   
		   /**
		    * Only the Yes buttons are read, so a group with neither button checked is stored as
		    * false.
		    */
		   void assignValue()
		   {
			   ((Activity_Vitting)getActivity()).v.criminalOffence.isCrimeFine = radiocrimefineyes.isChecked();
			   ((Activity_Vitting)getActivity()).v.criminalOffence.isOutstandOffence = radioOutstandOffenceYes.isChecked();
			   ((Activity_Vitting)getActivity()).v.criminalOffence.isCrimeFineOutSideUk = radioCrimeFineOutSideUkYes.isChecked();
			   ((Activity_Vitting)getActivity()).v.criminalOffence.Detail = et_detail.getText().toString();
		   }
		  
		   void validateForm()
		   {
			   // Runs only after the checklist's submit button has set isErrorCheck.
			   if(((Activity_Vitting)getActivity()).isErrorCheck)
			   {
			   if(IsAnyRadioYes())
			   {
				   // The detail is required only while it is visible, that is, when some answer is
				   // Yes. setError only marks the field and does not block leaving the page.
				   if(et_detail.getText().toString().equals(""))
				   {
					   et_detail.setError("Required");
				   }
			   }
			   
			   }
		   }
}
