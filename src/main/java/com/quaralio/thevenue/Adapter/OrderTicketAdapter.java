/*
 * Shows ticket orders in the order_row_ticket layout, one row per OrderTicketData, each with a
 * per-ticket price, a quantity and a total. The list is held by reference and changed through
 * addItem and removeItem, each of which redraws all rows. Rows have no click action.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Model.OrderTicketData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;

import java.util.ArrayList;
import java.util.Locale;

public class OrderTicketAdapter extends RecyclerView.Adapter<OrderTicketAdapter.ViewHolder> {
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private Context context;
    private ProgressDialog progressDialog;
    private int count;
    public ImageView cancel;
    private ArrayList<OrderTicketData> arrOffer;
    private FragmentManager fragmentManager;

    /**
     * Starts with an empty list, so items can be added right away; the no-argument constructor
     * below leaves the list null.
     */
    public OrderTicketAdapter(Context context) {
        this.context = context;
        arrOffer = new ArrayList<>();
    }

    public OrderTicketAdapter() {

    }

    /**
     * Uses the caller's list directly, without copying it.
     */
    public OrderTicketAdapter(Context context, ArrayList<OrderTicketData> arrOffer, FragmentManager fragmentManager) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
    }

    public void addItem(OrderTicketData orderHistoryData) {
        arrOffer.add(orderHistoryData);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself.
     */
    public ArrayList<OrderTicketData> get_Offers() {
        return arrOffer;
    }


    /**
     * Positions outside the list are ignored.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public OrderTicketAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_row_ticket, parent, false);
        return new OrderTicketAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderTicketAdapter.ViewHolder holder, final int position) {
        final OrderTicketData orderHistoryData = arrOffer.get(position);
        ImageLoader.getInstance().displayImage(orderHistoryData.getImage(), holder.iv_menu, UILImageOptions.eventOption());
        holder.tv_name.setText(orderHistoryData.getName());
        holder.tv_club_name.setText(orderHistoryData.getClub_name());

        holder.tv_date.setText(orderHistoryData.getTime());
        holder.tv_address.setText(orderHistoryData.getVenue() + ", " + orderHistoryData.getAddress());

        // The per-ticket price is the total divided by the ticket count. For example, price "50"
        // and person "4" give 12.5, which shows as "$ 12.50", while the total shows "$ 50.00".
        // Both strings must parse as numbers, or a NumberFormatException is thrown. The float
        // result is turned back into a string before it is formatted.
        String per_price = String.valueOf(Float.parseFloat(orderHistoryData.getPrice()) / Integer.parseInt(orderHistoryData.getPerson()));
        holder.tv_price.setText("$ " + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(per_price)));
        // Here the shared row's label reads as a quantity, and the count is prefixed with "#", so
        // 4 shows as "#4".
        holder.tv_person_text.setText("Quantity : ");
        holder.tv_person.setText("#" + orderHistoryData.getPerson());
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
        holder.tv_total_price.setText("$ " + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(orderHistoryData.getPrice())));


    }

    /**
     * Looks up the row's views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_menu;
        public TextView tv_name, tv_club_name, tv_date, tv_time, tv_address, tv_price,
                tv_person, tv_person_text, tv_total_price;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_menu = (ImageView) itemView.findViewById(R.id.roundedImageView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_club_name = (TextView) itemView.findViewById(R.id.tv_music);
            this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            this.tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            this.tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            this.tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            this.tv_person = (TextView) itemView.findViewById(R.id.tv_person);
            this.tv_person_text = (TextView) itemView.findViewById(R.id.tv_person_text);
            this.tv_total_price = (TextView) itemView.findViewById(R.id.tv_total_price);

        }
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list.
        return arrOffer.size();
    }


}
