package apex.security.system.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apex.security.system.R;
import apex.security.system.adapter.ViewPagerAdapter;

/**
 * Profile pages in tabs: profile view (page 0, swapped for the education forms), change password,
 * upload CV and sign out. Same layout as Work_Prefrence_Fragment.
 */
public class Profile_Fragment extends Fragment {

    /**
     * Static so the pages can swap page 0 through it.
     */
    public static ViewPagerAdapter adapter;

    public Profile_Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.work_prefrence_fragment, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        adapter = new ViewPagerAdapter(((AppCompatActivity) getActivity()).getSupportFragmentManager());
        adapter.addFragment(new Profile_View_Fragment(), "Profile");
        adapter.addFragment(new Change_Password_Fragment(), "Password");
        adapter.addFragment(new UploadCV_Fragment(), "Upload CV");
        adapter.addFragment(new Fragment_SignOut(), "Sign Out");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }
}
