/*
 * Shows a two-tab pager for one event: a Ticket tab holding the single-ticket screen and a
 * Table/Package tab. It opens on the tab chosen by page. Each time its view is created it shows
 * the shared header with a fixed caption, and it passes its constructor values on to both pages.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class FragmentTableInformation extends Fragment {

    private Context context;
    private View rootView;
    private RelativeLayout rl_fragments_header;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Index of the tab to open: 0 is Ticket and 1 is Table/Package, following the order of the
     * addFragment calls.
     */
    private int page;
    private String Event_id, title;
    private FragmentManager fragmentManager;

    public FragmentTableInformation() {
    }

    /**
     * This overload leaves title null, and that null reaches the Ticket tab and its checkout.
     */
    @SuppressLint("ValidFragment")
    public FragmentTableInformation(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager, String Event_id, int page) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
        this.Event_id = Event_id;
        this.page = page;
    }

    @SuppressLint("ValidFragment")
    public FragmentTableInformation(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager, String Event_id, String title, int page) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
        this.Event_id = Event_id;
        this.title = title;
        this.page = page;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_table, container, false);

        // The header is made visible before its caption is set, because an earlier screen may have
        // hidden it.
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, "Ticket/Table Details");

        init();
        listner();

        return rootView;
    }

    private void init() {
        viewPager = rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        setupViewPager(viewPager);
        // Linked after the adapter is set, so the tabs take their labels from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager is used because the pages live inside this fragment rather
        // than in the activity's container.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new FragmentStartTicketList(context, Event_id, fragmentManager, rl_fragments_header, title), "Ticket");
        adapter.addFragment(new FragmentStartTableList1(context, Event_id, fragmentManager, rl_fragments_header), "Table/Package");
        viewPager.setAdapter(adapter);
        // Called after setAdapter because the pager has no pages before that.
        viewPager.setCurrentItem(page, true);
    }

    private void listner() {

    }

    /**
     * Keeps two parallel lists; addFragment appends to both so that index i in each refers to the
     * same page. getItem returns the stored instance, and FragmentPagerAdapter calls it only when
     * it holds no fragment for that position.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
