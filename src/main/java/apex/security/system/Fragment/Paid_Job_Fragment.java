/*
 * Shows the paid jobs in a ListView whose adapter is bound to the fragment's own PaidJobList.
 * MyJobs_Fragment pushes data in through UpdateJobUI, which refills that same list object and
 * refreshes the adapter.
 */
package apex.security.system.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import apex.security.system.R;
import apex.security.system.adapter.MyJobAdapter;
import apex.security.system.interfaces.UpdateJob;
import apex.security.system.utils.My_Jobs;

import java.util.ArrayList;

public class Paid_Job_Fragment extends Fragment implements UpdateJob{

    View view;
    ListView listView;
    MyJobAdapter adapter;
    /**
     * This same list object stays bound to the adapter, so filling it in place and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    ArrayList<My_Jobs> PaidJobList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view=inflater.inflate(R.layout.listview, container, false);
            PaidJobList=new ArrayList<My_Jobs>();
            adapter = new MyJobAdapter(getActivity(), PaidJobList);
            listView = (ListView) view.findViewById(R.id.listview);
            listView.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The items are copied, not shared, so later changes to the caller's list appear only after
     * the next call.
     */
    @Override
    public void UpdateJobUI(ArrayList<My_Jobs> Listobj) {

        if(PaidJobList==null){
            PaidJobList=new ArrayList<My_Jobs>();
        }
        PaidJobList.clear();
        PaidJobList.addAll(Listobj);
        // When the adapter already exists, refreshing it is enough; otherwise a new adapter is
        // created over the refilled list and attached to the ListView.
        if(adapter!=null)
        adapter.notifyDataSetChanged();
        else{
            adapter = new MyJobAdapter(getActivity(), PaidJobList);
            listView.setAdapter(adapter);
        }

    }

}
