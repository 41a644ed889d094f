/*
 * Shows the declaration layout and copies the state of its accept checkbox into the isAccept flag
 * of the host Activity_Vitting's v object each time it changes.
 */
package apex.security.system.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import apex.security.system.R;
import apex.security.system.activities.Activity_Vitting;

public class Vitting_Declration_Fragment  extends Fragment {

    View view;
       @Override
        public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        view=inflater.inflate(R.layout.vitting_declaration_fragment,container,false);
           CheckBox accept= (CheckBox)view.findViewById(R.id.chk_accept);
// The cast needs the host to be an Activity_Vitting whose v is already set; isAccept always holds
// the box's latest state, so unchecking clears it again.
accept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
      ((Activity_Vitting) getActivity()).v.isAccept=isChecked;
    }
});


        return view;

    }
}
