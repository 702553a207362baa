/*
 * Shows notifications as rows of title, description and date, drawn from a list the caller passes
 * in. The caller keeps sharing that list, since the constructor stores the same list object.
 * addItem and removeItem change that list and then redraw every row.
 */
package com.quaralio.thevenue.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralio.thevenue.Model.NotificationData;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

public class AdapterNotification extends RecyclerView.Adapter<AdapterNotification.ViewHolder> {
    private Context context;
    private ArrayList<NotificationData> arrOffer;
    private FragmentManager fragmentManager;


    public AdapterNotification(ArrayList<NotificationData> arrOffer) {
        this.arrOffer = arrOffer;
    }

    /**
     * Appends at the end; notifyDataSetChanged rebinds all rows rather than just the new one.
     */
    public void addItem(NotificationData obj) {
        this.arrOffer.add(obj);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list; changes made through it show only after the adapter is notified.
     */
    public ArrayList<NotificationData> get_Offers() {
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

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notificationsitem, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Each bind copies the three strings straight into the row's views, with no formatting.
        final NotificationData data = arrOffer.get(position);
        holder.tv_title.setText(data.getTitle());
        holder.tv_desc.setText(data.getDesc());
        holder.tv_date.setText(data.getDate());

    }

    @Override
    public int getItemCount() {
        return arrOffer.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title, tv_desc, tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_date = itemView.findViewById(R.id.tv_date);

        }
    }

}
