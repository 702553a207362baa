/*
 * Shows upcoming events in rows of R.layout.row_upcoming_event, each row sized to half the list's
 * width. Each row shows an image loaded through Universal Image Loader, plus the title, street and
 * date. Tapping a row, if Utils reports connectivity at that moment, replaces R.id.fragment with
 * FragmentUpcomingSingleEventDeatils for that event and adds the change to the back stack. Without
 * connectivity the tap only shows a toast. The FragmentManager and header layout from the
 * constructor are passed on to the detail fragment.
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

public class AdapterUpcomingEventsData extends RecyclerView.Adapter<AdapterUpcomingEventsData.ViewHolder> {

    private ArrayList<PojoUpcomingEvents> arrOffer;
    private Context context;
    public ImageView cancel;
    public TextView total_price;
    private FragmentManager fragmentManager;

    private int count;
    private RelativeLayout rl_fragments_header;
    private ProgressDialog progressDialog;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    public AdapterUpcomingEventsData()
    {
    }

    /** Method to set the data **/
    public AdapterUpcomingEventsData(Context context, ArrayList<PojoUpcomingEvents> arrayList, FragmentManager fragmentManager, RelativeLayout rl_fragments_header)
    {
        this.context = context;
        // Keeps the caller's list reference, so addItem and removeItem edit that same list.
        this.arrOffer = arrayList;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }

    /** Method to add item to the arraylist **/
    public void addItem(PojoUpcomingEvents dataObj){
        arrOffer.add(dataObj);
        notifyDataSetChanged();
    }


    /** Method to get offer arraylist **/
    public ArrayList<PojoUpcomingEvents> get_Offers(){
        return arrOffer;
    }


    /** Method to remove item to the arraylist **/
    public void removeItem(int position){
        // A null list or an out-of-range position returns without change.
        if(arrOffer==null || position<0 || position>= arrOffer.size()){
            return;
        }else{
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_upcoming_event, parent, false);

        // Each item takes half of the list's width
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)v.getLayoutParams();
        // Integer division rounds down, so a 1081-pixel-wide list gives 540-pixel items. A list
        // not yet laid out reports width 0, which gives 0-width items.
        layoutParams.width = parent.getWidth()/2;
        v.setLayoutParams(layoutParams);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final PojoUpcomingEvents dataObj = arrOffer.get(position);

        // Loads asynchronously with the eventOption display settings, so the image may appear
        // after the text.
        ImageLoader.getInstance().displayImage(dataObj.getTile_image(), holder.event_img, UILImageOptions.eventOption());
        holder.tv_event_name.setText(dataObj.getTitle());
        holder.tv_event_address.setText(dataObj.getStreet());
        // The date goes into the view named for the city.
        holder.tv_event_city.setText(dataObj.getDate());

        holder.rel_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Connectivity is checked at tap time, not at bind time.
                if (Utils.getInstance().isConnectivity(context)) {

                    // "Songs" is used both as the fragment tag and as the back-stack entry name.
                    pushInnerFragment(new FragmentUpcomingSingleEventDeatils(context,rl_fragments_header, fragmentManager, dataObj), "Songs", true);

                }else {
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

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public TextView tv_event_name;
        public TextView tv_event_address;
        public TextView tv_event_city;
        /**
         * Private, but still reachable from the outer adapter because ViewHolder is an inner
         * class.
         */
        private RelativeLayout rel_view;

        public ImageView event_img;

        public ViewHolder(View v)
        {
            super(v);
            event_img = (ImageView)v.findViewById(R.id.event_img);
            tv_event_name = (TextView)v.findViewById(R.id.tv_event_name);
            tv_event_address = (TextView)v.findViewById(R.id.tv_event_address);
            tv_event_city = (TextView)v.findViewById(R.id.tv_event_city);
            rel_view = (RelativeLayout)v.findViewById(R.id.rel_view);
        }
    }

    /**
     * Replaces the content of R.id.fragment; if isBackStack, the transaction is added to the back
     * stack under tag, so Back returns to this list.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean isBackStack) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);

        if (isBackStack)
            transaction.addToBackStack(tag);

        // The commit is scheduled, not run at once. Committing after the host has saved its state
        // throws IllegalStateException.
        transaction.commit();

    }
}
