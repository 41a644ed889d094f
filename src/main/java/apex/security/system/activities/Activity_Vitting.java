/*
 * Loads a freelancer's vetting record from a web service into a Vitting model, shows it as a
 * nine-page form with previous and next buttons, and checks the record for missing required
 * answers. onCreate calls initilizeControl, which wires the views and calls webservice; that shows
 * a spinner and sends the stored freelancer id. The reply comes back through updateViews, the
 * UpdateInterface callback, which dismisses the spinner, parses the JSON into v with parseJsone
 * and only then builds the pager adapter. isCompleteApplicationForm and selectIncompletePage apply
 * the same field rules to v, and GetJobYears adds up whole years across the parsed job history.
 */
package apex.security.system.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import apex.security.system.Fragment.Vitting_CheckList_Fragment;
import apex.security.system.Fragment.Vitting_CriminalOffence_Fragment;
import apex.security.system.Fragment.Vitting_Declration_Fragment;
import apex.security.system.Fragment.Vitting_Document_fragment;
import apex.security.system.Fragment.Vitting_EmploymentHistory_Fragment;
import apex.security.system.Fragment.Vitting_FininceHistory_Fragment;
import apex.security.system.Fragment.Vitting_Personla_Fragment;
import apex.security.system.Fragment.Vitting_Refrences_Fragment;
import apex.security.system.Fragment.Vitting_SelfEmploy_Fragment;
import apex.security.system.R;
import apex.security.system.adapter.ViewPagerAdapter;
import apex.security.system.interfaces.UpdateInterface;
import apex.security.system.preferences.SharedPreferences;
import apex.security.system.utils.Utility;
import apex.security.system.utils.Vitting;
import apex.security.system.webservice.WebService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Vitting extends AppCompatActivity implements UpdateInterface {
	/**
	 * The pager has no adapter until setupViewPager runs from updateViews, so the adapter field
	 * below stays null until the service has answered.
	 */
	ViewPager page;
	ViewPagerAdapter adapter;
	Button btn_next, btn_previous;
	/**
	 * Shared vetting record: null until parseJsone runs, replaced by a new object on each parse,
	 * and read by the completeness checks and GetJobYears.
	 */
	public Vitting v;
	ProgressDialog progress;
	TextView tv_title;
	public boolean isErrorCheck = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initilizeControl looks up its views by id.
		setContentView(R.layout.activity_vitting);
		initilizeControl();

	}


	/**
	 * Looks up the views, adds the page listener, starts the request and then wires both buttons;
	 * the request is started before the pager has an adapter.
	 */
	void initilizeControl() {
		page = (ViewPager) findViewById(R.id.view_pager);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		tv_title = (TextView) findViewById(R.id.tv_title);

		page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// The title shown is the adapter's page title, so selecting position 1 shows
				// References.
				tv_title.setText(adapter.getPageTitle(position).toString());
				// Previous is hidden on page 0, and next is hidden on the last page, which is
				// index 8 while the adapter holds nine fragments.
				if (position == 0)
					btn_previous.setVisibility(View.INVISIBLE);
				else
					btn_previous.setVisibility(View.VISIBLE);

				if (position == adapter.getCount() - 1) {
					btn_next.setVisibility(View.INVISIBLE);
				} else {
					btn_next.setVisibility(View.VISIBLE);
				}


			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		webservice();

		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Next asks for the following page; the listener above hides this button on the
				// last page.
				if (page.getCurrentItem() < adapter.getCount())
					page.setCurrentItem(page.getCurrentItem() + 1);
			}
		});
		btn_previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Keeps the index from going below 0.
				if (page.getCurrentItem() > 0)
					page.setCurrentItem(page.getCurrentItem() - 1);
			}
		});
	}


	/**
	 * Builds a non-cancelable spinner, shows it, then sends one form field, freelancer_id, to the
	 * vetting-data endpoint under Utility.url.
	 */
	void webservice() {


		// Only cancelPrograss dismisses this dialog, and the user cannot cancel it.
		progress = new ProgressDialog(this, R.style.MyTheme);
		progress.setCancelable(false);
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		progress.show();


		HashMap map = new HashMap();
		SharedPreferences pref = new SharedPreferences(this);
		String[] userData = pref.getUser();

		// Index 0 of the stored user array is sent as the freelancer id. String concatenation
		// turns a null entry into the text null.
		map.put("freelancer_id", "" + userData[0]);


		String path = Utility.url + "freelancer_get_vetting_data_service.php";

		try {
			// The activity implements UpdateInterface and is passed twice, so the response can
			// reach updateViews.
			WebService servic = new WebService(this, this, map, path);
			servic.getData();
		} catch (Exception e) {
			// A failure here is only logged, and nothing else in this method dismisses the spinner
			// shown above.
			Log.i("Exception", e.getMessage());
		}

	}


	/**
	 * The order here fixes the page indices used by selectPage in selectIncompletePage: 0
	 * personal, 1 references, 2 self employment, 3 criminal, 4 financial. Reordering or inserting
	 * pages before index 5 sends those jumps to the wrong page.
	 */
	private void setupViewPager() {
		// A new adapter is built each time this runs, so the nine fragments are created again.
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(new Vitting_Personla_Fragment(), "Personal Detail");
		adapter.addFragment(new Vitting_Refrences_Fragment(), "References");
		adapter.addFragment(new Vitting_SelfEmploy_Fragment(), "Self Employment References");
		adapter.addFragment(new Vitting_CriminalOffence_Fragment(), "Criminal Offenses");
		adapter.addFragment(new Vitting_FininceHistory_Fragment(), "Financial History");
		// Pages 5 to 8 are never targets of selectPage; only indices 0 to 4 are used there.
		adapter.addFragment(new Vitting_Document_fragment(), "Attach Document");

		adapter.addFragment(new Vitting_EmploymentHistory_Fragment(), "Employment History");
		adapter.addFragment(new Vitting_Declration_Fragment(), "Declration");

		adapter.addFragment(new Vitting_CheckList_Fragment(), "CheckList");

		// Attaching the adapter makes its first page, Personal Detail, visible.
		page.setAdapter(adapter);
	}


	/**
	 * Fills a fresh Vitting from seven named arrays in a fixed order. getJSONArray throws
	 * JSONException when a key is missing or is not an array, so the catch at the end stops
	 * parsing there and leaves every later section at its defaults.
	 */
	public void parseJsone(JSONObject obj) {
		v = new Vitting();
		JSONArray dataArray;
		try {
			dataArray = obj.getJSONArray("criminal_offenses");// key parm
			if (dataArray != null) {

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.getJSONObject(i);
					// Only the exact text yes sets a flag true. With several entries, each pass
					// overwrites the same fields, so the last entry wins.
					v.criminalOffence.isCrimeFine = dataObj.getString("cri_fined").equals("yes") ? true : false;
					v.criminalOffence.isCrimeFineOutSideUk = dataObj.getString("cri_fined_outsideuk").equals("yes") ? true : false;
					v.criminalOffence.isOutstandOffence = dataObj.getString("cri_outstanding_offenses").equals("yes") ? true : false;
					v.criminalOffence.Detail = dataObj.getString("cri_offenses_desc");
				}

			}
			dataArray = obj.getJSONArray("documents");// key parm
			if (dataArray != null) {

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.getJSONObject(i);
					// v.objDoc is replaced from a new Vitting(true) and then appended. After the
					// loop, v.objDoc points at the last document added.
					v.objDoc = new Vitting(true).objDoc;
					v.objDoc.file = dataObj.getString("file");
					v.objDoc.Title = dataObj.getString("title");
					v.documentsList.add(v.objDoc);

				}

			}
			dataArray = obj.getJSONArray("employment_history");// key parm
			if (dataArray != null) {

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.getJSONObject(i);
					// Same pattern as documents: after the loop, v.objHistory is the last job
					// added to jobHistoriesList.
					v.objHistory = new Vitting(true).objHistory;
					v.objHistory.ID=dataObj.getString("id");
					v.objHistory.JobTitle=dataObj.getString("title");
					v.objHistory.OrginizationName=dataObj.getString("organization");
					v.objHistory.OrginizationLocation=dataObj.getString("location");
					v.objHistory.ReasonoForLeaving=dataObj.getString("reason_for_leaving");

					// Dates are kept as raw strings. GetJobYears later parses them as yyyy-MM-dd
					// and skips any that do not match.
					v.objHistory.StartDate=dataObj.getString("start_date");
					v.objHistory.EndDate=dataObj.getString("end_date");
					v.jobHistoriesList.add(v.objHistory);

				}

			}
			dataArray = obj.getJSONArray("financial_history");// key parm
			if (dataArray != null) {

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.getJSONObject(i);
					v.financialHistory.isFinintialearningAttachment = dataObj.getString("fin_earning_attachments").equals("yes") ? true : false;
					v.financialHistory.isbankRuptcyOrder = dataObj.getString("fin_bankruptcy_order").equals("yes") ? true : false;
					v.financialHistory.isCCJ = dataObj.getString("fin_ccj").equals("yes") ? true : false;
					v.financialHistory.Detail = dataObj.getString("fin_history_desc");
				}

			}


			// Name, email and phone come from the stored user array at indices 1, 2 and 4, not
			// from the response. They are set before personal_information, which does not write
			// these fields.
			SharedPreferences pref = new SharedPreferences(this);
			String[] userData = pref.getUser();
			v.personal.Name = userData[1];
			v.personal.Phone = userData[4];
			v.personal.Email = userData[2];


			dataArray = obj.getJSONArray("personal_information");// key parm
			if (dataArray != null) {

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.getJSONObject(i);
					v.personal.Gender = dataObj.getString("per_gender");
					v.personal.Address = dataObj.getString("per_address");
					v.personal.PostCode = dataObj.getString("per_postcode");
					v.personal.PlaceOfBitrh = dataObj.getString("per_pob");
					v.personal.Nationality = dataObj.getString("per_nationality");
					v.personal.NationalInsuranceNo = dataObj.getString("per_insurance");
					v.personal.LicenseNo = dataObj.getString("valid_dlno");
					v.personal.TypeDuty = dataObj.getString("valid_dltype");
					v.personal.LicensExpiryDate = dataObj.getString("valid_dlexp");
					// Each yes/no answer becomes a boolean; any value other than yes, including a
					// different case, reads as false.
					v.personal.WorkInUk = dataObj.getString("uk_permission").equals("yes") ? true : false;
					v.personal.UkDrivingLicense = dataObj.getString("uk_dl").equals("yes") ? true : false;
					v.personal.SIALicense = dataObj.getString("valid_dl").equals("yes") ? true : false; // key parm
					v.personal.PenaltyOnLicense = dataObj.getString("license_penality").equals("yes") ? true : false; // key parm
					v.personal.AnyOtherQualification = dataObj.getString("crediations_desc"); // key parm
					v.personal.QulificationExpiryDate = dataObj.getString("crediations_expdate"); // key parm

				}

			}

			dataArray = obj.getJSONArray("charecter_references");// key parm
			if (dataArray != null) {

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.getJSONObject(i);
					// Both referees, A and B, come from one object; if there are several objects,
					// the last one wins.
					v.refrence.NameA = dataObj.getString("ref_per1_name");
					v.refrence.OccupationA = dataObj.getString("ref_per1_occ");
					v.refrence.AddressA = dataObj.getString("ref_per1_add");
					v.refrence.PostCodeA = dataObj.getString("ref_per1_postcode");
					v.refrence.PhoneNoA = dataObj.getString("ref_per1_phone");
					v.refrence.HowLongknownA = dataObj.getString("ref_per1_hlk");

					v.refrence.NameB = dataObj.getString("ref_per2_name");
					v.refrence.OccupationB = dataObj.getString("ref_per2_occ");
					v.refrence.AddressB = dataObj.getString("ref_per2_add");
					v.refrence.PostCodeB = dataObj.getString("ref_per2_postcode");
					v.refrence.PhoneNoB = dataObj.getString("ref_per2_phone");
					v.refrence.HowLongknownB = dataObj.getString("ref_per2_hlk");

				}

			}
			dataArray = obj.getJSONArray("selfemployment_references");// key parm
			if (dataArray != null) {

				for (int i = 0; i < dataArray.length(); i++) {
					JSONObject dataObj = dataArray.getJSONObject(i);
					// isSelfEmployed becomes true only when this array has at least one element;
					// an empty array leaves it unchanged here.
					v.selfEmployment.isSelfEmployed = true;

					v.selfEmployment.NameA = dataObj.getString("se_per1_name");
					v.selfEmployment.OccupationA = dataObj.getString("se_per1_occ");
					v.selfEmployment.AddressA = dataObj.getString("se_per1_add");
					v.selfEmployment.PostCodeA = dataObj.getString("se_per1_postcode");
					v.selfEmployment.PhoneNoA = dataObj.getString("se_per1_phone");
					v.selfEmployment.EmailA = dataObj.getString("se_per1_email");

					v.selfEmployment.NameB = dataObj.getString("se_per2_name");
					v.selfEmployment.OccupationB = dataObj.getString("se_per2_occ");
					v.selfEmployment.AddressB = dataObj.getString("se_per2_add");
					v.selfEmployment.PostCodeB = dataObj.getString("se_per2_postcode");
					v.selfEmployment.PhoneNoB = dataObj.getString("se_per2_phone");
					v.selfEmployment.EmailB = dataObj.getString("se_per2_email");

				}
			} else {

				v.selfEmployment.isSelfEmployed = false;

			}


		} catch (JSONException e) {
			// On a JSONException, v keeps only what was parsed before the failing key. updateViews
			// still builds the pager afterwards.
			e.printStackTrace();
		}
	}


	@Override
	public void updateViews(JSONObject obj) {
		// The spinner is dismissed first. A null response skips parsing, so v stays as it was
		// (null on first load), yet the pager is still built.
		cancelPrograss();
		if (obj != null) {

			parseJsone(obj);

		}
		 setupViewPager();

	}


	@Override
	public void cancelPrograss() {
		// The null check lets this run even if webservice never created the dialog.
		if (progress != null) {
			progress.dismiss();
		}

	}




	/**
	 * Same rules as selectIncompletePage, but it only reports and never changes the page.
	 * Personal fields and both references are always required. License number, expiry and type are
	 * required only when PenaltyOnLicense is set. Both self-employment referees are required only
	 * when isSelfEmployed is set. Each detail text is required only when one of its section's
	 * flags is set. v must already be parsed.
	 */
	public boolean isCompleteApplicationForm() {

		// Eight personal fields must each be non-null and non-empty. If any one fails, the else
		// branch returns false without looking at the other sections.
		if (v.personal.Name != null && !v.personal.Name.isEmpty() && v.personal.Gender != null && !v.personal.Gender.isEmpty() &&
				v.personal.Address != null && !v.personal.Address.isEmpty() && v.personal.Email != null && !v.personal.Email.isEmpty()
				&& v.personal.PostCode != null && !v.personal.PostCode.isEmpty() && v.personal.PlaceOfBitrh != null&& !v.personal
				.PlaceOfBitrh.isEmpty()

				&& v.personal.Nationality != null && !v.personal.Nationality.isEmpty() &&
				v.personal.NationalInsuranceNo != null && !v.personal.NationalInsuranceNo.isEmpty()
				)
		{
			// Example: PenaltyOnLicense true with LicenseNo set to empty text returns false. With
			// PenaltyOnLicense false, the license fields are not checked.
			if (v.personal.PenaltyOnLicense == true) {
				if ((v.personal.LicenseNo == null || v.personal.LicenseNo.isEmpty())
						|| (v.personal.LicensExpiryDate == null || v.personal.LicensExpiryDate.isEmpty()) ||
						v.personal.TypeDuty == null
						|| v.personal.TypeDuty.isEmpty()) {

					return false;
				}

			}

			// All twelve character-reference fields, six for referee A and six for referee B, must
			// be filled in.
			if ((v.refrence.NameA == null || v.refrence.NameA.isEmpty())

					|| (v.refrence.OccupationA == null || v.refrence.OccupationA.isEmpty())
					|| (v.refrence.AddressA == null || v.refrence.AddressA.isEmpty())
					|| (v.refrence.PostCodeA == null || v.refrence.PostCodeA.isEmpty())
					|| (v.refrence.PhoneNoA == null || v.refrence.PhoneNoA.isEmpty())
					|| (v.refrence.HowLongknownA == null || v.refrence.HowLongknownA.isEmpty())


					|| (v.refrence.NameB == null || v.refrence.NameB.isEmpty())

					|| (v.refrence.OccupationB == null || v.refrence.OccupationB.isEmpty())
					|| (v.refrence.AddressB == null || v.refrence.AddressB.isEmpty())
					|| (v.refrence.PostCodeB == null || v.refrence.PostCodeB.isEmpty())
					|| (v.refrence.PhoneNoB == null || v.refrence.PhoneNoB.isEmpty())
					|| (v.refrence.HowLongknownB == null || v.refrence.HowLongknownB.isEmpty())
					) {

				return false;
			}


			// The twelve self-employment fields are checked only when the parse found
			// self-employment data.
			if (v.selfEmployment.isSelfEmployed == true) {

				if ((v.selfEmployment.NameA == null || v.selfEmployment.NameA.isEmpty())

						|| (v.selfEmployment.OccupationA == null || v.selfEmployment.OccupationA.isEmpty())
						|| (v.selfEmployment.AddressA == null || v.selfEmployment.AddressA.isEmpty())
						|| (v.selfEmployment.PostCodeA == null || v.selfEmployment.PostCodeA.isEmpty())
						|| (v.selfEmployment.PhoneNoA == null || v.selfEmployment.PhoneNoA.isEmpty())
						|| (v.selfEmployment.EmailA == null || v.selfEmployment.EmailA.isEmpty())


						|| (v.selfEmployment.NameB == null || v.selfEmployment.NameB.isEmpty())

						|| (v.selfEmployment.OccupationB == null || v.selfEmployment.OccupationB.isEmpty())
						|| (v.selfEmployment.AddressB == null || v.selfEmployment.AddressB.isEmpty())
						|| (v.selfEmployment.PostCodeB == null || v.selfEmployment.PostCodeB.isEmpty())
						|| (v.selfEmployment.PhoneNoB == null || v.selfEmployment.PhoneNoB.isEmpty())
						|| (v.selfEmployment.EmailB == null || v.selfEmployment.EmailB.isEmpty())
						) {

					return false;
				}


			}

		} else {
			return false;
		}

	// -----------  CRIiminal Detail ----------
		if(v.criminalOffence.isCrimeFineOutSideUk  || v.criminalOffence.isCrimeFine || v.criminalOffence.isOutstandOffence )
		{

			// Example: isCrimeFine true with Detail null returns false. When all three criminal
			// flags are false, Detail is ignored.
			if (v.criminalOffence.Detail == null || v.criminalOffence.Detail.isEmpty()) {
				return false;
			}

		}

// -----------------Finantial Hitory -----------
		if(v.financialHistory.isbankRuptcyOrder  || v.financialHistory.isCCJ || v.financialHistory.isFinintialearningAttachment )
		{

			// The same rule applies to the financial section: any one of its three flags makes
			// Detail required.
			if (v.financialHistory.Detail == null || v.financialHistory.Detail.isEmpty()) {
				return false;
			}

		}





		// Reached only when every section above has passed.
		return true;
	}

	// Jumps to the page of the first missing field and returns false; returns true when everything is filled in.
	public boolean selectIncompletePage() {
		// Stays false on every early return. It becomes true only at the end, once the financial
		// section passes.
		boolean isComplete = false;

		// With no record loaded (v null) the form is incomplete from page 0 on.
		if (v == null || v.personal.Name == null || v.personal.Name.isEmpty()) {
			selectPage(0);
			return isComplete;
		}
		else if(v.personal.Gender == null || v.personal.Gender.isEmpty() )
		{

			// The personal checks run in the same order as in isCompleteApplicationForm, and each
			// one jumps to page 0, Personal Detail.
			selectPage(0);
			return isComplete;

		}
		else if	(v.personal.Address == null || v.personal.Address.isEmpty())
		{
			selectPage(0);
			return isComplete;
		}
		else if	(v.personal.Email == null || v.personal.Email.isEmpty()
		)
		{
			selectPage(0);
			return isComplete;
		}
		else if	(v.personal.PostCode == null || v.personal.PostCode.isEmpty())
		{
			selectPage(0);
			return isComplete;
		}
		else if(v.personal.PlaceOfBitrh == null|| v.personal.PlaceOfBitrh
				.isEmpty())
		{
			selectPage(0);
			return isComplete;
		}
		else if(v.personal.Nationality == null || v.personal.Nationality.isEmpty())
		{
			selectPage(0);
			return isComplete;
		}
		else if( v.personal.NationalInsuranceNo == null || v.personal.NationalInsuranceNo.isEmpty()
				)
		{
			selectPage(0);
			return isComplete;
		}

		// License number, expiry and type are checked in that order only under PenaltyOnLicense,
		// and each missing one still jumps to page 0.
		if (v.personal.PenaltyOnLicense == true) {
			if (v.personal.LicenseNo == null || v.personal.LicenseNo.isEmpty()) {
				selectPage(0);
				return isComplete;
			}

			else if (v.personal.LicensExpiryDate == null || v.personal.LicensExpiryDate.isEmpty()) {
				selectPage(0);
				return isComplete;
			}
			else if (v.personal.TypeDuty == null || v.personal.TypeDuty.isEmpty()) {

				selectPage(0);
				return isComplete;
			}

		}

			// Referee A's six fields are checked before referee B's, and any gap jumps to page 1,
			// References.
			if ((v.refrence.NameA == null || v.refrence.NameA.isEmpty()))
			{
				selectPage(1);
				return isComplete;
			}


			else if ((v.refrence.OccupationA == null || v.refrence.OccupationA.isEmpty()))
			{
				selectPage(1);
				return isComplete;
			}
			else if ((v.refrence.AddressA == null || v.refrence.AddressA.isEmpty()))
			{
				selectPage(1);
				return isComplete;
			}
			else if ((v.refrence.PostCodeA == null || v.refrence.PostCodeA.isEmpty())
							)
			{
				selectPage(1);
				return isComplete;
			}

			else if ((v.refrence.PhoneNoA == null || v.refrence.PhoneNoA.isEmpty()))
			{
				selectPage(1);
				return isComplete;
			}
			else if ((v.refrence.HowLongknownA == null || v.refrence.HowLongknownA.isEmpty()))
			{
				selectPage(1);
				return isComplete;
			}


			else if ((v.refrence.NameB == null || v.refrence.NameB.isEmpty())
					)
			{
				selectPage(1);
				return isComplete;
			}

			else if ((v.refrence.OccupationB == null || v.refrence.OccupationB.isEmpty())
					)
			{
				selectPage(1);
				return isComplete;
			}
			else if ((v.refrence.AddressB == null || v.refrence.AddressB.isEmpty())
					)
			{
				selectPage(1);
				return isComplete;
			}
			else if ((v.refrence.PostCodeB == null || v.refrence.PostCodeB.isEmpty())
					)
			{

				selectPage(1);
				return isComplete;
			}

			else if ((v.refrence.PhoneNoB == null || v.refrence.PhoneNoB.isEmpty())
					)
			{
				selectPage(1);
				return isComplete;


			}
			else if ((v.refrence.HowLongknownB == null || v.refrence.HowLongknownB.isEmpty())
			)
			{
				selectPage(1);


				return isComplete;
			}


		// Self-employment gaps jump to page 2, and are checked only when isSelfEmployed is true.
		if (v.selfEmployment.isSelfEmployed == true)
		{

			if (v.selfEmployment.NameA == null || v.selfEmployment.NameA.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;
			}

			else if (v.selfEmployment.OccupationA == null || v.selfEmployment.OccupationA.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;
			}

			else if (v.selfEmployment.AddressA == null || v.selfEmployment.AddressA.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;


			}

			else if (v.selfEmployment.PostCodeA == null || v.selfEmployment.PostCodeA.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;

			}

			else if (v.selfEmployment.PhoneNoA == null || v.selfEmployment.PhoneNoA.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;


			}
			else if (v.selfEmployment.EmailA == null || v.selfEmployment.EmailA.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;


			}
			else if (v.selfEmployment.NameB == null || v.selfEmployment.NameB.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;


			}

			else if (v.selfEmployment.OccupationB == null || v.selfEmployment.OccupationB.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;


			}


			else if (v.selfEmployment.AddressB == null || v.selfEmployment.AddressB.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;



			}

			else if (v.selfEmployment.PostCodeB == null || v.selfEmployment.PostCodeB.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;


			}


			else if (v.selfEmployment.PhoneNoB == null || v.selfEmployment.PhoneNoB.isEmpty()
					)
			{


				selectPage(2);
				return isComplete;

			}

			else if (v.selfEmployment.EmailB == null || v.selfEmployment.EmailB.isEmpty()
					)
			{
				selectPage(2);
				return isComplete;


			}
		}

		// -----------  CRIiminal Detail ----------
		if(v.criminalOffence.isCrimeFineOutSideUk  || v.criminalOffence.isCrimeFine || v.criminalOffence.isOutstandOffence )
		{

			if (v.criminalOffence.Detail == null || v.criminalOffence.Detail.isEmpty()) {
				// A criminal flag set with an empty Detail jumps to page 3, Criminal Offenses.
				selectPage(3);
				return isComplete;
			}

		}


// -----------------Finantial Hitory -----------
		if(v.financialHistory.isbankRuptcyOrder  || v.financialHistory.isCCJ || v.financialHistory.isFinintialearningAttachment )
		{

			if (v.financialHistory.Detail == null || v.financialHistory.Detail.isEmpty()) {
				// Unlike the earlier branches, this one does not return here. It falls through
				// with isComplete still false. Example: isCCJ true and Detail null selects page 4
				// and returns false.
				selectPage(4);
			}else{
				isComplete=true;
			}

		}
		else
		{
			// With no financial flag set, the financial section needs nothing more, so the form
			// counts as complete.
			isComplete=true;
		}






		return isComplete;
	}

	/**
	 * Adds up whole years for each job history entry. An entry whose dates fail to parse prints a
	 * stack trace and adds 0. v must already be parsed.
	 */
	public int GetJobYears()
	{
		int Years =0;
		DateFormat df;
		// The pattern must match the strings stored by parseJsone, for example 2015-03-10.
		df = new SimpleDateFormat("yyyy-MM-dd");
		for(int i=0;i<v.jobHistoriesList.size();i++)
		{
			try {

				Date dateone = df.parse(v.jobHistoriesList.get(i).StartDate);
				Date datetwo = df.parse(v.jobHistoriesList.get(i).EndDate);
				int mYear = getYearsBetweenDates(dateone,datetwo);
				// A reversed range gives a negative count, which is flipped. Example: start
				// 2018-05-01 and end 2016-05-01 gives -2, which becomes 2.
				if(mYear <0)
				{
					mYear = mYear * -1;
				}
				// Example: entries from 2015-03-10 to 2018-03-01 (2 years) and from 2016-05-01 to
				// 2018-05-01 (2 years) give a total of 4.
				Years += mYear;

			} catch (ParseException e) {
				e.printStackTrace();
			}


		}
		return Years;



	}

	/**
	 * Whole calendar years from d1 to d2: the difference of the years, less one when d1 moved on
	 * by that many years is past d2. For example, 2015-03-10 to 2018-03-10 gives 3 and
	 * 2015-03-10 to 2018-03-01 gives 2.
	 */
	int getYearsBetweenDates(Date d1,Date d2)
	{
		// Both calendars use the default time zone and locale, so the two dates are compared on
		// the same basis.
		Calendar cal1 = GregorianCalendar.getInstance();
		Calendar cal2 = GregorianCalendar.getInstance();
		cal1.setTime(d1);
		cal2.setTime(d2);
		int years = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
		// Moving d1 forward by the raw year difference tests whether the last year is complete.
		// Example: 2015-03-10 becomes 2018-03-10, which is after 2018-03-01, so the result is 3
		// minus 1.
		cal1.add(Calendar.YEAR, years);
		return cal1.after(cal2) ? years - 1 : years;
	}



	public void selectPage(int PageIndex)
	{
		try {

			// Used by selectIncompletePage with indices 0 to 4. Any exception from the pager is
			// printed and not passed on to the caller.
			page.setCurrentItem(PageIndex);

		}
		catch (Exception ex)
		{
			ex.printStackTrace();

		}
	}

}
