/*
 * Lists Skill items with a name and a checkbox per row; ticking a box sets isSelected on the
 * matching item in the list supplied by the caller, and that list keeps the selection state.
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
import apex.security.system.utils.Skill;

import java.util.ArrayList;

public class EditSkillsAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;

    /**
     * Stored by reference from the constructor, so the caller's own list carries the selections
     * made in these rows.
     */
    ArrayList<Skill> array;

    public EditSkillsAdapter(Context con, ArrayList<Skill> arr) {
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
        View view = inflater.inflate(R.layout.skill_list, parent, false);
        TextView skillName = (TextView) view.findViewById(R.id.tv_skill);
        skillName.setText(array.get(position).getName());
        final CheckBox chkBox=(CheckBox)view.findViewById(R.id.chk_skill);

        // Applies the stored selection each time the row is built, so a row scrolled back into
        // view shows the current choice.
        chkBox.setChecked(array.get(position).isSelected());

        chkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fires after the checkbox toggles, so isChecked returns the new
                // value to save.
                array.get(position).setIsSelected(chkBox.isChecked());
            }
        });
        return view;
    }
}
