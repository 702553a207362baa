/*
 * Shows event cards in a RecyclerView using the row_upcoming_event2 layout, filled with the tile
 * image, title, street and date of a PojoJustForYou1. Tapping a card checks connectivity through
 * Utils. When online, it swaps a FragmentJustForYouSingleEventDeatils for that item into
 * R.id.fragment with a back-stack entry. When offline, it shows a toast. The backing list comes
 * from the caller and is changed in place by addItem and removeItem, both of which call
 * notifyDataSetChanged.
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

public class AdapterJustForYouData3 extends RecyclerView.Adapter<AdapterJustForYouData3.ViewHolder> {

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

    public AdapterJustForYouData3() {

    }

    public AdapterJustForYouData3(Context context, ArrayList<PojoJustForYou1> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        // Stored without copying, so get_Offers returns the caller's own list and edits through
        // either reference reach the adapter.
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
        // Out-of-range positions and a null list leave everything unchanged instead of throwing.
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public AdapterJustForYouData3.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_upcoming_event2, viewGroup, false);
        // Nothing here touches the row's layout params, so each card keeps the size
        // row_upcoming_event2 declares.
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterJustForYouData3.ViewHolder holder, int i) {
        // Captured as final by the listener below. Because a new listener is attached on each
        // bind, a recycled holder never opens a stale item.
        final PojoJustForYou1 offer = arrOffer.get(i);

        ImageLoader.getInstance().displayImage(offer.getTile_image(), holder.event_img, UILImageOptions.eventOption());
        holder.tv_event_name.setText(offer.getTitle());
        holder.tv_event_address.setText(offer.getStreet());
        holder.tv_event_city.setText(offer.getDate());

        holder.rel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The network check runs when the card is tapped, so the result reflects the
                // connection at that moment.
                if (Utils.getInstance().isConnectivity(context)) {
                    // The detail fragment receives the same FragmentManager and header layout, so
                    // it can navigate within the same R.id.fragment container.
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
        private View view1;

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
        // Replaces the current occupant of R.id.fragment. Only when isBackStack is true does Back
        // undo the swap, using the tag as the entry name.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        if (isBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit() throws IllegalStateException once the host has saved its state, which is why it
        // is called only from a user tap while the screen is shown.
        transaction.commit();
    }


}
