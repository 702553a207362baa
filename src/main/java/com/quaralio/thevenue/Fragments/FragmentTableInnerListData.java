/*
 * Shows one table's name and cost, both passed to its constructor, as text in a small layout. It
 * makes no network call, and its view shows nothing beyond these two values.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Model.InnerTableCategoryList;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class FragmentTableInnerListData extends Fragment {

    private Context context;
    private View rootView;
    private ArrayList<InnerTableCategoryList> list;
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;
    private String table_name, table_cost;
    private TextView tv_name, table_price;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    /**
     * Stores the values for later; init copies table_name and table_cost into the text views each
     * time the view is created.
     */
    @SuppressLint("ValidFragment")
    public FragmentTableInnerListData(Context context, ArrayList<InnerTableCategoryList> list, String table_name,
                                      String table_cost, FragmentManager fragmentManager) {
        this.context = context;
        this.list = list;
        this.fragmentManager = fragmentManager;
        this.table_name = table_name;
        this.table_cost = table_cost;
        this.rl_fragments_header = rl_fragments_header;
    }

    public FragmentTableInnerListData() {
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so that the fragment manager can attach the view.
        rootView = inflater.inflate(R.layout.custom_iiner_table_list, container, false);

        init();
        listner();

        return rootView;
    }

    private void init() {
        tv_name = rootView.findViewById(R.id.tv_name);
        table_price = rootView.findViewById(R.id.table_cost);

        // The values are shown exactly as passed, with no price formatting, so table_cost must
        // already be display text.
        tv_name.setText(table_name);
        table_price.setText(table_cost);
    }

    private void listner() {
    }
}
