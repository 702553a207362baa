/*
 * Renders a chat thread in a RecyclerView from a list of MSG objects, using one row_chat layout
 * that holds both an outgoing and an incoming bubble. For each row, onBindViewHolder compares the
 * message's sender id with the login_id stored in Prefs. It then shows only the matching bubble
 * and fills it with the text and a "date at time" stamp. The list is shared with the caller and
 * edited in place by updateItem, addItem and removeItem.
 */
package com.quaralio.thevenue.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Model.MSG;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;

public class AdapterMessages extends RecyclerView.Adapter<AdapterMessages.MyViewHolder> {

    private RelativeLayout rl_header;
    private Context context;
    private FragmentManager fm;
    private ArrayList<MSG> arrayList;

    public AdapterMessages(Context context, RelativeLayout rl_header, ArrayList<MSG> arrayList, FragmentManager fm) {
        this.context = context;
        this.fm = fm;
        this.arrayList = arrayList;
        this.rl_header = rl_header;
    }

    //update msg item from a list
    public void updateItem(int position, MSG data) {
        // set needs an existing index from 0 to size-1, or ArrayList throws; notifyItemChanged
        // then rebinds only that row.
        arrayList.set(position, data);
        notifyItemChanged(position);
    }

    //add item to a list
    public void addItem(MSG data) {
        // New messages go to the end of the list, so each appears as the last row after the full
        // refresh.
        arrayList.add(data);
        notifyDataSetChanged();
    }

    //remove item from list
    public void removeItem(int position) {
        // position must lie within 0 to size-1, or ArrayList.remove throws
        // IndexOutOfBoundsException before any refresh happens.
        arrayList.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_chat, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MSG data = arrayList.get(position);

        // Messages are matched on the sender id against the stored login_id; a null id in the message
        // throws, and with no stored id the default "" is compared.
        if (data.getFrom_user_id().equals(Prefs.getPrefInstance().getValue(context, "login_id", ""))) {

            Utils.getInstance().d("In My side.");

            // Both bubbles are set on every bind because holders are recycled. A row that last
            // showed an incoming message must hide its left bubble again, or both would appear.
            holder.ll_right.setVisibility(View.VISIBLE);
            holder.ll_left.setVisibility(View.GONE);

            // The stamp joins the two fields, so a date value D and a time value T display as "D
            // at T".
            holder.tv_right_date.setText(data.getDate() + " at " + data.getTime());
            holder.tv_right_msg.setText(data.getMsg());

        } else {

            Utils.getInstance().d("In other side side.");

            // The mirror of the outgoing case: the right bubble is hidden so a recycled row keeps
            // no earlier outgoing text in view.
            holder.ll_right.setVisibility(View.GONE);
            holder.ll_left.setVisibility(View.VISIBLE);

            holder.tv_left_date.setText(data.getDate() + " at " + data.getTime());
            holder.tv_left_msg.setText(data.getMsg());

        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    private void pushInnerFragment(Fragment fragment, String tag, boolean isBackStack) {
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.replace(R.id.fragment, fragment, tag);
        if (isBackStack) {
            transaction.addToBackStack(tag);
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each row holds the views for both sides; onBindViewHolder decides per message which
         * LinearLayout is visible.
         */
        TextView tv_right_msg, tv_right_date,
                tv_left_msg, tv_left_date;
        LinearLayout ll_right, ll_left;

        public MyViewHolder(View view) {

            super(view);

            ll_right = (LinearLayout) view.findViewById(R.id.ll_right);
            ll_left = (LinearLayout) view.findViewById(R.id.ll_left);

            // For ItemView
            tv_right_msg = (TextView) view.findViewById(R.id.tv_right_msg);
            tv_right_date = (TextView) view.findViewById(R.id.tv_right_date);
            tv_left_msg = (TextView) view.findViewById(R.id.tv_left_msg);
            tv_left_date = (TextView) view.findViewById(R.id.tv_left_date);

        }
    }


}
