/*
 * Lists chat conversations: each row shows an image loaded asynchronously, a name, the last
 * message, a date joined to a time, and a badge set by the seen status. Tapping a row opens
 * FragmentChatRoom with that row's other_id, name and event_id when the device has a connection,
 * and shows a toast when it does not. Opening replaces the content of R.id.fragment through the
 * FragmentManager given to the constructor, and adds the change to the back stack under the tag
 * "chat". The header layout is not used here; it is only passed on to the chat screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Fragments.FragmentChatRoom;
import com.quaralio.thevenue.Model.PojoConnectListData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterConnectListData extends RecyclerView.Adapter<AdapterConnectListData.ViewHolder> {
    private ArrayList<PojoConnectListData> arrOffer;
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
     * Leaves the list, context and fragment manager null, so this adapter cannot bind rows or open
     * a chat until they are set.
     */
    public AdapterConnectListData() {
    }

    /**
     * Keeps the caller's list object. fragmentManager must manage a container with id
     * R.id.fragment, or opening a chat cannot place the fragment.
     */
    public AdapterConnectListData(Context context, ArrayList<PojoConnectListData> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header=rl_fragments_header;
    }

    public void addItem(PojoConnectListData singleOffer_model) {
        arrOffer.add(singleOffer_model);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_desc, tv_date;
        public ImageView iv_menu, iv_badge;
        public LinearLayout lin_main;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_menu = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_badge = (ImageView) itemView.findViewById(R.id.iv_badge);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            lin_main = (LinearLayout) itemView.findViewById(R.id.lin_main);
        }
    }

    public ArrayList<PojoConnectListData> get_Offers() {
        return arrOffer;
    }

    /**
     * A null list or an out-of-range index does nothing; a valid remove rebinds every row.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public AdapterConnectListData.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_connect_list_data, parent, false);
        // create ViewHolder
        return new AdapterConnectListData.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final AdapterConnectListData.ViewHolder viewHolder, final int position) {

        final PojoConnectListData offer = arrOffer.get(position);

        // ImageLoader loads the image in the background into this recycled ImageView, so a late
        // result for an old row does not overwrite the new row. The ImageLoader singleton must be
        // initialised before this call.
        ImageLoader.getInstance().displayImage(offer.getImage(), viewHolder.iv_menu, UILImageOptions.eventOption());
        viewHolder.tv_title.setText(offer.getName());
        viewHolder.tv_desc.setText(offer.getMessage());
        // Joins the two strings as "<date> at <time>"; a null part appears as the text "null".
        viewHolder.tv_date.setText(offer.getChat_date()+" at "+offer.getChat_time());
        // The badge shows only for the exact string "1"; any other value hides it. Both branches
        // are needed because a recycled holder keeps whatever visibility its last row had. A null
        // status throws here.
        if (offer.getSeen_status().equals("1")) {
            viewHolder.iv_badge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_badge.setVisibility(View.GONE);
        }
        // A new listener is set on every bind, replacing the old one, so a recycled row always
        // opens the conversation it now shows; offer is captured as final for the callback.
        viewHolder.lin_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked at tap time, not at bind time, so a row bound while
                // offline still works once the connection returns.
                if (Utils.getInstance().isConnectivity(context)) {
                    // The last argument, false, goes straight to FragmentChatRoom as it stands.
                    pushInnerFragment(new FragmentChatRoom(context,rl_fragments_header, offer.getOther_id(), offer.getName(), offer.getEvent_id(),false), "chat", true);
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
     * Replaces whatever is in R.id.fragment; with addToBackStack the change goes on the back stack
     * under tag, so Back returns to this list.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit schedules the change asynchronously; committing after the activity has saved its
        // state throws IllegalStateException.
        transaction.commit();
    }
}
