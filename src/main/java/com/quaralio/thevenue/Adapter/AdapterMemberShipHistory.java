/*
 * Lists membership purchase records from OrderTicketData objects in a RecyclerView, one
 * memebership_history row each, as labelled text with no click handling. The backing list is
 * either created empty by the context-only constructor and then filled through addItem, or
 * supplied by the caller and shared by reference.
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

import com.quaralio.thevenue.Model.OrderTicketData;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

public class AdapterMemberShipHistory extends RecyclerView.Adapter<AdapterMemberShipHistory.ViewHolder> {

    public TextView total_price;
    public ImageView cancel;
    private int count;
    private Context context;
    private FragmentManager fragmentManager;
    private ArrayList<OrderTicketData> arrOffer;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ProgressDialog progressDialog;

    public AdapterMemberShipHistory() {

    }

    public AdapterMemberShipHistory(Context context) {
        this.context = context;
        // Starting with an empty list lets addItem and getItemCount work before any data arrives;
        // the count stays 0 until the first add.
        this.arrOffer = new ArrayList<>();
    }

    public AdapterMemberShipHistory(Context context, ArrayList<OrderTicketData> arrOffer, FragmentManager fragmentManager) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
    }


    //add item to a list
    public void addItem(OrderTicketData offersData) {
        arrOffer.add(offersData);
        // notifyDataSetChanged rebinds every row rather than animating one insertion. Adding items
        // one by one in a loop therefore triggers a full refresh each time.
        notifyDataSetChanged();
    }


    //get arraylist list
    public ArrayList<OrderTicketData> get_Offers() {
        return arrOffer;
    }


    //remove item from list
    public void removeItem(int position) {
        // Negative or too-large positions, and a null list, are ignored without throwing or
        // refreshing.
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public AdapterMemberShipHistory.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.memebership_history, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdapterMemberShipHistory.ViewHolder holder, int i) {
        final OrderTicketData offer = arrOffer.get(i);

        holder.tv_name.setText(offer.getName());

        // The model's address is shown as the expiry date, its date as the purchase date, its
        // price after a dollar sign and its artist as the type. String concatenation turns a null
        // getter result into the text "null".
        holder.tv_address.setText("Expires on :" + offer.getAddress());

        holder.tv_date.setText("Purchased On : " + offer.getDate());

        holder.tv_price.setText("Amount : $ " + offer.getPrice());

        holder.tv_type.setText("Type : " + offer.getArtist());

    }


    @Override
    public int getItemCount() {
        return arrOffer.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name, tv_address, tv_date, tv_price, tv_type;
        public ImageView iv_menu;

        public ViewHolder(View v) {
            super(v);

            iv_menu = (ImageView) v.findViewById(R.id.roundedImageView);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_address = (TextView) v.findViewById(R.id.tv_address);
            tv_date = (TextView) v.findViewById(R.id.tv_date);
            tv_price = (TextView) v.findViewById(R.id.tv_price);
            tv_type = (TextView) v.findViewById(R.id.tv_type);


        }
    }


}
