/*
 * Lists table offers in rows of R.layout.row_table_price_data, showing name, price, seat count and
 * remaining tables. Each bind logs the four fields through Utils. It then sets the sold-out
 * overlay and the enabled state of rel_right and lin_right from the status string and the
 * remaining-table count, and finally fills the text views. The adapter sets no click listeners.
 * addItem and removeItem edit the caller's list in place and refresh the whole list.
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

import com.quaralio.thevenue.Model.TablePriceAndPackageData2;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterTablePriceListData extends RecyclerView.Adapter<AdapterTablePriceListData.ViewHolder> {

    /**
     * Shared with the caller, because the constructor stores the passed reference without copying.
     */
    private ArrayList<TablePriceAndPackageData2> arrOffer;
    private Context context;
    public ImageView cancel;
    public TextView total_price;
    private FragmentManager fragmentManager;

    private int count;
    private ProgressDialog progressDialog;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    /** Method to set the data **/
    public AdapterTablePriceListData(Context context, ArrayList<TablePriceAndPackageData2> arrayList)
    {
        this.context = context;
        this.arrOffer = arrayList;
    }

    /** Method to add item to the arraylist **/
    public void addItem(TablePriceAndPackageData2 dataObj){
        arrOffer.add(dataObj);
        notifyDataSetChanged();
    }


    /** Method to get offer arraylist **/
    public ArrayList<TablePriceAndPackageData2> get_Offers(){
        return arrOffer;
    }


    /** Method to remove item to the arraylist **/
    public void removeItem(int position){
        // A null list or an out-of-range position is a silent no-op.
        if(arrOffer==null || position<0 || position>= arrOffer.size()){
            return;
        }else{
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_table_price_data, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final TablePriceAndPackageData2 dataObj = arrOffer.get(position);

        String tabl_name = dataObj.getTbl_name();
        Utils.getInstance().d("name in adapter : " + tabl_name);

        String tbl_price = dataObj.getTbl_cost();
        Utils.getInstance().d("price in adapter : " + tbl_price);

        String tbl_seat = dataObj.getTbl_seats();
        Utils.getInstance().d("seat in adapter : "  + tbl_seat);

        String no_of_tbl = dataObj.getNo_of_table();
        Utils.getInstance().d("seat in adapter : "  + no_of_tbl);


        // Available state needs status "Available" or "available" and a count not equal to the
        // string "0". It hides the overlay and re-enables both containers. The count is compared
        // as text, so "00" does not count as zero.
        if ((dataObj.getTbl_status().equals("Available") || dataObj.getTbl_status().equals("available"))&& !no_of_tbl.equals("0"))
        {
            holder.rel_sold_out.setVisibility(View.GONE);
            holder.rel_right.setEnabled(true);
            holder.lin_right.setEnabled(true);
        }

        // Sold-out state needs one of the listed sold-out spellings and a count of exactly "0". It
        // shows the overlay with the raw status text and disables both containers, including
        // clicks. A row matching neither condition, such as "Available" with "0", keeps whatever
        // overlay and enabled state its recycled holder last had.
        if ((dataObj.getTbl_status().equals("Sold_Out") || dataObj.getTbl_status().equals("Sold out") || dataObj.getTbl_status().equals("Sold out") || dataObj.getTbl_status().equals("Sold Out")) && no_of_tbl.equals("0"))
        {
            holder.rel_sold_out.setVisibility(View.VISIBLE);
            holder.tv_status.setText(dataObj.getTbl_status());
            holder.rel_right.setEnabled(false);
            holder.lin_right.setEnabled(false);
            holder.rel_right.setClickable(false);
            holder.lin_right.setClickable(false);
        }

        holder.tv_table_name.setText(dataObj.getTbl_name());
        holder.tv_table_price.setText(dataObj.getTbl_cost());

        // For example, seats "6" shows "Up to 6 guests".
        holder.tv_table_seat.setText("Up to " + dataObj.getTbl_seats() + " guests");
        // For example, a count of "3" shows "3 Table Remaining".
        holder.tv_remain_table.setText(dataObj.getNo_of_table() + " Table Remaining");

    }

    @Override
    public int getItemCount()
    {
        return arrOffer.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public TextView tv_table_name,tv_status;
        public TextView tv_table_price,tv_remain_table;
        public TextView tv_table_seat;

        /**
         * rel_sold_out is the overlay toggled by status. rel_right and lin_right are the
         * containers enabled or disabled with it.
         */
        public RelativeLayout rel_sold_out,rel_right;
        public LinearLayout lin_right;

        public ViewHolder(View v)
        {
            super(v);
            tv_table_name = (TextView)v.findViewById(R.id.tv_table_name);
            tv_table_price = (TextView)v.findViewById(R.id.tv_table_price);
            tv_table_seat = (TextView)v.findViewById(R.id.tv_table_seat);
            tv_status = (TextView)v.findViewById(R.id.tv_status);
            tv_remain_table = (TextView)v.findViewById(R.id.tv_remain_table);

            rel_sold_out = (RelativeLayout)v.findViewById(R.id.rel_sold_out);
            rel_right = (RelativeLayout)v.findViewById(R.id.rel_right);
            lin_right = (LinearLayout)v.findViewById(R.id.lin_right);

        }
    }
}
