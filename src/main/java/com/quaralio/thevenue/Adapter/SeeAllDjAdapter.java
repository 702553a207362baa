/*
 * Shows each DJ as a card from row_all_dj with a picture and a name, and opens that DJ's music
 * list when a card is tapped. A tap checks connectivity first. With a connection, it swaps a
 * FragmentMusicListNew for that DJ into the R.id.fragment container, using the fragment manager
 * given at construction. The change is added to the back stack, so pressing back returns here. The
 * header layout passed in is handed to that fragment unchanged.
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

public class SeeAllDjAdapter extends RecyclerView.Adapter<SeeAllDjAdapter.ViewHolder> {
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private Context context;
    private ProgressDialog progressDialog;
    private int count;
    public ImageView cancel;
    public TextView total_price;
    private ArrayList<AllDJList> arrOffer;
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;

    /**
     * Sets no list, context or fragment manager, so the adapter cannot bind or navigate unless it
     * is built with the other constructor.
     */
    public SeeAllDjAdapter() {

    }


    /**
     * The context, fragment manager and header are kept for the click handler, and the list is
     * shared with the caller.
     */
    public SeeAllDjAdapter(Context context, ArrayList<AllDJList> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }

    public void addItem(AllDJList dj) {
        arrOffer.add(dj);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself.
     */
    public ArrayList<AllDJList> get_Offers() {
        return arrOffer;
    }


    /**
     * Indexes outside the list are ignored.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public SeeAllDjAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_all_dj, parent, false);
        return new SeeAllDjAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SeeAllDjAdapter.ViewHolder holder, final int position) {
        final AllDJList dj = arrOffer.get(position);

        Utils.getInstance().loadGlide(context, holder.iv_menu, dj.getDj_image());
        ImageLoader.getInstance().displayImage(dj.getDj_image(), holder.iv_menu, UILImageOptions.eventOption());
        holder.tv_name.setText(dj.getDj_name());

        // Without a connection a short toast appears and no fragment is pushed. With one, the DJ's
        // id and name go to the new fragment, tagged "Album".
        holder.lin_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {

                    pushInnerFragment(new FragmentMusicListNew(context, rl_fragments_header, dj.getDj_id(), dj.getDj_name()), "Album", true);
                } else
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Replaces whatever sits in R.id.fragment. When addBackStack is true, the transaction is
     * recorded under the same tag, so back restores the previous fragment. commit() schedules the
     * change rather than running it at once.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean addBackStack) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        if (addBackStack)
            ft.addToBackStack(tag);
        ft.commit();
    }

    /**
     * Found once per inflated card: the image, the name and the clickable card root.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_desc;
        public ImageView iv_menu;
        public TextView tv_name;
        public RelativeLayout lin_card;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_menu = (ImageView) itemView.findViewById(R.id.image);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.lin_card = (RelativeLayout) itemView.findViewById(R.id.lin_card);


        }
    }


    @Override
    public int getItemCount() {
        // Requires the list supplied by the full constructor.
        return arrOffer.size();
    }


}
