/*
 * Builds job rows for the home list. Each row shows the title, company, end date, time and
 * description, with a day and month-year badge taken from the end date. Tapping the clock-in
 * button opens Check_In_Out with the job's details, id and coordinates as intent extras. Tapping
 * anywhere else on the row opens Home_Details with the details only. A status of "3" swaps the
 * accepted button's background for the pending image.
 */
package apex.security.system.adapter;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apex.security.system.Fragment.HomeFragment;
import apex.security.system.R;
import apex.security.system.activities.Check_In_Out;
import apex.security.system.activities.Home_Details;
import apex.security.system.utils.DateClass;
import apex.security.system.utils.Job;

import java.util.ArrayList;

public class HomeAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    ArrayList<Job> array;
    FragmentTransaction transaction;
    HomeFragment fragment;

    /**
     * The list is kept by reference, so adding or removing jobs in it changes what getCount and
     * getView report.
     */
    public HomeAdapter(Context con, ArrayList<Job> arr, FragmentTransaction trans, HomeFragment frg) {
        array = arr;
        context = con;
        transaction = trans;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fragment=frg;

    }

    @Override
    public int getCount() {

        return array.size();
    }

    @Override
    public Object getItem(int position) {
        return array.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.listview_row, parent, false);
        // Declared final so both click listeners below act on this row's job.
        final Job job = array.get(position);

        LinearLayout row = (LinearLayout) view.findViewById(R.id.row);
        TextView jobTitle = (TextView) view.findViewById(R.id.jobtitle);
        TextView company = (TextView) view.findViewById(R.id.company_name);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView day = (TextView) view.findViewById(R.id.day);
        TextView month_year = (TextView) view.findViewById(R.id.month_year);
        Button btn_Acceted = (Button) view.findViewById(R.id.btn_accpted_blue);
        Button btn_clockin = (Button) view.findViewById(R.id.btn_clockin);



        jobTitle.setText(job.getTitle());
        company.setText(job.getCompany());
        // The date field shows only the end date; the start date reaches the other screens through
        // the extras.
        date.setText(job.getEndDate());
        time.setText(job.getTime());
        desc.setText(job.getDescription());

        // Only status "3" changes the button; any other status keeps the background from the
        // layout. equals is called on the status, so the status must not be null.
        if(job.getStatus().equals("3")){
            btn_Acceted.setBackgroundResource(R.mipmap.pending);
        }

        DateClass objDateClass=new DateClass();
        // The badge comes from the end date, which DateClass splits into day, monthString and
        // year.
        DateClass date_Class_parts=objDateClass.getDate(job.getEndDate());

        // Prefixing an empty string turns the day value into a String for setText.
        day.setText(""+date_Class_parts.day);
        month_year.setText(date_Class_parts.monthString+" "+date_Class_parts.year);

        btn_clockin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, Check_In_Out.class);

                i.putExtra("title", job.getTitle());
                i.putExtra("detail", job.getDescription());
                i.putExtra("skill", job.getSkillName());
                i.putExtra("location", job.getLocationName());
                i.putExtra("start_date", job.getStartDate());
                i.putExtra("end_date", job.getEndDate());
                // These key names must match what the receiving activity reads, spelling included.
                i.putExtra("paymen_type", job.getPaymentType());
                // The job id is sent as a string built by concatenation.
                i.putExtra("jid", ""+job.getJobID());
                i.putExtra("latitude", job.getLatitude());
                i.putExtra("longitude", job.getLongitude());
                context.startActivity(i);
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen gets no job id or coordinates, unlike the clock-in path.
                Intent i = new Intent(context, Home_Details.class);
                i.putExtra("title", job.getTitle());
                i.putExtra("detail", job.getDescription());
                i.putExtra("skill", job.getSkillName());
                i.putExtra("location", job.getLocationName());
                i.putExtra("start_date", job.getStartDate());
                i.putExtra("end_date", job.getEndDate());
                i.putExtra("paymen_type", job.getPaymentType());

                context.startActivity(i);
            }
        });



        return view;
    }
}
