/*
 * Shows the "Invite Friends" screen inside the activity's shared header. The host passes in the
 * context and header view through the two-argument constructor. onCreateView makes the header
 * visible, sets its title through CustomHeader, then looks up the friends list and invite button
 * before attaching the button's click handler.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Adapter.InviteFriendsAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.RewardsData;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentInviteFriends extends Fragment {
    private View rootView;
    private RecyclerView rv_friends;
    private TextView tv_more;
    private ArrayList<RewardsData> arrayList = new ArrayList<>();
    private Integer[] image = {R.drawable.reward_one, R.drawable.reward_two, R.drawable.reward_three, R.drawable.reward_four};
    private RelativeLayout rl_fragments_header;
    private InviteFriendsAdapter inviteFriendsAdapter;
    private Button btn_invite;
    private Context mContext;

    public FragmentInviteFriends() {
    }

    /**
     * The no-argument constructor leaves mContext and rl_fragments_header null, so the fragment
     * must be built with this constructor before onCreateView runs.
     */
    @SuppressLint("ValidFragment")
    public FragmentInviteFriends(Context context, RelativeLayout rl_fragments_header) {
        this.mContext = context;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_invite_friends, container, false);
        // The header is made visible before CustomHeader configures it, so the title shows as soon
        // as this screen opens.
        rl_fragments_header.setVisibility(View.VISIBLE);

        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, "Invite Friends");

        init();
        // init must run first, because listner sets the click handler on the btn_invite that init
        // looks up.
        listner();
        return rootView;
    }

    private void init() {
        rv_friends = rootView.findViewById(R.id.rv_friends);
        rv_friends.setLayoutManager(new LinearLayoutManager(mContext));

        btn_invite = rootView.findViewById(R.id.btn_invite);
    }

    private void listner() {
        btn_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
}
