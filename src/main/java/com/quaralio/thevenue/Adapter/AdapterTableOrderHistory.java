/*
 * Displays order lines (InnerTableOrderData) in rows of R.layout.row_all_table_list, one row per
 * list entry. Name, cost and quantity are shown as given, and the total is parsed and re-shown
 * with exactly two decimals. It is display only, with no click handling. addItem and removeItem
 * edit the list in place and refresh the whole list.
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

import com.quaralio.thevenue.Model.InnerTableOrderData;
import com.quaralio.thevenue.R;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterTableOrderHistory extends RecyclerView.Adapter<AdapterTableOrderHistory.ViewHolder> {

    private ArrayList<InnerTableOrderData> arrOffer;
    private Context context;
    public ImageView cancel;
    public TextView total_price;
    private FragmentManager fragmentManager;

    private int count;
    private ProgressDialog progressDialog;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;

    /** Method to set the data **/
    public AdapterTableOrderHistory(Context context)
    {
        this.context = context;
        this.arrOffer = new ArrayList<>();
    }

    public AdapterTableOrderHistory()
    {
    }

    public AdapterTableOrderHistory(Context context, ArrayList<InnerTableOrderData> arrayList, FragmentManager fragmentManager)
    {
        this.context = context;
        // Keeps the caller's list reference, so items added or removed here change that same list.
        this.arrOffer = arrayList;
        this.fragmentManager = fragmentManager;
    }

    /** Method to add item to the arraylist **/
    public void addItem(InnerTableOrderData dataObj){
        arrOffer.add(dataObj);
        notifyDataSetChanged();
    }


    /** Method to get offer arraylist **/
    public ArrayList<InnerTableOrderData> get_Offers(){
        return arrOffer;
    }


    /** Method to remove item to the arraylist **/
    public void removeItem(int position){
        // Out-of-range positions and a null list are ignored rather than throwing.
        if(arrOffer==null || position<0 || position>= arrOffer.size()){
            return;
        }else{
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_all_table_list, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {
        final InnerTableOrderData dataObj = arrOffer.get(position);

        holder.tv_table_name.setText(dataObj.getName());
        holder.tv_price.setText(dataObj.getCost());
        holder.tv_quentity.setText(dataObj.getQty());

        // Double.parseDouble throws NumberFormatException on a non-numeric total and
        // NullPointerException on null, so every total must be a number string.
        double f = Double.parseDouble(dataObj.getTotal());
        // Locale.ENGLISH keeps '.' as the decimal separator whatever the device locale. "%.2f"
        // pads or rounds, so "12.5" becomes "12.50" and "7" becomes "7.00".
        holder.table_total.setText(String.format(Locale.ENGLISH, "%.2f", f ));

    }

    @Override
    public int getItemCount()
    {
        return arrOffer.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {

        public TextView tv_table_name,table_total;
        public TextView tv_quentity,tv_price;

        public ViewHolder(View v)
        {
            super(v);
            tv_table_name = (TextView)v.findViewById(R.id.tv_table_name);
            table_total = (TextView)v.findViewById(R.id.table_total);
            tv_quentity = (TextView)v.findViewById(R.id.tv_quantity);
            tv_price = (TextView)v.findViewById(R.id.tv_price);
        }
    }
}
