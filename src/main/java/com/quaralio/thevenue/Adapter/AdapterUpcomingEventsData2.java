/*
 * Shows a list of upcoming events in a RecyclerView and opens a detail screen for the tapped
 * event. onCreateViewHolder inflates a row, ViewHolder caches its views, and onBindViewHolder
 * fills them from the PojoUpcomingEvents at that position. It also sets a click listener that
 * swaps a FragmentUpcomingSingleEventDeatils into the R.id.fragment container through
 * pushInnerFragment, but only when the device has connectivity. The adapter shares its backing
 * list with the caller, so addItem, removeItem and outside changes to that list all change what is
 * shown.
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
import com.quaralio.thevenue.Fragments.FragmentUpcomingSingleEventDeatils;
import com.quaralio.thevenue.Model.PojoUpcomingEvents;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterUpcomingEventsData2 extends RecyclerView.Adapter<AdapterUpcomingEventsData2.ViewHolder> {

    public ImageView cancel;
    private ArrayList<PojoUpcomingEvents> arrOffer;
    private Context context;
    private int count;
    public TextView total_price;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;

    public AdapterUpcomingEventsData2() {
    }

    /**
     * Stores the caller's list reference itself, so both see the same ArrayList; the no-argument
     * constructor leaves it null, and getItemCount would then throw.
     */
    public AdapterUpcomingEventsData2(Context context, ArrayList<PojoUpcomingEvents> arrOffer, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }


    /**
     * notifyDataSetChanged makes the RecyclerView rebind every row, so the new last row appears
     * without tracking its index.
     */
    public void addItem(PojoUpcomingEvents item) {
        arrOffer.add(item);
        notifyDataSetChanged();
    }
    public ArrayList<PojoUpcomingEvents> get_Offers()
    {
        return arrOffer;
    }
    /**
     * A null list, a negative position or one past the end is ignored instead of thrown; with 3
     * items, removeItem(3) does nothing.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public AdapterUpcomingEventsData2.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with attachToRoot false because the RecyclerView adds the row itself; passing
        // parent still gives the row layout params from the parent.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_upcoming_event2, parent, false);
        return new AdapterUpcomingEventsData2.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int itemPosition)
    {

        final PojoUpcomingEvents offer = arrOffer.get(itemPosition);
        // The image loads asynchronously into the recycled ImageView with the shared event display
        // options, and the third text field receives the event date.
        ImageLoader.getInstance().displayImage(offer.getTile_image(), holder.event_img, UILImageOptions.eventOption());
        holder.tv_event_name.setText(offer.getTitle());
        holder.tv_event_address.setText(offer.getStreet());
        holder.tv_event_city.setText(offer.getDate());

        holder.rel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context))
                {
                    // The detail fragment gets the context, header, fragment manager and the event
                    // captured when this row was bound.
                    pushInnerFragment(new FragmentUpcomingSingleEventDeatils(context, rl_fragments_header, fragmentManager, offer), "Songs",true);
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
     * Replaces whatever occupies R.id.fragment with the given fragment under the tag. With
     * isBackStack true, the transaction is recorded on the back stack under that same tag, so Back
     * restores the list. commit schedules the change rather than applying it at once.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean isBackStack) {

        FragmentTransaction localFragmentTransaction = fragmentManager.beginTransaction();
        localFragmentTransaction.replace(R.id.fragment, fragment,tag);
        if(isBackStack)

            localFragmentTransaction.addToBackStack(tag);
        localFragmentTransaction.commit();
    }


    /**
     * Looks up the row's views once per inflated row so binding does not search the hierarchy
     * again.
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
