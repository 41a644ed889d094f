/*
 * Binds each Experience in a list to one experience_row view, showing title, company, duration and
 * detail, with an edit and a delete icon per row. The list is held by reference from the caller,
 * so changes to it show after notifyDataSetChanged. Edit goes through the static pager adapter of
 * Work_Prefrence_Fragment. Delete goes back to the Experience_Fragment passed in.
 */
package apex.security.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apex.security.system.Fragment.Edit_Experience_Fragment;
import apex.security.system.Fragment.Experience_Fragment;
import apex.security.system.Fragment.Work_Prefrence_Fragment;
import apex.security.system.R;
import apex.security.system.utils.Experience;
import apex.security.system.utils.Utility;

import java.util.ArrayList;

/**
 * One row per experience. Edit opens Edit_Experience_Fragment in page 4; delete lets the fragment
 * delete it on the server.
 */
public class ExperienceAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Experience> array;
    Experience_Fragment fragment;

    /**
     * arr is kept as given, not copied, and con supplies the inflater used for every row.
     */
    public ExperienceAdapter(Context con, ArrayList<Experience> arr, Experience_Fragment fragment) {
        array = arr;
        context = con;
        this.fragment = fragment;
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
        // A new row is inflated on each call and convertView is not reused, so each row's
        // listeners hold the entry and position of that call.
        View view = inflater.inflate(R.layout.experience_row, parent, false);
        final Experience e = array.get(position);
        ((TextView) view.findViewById(R.id.tv_job_title)).setText(e.getJobTitle());
        ((TextView) view.findViewById(R.id.tv_company)).setText(e.getCompany());
        ((TextView) view.findViewById(R.id.tv_duration)).setText(e.getDuration());
        ((TextView) view.findViewById(R.id.tv_detail)).setText(e.getDetail());
        view.findViewById(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Work_Prefrence_Fragment.adapter is static and only exists once that fragment has
                // built its pager. The old page is rebuilt because getItemPosition reports an
                // instance no longer in the list as POSITION_NONE.
                Work_Prefrence_Fragment.adapter.replaceFragment(new Edit_Experience_Fragment(e), Utility.EXPERIENCE);
                Work_Prefrence_Fragment.adapter.notifyDataSetChanged();
            }
        });
        view.findViewById(R.id.img_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands over both the entry's ID and its row index in array.
                fragment.getDeleteRequestToServer(e.getID(), position);
            }
        });
        return view;
    }
}
