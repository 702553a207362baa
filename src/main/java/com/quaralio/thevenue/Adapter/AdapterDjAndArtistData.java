/*
 * Shows DJs and artists in a RecyclerView. Each item is made half as wide as the list and shows an
 * asynchronously loaded image and the DJ's name. Tapping an item opens FragmentMusicListNew for
 * that DJ's id and name, replacing R.id.fragment and pushing the change on the back stack under
 * "Album"; offline, a toast is shown instead. The item list is the caller's own object and is
 * changed through addItem and removeItem, each of which rebinds all items.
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
import com.quaralio.thevenue.Fragments.FragmentMusicListNew;
import com.quaralio.thevenue.Model.AllDJList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterDjAndArtistData extends RecyclerView.Adapter<AdapterDjAndArtistData.ViewHolder> {
    private ArrayList<AllDJList> arrOffer;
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
     * Leaves every field null; binding or tapping needs the list, context and fragment manager
     * from the other constructor.
     */
    public AdapterDjAndArtistData() {
    }

    /**
     * rl_fragments_header is not used here; it is only passed on to FragmentMusicListNew.
     */
    public AdapterDjAndArtistData(Context context, ArrayList<AllDJList> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header=rl_fragments_header;
    }

    public void addItem(AllDJList singleOffer_model) {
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

    public ArrayList<AllDJList> get_Offers() {
        return arrOffer;
    }

    /**
     * Ignores a null list and any index outside 0..size-1; otherwise it removes the item and
     * rebinds all rows.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public AdapterDjAndArtistData.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dj_artist_data, parent, false);
        // Inflating with the parent but without attaching gives the root layout params built by
        // RecyclerView, which extend MarginLayoutParams, so this cast holds.
        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) itemLayoutView.getLayoutParams();
        // Integer half of the list width: a 1080 px list gives 540 px items, and a 1081 px list
        // also gives 540. If the list has not been laid out yet, getWidth is 0 and the items get
        // zero width.
        layoutParams.width = parent.getWidth() / 2;
        itemLayoutView.setLayoutParams(layoutParams);

        // create ViewHolder
        return new AdapterDjAndArtistData.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final AdapterDjAndArtistData.ViewHolder viewHolder, final int position) {

        final AllDJList offer = arrOffer.get(position);

        // The image is loaded in the background into a recycled view; the ImageLoader singleton
        // must already be initialised.
        ImageLoader.getInstance().displayImage(offer.getDj_image(), viewHolder.iv_menu, UILImageOptions.eventOption());
        viewHolder.tv_event_name.setText(offer.getDj_name());

        // The listener is replaced on each bind, so a reused holder opens the DJ it currently
        // shows.
        viewHolder.rel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked when the item is tapped, not when it is bound.
                if (Utils.getInstance().isConnectivity(context)) {
                    // Every tap pushes another back-stack entry under the same "Album" tag.
                    pushInnerFragment(new FragmentMusicListNew(context,rl_fragments_header, offer.getDj_id(), offer.getDj_name()), "Album", true);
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
     * shouldAnimate sets no animation; it only controls whether the replace goes on the back
     * stack.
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
