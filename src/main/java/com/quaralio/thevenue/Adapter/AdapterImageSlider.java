/*
 * Feeds a ViewPager with one page per HomwEventList. Each page is a row_image_slider layout whose
 * CropImageView is filled in the background by the shared Universal Image Loader instance, using
 * the model's image value. Pages are created and added to the container in instantiateItem and
 * removed in destroyItem.
 */
package com.quaralio.thevenue.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cesards.cropimageview.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Model.HomwEventList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;

import java.util.ArrayList;

public class AdapterImageSlider extends PagerAdapter {

    private Context context;
    /**
     * Stored by reference, not copied. getCount and instantiateItem therefore read whatever the
     * caller has put in this list at the time they run.
     */
    private ArrayList<HomwEventList> imageArraylist;
    private ArrayList<View> views = new ArrayList<>();
    private RelativeLayout rl_player, rl_fragments_header, rl_fragments;
    private FragmentManager fm;
    private boolean isFragmentLoaded = false;

    public AdapterImageSlider(ArrayList<HomwEventList> imageArraylist, Context context) {
        this.context = context;
        this.imageArraylist = imageArraylist;
    }

    @Override
    public int getCount() {
        return imageArraylist.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the page's key, so reference equality is
        // enough to pair a view with its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Declare Variables
        View viewItem = LayoutInflater.from(context).inflate(R.layout.row_image_slider, container, false);

        // Each call inflates a fresh layout, so the image view looked up here always belongs to
        // this page alone.
        CropImageView iv_image = (CropImageView) viewItem.findViewById(R.id.iv_image);

        HomwEventList model = imageArraylist.get(position);


        // displayImage returns at once and loads the picture in the background, using the options
        // from UILImageOptions.eventOption().
        ImageLoader.getInstance().displayImage(model.getImage(), iv_image, UILImageOptions.eventOption());

        // The layout was inflated with attachToRoot false, so it only appears in the ViewPager
        // once it is added to the container here.
        container.addView(viewItem);

        return viewItem;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the ViewPager
        container.removeView((View) object);

    }

    @Override
    public int getItemPosition(Object object) {
        // A page not found in views is reported as POSITION_NONE. That makes the ViewPager destroy
        // and re-instantiate the page on the next notifyDataSetChanged. A page that is found keeps
        // its index in views as its position.
        int index = views.indexOf(object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }


    private void pushInnerFragment(Fragment fragment, String tag, boolean isBackStack, String menuId, String title) {

        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("id", menuId);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment, fragment, tag);
        if (isBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();

    }


    private void pushFragment(Fragment fragment, String tag, boolean isBackStack) {

        isFragmentLoaded = true;

        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(R.id.fragment, fragment, tag);
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        if (isBackStack) {
            transaction.addToBackStack(tag);
        }

        transaction.commitAllowingStateLoss();

    }


}
