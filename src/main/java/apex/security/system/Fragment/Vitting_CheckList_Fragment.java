/*
 * Final checklist page of the vetting flow: it ticks eight boxes from data held by
 * Activity_Vitting, refuses to submit until every box is ticked and the declaration is accepted,
 * then uploads the whole application as a chain of web-service requests. Each save method sets the
 * shared token field before calling WebService.getData. When the reply arrives, updateViews reads
 * that token to choose the next request. The order is personal info, references, self-employment
 * references, criminal offences, financial history, one request per job-history entry, and finally
 * the vetting application. A reply whose status is not "true" stops the chain at that step.
 */
package apex.security.system.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.webservice.WebService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Vitting_CheckList_Fragment  extends Fragment implements UpdateInterface
{
View view;
	//CheckBoxs
	CheckBox chk_completeDetail,chk_address,chk_ni_no,chk_Sito,chk_identity,chk_uk_visa,chk_sia_licens,chk_five_year_exp;
	//Button
	Button btn_vetting;
	
	/**
	 * Names the request last sent. updateViews compares it to pick the next step, so every save
	 * method must set it before calling getData, or the reply would be routed as the previous
	 * request's.
	 */
	String token = "";
	//progress
	ProgressDialog progress;
	//id
	String Id;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) 
	{
		view = inflater.inflate(R.layout.vitting_checklist_fragment, container, false);
		// Only binds controls and reads the freelancer id here. The boxes stay unticked until the
		// page becomes visible and setUserVisibleHint fills them.
		initilizeControl(view);
		return view;
	}
	
	//Method to set control listner
	void initilizeControl(View v)
	{
		chk_completeDetail = (CheckBox)v.findViewById(R.id.chk_complete_app_form);
		chk_address = (CheckBox)v.findViewById(R.id.chk_utility_bill);
		chk_ni_no = (CheckBox)v.findViewById(R.id.chk_nic_no);
		chk_Sito = (CheckBox)v.findViewById(R.id.chk_sito);
		chk_identity = (CheckBox)v.findViewById(R.id.chk_proof_idintity);
		chk_uk_visa = (CheckBox)v.findViewById(R.id.chk_ukvisa);
		chk_sia_licens = (CheckBox)v.findViewById(R.id.chk_sia);
		chk_five_year_exp = (CheckBox)v.findViewById(R.id.chk_five_year_experience);
		btn_vetting = (Button)v.findViewById(R.id.register_button);
		
		btn_vetting.setOnClickListener(new View.OnClickListener() {
			
			
			// isErrorCheck is raised before validation. validateForm on the form pages reads it to
			// mark empty required fields once the user is sent back there.
			public void onClick(View v) 
			{
				((Activity_Vitting)getActivity()).isErrorCheck = true;
					
				// On failure seeCheck already shows its own message and switches page, so nothing
				// else is done here.
				if(seeCheck())
				{
					// The declaration must also be accepted. Otherwise the user is moved to page 7
					// and no request is sent.
					if(((Activity_Vitting)getActivity()).v.isAccept)
					{
						// Starts the upload chain. Every later step is triggered from updateViews,
						// not from this click.
						savepersonalInfo();
					}
					else
					{
						((Activity_Vitting)getActivity()).selectPage(7);
						Toast.makeText(getActivity(),"Please accept the declration first",Toast.LENGTH_LONG).show();
					}
				
				}
				
			}
		});
		
		// The first element of getUser is used as the freelancer id and sent as freelancer_id in
		// every request below, so getUser must return at least one element.
		SharedPreferences pref = new SharedPreferences(getActivity());
		String[] array = pref.getUser();
	   Id = array[0];
		

	}
	
	
		//Web Service Services
		
		
		//Save personal info
	
		void savepersonalInfo()
		{
			 // First link of the chain. showProgress replaces any open dialog, and updateViews
			 // dismisses it when the reply comes.
			 showProgress();
		
			 HashMap<String,String> map = new HashMap<String,String>();
			 map.put("per_gender", ((Activity_Vitting)getActivity()).v.personal.Gender);
			 map.put("per_address",((Activity_Vitting)getActivity()).v.personal.Address);
			 map.put("per_postcode", ((Activity_Vitting)getActivity()).v.personal.PostCode);
			 map.put("per_pob", ((Activity_Vitting)getActivity()).v.personal.PlaceOfBitrh);
			 map.put("per_nationality", ((Activity_Vitting)getActivity()).v.personal.Nationality);
			 map.put("per_insurance", ((Activity_Vitting)getActivity()).v.personal.NationalInsuranceNo);
			 map.put("valid_dlno", ((Activity_Vitting)getActivity()).v.personal.LicenseNo );
			 map.put("valid_dltype",((Activity_Vitting)getActivity()).v.personal.TypeDuty);
			 map.put("valid_dlexp", ((Activity_Vitting)getActivity()).v.personal.LicensExpiryDate);
			 // Boolean answers are sent as the strings "yes" or "no". Text fields are sent exactly
			 // as they are stored in the model.
			 map.put("uk_permission", ((Activity_Vitting)getActivity()).v.personal.WorkInUk?"yes":"no") ;
			 map.put("uk_dl", ((Activity_Vitting)getActivity()).v.personal.UkDrivingLicense?"yes":"no");
			 map.put("valid_dl", ((Activity_Vitting)getActivity()).v.personal.SIALicense?"yes":"no");
			 map.put("license_penality",((Activity_Vitting)getActivity()).v.personal.PenaltyOnLicense?"yes":"no"); 
			 map.put("crediations_desc", ((Activity_Vitting)getActivity()).v.personal.AnyOtherQualification);
			 map.put("crediations_expdate", ((Activity_Vitting)getActivity()).v.personal.QulificationExpiryDate);
			 map.put("freelancer_id",Id);	
			 
			 
			 // Set before getData so that a successful reply makes updateViews continue with
			 // saveRefrenceInfo.
			 token = "personal";
			 WebService servic = new WebService(getActivity(), this, map, Utility.url+"freelancer_save_personal_info_service.php");
			 servic.getData();
			 
		}
		
		
		void saveRefrenceInfo()
		{
			showProgress();
			
			 
			 // References A and B are sent under the per1 and per2 keys respectively.
			 HashMap<String,String> map = new HashMap<String,String>();
			 map.put("ref_per1_name",((Activity_Vitting)getActivity()).v.refrence.NameA );
			 map.put("ref_per1_occ",((Activity_Vitting)getActivity()).v.refrence.OccupationA );
			 map.put("ref_per1_add",((Activity_Vitting)getActivity()).v.refrence.AddressA );
			 map.put("ref_per1_postcode",((Activity_Vitting)getActivity()).v.refrence.PostCodeA );
			 map.put("ref_per1_phone",((Activity_Vitting)getActivity()).v.refrence.PhoneNoA );
			 map.put("ref_per1_hlk",((Activity_Vitting)getActivity()).v.refrence.HowLongknownA );
			 map.put("ref_per2_name",((Activity_Vitting)getActivity()).v.refrence.NameB );
			 map.put("ref_per2_occ",((Activity_Vitting)getActivity()).v.refrence.OccupationB );
			 map.put("ref_per2_add",((Activity_Vitting)getActivity()).v.refrence.AddressB );
			 map.put("ref_per2_postcode",((Activity_Vitting)getActivity()).v.refrence.PostCodeB );
			 map.put("ref_per2_phone",((Activity_Vitting)getActivity()).v.refrence.PhoneNoB );
			 map.put("ref_per2_hlk",((Activity_Vitting)getActivity()).v.refrence.HowLongknownB );
			 map.put("freelancer_id",Id);
			 
			 // A successful reply continues the chain with saveSelfEmployInfo.
			 token = "refrence";
			 WebService servic = new WebService(getActivity(), this, map, Utility.url+"freelancer_save_character_references_service.php");
			 servic.getData();
		}
		
		void saveSelfEmployInfo()
		{
			showProgress();
			
			 
			 // Same A/B to per1/per2 layout as the references, with an email in place of
			 // how-long-known.
			 HashMap<String,String> map = new HashMap<String,String>();
			 map.put("se_per1_name",((Activity_Vitting)getActivity()).v.selfEmployment.NameA );
			 map.put("se_per1_occ",((Activity_Vitting)getActivity()).v.selfEmployment.OccupationA );
			 map.put("se_per1_add",((Activity_Vitting)getActivity()).v.selfEmployment.AddressA );
			 map.put("se_per1_postcode",((Activity_Vitting)getActivity()).v.selfEmployment.PostCodeA );
			 map.put("se_per1_phone",((Activity_Vitting)getActivity()).v.selfEmployment.PhoneNoA );
			 map.put("se_per1_email",((Activity_Vitting)getActivity()).v.selfEmployment.EmailA );
			 map.put("se_per2_name",((Activity_Vitting)getActivity()).v.selfEmployment.NameB );
			 map.put("se_per2_occ",((Activity_Vitting)getActivity()).v.selfEmployment.OccupationB);
			 map.put("se_per2_add",((Activity_Vitting)getActivity()).v.selfEmployment.AddressB );
			 map.put("se_per2_postcode",((Activity_Vitting)getActivity()).v.selfEmployment.PostCodeB );
			 map.put("se_per2_phone",((Activity_Vitting)getActivity()).v.selfEmployment.PhoneNoB );
			 map.put("se_per2_email",((Activity_Vitting)getActivity()).v.selfEmployment.EmailB );
			 map.put("freelancer_id",Id);
			 
			 // A successful reply continues the chain with saveCriminalOffenceInfo.
			 token = "selfEmploy";
			 WebService servic = new WebService(getActivity(),this, map, Utility.url+"freelancer_save_selfemployment_references.php");
			 servic.getData();
		}
		
		void saveCriminalOffenceInfo()
		{
			showProgress();
			
			 
			 HashMap<String,String> map = new HashMap<String,String>();
			 // These flags and Detail are written by assignValue in
			 // Vitting_CriminalOffence_Fragment and are sent here as "yes" or "no".
			 map.put("cri_fined",((Activity_Vitting)getActivity()).v.criminalOffence.isCrimeFine?"yes":"no" );
			 map.put("cri_fined_outsideuk",((Activity_Vitting)getActivity()).v.criminalOffence.isCrimeFineOutSideUk?"yes":"no" );
			 map.put("cri_outstanding_offenses",((Activity_Vitting)getActivity()).v.criminalOffence.isOutstandOffence?"yes":"no" );
			 map.put("cri_offenses_desc",((Activity_Vitting)getActivity()).v.criminalOffence.Detail );
			
			 map.put("freelancer_id",Id);
			 
			 // A successful reply continues the chain with saveFinenceHistoryInfo.
			 token = "offence";
			 WebService servic = new WebService(getActivity(), this, map, Utility.url+"freelancer_save_criminal_offenses_service.php");
			 servic.getData();
		}
		
		void saveFinenceHistoryInfo()
		{
			
			showProgress();
			
			 
			 HashMap<String,String> map = new HashMap<String,String>();
			 map.put("fin_earning_attachments",((Activity_Vitting)getActivity()).v.financialHistory.isFinintialearningAttachment?"yes":"no" );
			 map.put("fin_bankruptcy_order",((Activity_Vitting)getActivity()).v.financialHistory.isbankRuptcyOrder?"yes":"no" );
			 map.put("fin_ccj",((Activity_Vitting)getActivity()).v.financialHistory.isCCJ?"yes":"no" );
			 map.put("fin_history_desc",((Activity_Vitting)getActivity()).v.financialHistory.Detail);
			
			 map.put("freelancer_id",Id);
			 
			 // On success updateViews either starts the job-history uploads or, if no entries
			 // remain, calls ApplyForVetting.
			 token = "finence";
			 WebService servic = new WebService(getActivity(), this, map, Utility.url+"freelancer_save_financial_info_service.php");
			 servic.getData();
		}
		
		 /**
		  * Position in jobHistoriesList of the entry being uploaded. Only a successful job_history
		  * reply advances it.
		  */
		 int JobListIndex=0;
		void ApplyForVetting()
		{
			showProgress();
			
			 
			 HashMap<String,String> map = new HashMap<String,String>();
			 // Only the freelancer id is sent. This is called solely from updateViews, after the
			 // financial reply, and any job-history replies, have succeeded.
			 map.put("freelancer_id",Id);
			
			 
			 token = "apply";
			 WebService servic = new WebService(getActivity(), this, map, Utility.url+"freelancer_apply_vetting_service.php");
			 servic.getData();
		}
		
	
		/**
		 * Uploads the one entry at JobListIndex. Callers check that the index is below the list
		 * size first, since get would throw otherwise.
		 */
		void saveJobHistoryOnserver()
		{
			showProgress();
			
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("title",((Activity_Vitting)getActivity()).v.jobHistoriesList.get(JobListIndex).JobTitle );
			map.put("organization",((Activity_Vitting)getActivity()).v.jobHistoriesList.get(JobListIndex).OrginizationName );
			map.put("location",((Activity_Vitting)getActivity()).v.jobHistoriesList.get(JobListIndex).OrginizationLocation );
			map.put("reason_for_leaving",((Activity_Vitting)getActivity()).v.jobHistoriesList.get(JobListIndex).ReasonoForLeaving);
			map.put("start_date",((Activity_Vitting)getActivity()).v.jobHistoriesList.get(JobListIndex).StartDate );
			map.put("end_date",((Activity_Vitting)getActivity()).v.jobHistoriesList.get(JobListIndex).EndDate );
			// recordId carries the entry's own ID alongside the freelancer id.
			map.put("recordId",((Activity_Vitting)getActivity()).v.jobHistoriesList.get(JobListIndex).ID );
			map.put("freelancer_id",Id);
		 
		
			// The job_history token makes updateViews advance JobListIndex and either send the
			// next entry or apply.
			token = "job_history";
			WebService servic = new WebService(getActivity(), this, map, Utility.url+"freelancer_save_employment_history_service.php");
			servic.getData();
		}
		
		
		//Method to initilize the values
		
				void initilizeValue()
				{	
					// Every box is cleared first, so a box ticked on an earlier visit stays ticked
					// only if its condition still holds now.
					chk_completeDetail.setChecked(false);
					chk_address.setChecked(false);
					chk_ni_no.setChecked(false);
					chk_Sito.setChecked(false);
					chk_identity.setChecked(false);
					chk_uk_visa.setChecked(false);
					chk_sia_licens.setChecked(false);
					chk_five_year_exp.setChecked(false);
					
					// Whether the application form counts as complete is decided by the activity,
					// not by this page.
					if(( (Activity_Vitting)getActivity()).isCompleteApplicationForm())
					{
						chk_completeDetail.setChecked(true);
					}
					
					
					// A document counts only when its Title equals one of six fixed keys and its
					// file string is not empty. For example, a uk_visa entry with an empty file
					// leaves chk_uk_visa unticked. Repeated titles do no harm, because boxes are
					// only ever set to true inside the loop.
					for (int i = 0; i < ((Activity_Vitting)getActivity()).v.documentsList.size(); i++) 
					{
						if(((Activity_Vitting)getActivity()).v.documentsList.get(i).Title.equals("utility_bill") && (!((Activity_Vitting)getActivity()).v.documentsList.get(i).file.isEmpty()))
						{
							chk_address.setChecked(true);
						}
						
						if(((Activity_Vitting)getActivity()).v.documentsList.get(i).Title.equals("ni_number") && (!((Activity_Vitting)getActivity()).v.documentsList.get(i).file.isEmpty()))
						{
							chk_ni_no.setChecked(true);
						}
						
						if(((Activity_Vitting)getActivity()).v.documentsList.get(i).Title.equals("driving_license") && (!((Activity_Vitting)getActivity()).v.documentsList.get(i).file.isEmpty()))
						{
							chk_identity.setChecked(true);
						}
						
						if(((Activity_Vitting)getActivity()).v.documentsList.get(i).Title.equals("sia_license") && (!((Activity_Vitting)getActivity()).v.documentsList.get(i).file.isEmpty()))
						{
							chk_sia_licens.setChecked(true);
						}
						
						if(((Activity_Vitting)getActivity()).v.documentsList.get(i).Title.equals("sito_certeficate") && (!((Activity_Vitting)getActivity()).v.documentsList.get(i).file.isEmpty()))
						{
							chk_Sito.setChecked(true);
						}
						
						if(((Activity_Vitting)getActivity()).v.documentsList.get(i).Title.equals("uk_visa") && (!((Activity_Vitting)getActivity()).v.documentsList.get(i).file.isEmpty()))
						{
							chk_uk_visa.setChecked(true);
						}
						
					}
					
					// A GetJobYears value of 5 or more ticks the box, while 4 leaves it clear.
					if(((Activity_Vitting)getActivity()).GetJobYears() >= 5)
					{
						chk_five_year_exp.setChecked(true);
					}
					
					
					
					
				}
				
				
				@Override
				public void setUserVisibleHint(boolean isVisibleToUser) 
				{
					super.setUserVisibleHint(isVisibleToUser);
					
					// The boxes are refreshed every time the page is shown, because documents and
					// job history are edited on other pages.
					if (isVisibleToUser) 
					{
						// This callback can arrive before onCreateView has bound the checkboxes.
						// The resulting NullPointerException is caught and printed instead of
						// crashing.
						try
						{
							initilizeValue();
						}
						catch (NullPointerException ex) {
						ex.printStackTrace();
						}
						
					}
				}
		
		
				boolean seeCheck()
				{
					
					// Checks run in a fixed order and stop at the first unticked box, so only one
					// message and one page switch appear. The order is the form, then the six
					// documents (page 5), then experience (page 6). For example, with both the
					// address and the visa missing, only the address branch runs.
					boolean success=true;
					// selectIncompletePage leaves the choice of the unfinished form page to the
					// activity.
					if(!chk_completeDetail.isChecked())
					{
						((Activity_Vitting)getActivity()).selectIncompletePage();
						Toast.makeText(getActivity(),"Please complete all detail first",Toast.LENGTH_LONG).show();
						success= false;
					}
					else if(!chk_address.isChecked())
					{
						((Activity_Vitting)getActivity()).selectPage(5);
						 Toast.makeText(getActivity(),"Please upload missing documents",Toast.LENGTH_LONG).show();
					
						success= false;
					}
					else if(!chk_ni_no.isChecked())
					{
						((Activity_Vitting)getActivity()).selectPage(5);
						 Toast.makeText(getActivity(),"Please upload missing documents",Toast.LENGTH_LONG).show();
					
						success= false;
					}
					else if(!chk_Sito.isChecked())
					{
						((Activity_Vitting)getActivity()).selectPage(5);
						 Toast.makeText(getActivity(),"Please upload missing documents",Toast.LENGTH_LONG).show();
					
						success= false;
					}
					else if(!chk_identity.isChecked())
					{
						((Activity_Vitting)getActivity()).selectPage(5);
						 Toast.makeText(getActivity(),"Please upload missing documents",Toast.LENGTH_LONG).show();
					
						success= false;
					}
					else if(!chk_uk_visa.isChecked())
					{
						((Activity_Vitting)getActivity()).selectPage(5);
						 Toast.makeText(getActivity(),"Please upload missing documents",Toast.LENGTH_LONG).show();
					
						success= false;
					}
					else if(!chk_sia_licens.isChecked())
					{
						((Activity_Vitting)getActivity()).selectPage(5);
						 Toast.makeText(getActivity(),"Please upload missing documents",Toast.LENGTH_LONG).show();
					
						success= false;
					}
					else if(!chk_five_year_exp.isChecked())
					{
						((Activity_Vitting)getActivity()).selectPage(6);
						 Toast.makeText(getActivity(),"make sure you have 5 year job experience",Toast.LENGTH_LONG).show();
					
						success= false;
					}
					
					return success;
				}
				
	
				void showProgress()
				{
					// Closes any previous dialog so that at most one spinner is on screen before
					// the reference is overwritten below.
					cancelProgress();
					 progress = new ProgressDialog(getActivity(),R.style.MyTheme);
					 // Not cancellable, so the user cannot close it while a request is pending. It
					 // closes only through cancelProgress.
					 progress.setCancelable(false);
					 progress.setProgressStyle (ProgressDialog.STYLE_SPINNER);
					 progress.show();
				 } 
		
				void cancelProgress()
				{
					// progress is null until the first request, so this check lets updateViews
					// call this method at any time.
					if(progress != null)
					{
						progress.dismiss();
					}
				}

				//Update Interface Methods
				@Override
				public void cancelPrograss() 
				{
					// Part of UpdateInterface. Here it only writes a log entry.
					Log.i("Response", "Error occure");
				}

				@Override
				public void updateViews(JSONObject obj) 
				{
					// The dialog is closed on every reply, including a null one, before deciding
					// what to send next.
					cancelProgress();
					if(obj != null)
					{
						Log.i("Response", obj.toString());
				   
				   try 
				   {
					   // getString throws JSONException if status is absent, and that exception is
					   // caught below. Any value other than "true" ends the chain without a
					   // message to the user.
					   if(obj.getString("status").equals("true"))
					   {
						   if(token.equals("personal"))
						   {
							   saveRefrenceInfo();
						   }
						   else  if(token.equals("refrence"))
						   {
							   saveSelfEmployInfo();
						   }
						   else  if(token.equals("selfEmploy"))
						   {
							   saveCriminalOffenceInfo();
						   }
						   else  if(token.equals("offence"))
						   {
							   saveFinenceHistoryInfo();
						   }
						   else  if(token.equals("finence"))
						   {
							   // JobListIndex is kept from an earlier press, so entries the server
							   // already accepted are not sent again; with none left, the
							   // application goes next.
							   if(JobListIndex < ((Activity_Vitting)getActivity()).v.jobHistoriesList.size())
							   {
								   saveJobHistoryOnserver();
							   }
							   else
							   {
								   ApplyForVetting();
							   }
						   }
						   else  if(token.equals("job_history"))
						   {
							  
							   // Worked case with two entries: the finence branch sends index 0.
							   // Its reply raises the index to 1 and entry 1 is sent. The next
							   // reply raises it to 2, which equals the size, so ApplyForVetting
							   // runs. With an empty list, the finence branch applies at once.
							   JobListIndex++;
							   
							   if(JobListIndex < ((Activity_Vitting)getActivity()).v.jobHistoriesList.size())
							   {
								   saveJobHistoryOnserver();
							   }
							   else
							   {
								   ApplyForVetting();
							   }
						   }
						   else  if(token.equals("apply"))
						   {
							   // Records vetting status "1" in preferences, shows a success toast
							   // and finishes the activity, which ends the flow.
							   SharedPreferences pref = new SharedPreferences(getActivity());
							   pref.setVettingStatus("1");
							   Utility.showToast(getActivity(), "successfully apply for vetting", getActivity().getResources().getDrawable(R.mipmap.success), 1);
							   getActivity().finish();
						   }
							
					   }
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
					}
					else
					{
						// A null reply is only logged, and the chain stops at the current step.
						Log.i("Response", "response is null");
					}
				}

}
