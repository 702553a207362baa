/*
 * Shows PojoSingleEventImageList items as images in row_membership rows. Each item's image URL is
 * loaded into the row's ImageView through the shared ImageLoader with the event display options.
 * The held list is the caller's own: addItem and removeItem change it and redraw all rows, and
 * get_Offers returns it as is. Only the ImageView is looked up in the holder, so the image is the
 * only content bound per row.
 */
package com.quaralio.thevenue.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Model.PojoSingleEventImageList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;

import java.util.ArrayList;

public class MembershipAdapter extends RecyclerView.Adapter<MembershipAdapter.ViewHolder> {

    private Context context;
    private ArrayList<PojoSingleEventImageList> arrOffer;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;

    private int count;

    private ProgressDialog progressDialog;

    public TextView total_price;
    public ImageView cancel;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_menu;
        public TextView tv_menu;
        public Button btnlogout;


        public ViewHolder(View view) {
            super(view);
            // Only R.id.image is looked up; the holder's other view fields stay null.
            iv_menu = (ImageView) view.findViewById(R.id.image);
        }
    }
    public MembershipAdapter(Context context){
        this.context=context;
        arrOffer = new ArrayList<>();
    }
    /**
     * Leaves the list null, so only removeItem may be called until a list exists.
     */
    public MembershipAdapter(){}

    public MembershipAdapter(Context context, ArrayList<PojoSingleEventImageList> arrOffer){
        this.context=context;
        this.arrOffer=arrOffer;
    }
    public void addItem(PojoSingleEventImageList list){
        this.arrOffer.add(list);
        notifyDataSetChanged();
    }
    public ArrayList<PojoSingleEventImageList> get_Offers(){
        return arrOffer;
    }
    public void removeItem(int position) {
        if (arrOffer != null) {
            // An out-of-range index such as -1 is ignored.
            if (position >= 0 && position < arrOffer.size()){
                arrOffer.remove(position);
                notifyDataSetChanged();
            }
        }
    }
    @Override
    public MembershipAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View menuItemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_membership, parent, false);
        return new MembershipAdapter.ViewHolder(menuItemLayoutView);
    }
    @Override
    public void onBindViewHolder(MembershipAdapter.ViewHolder holder, int position) {
        final PojoSingleEventImageList offer = arrOffer.get(position);

        // Loading is handed to the shared ImageLoader with eventOption settings, so the view is
        // filled once the image is fetched rather than during this call.
        ImageLoader.getInstance().displayImage(offer.getImage(), holder.iv_menu, UILImageOptions.eventOption());
        }

    @Override
    public int getItemCount() {
        return arrOffer.size();
    }

}
