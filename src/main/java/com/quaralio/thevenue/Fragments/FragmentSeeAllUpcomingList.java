/*
 * Displays upcoming events that the caller has already built; this class loads nothing itself. The
 * four-argument constructor stores the context, the shared header layout, the fragment manager and
 * the list. onCreateView then inflates the layout, shows and titles the header, and calls init,
 * which picks either the grid or the empty message. The adapter gets the same manager and header,
 * and onDetach shows the header again.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Adapter.AdapterUpcomingEventsData2;
import com.quaralio.thevenue.Adapter.SeeAllDjAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.AllDJList;
import com.quaralio.thevenue.Model.PojoUpcomingEvents;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

/**
 * Shows the upcoming events handed in by the caller as a two-column grid, or a "not found" message
 * when there are none. Its data comes through a constructor with arguments, hence the
 * lint suppression.
 */
@SuppressLint("ValidFragment")
public class FragmentSeeAllUpcomingList extends Fragment{
    private View rootView;
    private ImageView iv_image;
    private TextView tv_more;
    private SeeAllDjAdapter seeAllDjAdapter;
    String event_image, event_name, event_address, event_city;
    private Toolbar toolbar;
    private ArrayList<AllDJList> arrayList = new ArrayList<>();
    private AdapterUpcomingEventsData2 adapterUpcomingEventsData2;
    private ArrayList<PojoUpcomingEvents> pojoUpcomingEventses = new ArrayList<>();
    private RecyclerView rv_all_dj;
    private TextView tv_upcoming_no_events;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fm;
    private String city_id;
    private Bundle args;

    /**
     * This constructor leaves the context, header and manager null. onCreateView calls
     * setVisibility on the header, so a usable instance needs the four-argument constructor.
     */
    public FragmentSeeAllUpcomingList() {
    }

    @SuppressLint("ValidFragment")
    public FragmentSeeAllUpcomingList(Context context, RelativeLayout rl_fragments_header, FragmentManager fm, ArrayList<PojoUpcomingEvents> pojoUpcomingEventses) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fm = fm;
        this.pojoUpcomingEventses=pojoUpcomingEventses;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_see_all_upcoming_list, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, "Upcoming Events");
        // init looks up views in rootView, so it must run after the inflate call above.
        init();
        listner();
        return rootView;
    }

    private void init() {
        rv_all_dj = (RecyclerView) rootView.findViewById(R.id.rv_all_dj);
        tv_upcoming_no_events = (TextView)rootView.findViewById(R.id.tv_upcoming_no_events);
        // Both null and an empty list take the else branch, so exactly one of the grid and the
        // message is visible.
        if(pojoUpcomingEventses!=null && !pojoUpcomingEventses.isEmpty()){
            rv_all_dj.setVisibility(View.VISIBLE);
            tv_upcoming_no_events.setVisibility(View.GONE);
            // With two columns, five events fill three rows and the last row holds one card.
            rv_all_dj.setLayoutManager(new GridLayoutManager(context,2));
            // The adapter holds the same list reference, plus the manager and header this fragment
            // was given.
            adapterUpcomingEventsData2 = new AdapterUpcomingEventsData2(context,pojoUpcomingEventses,fm,rl_fragments_header);
            rv_all_dj.setAdapter(adapterUpcomingEventsData2);
        }else {
            rv_all_dj.setVisibility(View.GONE);
            // The empty-state text is set here in code on every call, rather than in the layout.
            tv_upcoming_no_events.setText("Upcoming Events Not Found!");
            tv_upcoming_no_events.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The shared header belongs to the host layout, so it is made visible again as this
        // fragment leaves.
        // A fragment the system restores is dropped before its views are made, without a header.
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }
    }

    private void listner() {


    }
}
