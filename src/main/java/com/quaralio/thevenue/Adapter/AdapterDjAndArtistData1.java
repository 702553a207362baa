/*
 * Shows DJ and artist entries from PojoDjArtistHome in a RecyclerView, each with an image and a
 * name, keeping the item width set in the row layout. Tapping an entry while connected opens
 * FragmentSeeAllDJArtist, which receives the context, the header, this adapter's FragmentManager,
 * the entry's name and image, and two empty strings. The fragment replaces R.id.fragment and goes
 * on the back stack under "All Dj Artist". Offline, a toast is shown instead. addItem and
 * removeItem change the caller's list and then rebind every item.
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
import com.quaralio.thevenue.Fragments.FragmentSeeAllDJArtist;
import com.quaralio.thevenue.Model.PojoDjArtistHome;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterDjAndArtistData1 extends RecyclerView.Adapter<AdapterDjAndArtistData1.ViewHolder> {
    private ArrayList<PojoDjArtistHome> arrOffer;
    private Context context;
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private int count;
    public ImageView cancel;
    public TextView total_price;
    private RelativeLayout rl_fragments_header;

    /**
     * Leaves the list null, so getItemCount and addItem need the other constructor.
     */
    public AdapterDjAndArtistData1() {
    }

    /**
     * Keeps the caller's list object; fragmentManager is used here and also handed on to the
     * fragment that a tap opens.
     */
    public AdapterDjAndArtistData1(Context context, ArrayList<PojoDjArtistHome> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }

    /**
     * Appends to the shared list and rebinds every item.
     */
    public void addItem(PojoDjArtistHome singleOffer_model) {
        arrOffer.add(singleOffer_model);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_event_name, tv_event_address, tv_event_city;
        public ImageView iv_menu;
        private RelativeLayout rel_view;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_menu = (ImageView) itemView.findViewById(R.id.event_img);
            tv_event_name = (TextView) itemView.findViewById(R.id.tv_event_name);
            tv_event_address = (TextView) itemView.findViewById(R.id.tv_event_address);
            tv_event_city = (TextView) itemView.findViewById(R.id.tv_event_city);
            rel_view = (RelativeLayout) itemView.findViewById(R.id.rel_view);
        }
    }

    public ArrayList<PojoDjArtistHome> get_Offers() {
        return arrOffer;
    }

    /**
     * A null list or an out-of-range position is ignored; a valid remove rebinds every item.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike AdapterDjAndArtistData, the width is not changed; the item keeps whatever
     * row_dj_artist_data1 declares.
     */
    @Override
    public AdapterDjAndArtistData1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dj_artist_data1, parent, false);

        // create ViewHolder
        return new AdapterDjAndArtistData1.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final AdapterDjAndArtistData1.ViewHolder viewHolder, final int position) {

        final PojoDjArtistHome offer = arrOffer.get(position);

        // The image loads in the background into a recycled view; the same URL is also passed on
        // when the entry is tapped.
        ImageLoader.getInstance().displayImage(offer.getImage(), viewHolder.iv_menu, UILImageOptions.eventOption());
        viewHolder.tv_event_name.setText(offer.getName());

        // Set again on each bind, so a recycled holder opens the entry it now shows.
        viewHolder.rel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {
                    // Passing fragmentManager on lets the opened fragment replace R.id.fragment
                    // itself. Each tap adds another back-stack entry under the same tag.
                    pushInnerFragment(new FragmentSeeAllDJArtist(context,rl_fragments_header, fragmentManager, offer.getName(), "", "", offer.getImage()), "All Dj Artist", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrOffer.size();
    }

    /**
     * shouldAnimate only puts the replace on the back stack under tag; commit runs later, and
     * throws IllegalStateException if the activity's state has already been saved.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean shouldAnimate) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        if (shouldAnimate) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
