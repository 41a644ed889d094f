package apex.security.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.utils.Location;

import java.util.ArrayList;

/**
 * Read-only list of the freelancer's locations. It uses the EditLocationAdapter row with the checkbox
 * hidden.
 */
public class LocationAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    ArrayList<Location> array;

    public LocationAdapter(Context con, ArrayList<Location> arr) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.location_row, parent, false);
        ((TextView) view.findViewById(R.id.tv_location)).setText(array.get(position).getName());
        view.findViewById(R.id.chk_location).setVisibility(View.GONE);
        return view;
    }
}
