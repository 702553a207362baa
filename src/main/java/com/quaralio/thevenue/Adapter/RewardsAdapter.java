/*
 * Lists rewards as cards from row_rewards, each with an image loaded by Universal Image Loader, a
 * name and a category. Items live in a list held by reference. addItem appends and removeItem
 * deletes by index, and both are followed by a full redraw. Cards have no click handling.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Model.RewardsData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;

import java.util.ArrayList;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.ViewHolder> {
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private Context context;
    private ProgressDialog progressDialog;
    private int count;
    public ImageView cancel;
    public TextView total_price;
    private ArrayList<RewardsData> arrOffer;
    private FragmentManager fragmentManager;
    /**
     * Leaves the list null, so a constructor that supplies one is needed before adding or binding.
     */
    public RewardsAdapter(){

    }

    public RewardsAdapter(Context context) {
        this.context = context;
        arrOffer = new ArrayList<>();
    }

    /**
     * Keeps the given list as is, so it is shared with the caller.
     */
    public RewardsAdapter(Context context, ArrayList<RewardsData> arrOffer) {
        this.context = context;
        this.arrOffer = arrOffer;
    }

    public void addItem(RewardsData reward) {
        arrOffer.add(reward);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list.
     */
    public ArrayList<RewardsData> get_Offers() {
        return arrOffer;
    }

    /**
     * A bad index or a missing list makes this do nothing.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public RewardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_rewards, parent, false);
        return new RewardsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RewardsAdapter.ViewHolder holder, final int position) {
        final RewardsData reward = arrOffer.get(position);
        // The image is fetched asynchronously into the recycled view, using the eventOption
        // display settings.
        ImageLoader.getInstance().displayImage(reward.getImage(), holder.iv_menu, UILImageOptions.eventOption());
        holder.tv_name.setText(reward.getName());
        holder.tv_category.setText(reward.getcategory());
    }

    /**
     * Holds the views the bind step fills; they are found once, when the card is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_address;
        public ImageView iv_menu;
        public TextView tv_name, tv_category;


        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_menu = (ImageView) itemView.findViewById(R.id.image);
            this.tv_name = (TextView) itemView.findViewById(R.id.name);
            this.tv_category = (TextView) itemView.findViewById(R.id.category);
        }
    }


    @Override
    public int getItemCount() {
        // The list must be set for this to work.
        return arrOffer.size();
    }


}
