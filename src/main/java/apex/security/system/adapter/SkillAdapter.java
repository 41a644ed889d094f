/*
 * Shows skills in a list without letting the user select them. The parent builds each row, and
 * only its checkbox is removed.
 */
package apex.security.system.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import apex.security.system.R;
import apex.security.system.utils.Skill;

import java.util.ArrayList;

/**
 * Read-only list of the freelancer's skills: the EditSkillsAdapter row with its checkbox hidden.
 */
public class SkillAdapter extends EditSkillsAdapter {

    public SkillAdapter(Context con, ArrayList<Skill> arr) {
        super(con, arr);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row is built by EditSkillsAdapter first. GONE then hides chk_skill and frees its
        // space.
        View view = super.getView(position, convertView, parent);
        view.findViewById(R.id.chk_skill).setVisibility(View.GONE);
        return view;
    }
}
