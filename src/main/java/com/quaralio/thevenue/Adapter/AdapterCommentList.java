/*
 * Lists comments in a RecyclerView, each row showing a user name above the comment text. Rows are
 * read from a list that belongs to the caller. addItem appends one comment and rebinds the whole
 * list.
 */
package com.quaralio.thevenue.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralio.thevenue.Model.GsonComment2;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

public class AdapterCommentList extends RecyclerView.Adapter<AdapterCommentList.ViewHolder> {
    private ArrayList<GsonComment2> arrayList;
    private Context mContext;


    /**
     * The list is stored by reference, so appends made here also show up in the caller's list, and
     * the reverse. It must not be null, because getItemCount reads its size.
     */
    public AdapterCommentList(ArrayList<GsonComment2> arrayList, Context mContext) {
        this.arrayList = arrayList;
        this.mContext = mContext;


    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_comment, tv_user_name;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_user_name = (TextView) itemView.findViewById(R.id.tv_user_name);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
        }
    }

    @Override
    public AdapterCommentList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false);
        // create ViewHolder
        AdapterCommentList.ViewHolder viewHolder = new AdapterCommentList.ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdapterCommentList.ViewHolder viewHolder, final int position) {

        // position always lies in 0..getItemCount()-1 at the moment RecyclerView binds.
        final GsonComment2 comment = arrayList.get(position);

        viewHolder.tv_comment.setText(comment.getComment());
        viewHolder.tv_user_name.setText(comment.getUser_name());
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Appends at the end; notifyDataSetChanged then rebinds all rows, not only the new one.
     */
    public void addItem(GsonComment2 comment) {
        arrayList.add(comment);
        notifyDataSetChanged();
    }

}
