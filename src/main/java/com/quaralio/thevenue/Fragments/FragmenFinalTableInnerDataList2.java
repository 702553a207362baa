/*
 * Lists the beverages of a single category in a vertical RecyclerView for a tab of the table
 * screen. The category is chosen by pos, an index into the categories held by the STTotal
 * singleton. onCreateView inflates the layout into rootView, and onViewCreated then calls init,
 * which finds the RecyclerView inside rootView. init passes the category's beverages to
 * BravegeAdapter together with tv_cost, fragmentManager and pos.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Adapter.BravegeAdapter;
import com.quaralio.thevenue.Model.InnerTableCategoryList;
import com.quaralio.thevenue.Model.breveragesList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.STTotal;

import java.util.ArrayList;

/**
 * ValidFragment is suppressed because configuration comes through constructor parameters; when the
 * no-argument constructor is used, every reference field is null and pos is 0.
 */
@SuppressLint("ValidFragment")
public class FragmenFinalTableInnerDataList2 extends Fragment {
    private Context context;
    private View rootView;
    private String Table_total_cost;
    private TextView tv_cost;
    private ArrayList<InnerTableCategoryList> list;
    private ArrayList<breveragesList> breveragesLists;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private String Event_id, tbl_id;
    private RelativeLayout rl_fragments_header;
    private RecyclerView rv_bravge_list;
    private BravegeAdapter bravegeAdapter;
    /**
     * Position of the category in STTotal's list; init calls get(pos), so the value must be a
     * valid index at that time.
     */
    private int pos;

    public FragmenFinalTableInnerDataList2() {
    }

    public FragmenFinalTableInnerDataList2(Context context, FragmentManager fragmentManager, RelativeLayout rl_fragments_header, String event_id, String tbl_id, String table_total_cost, TextView tv_cost, int pos) {
        this.context = context;
        Table_total_cost = table_total_cost;
        this.tv_cost = tv_cost;
        this.fragmentManager = fragmentManager;
        this.Event_id = event_id;
        this.tbl_id = tbl_id;
        this.rl_fragments_header = rl_fragments_header;
        this.pos = pos;
    }

    /**
     * pos is not assigned here, so it stays 0 and init shows the category at index 0 in STTotal.
     */
    public FragmenFinalTableInnerDataList2(Context context, FragmentManager fragmentManager, RelativeLayout rl_fragments_header, String event_id, String tbl_id, String table_total_cost, TextView tv_cost, ArrayList<InnerTableCategoryList> list, ArrayList<breveragesList> breveragesLists, ViewPager viewPager) {
        this.context = context;
        Table_total_cost = table_total_cost;
        this.tv_cost = tv_cost;
        this.list = list;
        this.breveragesLists = breveragesLists;
        this.viewPager = viewPager;
        this.fragmentManager = fragmentManager;
        this.Event_id = event_id;
        this.tbl_id = tbl_id;
        this.rl_fragments_header = rl_fragments_header;
    }

    private int min = 0, max = 15;
    private TextView tv_quentity, tv_price, tv_choose_at_venue, tv_continue, tv_title;
    private String quentity, price, title, SubTotal;
    private Button btn_plus, btn_minus;
    private float cartTotal = 0, addition = 0;
    private EditText edt_expirey;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // detach a previously created view before reusing the fragment
        if (rootView != null) {
            // Removing rootView from its earlier parent lets the same view be returned again
            // without the "child already has a parent" error.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        try {
            // Any exception from inflation is swallowed, so rootView either keeps its previous
            // view or stays null.
            rootView = inflater.inflate(R.layout.inner_table_tab_data, container, false);
        } catch (Exception e) {
        }

        listner();
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("mytag", "onViewCreated" + String.valueOf(pos));
        // init depends on rootView, which is set by the time onViewCreated is called.
        init();
    }

    private void init() {
        rv_bravge_list = rootView.findViewById(R.id.rv_bravge_list);
        rv_bravge_list.setLayoutManager(new LinearLayoutManager(context));
        Log.d("mytag", String.valueOf(pos));
        // For example, pos 0 binds the first category's beverages; the adapter also receives
        // tv_cost, fragmentManager and pos as given.
        bravegeAdapter = new BravegeAdapter(context, STTotal.getInstance().getInnerTableCategoryLists().get(pos).getBreveragesListArrayList(), fragmentManager, tv_cost, pos);
        rv_bravge_list.setAdapter(bravegeAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void listner() {
    }

}
