/*
 * Shows the "Just For You" events handed to its constructor in a two-column grid, or a not-found
 * message when that list is null or empty. Nothing is downloaded: the list is bound once in init,
 * under the shared header retitled "Just For You".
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

import com.quaralio.thevenue.Adapter.AdapterJustForYouData3;
import com.quaralio.thevenue.Adapter.SeeAllDjAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.AllDJList;
import com.quaralio.thevenue.Model.PojoJustForYou1;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentSeeAllJustForYou extends Fragment {


    private View rootView;


    private RecyclerView rv_all_dj;
    private Toolbar toolbar;
    private TextView tv_more,tv_just_no_events;
    private ImageView iv_image;
    private Bundle args;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fm;
    private SeeAllDjAdapter seeAllDjAdapter;
    private AdapterJustForYouData3 adapterJustForYouData3;

    String event_address,event_city,event_image,event_name;
    private SeeAllDjAdapter djAdapter;
    private ArrayList<AllDJList> arrayList = new ArrayList<>();


    private ArrayList<PojoJustForYou1> justForYouEvents = new ArrayList<>();
    private String city_id;

    public FragmentSeeAllJustForYou() {
    }

    /**
     * Constructor the screen is opened with; onCreateView uses the header directly, so it must be
     * non-null, and the events given here are exactly what the grid shows.
     */
    @SuppressLint("ValidFragment")
    public FragmentSeeAllJustForYou(Context context, RelativeLayout rl_fragments_header, FragmentManager fm, ArrayList<PojoJustForYou1> justForYouEvents) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fm = fm;
        this.justForYouEvents = justForYouEvents;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_see_all_justforyou_list, container, false);
        // The shared header is shown and retitled before init builds the list.
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header,"Just For You");
        init();
        listner();
        return rootView;
    }


    /**
     * The layout manager and adapter are set only in the non-empty branch, so an empty screen
     * leaves the RecyclerView hidden with neither.
     */
    private void init() {

        rv_all_dj = (RecyclerView) rootView.findViewById(R.id.rv_all_dj);
        tv_just_no_events = (TextView) rootView.findViewById(R.id.tv_just_no_events);
        if(justForYouEvents!=null && !justForYouEvents.isEmpty()) {
            rv_all_dj.setVisibility(View.VISIBLE);
            tv_just_no_events.setVisibility(View.GONE);
            rv_all_dj.setLayoutManager(new GridLayoutManager(context, 2));
            // The adapter receives the same context, fragment manager and header that were passed
            // to this fragment, together with the events list.
            adapterJustForYouData3 = new AdapterJustForYouData3(context, justForYouEvents, fm, rl_fragments_header);
            rv_all_dj.setAdapter(adapterJustForYouData3);


        }
        else{
            rv_all_dj.setVisibility(View.GONE);
            tv_just_no_events.setText("Just For You Events Not Found!");
            tv_just_no_events.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the shared header on leave so the screen underneath shows its title bar again.
        // A fragment the system restores is dropped before its views are made, without a header.
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }
    }

    private void listner() {

    }

}
