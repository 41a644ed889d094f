/*
 * Shows the details of a job that arrive as intent extras. Each extra is copied into a Job object
 * and then into one of seven TextViews; the back button finishes the activity.
 */
package apex.security.system.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.utils.Job;

public class Home_Details extends Activity
{
	TextView Jtitle, Jdetail, Jskills,Jlocation,Jstartdate,Jenddate,PaymentType;
	View view;
	/**
	 * Holds the values read from the intent; an extra that is absent ends up as null text in its
	 * view.
	 */
	Job data = new Job();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_details);

		ImageView btn_Back = (ImageView) findViewById(R.id.btn_back);
		
		btn_Back.setOnClickListener(new View.OnClickListener()
		{
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
		
		Intent i = getIntent();
		data.setTitle(i.getStringExtra("title"));
		data.setDescription(i.getStringExtra("detail"));
		data.setSkillName(i.getStringExtra(("skill")));
		data.setLocationName(i.getStringExtra(("location")));
		data.setStartDate(i.getStringExtra(("start_date")));
		data.setEndDate(i.getStringExtra(("end_date")));
		// The extra key is read exactly as "paymen_type", so the sender must use that same key.
		data.setPaymentType(i.getStringExtra(("paymen_type")));

		Jtitle = (TextView) findViewById(R.id.tv_job_name);
		Jdetail = (TextView) findViewById(R.id.tv_job_description);
		Jskills = (TextView) findViewById(R.id.tv_skill);
		Jlocation = (TextView) findViewById(R.id.tv_location);
		Jstartdate = (TextView) findViewById(R.id.tv_start_date);
		Jenddate = (TextView) findViewById(R.id.tv_end_date);
		PaymentType = (TextView) findViewById(R.id.tv_payment_type);
		
		
		Jtitle.setText(data.getTitle());
	    Jdetail.setText(data.getDescription());
	    Jskills.setText(data.getSkillName());
		Jlocation.setText(data.getLocationName());
		Jstartdate.setText(data.getStartDate());
		Jenddate.setText(data.getEndDate());
		PaymentType.setText(data.getPaymentType());
				
	}

}
