/*
 * Shows checkout rows in a RecyclerView, filling each row with a name, a cost, a quantity and a
 * total rounded to two decimals. The rows come from one list that the adapter holds. addItem and
 * removeItem change that list and then call notifyDataSetChanged, so every visible row is bound
 * again from the current list. The other fields are only declared and set here; no method in this
 * class reads them.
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

import com.quaralio.thevenue.Model.CheckOutPageDataList;
import com.quaralio.thevenue.R;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterAllCheckoutTableList extends RecyclerView.Adapter<AdapterAllCheckoutTableList.ViewHolder> {
    /**
     * The constructor keeps the caller's own list object, not a copy, and get_Offers hands that
     * same object back. If code changes the list directly, it must call a notify method itself, or
     * the rows will show old data.
     */
    private ArrayList<CheckOutPageDataList> arrOffer;
    private Context context;
    private ProgressDialog progressDialog;
    private FragmentManager fragmentManager;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private int count;
    public ImageView cancel;
    public TextView total_price;

    /**
     * Leaves arrOffer null, so a list must be supplied before addItem, getItemCount or binding can
     * run.
     */
    public AdapterAllCheckoutTableList() {
    }

    public AdapterAllCheckoutTableList(Context context, ArrayList<CheckOutPageDataList> arrOffer, FragmentManager fragmentManager) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Starts with an empty list meant to be filled through addItem; fragmentManager stays null
     * here.
     */
    public AdapterAllCheckoutTableList(Context context) {
        this.context = context;
        arrOffer = new ArrayList<>();
    }

    /**
     * notifyDataSetChanged binds every row again, not just the appended one, and turns off item
     * animations.
     */
    public void addItem(CheckOutPageDataList singleOffer_model) {
        arrOffer.add(singleOffer_model);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_table_name, table_total, tv_quentity, tv_price;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_table_name = (TextView) itemView.findViewById(R.id.tv_table_name);
            table_total = (TextView) itemView.findViewById(R.id.table_total);
            tv_quentity = (TextView) itemView.findViewById(R.id.tv_quantity);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    public ArrayList<CheckOutPageDataList> get_Offers() {
        return arrOffer;
    }

    /**
     * A null list or an out-of-range index is silently ignored; with 3 items, position 3 or -1
     * changes nothing.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public AdapterAllCheckoutTableList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_table_list, parent, false);
        // create ViewHolder
        return new AdapterAllCheckoutTableList.ViewHolder(itemLayoutView);
    }

    @Override
    public void onBindViewHolder(final AdapterAllCheckoutTableList.ViewHolder viewHolder, final int position) {

        final CheckOutPageDataList offer = arrOffer.get(position);

        viewHolder.tv_table_name.setText(offer.getName());
        viewHolder.tv_price.setText(offer.getCost());
        viewHolder.tv_quentity.setText(offer.getQuentity());
        // getTotal must hold a numeric string: a non-numeric value throws NumberFormatException
        // and null throws NullPointerException, either of which fails the bind.
        double total_double = Double.parseDouble(offer.getTotal());
        // Locale.ENGLISH keeps a dot as the decimal mark whatever the device locale; a total of
        // "12.5" shows as "12.50", where a German locale would give "12,50".
        viewHolder.table_total.setText(String.format(Locale.ENGLISH,"%.2f", total_double));

    }


    @Override
    public int getItemCount() {
        return arrOffer.size();
    }
}
