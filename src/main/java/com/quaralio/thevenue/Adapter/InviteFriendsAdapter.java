/*
 * Holds RewardsData items for a RecyclerView of row_invite_friends rows, each holder finding an
 * image, a title and a description view. The list is kept by reference. addItem and removeItem
 * edit it and redraw every row through notifyDataSetChanged, and get_Offers hands back that same
 * list. The one-argument constructor starts from an empty list, while the no-argument one leaves
 * it null.
 */
package com.quaralio.thevenue.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.thevenue.Model.RewardsData;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

public class InviteFriendsAdapter extends RecyclerView.Adapter<InviteFriendsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<RewardsData> arrOffer;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;

    private int count;

    private ProgressDialog progressDialog;

    public TextView total_price;
    public ImageView cancel;

    /**
     * Looks up the row's views once per holder, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_menu;
        public TextView tv_desc,tv_title;


        public ViewHolder(View view) {
            super(view);
            iv_menu = (ImageView) view.findViewById(R.id.iv_image);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_desc = (TextView) view.findViewById(R.id.tv_desc);
        }
    }
    public InviteFriendsAdapter(Context context){
        this.context=context;
        arrOffer = new ArrayList<>();
    }
    public InviteFriendsAdapter(){}

    /**
     * Keeps the caller's list itself; later outside changes need a notify call before they show.
     */
    public InviteFriendsAdapter(Context context, ArrayList<RewardsData> arrOffer){
        this.context=context;
        this.arrOffer=arrOffer;
    }
    public void addItem(RewardsData list){
        this.arrOffer.add(list);
        notifyDataSetChanged();
    }
    public ArrayList<RewardsData> get_Offers(){
        return arrOffer;
    }
    public void removeItem(int position) {
        if (arrOffer != null) {
            // Ignores positions outside the list; position 5 on a list of 5 changes nothing.
            if (position >= 0 && position < arrOffer.size()){
                arrOffer.remove(position);
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public InviteFriendsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_invite_friends, parent, false);
        return new InviteFriendsAdapter.ViewHolder(menuItemLayoutView);
    }
    @Override
    public void onBindViewHolder(InviteFriendsAdapter.ViewHolder holder, int position) {
        final RewardsData offer = arrOffer.get(position);
        }

    @Override
    public int getItemCount() {
        // Needs a non-null list, which the no-argument constructor does not provide.
        return arrOffer.size();
    }

}
