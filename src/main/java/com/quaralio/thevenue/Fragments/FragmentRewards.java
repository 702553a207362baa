/*
 * Shows the rewards screen inside a host activity that owns a shared header bar. onCreateView
 * inflates the layout, then init gives the list a vertical linear layout, and listner shows the
 * header's back button and wires it to the activity's back handling. The context and header come
 * only from the two-argument constructor, so the fragment must be built with it before its view is
 * created.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Adapter.RewardsAdapter;
import com.quaralio.thevenue.Model.RewardsData;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

/**
 * Suppresses the lint check on fragment constructors, since this one also has a constructor that
 * takes the context and the shared header.
 */
@SuppressLint("ValidFragment")
public class FragmentRewards extends Fragment {

    private View rootView;
    private Toolbar toolbar;
    private RecyclerView rv_rewards;
    private ArrayList<RewardsData> arrayList = new ArrayList<>();
    private RewardsAdapter rewardsAdapter;
    private Integer[] image = {R.drawable.reward_one, R.drawable.reward_two, R.drawable.reward_three, R.drawable.reward_four};
    private Context context;
    private RelativeLayout rl_fragments_header;
    private TextView tv_more;


    public FragmentRewards() {
    }

    /**
     * Keeps the references it is given. The header is a view owned by the activity, and this
     * fragment only changes its back button.
     */
    @SuppressLint("ValidFragment")
    public FragmentRewards(Context context, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before init and listner run, because both look up views through it.
        rootView = inflater.inflate(R.layout.fragment_rewards, container, false);
        init();
        listner();
        return rootView;
    }

    private void init() {
        rv_rewards = (RecyclerView) rootView.findViewById(R.id.rv_rewards);
        // Uses the context from the constructor, not the attached activity.
        rv_rewards.setLayoutManager(new LinearLayoutManager(context));
    }

    private void listner() {
        // The layout has no toolbar of its own; the back button is the shared header's.
        ImageView iv_back = (ImageView) rl_fragments_header.findViewById(R.id.btn_menu);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the tap to the activity, so what happens next, such as popping the back
                // stack, depends on how the activity handles back.
                getActivity().onBackPressed();
            }
        });
    }
}
