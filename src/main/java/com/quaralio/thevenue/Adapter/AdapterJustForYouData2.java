/*
 * Shows event cards in a RecyclerView, each sized to half the list's width, with the tile image,
 * title, street and date of a PojoJustForYou1. Tapping a card checks connectivity through Utils.
 * When online, it replaces the contents of R.id.fragment in the supplied FragmentManager with a
 * FragmentJustForYouSingleEventDeatils for that item and records the change on the back stack.
 * When offline, it shows a short toast instead. The list passed in is shared with the caller and
 * edited in place by addItem and removeItem, each of which refreshes the whole list.
 */
package com.quaralio.thevenue.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Fragments.FragmentJustForYouSingleEventDeatils;
import com.quaralio.thevenue.Model.PojoJustForYou1;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterJustForYouData2 extends RecyclerView.Adapter<AdapterJustForYouData2.ViewHolder> {

    public TextView total_price;
    public ImageView cancel;
    private int count;
    private Context context;
    private FragmentManager fragmentManager;
    private ArrayList<PojoJustForYou1> arrOffer;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private RelativeLayout rl_fragments_header;
    private ProgressDialog progressDialog;

    public AdapterJustForYouData2() {

    }

    public AdapterJustForYouData2(Context context, ArrayList<PojoJustForYou1> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        // Kept by reference, so get_Offers hands back this same object and changes made on either
        // side show up in the list.
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }


    //add item to a list
    public void addItem(PojoJustForYou1 offersData) {
        arrOffer.add(offersData);
        notifyDataSetChanged();
    }


    //get arraylist list
    public ArrayList<PojoJustForYou1> get_Offers() {
        return arrOffer;
    }


    //remove item from list
    public void removeItem(int position) {
        // A null list, a negative position or a position at or past the size is ignored silently,
        // with no change and no refresh.
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public AdapterJustForYouData2.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_upcoming_event, viewGroup, false);
        // The cast holds because inflating with the RecyclerView as parent gives the row
        // RecyclerView layout params, which extend MarginLayoutParams.
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        // Width comes from the parent's current width, so a 1080-pixel-wide list gives 540-pixel
        // cards and two fit side by side. If the parent has not been laid out yet, getWidth() is 0
        // and so is the card width.
        params.width = viewGroup.getWidth() / 2;
        v.setLayoutParams(params);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterJustForYouData2.ViewHolder holder, int i) {
        // final lets the click listener below capture this row's item. The listener is set again
        // on every bind, so a recycled holder always opens the item it currently shows.
        final PojoJustForYou1 offer = arrOffer.get(i);

        ImageLoader.getInstance().displayImage(offer.getTile_image(), holder.event_img, UILImageOptions.eventOption());
        holder.tv_event_name.setText(offer.getTitle());
        holder.tv_event_address.setText(offer.getStreet());
        holder.tv_event_city.setText(offer.getDate());

        holder.rel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time rather than bind time, so a card bound while
                // offline works once the connection returns.
                if (Utils.getInstance().isConnectivity(context)) {
                    // The tag "Songs" names both the fragment and its back-stack entry, so Back
                    // pops this detail screen and restores what R.id.fragment held before.
                    pushInnerFragment(new FragmentJustForYouSingleEventDeatils(context, rl_fragments_header, fragmentManager, offer), "Songs", true);

                } else
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public int getItemCount() {
        return arrOffer.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView event_img;
        public TextView tv_event_name, tv_event_address, tv_event_city;
        private RelativeLayout rel_view;

        public ViewHolder(View v) {
            super(v);
            event_img = (ImageView) v.findViewById(R.id.event_img);
            tv_event_name = (TextView) v.findViewById(R.id.tv_event_name);
            tv_event_address = (TextView) v.findViewById(R.id.tv_event_address);
            tv_event_city = (TextView) v.findViewById(R.id.tv_event_city);
            rel_view = (RelativeLayout) v.findViewById(R.id.rel_view);
        }
    }


    private void pushInnerFragment(Fragment fragment, String tag, boolean isBackStack) {
        // Whatever fragment currently sits in R.id.fragment is replaced. With isBackStack true,
        // the transaction is recorded under the tag so Back reverses it.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        if (isBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit() throws IllegalStateException if the host has already saved its state, so this
        // must run while the screen is active, as it does from a tap.
        transaction.commit();
    }


}
