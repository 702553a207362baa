/*
 * Creates each ViewPager page by inflating row_event and filling it with the event name and image
 * taken from the nested Data2 of the matching Data item. The page view itself is the key object
 * the pager tracks: instantiateItem adds it to the container and returns it, isViewFromObject
 * compares by identity, and destroyItem removes it again. getItemPosition looks the key up in the
 * views list, and its answer decides whether pages survive a call to notifyDataSetChanged.
 */
package com.quaralio.thevenue.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Model.Data;
import com.quaralio.thevenue.Model.Data2;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

/**
 * Pager adapter showing event pages, each half the pager's width.
 **/

public class AdapterData extends PagerAdapter {
    /**
     * Views looked up by getItemPosition
     **/
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Held by reference from the constructor, so getCount reflects changes made by the caller as
     * well as by addItem.
     */
    private ArrayList<Data> imageArraylist;
    private Context context;
    private DrawerLayout drawerLayout;
    private RelativeLayout custom_header;
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;

    public AdapterData(Context context, ArrayList<Data> imageArray, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.imageArraylist = imageArray;
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }

    /**
     * After the append the pager asks again for getCount and for each page's position.
     */
    public void addItem(Data singleOffer_model) {
        imageArraylist.add(singleOffer_model);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageArraylist.size();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        //inflate view
        View v = LayoutInflater.from(context).inflate(R.layout.row_event, collection, false);
        TextView tv_event_name = (TextView) v.findViewById(R.id.tv_event_name);
        TextView tv_event_address = (TextView) v.findViewById(R.id.tv_event_address);
        TextView tv_event_city = (TextView) v.findViewById(R.id.tv_event_city);
        ImageView event_img = (ImageView) v.findViewById(R.id.event_img);
        RelativeLayout rel_view = (RelativeLayout) v.findViewById(R.id.rel_view);

        //get data of current item
        final Data2 data = imageArraylist.get(position).getPojoEventListingTwo();
        //pass data to the views
        tv_event_name.setText(data.getEvent_name());
        // getImg must return a drawable resource id; the image is set at once, with no background
        // loading.
        event_img.setImageResource(data.getImg());

        //add page view to container
        collection.addView(v);

        return v;

    }

    private boolean isScaleXY = false;

    @Override
    public float getPageWidth(int position) {
        // 0.5 of the pager's width means two pages sit side by side.
        return 0.5f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every key this adapter hands out is a View.
        container.removeView((View) object);
    }

    /**
     * Index of the object in views, or POSITION_NONE if it is not there
     **/
    @Override
    public int getItemPosition(Object object) {
        // A page whose view is not in views is reported as POSITION_NONE, so notifyDataSetChanged
        // makes the pager destroy and re-create it.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    /**
     * shouldAnimate only decides whether the replace goes on the back stack under tag; no
     * animation is set.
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
