/*
 * Shows the user's My_Jobs as rows of a name and a description. Tapping a row opens MyJobDetail,
 * passing the job's name, description, performance, attendance, dates, times and punctuality as
 * intent extras.
 */
package apex.security.system.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.activities.MyJobDetail;
import apex.security.system.utils.My_Jobs;

import java.util.ArrayList;

public class MyJobAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    ArrayList<My_Jobs> array;

    public MyJobAdapter(Context con, ArrayList<My_Jobs> arr) {
        array = arr;
        context = con;
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        View view = inflater.inflate(R.layout.listviewitem, parent, false);
        LinearLayout row = (LinearLayout) view.findViewById(R.id.row);
        // Declared final so the row's click listener opens the detail for this same job.
        final My_Jobs job = array.get(position);
        TextView jobTitle = (TextView) view.findViewById(R.id.tv_label);
        TextView jobDesCription = (TextView) view.findViewById(R.id.tv_description);

        jobTitle.setText(job.getJobName());
        jobDesCription.setText(job.getDescription());

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MyJobDetail.class);

                // The job's name is sent under the key "title", which is the key the detail screen
                // receives.
                i.putExtra("title", job.getJobName());
                i.putExtra("detail", job.getDescription());
                // Performance is turned into a string by concatenation; attended and the other
                // values go in with whatever type their getters return.
                i.putExtra("performance_rating", ""+job.getPerformance());
                i.putExtra("attended",job.getAttendes());
                i.putExtra("start_date", job.getStartDate());
                i.putExtra("end_date", job.getEndDate());
                i.putExtra("start_time", job.getStartTime());
                i.putExtra("end_time", job.getEndTime());
                i.putExtra("punctuality", job.getPunctuality());
                context.startActivity(i);
            }
        });
        return view;
    }
}
