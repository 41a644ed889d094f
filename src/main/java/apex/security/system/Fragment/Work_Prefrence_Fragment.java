/*
 * Builds the work-preference screen: a toolbar set as the activity's support action bar, a
 * five-page ViewPager and a TabLayout whose tabs get custom icon-and-label views. The adapter, the
 * TabLayout and a context are held in static fields, so the static setTabIconBg can reach them
 * from other classes. setTabIconBg works only after onCreateView has run and set up the tabs.
 */
package apex.security.system.Fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apex.security.system.R;
import apex.security.system.adapter.ViewPagerAdapter;

public class Work_Prefrence_Fragment extends Fragment {

    View view;
    private Toolbar toolbar;
    private ViewPager viewPager;
  /**
   * Public and static, so other classes can reach the pages. It is replaced on every onCreateView.
   */
  public  static ViewPagerAdapter adapter;
    private static TabLayout tabLayout;
    /**
     * The order must match the page order in setupViewPager: calendar, location, jobs, skills,
     * experience.
     */
    private static int[] tabIcons = {
            R.drawable.caluclater_head_bg,
            R.drawable.location_head_bg,
            R.drawable.jobs_head_bg,
            R.drawable.skil_head_bg,
            R.drawable.experience_head_bg
    };
 /**
  * Set from getActivity() in onCreateView before setupTabIcons, which inflates the tab views
  * through it.
  */
 static  Context context;
    public Work_Prefrence_Fragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.work_prefrence_fragment, container, false);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()). getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity)getActivity()). getSupportActionBar().setDisplayShowHomeEnabled(false);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, which creates one tab per adapter
        // page. That gives five tabs, so getTabAt(0) to getTabAt(4) in setupTabIcons are not null.
        setupViewPager(viewPager);
        // All five pages are kept attached, so a tab tap that jumps pages never marks a page
        // visible before it is attached (its setUserVisibleHint needs getActivity()).
        viewPager.setOffscreenPageLimit(4);
        tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        // No auto refresh: a page replaced in the adapter must not rebuild the tabs without
        // their custom views, which setTabIconBg reads.
        tabLayout.setupWithViewPager(viewPager, false);
      context=  getActivity();
        setupTabIcons();
        return view;
    }
    /**
     * The pages are support-library fragments, but this class is a framework Fragment, so their
     * manager comes from the hosting AppCompatActivity, not from a child manager.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter
                (((AppCompatActivity)getActivity()).getSupportFragmentManager());
        // Titles are empty because each tab's label comes from its custom view in setupTabIcons.
        adapter.addFragment(new Clander_Fragment(), "");
        adapter.addFragment(new Location_Fragment(),"");
        adapter.addFragment(new MyJobs_Fragment(),"");
        adapter.addFragment(new Skills_Fragment(),"");
        adapter.addFragment(new Experience_Fragment(),"");
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.invalidate();
    }

    /**
     * Each tab gets its own inflated TextView with a label and an icon drawn above it, taken from
     * tabIcons by the same index.
     */
    private static void setupTabIcons() {

        TextView tabOne = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.tabs, null);
        tabOne.setText("Calendar");
        tabOne.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[0], 0, 0);
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabtwo = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.tabs, null);
        tabtwo.setText("Location");
        tabtwo.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[1], 0, 0);
        tabLayout.getTabAt(1).setCustomView(tabtwo);

        TextView tabthree = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.tabs, null);
        tabthree.setText("My Jobs");
        tabthree.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[2], 0, 0);
        tabLayout.getTabAt(2).setCustomView(tabthree);

        TextView tabfour= (TextView) LayoutInflater.from(context)
                .inflate(R.layout.tabs, null);
        tabfour.setText("Skills");
        tabfour.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[3], 0, 0);
        tabLayout.getTabAt(3).setCustomView(tabfour);

        TextView tabfive = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.tabs, null);
        tabfive.setText("Experience");
        tabfive.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[4], 0, 0);
        tabLayout.getTabAt(4).setCustomView(tabfive);

    }

    /**
     * Marks the custom view of tab 0 to 4 as selected and leaves the other tabs' views as they
     * are. Any other position does nothing.
     */
    public static void setTabIconBg(int position) {
        if (position == 0) {
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        } else if (position == 1) {
            tabLayout.getTabAt(1).getCustomView().setSelected(true);
        } else if (position == 2) {
            tabLayout.getTabAt(2).getCustomView().setSelected(true);
        } else if (position == 3) {
            tabLayout.getTabAt(3).getCustomView().setSelected(true);
        } else if (position ==4) {
            tabLayout.getTabAt(4).getCustomView().setSelected(true);
        }
    }

}
