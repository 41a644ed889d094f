/*
 * Lists offered jobs with accept and reject buttons. Each row shows the title, company,
 * start-to-end date range, time and description, plus a day and month-year badge taken from the
 * start date. Accept and reject each build a map of the job id and a status code, record the row's
 * position on NewJobFragment, and hand the map to the fragment to post to one accept/reject
 * service. Tapping the row itself opens Home_Details with the job's details.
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

import apex.security.system.Fragment.NewJobFragment;
import apex.security.system.R;
import apex.security.system.activities.Home_Details;
import apex.security.system.utils.DateClass;
import apex.security.system.utils.Job;

import java.util.ArrayList;
import java.util.HashMap;

public class NewJobsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    ArrayList<Job> array;
    FragmentTransaction transaction;
    /**
     * The buttons write this fragment's IsRemoveList and index fields and call its
     * sendResponseToServer, so they depend on those members.
     */
    NewJobFragment fragment;

    public NewJobsAdapter(Context con, ArrayList<Job> arr, FragmentTransaction trans, NewJobFragment frg) {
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
        View view = inflater.inflate(R.layout.new_jobs_row, parent, false);
        LinearLayout row = (LinearLayout) view.findViewById(R.id.row);
        final Job job = array.get(position);
        TextView jobTitle = (TextView) view.findViewById(R.id.jobtitle);
        TextView company = (TextView) view.findViewById(R.id.company_name);
        TextView date = (TextView) view.findViewById(R.id.date);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView day = (TextView) view.findViewById(R.id.day);
        TextView month_year = (TextView) view.findViewById(R.id.month_year);
        Button btn_accept= (Button) view.findViewById(R.id.btn_accpt_green);
        Button btn_reject= (Button) view.findViewById(R.id.btn_reject);


        jobTitle.setText(job.getTitle());
        company.setText(job.getCompany());
        // Start and end dates are joined with " - " so that a row shows both, for example the
        // start date, a dash, then the end date.
        date.setText(job.getStartDate()+" - "+job.getEndDate());
        time.setText(job.getTime());
        desc.setText(job.getDescription());

        DateClass objDateClass=new DateClass();
        // The badge uses the start date, whereas HomeAdapter uses the end date.
        DateClass date_Class_parts=objDateClass.getDate(job.getStartDate());

        day.setText(""+date_Class_parts.day);
        month_year.setText(date_Class_parts.monthString+" "+date_Class_parts.year);

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String,String> map=new HashMap<>();
                map.put("jid",""+job.getJobID());
                // Status "3" marks acceptance; it is the same value HomeAdapter checks to draw the
                // pending background.
                map.put("status","3");
                // The flag and index are set before the request is sent, so the fragment already
                // has them when it handles the result. The index is the position this row had when
                // its view was built.
                fragment.IsRemoveList=true;
                fragment.index=position;
                fragment.sendResponseToServer(map,"freelancer_jobs_acceptreject_service.php");
            }
        });

        btn_reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String,String> map=new HashMap<>();
                map.put("jid",""+job.getJobID());
                // Status "2" marks rejection; the rest of the request matches the accept path.
                map.put("status","2");
                fragment.IsRemoveList=true;
                fragment.index=position;
                fragment.sendResponseToServer(map,"freelancer_jobs_acceptreject_service.php");
            }
        });

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same details screen with the same extras as HomeAdapter's row tap,
                // without the job id.
                Intent i = new Intent(context, Home_Details.class);
                i.putExtra("title", job.getTitle());
                i.putExtra("detail", job.getDescription());
                i.putExtra("skill", job.getSkillName());
                i.putExtra("location",job.getLocationName());
                i.putExtra("start_date", job.getStartDate());
                i.putExtra("end_date", job.getEndDate());
                i.putExtra("paymen_type", job.getPaymentType());
                context.startActivity(i);
            }
        });





        return view;
    }
}
