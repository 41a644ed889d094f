/*
 * Shows a list of Location items as rows of a name and a checkbox, and writes each checkbox click
 * back into the list it was given, so that list also holds the selection state the caller reads
 * afterwards.
 */
package apex.security.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.utils.Location;

import java.util.ArrayList;

public class EditLocationAdapter extends BaseAdapter {


    Context context;
    LayoutInflater inflater;
    /**
     * Holds the same list object the caller passed in, with no copy made, so selections changed
     * here are visible to the caller.
     */
    ArrayList<Location> array;

    public EditLocationAdapter(Context con, ArrayList<Location> arr) {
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
        // The position serves as the id, so ids follow list order rather than the item itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.location_row, parent, false);
        TextView locationName = (TextView) view.findViewById(R.id.tv_location);
        final CheckBox chkBox=(CheckBox)view.findViewById(R.id.chk_location);

        locationName.setText(array.get(position).getName());
        chkBox.setChecked(array.get(position).isSelected());
        chkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs after the click has toggled the box, so isChecked gives the new state,
                // which is stored on the item at this row's position.
                array.get(position).setIsSelected(chkBox.isChecked());
            }
        });

        return view;
    }

}
