/*
 * Shows the beverages of one category with plus and minus buttons and keeps a running order total
 * in shared state. Rows are read from the STTotal singleton's category list at parentPos. Each
 * button click recomputes that item's quantity and subtotal, then updateItem writes the item back
 * into STTotal and adjusts STTotal.total by one unit price. When FragmentBravageList is in
 * R.id.fragment, updateItem forwards the same amount to it. After each change notifyItemChanged
 * rebinds the row, which also reinstalls the click listener removed during the click.
 */
package com.quaralio.thevenue.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralio.thevenue.Fragments.FragmentBravageList;
import com.quaralio.thevenue.Model.InnerTableCategoryList;
import com.quaralio.thevenue.Model.breveragesList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.STTotal;
import com.quaralio.thevenue.Utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BravegeAdapter extends RecyclerView.Adapter<BravegeAdapter.ViewHolder> {
    public ImageView cancel;
    public TextView total_price;
    private int min = 0;
    private int max = 205;
    private float cartTotal = 0;
    private ArrayList<breveragesList> arrOffer;
    private Context context;
    private FragmentManager fragmentManager;
    private int parentPos;
    private TextView tv_cost;

    /**
     * parentPos must be a valid index into STTotal's category list, or the lookup here throws
     * IndexOutOfBoundsException.
     */
    public BravegeAdapter(Context context, ArrayList<breveragesList> arrOffer, FragmentManager fragmentManager, TextView tv_cost, int parentPos) {
        this.context = context;
        this.parentPos = parentPos;
        // Items come from the shared category state rather than the passed list
        this.arrOffer = STTotal.getInstance().getInnerTableCategoryLists().get(parentPos).getBreveragesListArrayList();
        this.fragmentManager = fragmentManager;
        this.tv_cost = tv_cost;
    }


    public void addItem(breveragesList item) {
        arrOffer.add(item);
        notifyDataSetChanged();
    }

    public ArrayList<breveragesList> get_Offers() {
        return arrOffer;
    }

    public void removeItem(int position) {
        if (arrOffer != null && position >= 0 && position < arrOffer.size()) {
            arrOffer.remove(position);
            notifyDataSetChanged();
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_bravge_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reads the item from STTotal on every bind, so changes written there by updateItem appear
        // once notifyItemChanged rebinds the row.
        final breveragesList offer = STTotal.getInstance().getInnerTableCategoryLists().get(parentPos).getBreveragesListArrayList().get(position);
        // Float.parseFloat throws NumberFormatException for a non-numeric price; a price "12.50"
        // shows as "$ 12.5 each" because the float is concatenated directly.
        float price_for_each = Float.parseFloat(offer.getPrice());
        DecimalFormat df = new DecimalFormat("###,###,###,###.00");
        holder.tv_name.setText(offer.getName());
        holder.tv_price.setText("$ " + price_for_each + " each");
        holder.tv_quentity.setText(offer.getQuentity());
        holder.btn_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count comes from the displayed text rather than the model, so that text must
                // parse as an integer.
                int currentQuentity = Integer.parseInt(holder.tv_quentity.getText().toString());
                Utils.getInstance().d("parent pos " + parentPos + " child pos : " + position);
                // Allows quantities up to 205: at 204 a tap raises it to 205, and at 205 taps do
                // nothing.
                if (currentQuentity < max) {
                    // Detached until the row is rebound after the update
                    v.setOnClickListener(null);
                    float price = Float.parseFloat(offer.getPrice());
                    currentQuentity += 1;
                    // Price "12.5" and quantity 2 become quantity 3 and subtotal 37.5, which
                    // tv_cost shows as "37.5", while the overall total grows by one unit price of
                    // 12.5.
                    Float subtotal = (price * currentQuentity);
                    offer.setQuentity(String.valueOf(currentQuentity));
                    offer.setUpdated_sub_price(String.valueOf(subtotal));
                    Utils.getInstance().d("after Plus quentity : " + currentQuentity);

                    tv_cost.setText(String.valueOf(subtotal));
                    updateItem(position, offer, true);
                }
            }

        });

        holder.btn_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentQuentity = Integer.parseInt(holder.tv_quentity.getText().toString().trim());
                // Quantity never drops below 0: at 1 a tap gives 0 and a subtotal of 0.0, and at 0
                // taps do nothing.
                if (currentQuentity > min) {
                    v.setOnClickListener(null);
                    --currentQuentity;
                    Float subtotal = currentQuentity * (Float.parseFloat(offer.getPrice()));
                    offer.setQuentity(String.valueOf(currentQuentity));
                    offer.setUpdated_sub_price(String.valueOf(subtotal));
                    updateItem(position, offer, false);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list instead of throwing.
        if (arrOffer != null && arrOffer.size() != 0) {
            return arrOffer.size();
        }
        return 0;
    }

    /**
     * Writes the changed item back at the same index in STTotal, rebinds that row, then moves the
     * shared total by exactly one unit price, up for plus and down for minus. With a total of 50.0
     * and a price of 12.5, a plus leaves 62.5. The fragment is only told when the fragment in
     * R.id.fragment is a FragmentBravageList; STTotal.total changes either way.
     */
    private void updateItem(final int position, breveragesList value, boolean isPlus) {
        Utils.getInstance().d("update parent pos : " + this.parentPos + " child pos :" + position);
        STTotal.getInstance().getInnerTableCategoryLists().get(this.parentPos).getBreveragesListArrayList().set(position, value);
        notifyItemChanged(position);
        Float total = STTotal.getInstance().total;
        Utils.getInstance().d("In Item Update Method Sub Total : " + total);
        if (isPlus) {
            float plus = Float.parseFloat(value.getPrice());
            total = total + plus;
            Fragment f = fragmentManager.findFragmentById(R.id.fragment);
            if (f instanceof FragmentBravageList) {
                Utils.getInstance().d("in plus method fragment instance of total : " + total);
                ((FragmentBravageList) f).AddTotal(plus);
            }
        } else {
            float minus = Float.parseFloat(value.getPrice());
            total = total - minus;
            Fragment f = fragmentManager.findFragmentById(R.id.fragment);
            if (f instanceof FragmentBravageList) {
                Utils.getInstance().d("in minus method fragment instance of total : " + total);
                ((FragmentBravageList) f).SUbTotal(minus);
            }
        }
        STTotal.getInstance().total = total;
    }

    /**
     * Only refreshes the row at position; the list argument is not read.
     */
    public void updateOuter(int position, ArrayList<InnerTableCategoryList> value) {
        notifyItemChanged(position);
    }

    /**
     * Returns the adapter's list whether or not FragmentBravageList is showing; the fragment check
     * only decides whether the size is logged.
     */
    public ArrayList getImagesList() {
        Fragment f = fragmentManager.findFragmentById(R.id.fragment);
        if (f instanceof FragmentBravageList) {
            Utils.getInstance().d("in adapter getImagesList method size : " + arrOffer.size());
            return arrOffer;
        }
        return arrOffer;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name, tv_price;
        private Button btn_minus, btn_plus;
        public TextView tv_quentity;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_title);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            btn_minus = (Button) itemView.findViewById(R.id.btn_minus);
            btn_plus = (Button) itemView.findViewById(R.id.btn_plus);
            tv_quentity = (TextView) itemView.findViewById(R.id.tv_quantity);
        }
    }


}
