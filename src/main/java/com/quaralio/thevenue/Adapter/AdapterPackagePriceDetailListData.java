/*
 * Shows table packages, each row with a name, price, guest limit and tables remaining, and marks a
 * row sold out from its status text and remaining count. The list is held by reference: the
 * two-argument constructor shares the caller's list, and the Context-only one starts an empty list
 * for addItem to fill. addItem and removeItem change the list and redraw every row.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Model.TablePriceAndPackageData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterPackagePriceDetailListData extends RecyclerView.Adapter<AdapterPackagePriceDetailListData.ViewHolder> {


    private Context context;
    private ArrayList<TablePriceAndPackageData> arrOffer;
    private FragmentManager fragmentManager;
    public ImageView cancel;
    public TextView total_price;
    private int count;
    private ProgressDialog progressDialog;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    public AdapterPackagePriceDetailListData() {

    }

    /**
     * Starts with an empty list so rows can be added one at a time with addItem.
     */
    public AdapterPackagePriceDetailListData(Context context) {
        this.context = context;
        this.arrOffer = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself, so later changes to it by either side are shared.
     */
    public AdapterPackagePriceDetailListData(Context context, ArrayList<TablePriceAndPackageData> arrOffer) {
        this.context = context;
        this.arrOffer = arrOffer;
    }

    public void addItem(TablePriceAndPackageData obj) {
        this.arrOffer.add(obj);
        notifyDataSetChanged();
    }

    public ArrayList<TablePriceAndPackageData> get_Offers() {
        return arrOffer;
    }

    /**
     * A null list, or an index outside 0 to size minus one, is ignored with no error.
     */
    public void removeItem(int position) {
        if (this.arrOffer != null && position >= 0 && position < arrOffer.size()) {
            this.arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public AdapterPackagePriceDetailListData.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_package_price_data, parent, false);
        return new AdapterPackagePriceDetailListData.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterPackagePriceDetailListData.ViewHolder holder, final int position) {
        final TablePriceAndPackageData data = arrOffer.get(position);
        final String name = data.getTbl_name();
        Utils.getInstance().d("name in adapter : "+name);


        final String price = data.getTbl_cost();
        Utils.getInstance().d("price in adapter : "+price);

        final String seat = data.getTbl_seats();
        Utils.getInstance().d("seat in adapter : "+seat);


        String no_of_table=data.getNo_of_table();
        Utils.getInstance().d("seat in adapter : "+no_of_table);

        // Status "Available" or "available" with a remaining count other than "0" hides the
        // sold-out overlay and enables the right-hand layouts. For example, status "Available"
        // with "3" remaining leaves the row selectable. getTbl_status and getNo_of_table must not
        // return null.
        if((data.getTbl_status().equals("Available") || data.getTbl_status().equals("available")) && !no_of_table.equals("0")){
            holder.rel_sold_out.setVisibility(View.GONE);
          holder.rel_right.setEnabled(true);
            holder.lin_right.setEnabled(true);
            holder.rel_right.setClickable(true);
            holder.lin_right.setClickable(true);

        }

        // The sold-out spellings apply only when the count is exactly "0". The overlay then shows
        // the status text as given, such as "Sold Out", and the right-hand layouts stop taking
        // clicks.
        if((data.getTbl_status().equals("Sold_Out") || data.getTbl_status().equals("Sold out") || data.getTbl_status().equals("Sold out") || data.getTbl_status().equals("Sold Out"))&& no_of_table.equals("0")){
            holder.rel_sold_out.setVisibility(View.VISIBLE);
            holder.tv_status.setText(data.getTbl_status());
            holder.rel_right.setEnabled(false);
            holder.lin_right.setEnabled(false);
            holder.rel_right.setClickable(false);
            holder.lin_right.setClickable(false);

        }

        holder.tv_table_name.setText(data.getTbl_name());
        holder.tv_table_price.setText(data.getTbl_cost());
        // With a seat value of "6" this reads "Up to 6 guests", and with "2" tables the next line
        // reads "2 Table Remaining".
        holder.tv_table_seat.setText("Up to " + data.getTbl_seats() + " guests");
        holder.tv_remain_table.setText(data.getNo_of_table() + " Table Remaining");

    }

    @Override
    public int getItemCount() {
        return arrOffer.size();
    }

    /**
     * Holds the row views, found once per inflated row; the remaining-count text is
     * R.id.tv_remain_package.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_table_name, tv_table_price,
                tv_table_seat,tv_status,tv_remain_table;

        public RelativeLayout rel_sold_out,rel_right;
        public LinearLayout lin_right;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_table_name = itemView.findViewById(R.id.tv_table_name);
            tv_table_price = itemView.findViewById(R.id.tv_table_price);
            tv_table_seat = itemView.findViewById(R.id.tv_table_seat);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_remain_table = itemView.findViewById(R.id.tv_remain_package);

            rel_sold_out = itemView.findViewById(R.id.rel_sold_out);
            rel_right = itemView.findViewById(R.id.rel_right);
            lin_right = itemView.findViewById(R.id.lin_right);

        }
    }
}
