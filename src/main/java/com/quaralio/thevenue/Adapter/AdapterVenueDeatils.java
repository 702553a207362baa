/*
 * Lists venues in a RecyclerView whose rows are each sized to half the list's width, and opens a
 * venue detail screen on tap. onCreateViewHolder inflates and resizes a row, ViewHolder caches its
 * views, and onBindViewHolder fills them from the VenueDetails at that position. The click
 * listener set during binding checks connectivity before pushInnerFragment replaces the
 * R.id.fragment container with FragmentVenueInnerDeatils. The backing list is the caller's own
 * ArrayList, which addItem and removeItem change in place.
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
import com.quaralio.thevenue.Fragments.FragmentVenueInnerDeatils;
import com.quaralio.thevenue.Model.VenueDetails;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterVenueDeatils extends RecyclerView.Adapter<AdapterVenueDeatils.ViewHolder> {

    public ImageView cancel;
    private ArrayList<VenueDetails> arrOffer;
    private Context context;
    private int count;
    public TextView total_price;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;

    public AdapterVenueDeatils() {
    }

    /**
     * Only this constructor sets the list, context and fragment manager that binding, counting and
     * navigation read.
     */
    public AdapterVenueDeatils(Context context, ArrayList<VenueDetails> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }


    public void addItem(VenueDetails item) {
        arrOffer.add(item);
        notifyDataSetChanged();
    }
    public ArrayList<VenueDetails> get_Offers()
    {
        return arrOffer;
    }
    /**
     * Ignores a null list, or a position outside 0 to size minus 1, instead of throwing.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public AdapterVenueDeatils.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_venue_detail, parent, false);
        // Each row takes half the width of the list
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Integer division truncates, so a parent 1081 pixels wide gives rows of 540 pixels; the
        // cast holds because the params were generated by the RecyclerView parent during
        // inflation.
        layoutParams.width = parent.getWidth()/2;
        view.setLayoutParams(layoutParams);
        return new AdapterVenueDeatils.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int itemPosition)
    {

        final VenueDetails offer = arrOffer.get(itemPosition);
        // The row shows club name, address and country, with the image fetched asynchronously by
        // the shared image loader.
        ImageLoader.getInstance().displayImage(offer.getImage(), holder.event_img, UILImageOptions.eventOption());
        holder.tv_event_name.setText(offer.getClub_name());
        holder.tv_event_address.setText(offer.getAddress());
        holder.tv_event_city.setText(offer.getCountry());
        holder.rel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without connectivity the tap only shows a short toast and the screen stays as it
                // is.
                if (Utils.getInstance().isConnectivity(context))
                {
                    // The listener captures this row's VenueDetails at bind time, so a recycled
                    // row gets a fresh listener and item on its next bind.
                    pushInnerFragment(new FragmentVenueInnerDeatils(context, rl_fragments_header, fragmentManager, offer), "Songs", true);
                }
                else
                {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return arrOffer.size();
    }

    /**
     * Replaces the content of R.id.fragment and, when isBackStack is true, records the transaction
     * under the tag so Back returns to this list; commit only schedules the change.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean isBackStack) {

        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        localFragmentTransaction.replace(R.id.fragment, fragment,tag);
        if(isBackStack)

            localFragmentTransaction.addToBackStack(tag);
        localFragmentTransaction.commit();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView event_img;
        public TextView tv_event_name, tv_event_address,tv_event_city;
        private RelativeLayout rel_view;

        public ViewHolder(View itemView) {
            super(itemView);
            event_img = (ImageView) itemView.findViewById(R.id.event_img);
            tv_event_name = (TextView) itemView.findViewById(R.id.tv_event_name);
            tv_event_address = (TextView) itemView.findViewById(R.id.tv_event_address);
            tv_event_city = (TextView) itemView.findViewById(R.id.tv_event_city);
            rel_view = (RelativeLayout) itemView.findViewById(R.id.rel_view);
        }
    }


}
