/*
 * Shows a list of table orders as rows of the shared order_row_ticket layout, and opens a
 * full-screen detail dialog for the tapped row. The adapter keeps a list of OrderTableData;
 * addItem and removeItem change it and then redraw every row. Tapping a row first checks
 * connectivity, then OpenDetailDialog reads the first inner order item to pick one of two views. A
 * null or empty description gives the table view with a nested item list, and any other
 * description gives a single package summary. The nested list is drawn by an
 * AdapterTableOrderHistory built for each dialog.
 */
package com.quaralio.thevenue.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cesards.cropimageview.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Model.CheckOutPageDataList;
import com.quaralio.thevenue.Model.InnerTableOrderData;
import com.quaralio.thevenue.Model.OrderTableData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class OrderTableAdapter extends RecyclerView.Adapter<OrderTableAdapter.ViewHolder> {
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private Context context;
    private ProgressDialog progressDialog;
    private int count;
    public ImageView cancel;
    public TextView total_price;
    private ArrayList<OrderTableData> arrOffer;
    private ArrayList<CheckOutPageDataList> arrayList = new ArrayList<>();
    /**
     * Replaced each time a detail dialog opens, so it refers only to the list of the last dialog
     * shown.
     */
    private AdapterTableOrderHistory adapterTableOrderHistory;
    private FragmentManager fragmentManager;
    /**
     * Leaves the list null, so adding, counting or binding needs one of the other constructors.
     */
    public OrderTableAdapter(){

    }

    public OrderTableAdapter(Context context) {
        this.context = context;
        arrOffer = new ArrayList<>();
    }

    /**
     * Keeps the caller's list itself rather than a copy, so the caller's later changes appear
     * after the next notify call.
     */
    public OrderTableAdapter(Context context, ArrayList<OrderTableData> arrOffer, FragmentManager fragmentManager) {
        this.context = context;
        this.arrOffer = arrOffer;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Appends to the end and redraws every row, not just the new one.
     */
    public void addItem(OrderTableData orderHistoryData) {
        arrOffer.add(orderHistoryData);
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so edits made through it are not followed by a notify call.
     */
    public ArrayList<OrderTableData> get_Offers() {
        return arrOffer;
    }

    /**
     * A null list or an out-of-range position is ignored without error.
     */
    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public OrderTableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.order_row_ticket, parent, false);
        return new OrderTableAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(OrderTableAdapter.ViewHolder holder, final int position) {
        final OrderTableData orderHistoryData = arrOffer.get(position);
        ImageLoader.getInstance().displayImage(orderHistoryData.getImage(), holder.iv_menu, UILImageOptions.eventOption());
        holder.tv_name.setText(orderHistoryData.getName());
        holder.tv_club_name.setText(orderHistoryData.getClub_name());

        holder.tv_date.setText(orderHistoryData.getTime());
        holder.tv_address.setText(orderHistoryData.getVenue() + ", " + orderHistoryData.getAddress());

        // The row layout is shared with ticket orders, so this label is set to show the table name
        // in the slot where tickets show a quantity.
        holder.tv_person_text.setText("Table Name : ");
        holder.tv_person.setText(orderHistoryData.getTable_name());
        // Hides the per-unit price block, so a table row shows only its total.
        holder.price_container.setVisibility(View.GONE);
        // The price arrives as a string and must parse as a number, or Double.parseDouble throws
        // NumberFormatException. For example, "120" shows as "$ 120.00" and "9.5" as "$ 9.50".
        // Locale.ENGLISH keeps a dot as the decimal separator on any device locale.
        holder.tv_total_price.setText("$ " + String.format(Locale.ENGLISH, "%.2f", Double.parseDouble(orderHistoryData.getPrice())));
        // The listener passes this row's bound position and that order's inner items to the
        // dialog.
        holder.lin_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The detail dialog is opened only with connectivity, since its image is
                // loaded from the network.
                if (Utils.getInstance().isConnectivity(context))
                    OpenDetailDialog(position, arrOffer, arrOffer.get(position).getInnerTableOrderDatas());
                else
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CropImageView iv_menu;
        public TextView tv_name, tv_club_name, tv_date, tv_address, tv_price,
                tv_person, tv_person_text, tv_total_price;
        private LinearLayout lin_main, price_container;

        public ViewHolder(View itemView) {
            super(itemView);
            this.iv_menu = (CropImageView) itemView.findViewById(R.id.roundedImageView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.tv_club_name = (TextView) itemView.findViewById(R.id.tv_music);
            this.tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            this.tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            this.tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            this.tv_person = (TextView) itemView.findViewById(R.id.tv_person);
            this.tv_person_text = (TextView) itemView.findViewById(R.id.tv_person_text);
            this.tv_total_price = (TextView) itemView.findViewById(R.id.tv_total_price);
            this.lin_main = (LinearLayout) itemView.findViewById(R.id.lin_main);
            this.price_container = (LinearLayout) itemView.findViewById(R.id.price_container);

        }
    }

    /**
     * Builds and shows the detail dialog for the order at pos. arrMainOffer is that order's inner
     * item list and must hold at least one item, because its first item decides the view and
     * supplies the shown fields.
     */
    private void OpenDetailDialog(int pos, ArrayList<OrderTableData> arrOffer, ArrayList<InnerTableOrderData> arrMainOffer) {


        final AppCompatDialog dialog = new AppCompatDialog(context,
                R.style.dialogFullScreen);
        // Clears the window's default background, so only what the layout itself draws is visible.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.row_table_oreder_data_details);
        dialog.setCancelable(true);
        dialog.show();

        TextView tvToolbarTitle = (TextView) dialog.findViewById(R.id.tvToolbarTitle);
        TextView tv_table_name_package = (TextView) dialog.findViewById(R.id.tv_table_name_package);
        TextView table_total_package = (TextView) dialog.findViewById(R.id.table_total_package);
        TextView tv_quentity_package = (TextView) dialog.findViewById(R.id.tv_quentity_package);
        TextView tv_price_package = (TextView) dialog.findViewById(R.id.tv_price_package);
        RecyclerView rv_order_list = (RecyclerView) dialog.findViewById(R.id.rv_order_list);
        // The nested list needs a layout manager before its adapter can lay out rows.
        rv_order_list.setLayoutManager(new LinearLayoutManager(context));
        TextView tv_table_name = (TextView) dialog.findViewById(R.id.tv_table_name);
        TextView tv_date = (TextView) dialog.findViewById(R.id.tv_date);
        TextView table_total = (TextView) dialog.findViewById(R.id.table_total);
        TextView tv_address = (TextView) dialog.findViewById(R.id.tv_address);
        TextView tv_desc = (TextView) dialog.findViewById(R.id.desc);
        CropImageView main_image = (CropImageView) dialog.findViewById(R.id.main_image);
        ImageLoader.getInstance().displayImage(arrOffer.get(pos).getImage(), main_image, UILImageOptions.latinOption());
        tvToolbarTitle.setText(arrOffer.get(pos).getName());

        // A fresh adapter for the inner items is created for each dialog and stored in the field.
        adapterTableOrderHistory = new AdapterTableOrderHistory(context, arrMainOffer, fragmentManager);
        rv_order_list.setAdapter(adapterTableOrderHistory);

        LinearLayout lin_desc = (LinearLayout) dialog.findViewById(R.id.lin_desc);
        LinearLayout container = (LinearLayout) dialog.findViewById(R.id.container);
        LinearLayout rvlist = (LinearLayout) dialog.findViewById(R.id.rvlist);

        // Both optional sections start hidden, and the branch below reveals the one that applies.
        // Nested scrolling on the list wrapper is turned off only on API 21 and later, where the
        // method exists.
        lin_desc.setVisibility(View.GONE);
        rvlist.setVisibility(View.GONE);
        rvlist.setOverScrollMode(View.OVER_SCROLL_NEVER);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rvlist.setNestedScrollingEnabled(false);
        }

        // The first inner item's description decides the mode: null or empty means a table order,
        // and anything else means a package.
        String dec = arrMainOffer.get(0).getDec();
        Utils.getInstance().d("dec :::::::: " + dec);

        if (dec == null || dec.equals("")) {
            Utils.getInstance().d("In If Condition means Table..");

            rvlist.setVisibility(View.VISIBLE);
            lin_desc.setVisibility(View.GONE);
            // In table mode the nested list is shown and the title line takes the first item's
            // table name. The total is the order's price string as given, without the two-decimal
            // format used in the row.
            tv_table_name.setText(arrOffer.get(pos).getInnerTableOrderDatas().get(0).getTbl_name());
            tv_date.setText("Purchased On : " + arrOffer.get(pos).getTime());
            tv_address.setText(arrOffer.get(pos).getAddress());
            table_total.setText(arrOffer.get(pos).getPrice());
        } else {
            Utils.getInstance().d("In else Condition means Package Details..");

            // Package mode hides the list wrapper and the container, then fills the package
            // summary from the first inner item.
            rvlist.setVisibility(View.GONE);
            lin_desc.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);

            tv_table_name.setText(arrOffer.get(pos).getInnerTableOrderDatas().get(0).getCat_name());
            tv_desc.setText(arrOffer.get(pos).getInnerTableOrderDatas().get(0).getDec());

            // Cost, quantity and total are shown as the raw strings the item holds.
            tv_table_name_package.setText(arrOffer.get(pos).getInnerTableOrderDatas().get(0).getCat_name());
            tv_price_package.setText(arrOffer.get(pos).getInnerTableOrderDatas().get(0).getCost());
            tv_quentity_package.setText(arrOffer.get(pos).getInnerTableOrderDatas().get(0).getQty());
            table_total_package.setText(arrOffer.get(pos).getInnerTableOrderDatas().get(0).getTotal());

            // Date and address are set in both modes, and the date gets a "Purchased On : "
            // prefix.
            tv_date.setText("Purchased On : " + arrOffer.get(pos).getTime());
            tv_address.setText(arrOffer.get(pos).getAddress());


        }


        // The back icon dismisses the dialog; because the dialog is cancelable, the system back
        // key also closes it.
        ImageView iv_back = (ImageView) dialog.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    @Override
    public int getItemCount() {
        // Counts rows from the list, which must not be null.
        return arrOffer.size();
    }


}
