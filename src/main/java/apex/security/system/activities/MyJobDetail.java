/*
 * Shows one job's details taken from the launching intent: name and description, start and end
 * date and time, punctuality, attendance and a performance rating. onCreate first copies the
 * intent extras into a My_Jobs object, then looks up the views, then writes the object into them.
 * The back image just finishes the activity.
 */
package apex.security.system.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.utils.My_Jobs;

import java.io.Serializable;

public class MyJobDetail extends Activity implements Serializable{

    TextView tv_jobname,tv_attendes,tv_duration,tv_punctuality;
    RatingBar ratingBar;
    /**
     * Created with the activity, so it is never null and the check in updateJobUI always passes.
     */
    My_Jobs data = new My_Jobs();
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_job_detail);
        ImageView btn_Back = (ImageView)findViewById(R.id.btn_back);
        btn_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Order matters here. readJobFromIntent fills data from the intent, InitilizeWeigt finds
        // the views, and updateJobUI needs both.
        readJobFromIntent();
        InitilizeWeigt();
        updateJobUI();
    }

    private void InitilizeWeigt() {
       ratingBar = (RatingBar) findViewById(R.id.ratingBar);
       tv_jobname = (TextView)findViewById(R.id.tv_jobname);
       tv_attendes = (TextView)findViewById(R.id.tv_attendes);
       tv_duration = (TextView)findViewById(R.id.tv_duration);
       tv_punctuality = (TextView)findViewById(R.id.tv_punctuality);
    }

    private void updateJobUI() {
      if(data != null){
          // Any exception stops the remaining setText calls and is dropped, so the fields after
          // the failing one keep their layout text.
          try {
            tv_jobname.setText(data.getJobName()+"\n"+data.getDescription());
            tv_duration.setText(data.getStartDate()+"-"+data.getStartTime()+"\n"+data.getEndDate()+"-"+data.getEndTime());
            tv_punctuality.setText(data.getPunctuality());
            tv_attendes.setText(data.getAttendes());
            ratingBar.setRating(data.getPerformance());
          }catch(Exception e){
          }
          }
    }

    private void readJobFromIntent() {
        try{
        Intent i = getIntent();
        data.setJobName(i.getStringExtra("title"));
        data.setDescription(i.getStringExtra("detail"));
        data.setAttendes(i.getStringExtra("attended"));
        data.setStartDate(i.getStringExtra("start_date"));
        data.setEndDate(i.getStringExtra("end_date"));
        data.setEndTime(i.getStringExtra("end_time"));
        data.setStartTime(i.getStringExtra("start_time"));
        data.setPunctuality(i.getStringExtra("punctuality"));
        // A missing rating becomes "0", and "4.5" becomes 4.5f. A non-numeric value throws
        // NumberFormatException, which is caught below. The rating is set last, so the text fields
        // are already filled by then.
        data.setPerformance(Float.parseFloat(i.getStringExtra("performance_rating") == null ? "0":i.getStringExtra("performance_rating")));
        } catch(Exception e){
            Log.i("Exception",e.getMessage());
        }
    }
}
