/*
 * Supplies album tiles to a FancyCoverFlow carousel, each with a loaded image and a name. The
 * adapter holds one selected position. setSelectedPosition stores it and triggers a redraw, and
 * getCoverFlowItem gives that tile the glow background and every other tile a transparent one.
 * Recycled views keep their ViewHolder in the view tag, so child lookups happen only when a new
 * row is inflated.
 */
package com.quaralio.thevenue.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Model.Album;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;

import java.util.ArrayList;

public class XmlFancyAdpter extends FancyCoverFlowAdapter {
    private Context context;
    private ArrayList<Album> albumArrayList;
    /**
     * Defaults to 0, so the first tile shows as selected until setSelectedPosition is called.
     */
    private int selectedItem;

    public XmlFancyAdpter(Context context, ArrayList<Album> albumArrayList) {
        this.context = context;
        this.albumArrayList = albumArrayList;
    }

    @Override
    public int getCount() {
        return albumArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return albumArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getSelectedPosition() {
        return selectedItem;
    }

    public void setSelectedPosition(int position) {
        this.selectedItem = position;
        this.notifyDataSetChanged();
    }

    @Override
    public View getCoverFlowItem(int pos, View convertView, ViewGroup parent) {
        final Album mModel = albumArrayList.get(pos);
        XmlFancyAdpter.ViewHolder holder = null;

        // A null convertView means there is nothing to reuse, so a row is inflated and its
        // children are cached in a new holder. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root gives the row no layout params from its XML, which is why
            // a fixed square size is set before returning.
            convertView = inflater.inflate(R.layout.row_images, null);
            holder = new ViewHolder();
            holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rl_main = (RelativeLayout) convertView.findViewById(R.id.rl_main);
            holder.glow_effect = (RelativeLayout) convertView.findViewById(R.id.glow_effect);
            convertView.setTag(holder);

        } else {

            holder = (XmlFancyAdpter.ViewHolder) convertView.getTag();

        }


        // Goes through the shared ImageLoader with the event display options, so the image may
        // appear after this method returns.
        ImageLoader.getInstance().displayImage(mModel.getImage(), holder.iv_image, UILImageOptions.eventOption());
        holder.tv_name.setText(mModel.getName());

        // The selection is checked on every bind, so a recycled view always gets the right
        // background for its new position.
        if (selectedItem == pos) {
            holder.rl_main.setBackgroundResource(R.drawable.img_glow);
            holder.glow_effect.setVisibility(View.GONE);
        } else {
            holder.rl_main.setBackgroundResource(R.drawable.bg_corner_tranparent);
            holder.glow_effect.setVisibility(View.GONE);
        }

        //  set width and height of row item
        convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen._130sdp), context.getResources().getDimensionPixelSize(R.dimen._130sdp)));

        return convertView;
    }

    static class ViewHolder {
        public TextView tv_name;
        public ImageView iv_image;
        public RelativeLayout glow_effect;
        public RelativeLayout rl_main;


    }


}
