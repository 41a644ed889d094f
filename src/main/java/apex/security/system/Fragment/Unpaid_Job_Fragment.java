/*
 * Shows a list of unpaid jobs and fetches nothing itself; job data arrives from outside through
 * UpdateJobUI.
 */
package apex.security.system.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import apex.security.system.R;
import apex.security.system.adapter.MyJobAdapter;
import apex.security.system.interfaces.UpdateJob;
import apex.security.system.utils.My_Jobs;

import java.util.ArrayList;

public class Unpaid_Job_Fragment extends Fragment implements UpdateJob {

    View view;
    ListView listView;
    ArrayList<My_Jobs> UnpaidJobList;
    MyJobAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.listview,container,false);
        UnpaidJobList=new ArrayList<>();
        adapter=new MyJobAdapter(getActivity(),UnpaidJobList);
        listView=(ListView)view.findViewById(R.id.listview);

        listView.setAdapter(adapter);

        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            Log.e("DEBUG","Visible of UnpaidFragment");
        }

    }

    /**
     * Replaces the list's contents rather than the list, so the adapter made in onCreateView,
     * which holds the same list, only needs notifying. If no adapter exists, one is built, which
     * needs listView from onCreateView.
     */
    @Override
    public void UpdateJobUI(ArrayList<My_Jobs> Listobj) {

        if(UnpaidJobList==null){
            UnpaidJobList=new ArrayList<>();
        }
        UnpaidJobList.clear();
        UnpaidJobList.addAll(Listobj);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }else{
            adapter=new MyJobAdapter(getActivity(),UnpaidJobList);
            listView.setAdapter(adapter);

        }

    }
}
