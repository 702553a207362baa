/*
 * Builds the Reservations screen. It titles the shared header, hides the header's menu button, and
 * adds a two-tab strip. Each tab selection swaps a new child fragment into reservation_container.
 * Tab 0 gets a FragmentTicket and any other tab a FragmentInnerReservation, and both receive the
 * context, header and fragment manager this fragment was given.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.R;

/**
 * Reservations tab root: the user's tickets and tables, one tab each.
 */
@SuppressLint("ValidFragment")
public class FragmentReservation extends Fragment {

    private Context context;
    private View rootView;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private TabLayout tabLayout;

    public FragmentReservation() {
    }

    /**
     * Only this constructor sets the three fields. onCreateView needs rl_fragments_header to be
     * non-null, and the child fragments receive all three values.
     */
    @SuppressLint("ValidFragment")
    public FragmentReservation(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated first because init looks up tab_layout inside rootView.
        rootView = inflater.inflate(R.layout.fragment_reservation, container, false);
        CustomHeader.setOuterFragment(getActivity(), rl_fragments_header, "Reservations");
        // The menu button belongs to the shared header view, not this fragment's layout, so the
        // header's menu button stays hidden after this screen is shown.
        ImageView btn_menu = (ImageView) rl_fragments_header.findViewById(R.id.btn_menu);
        btn_menu.setVisibility(View.INVISIBLE);

        init();
        return rootView;
    }

    private void init() {
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("Tickets"));
        tabLayout.addTab(tabLayout.newTab().setText("Tables"));
        // The listener is attached only after this call, so the Tickets content is shown directly
        // here rather than through a selection event.
        showTab(0);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting the current tab does nothing, so its child fragment is kept rather than
            // rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Each call creates a new child fragment, so switching tabs and back starts that tab fresh.
     * The transaction uses the child fragment manager; the stored fragmentManager is only passed
     * on to the children.
     */
    private void showTab(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new FragmentTicket(context, rl_fragments_header, fragmentManager);
        } else {
            fragment = new FragmentInnerReservation(context, rl_fragments_header, fragmentManager);
        }
        getChildFragmentManager().beginTransaction().replace(R.id.reservation_container, fragment).commit();
    }
}
