/*
 * Shows locations in a list without letting the user select them. All row building is left to the
 * parent; only the selection checkbox is hidden.
 */
package apex.security.system.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import apex.security.system.R;
import apex.security.system.utils.Location;

import java.util.ArrayList;

/**
 * Read-only list of the freelancer's locations: the EditLocationAdapter row with its checkbox hidden.
 */
public class LocationAdapter extends EditLocationAdapter {

    public LocationAdapter(Context con, ArrayList<Location> arr) {
        super(con, arr);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row comes fully built from EditLocationAdapter. GONE also removes the checkbox's
        // space, unlike INVISIBLE.
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.chk_location).setVisibility(View.GONE);
        return view;
    }
}
