/*
 * Feeds a RecyclerView with rows from a list of TicketData, one name and one price per row. The
 * adapter holds the list it was given, not a copy. So addItem and removeItem change the caller's
 * list and then call notifyDataSetChanged to redraw every row. The ViewHolder finds its two text
 * views once when a row_ticket row is inflated, and onBindViewHolder then only copies text into
 * them.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.thevenue.Model.TicketData;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.ViewHolder> {
    public ImageView cancel;
    public TextView total_price;
    private Context context;
    private ArrayList<TicketData> arrOffer;
    private FragmentManager fragmentManager;
    private int count;
    private DrawerLayout drawerLayout;
    private ProgressDialog progressDialog;
    private Toolbar toolbar;

    /**
     * Stores the passed list itself, so changes made here or through get_Offers are seen by
     * whoever created it.
     */
    public TicketAdapter(Context mContext, ArrayList<TicketData> arrOffer, FragmentManager fragmentManager) {
        this.context = mContext;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Starts from an empty list of its own, ready for addItem.
     */
    public TicketAdapter(Context context) {
        this.context = context;
        arrOffer = new ArrayList<>();
    }

    public TicketAdapter() {
    }

    //  when  we add into arraylist
    public void addItem(TicketData item) {
        arrOffer.add(item);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits made through it skip notifyDataSetChanged and the
     * view is not refreshed.
     */
    public ArrayList<TicketData> get_Offers() {
        return arrOffer;
    }

    public void removeItem(int position) {
        // A null list or an out-of-range position is ignored. For example, removeItem(3) on a
        // two-item list returns with nothing changed.
        if (arrOffer == null || (position < 0 || position >= arrOffer.size())) {
            return;
        }
        arrOffer.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ticket, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TicketData mModel = arrOffer.get(position);
        holder.tv_name.setText(mModel.getName());
        holder.tv_price.setText(mModel.getPrice());
    }

    @Override
    public int getItemCount() {
        return arrOffer.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_price;
        public TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);

        }

    }


}
