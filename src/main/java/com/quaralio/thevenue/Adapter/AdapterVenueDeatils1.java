/*
 * Lists venues in a RecyclerView and opens FragmentVenueInnerDeatils for the tapped venue. Rows
 * use the row_upcoming_event2 layout at its own width, and ViewHolder caches the row views.
 * onBindViewHolder fills name, address and country from the VenueDetails at that position and
 * installs a click listener that checks connectivity before pushInnerFragment swaps the detail
 * fragment into R.id.fragment. Items live in the caller's ArrayList, which addItem and removeItem
 * edit in place before asking for a full rebind.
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

public class AdapterVenueDeatils1 extends RecyclerView.Adapter<AdapterVenueDeatils1.ViewHolder> {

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

    public AdapterVenueDeatils1() {
    }

    /**
     * Keeps references, not copies, so later changes the caller makes to the list show up after
     * the next notify call.
     */
    public AdapterVenueDeatils1(Context context, ArrayList<VenueDetails> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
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
     * A position of -1, or one equal to the size, fails the check and nothing changes.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public AdapterVenueDeatils1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Rows keep the width set in the layout, because nothing here resizes them.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_upcoming_event2, parent, false);
        return new AdapterVenueDeatils1.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int itemPosition)
    {

        final VenueDetails offer = arrOffer.get(itemPosition);
        // The image request runs asynchronously with the shared event display options; the three
        // text views get club name, address and country.
        ImageLoader.getInstance().displayImage(offer.getImage(), holder.event_img, UILImageOptions.eventOption());
        holder.tv_event_name.setText(offer.getClub_name());
        holder.tv_event_address.setText(offer.getAddress());
        holder.tv_event_city.setText(offer.getCountry());

        holder.rel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on every tap rather than at bind time, so a row bound
                // while offline still navigates once the connection returns.
                if (Utils.getInstance().isConnectivity(context))
                {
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
        // Throws if the list is null, which only happens after the no-argument constructor.
        return arrOffer.size();
    }

    /**
     * Replaces the fragment in R.id.fragment. With isBackStack true, the tag also names the back
     * stack entry, so popping it brings this list back. The commit runs asynchronously on the main
     * thread.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean isBackStack) {

        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        localFragmentTransaction.replace(R.id.fragment, fragment,tag);
        if(isBackStack)

            localFragmentTransaction.addToBackStack(tag);
        localFragmentTransaction.commit();
    }


    /**
     * Resolves each child view by id once, when the row is inflated.
     */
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
