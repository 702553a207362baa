/*
 * Displays venues the caller has already fetched, with no loading in this class. The constructor
 * keeps the context, the shared header layout, the fragment manager and the venue list.
 * onCreateView inflates the layout, makes the header visible with a fixed title, and then runs
 * init. init shows either a two-column grid backed by the venue adapter or a text message.
 * onDetach leaves the header visible for the host.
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

import com.quaralio.thevenue.Adapter.AdapterVenueDeatils1;
import com.quaralio.thevenue.Adapter.SeeAllDjAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.AllDJList;
import com.quaralio.thevenue.Model.VenueDetails;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

/**
 * Shows the venues handed in by the caller as a two-column grid, or a "not found" message when
 * there are none. Its data comes through a constructor with arguments, hence the
 * lint suppression.
 */
@SuppressLint("ValidFragment")
public class FragmentSeeAllVenueList extends Fragment{
    private View rootView;
    private ImageView iv_image;
    private TextView tv_more;
    private SeeAllDjAdapter seeAllDjAdapter;
    String event_image, event_name, event_address, event_city;
    private Toolbar toolbar;
    private ArrayList<AllDJList> arrayList = new ArrayList<>();
    private AdapterVenueDeatils1 adapterVenueDeatils;
    private ArrayList<VenueDetails> venueDetailses = new ArrayList<>();
    private RecyclerView rv_all_dj;
    private TextView tv_venue_no_events;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fm;
    private String city_id;
    private Bundle args;

    /**
     * The no-argument form sets none of the fields. onCreateView needs the header from the other
     * constructor, or its setVisibility call has nothing to act on.
     */
    public FragmentSeeAllVenueList() {
    }

    @SuppressLint("ValidFragment")
    public FragmentSeeAllVenueList(Context context, RelativeLayout rl_fragments_header, FragmentManager fm, ArrayList<VenueDetails> venueDetailses) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fm = fm;
        this.venueDetailses=venueDetailses;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The false flag lets the fragment manager attach the view to the container, not the
        // inflater.
        rootView = inflater.inflate(R.layout.fragment_see_all_venue_list, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, "Venue Events");
        // init must follow inflation, since every findViewById here goes through rootView.
        init();
        listner();
        return rootView;
    }

    private void init() {
        rv_all_dj = (RecyclerView) rootView.findViewById(R.id.rv_all_dj);
        tv_venue_no_events = (TextView)rootView.findViewById(R.id.tv_venue_no_events);
        // A null or empty list falls to the message branch, so the grid and the text are never
        // shown together.
        if(venueDetailses!=null && !venueDetailses.isEmpty()){
            rv_all_dj.setVisibility(View.VISIBLE);
            tv_venue_no_events.setVisibility(View.GONE);
            // The span count of 2 puts venues side by side; seven venues give four rows, the last
            // half full.
            rv_all_dj.setLayoutManager(new GridLayoutManager(context,2));
            // The venue adapter gets the same list object, manager and header that this fragment
            // holds.
            adapterVenueDeatils = new AdapterVenueDeatils1(context,venueDetailses,fm,rl_fragments_header);
            rv_all_dj.setAdapter(adapterVenueDeatils);
        }else {
            rv_all_dj.setVisibility(View.GONE);
            // This message replaces whatever text the layout declares for the view.
            tv_venue_no_events.setText("Venue Not Found!");
            tv_venue_no_events.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The header layout is shared with the host, so it is left visible when this fragment
        // detaches.
        // A fragment the system restores is dropped before its views are made, without a header.
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }
    }

    private void listner() {


    }
}
