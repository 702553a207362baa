/*
 * Pager adapter with one page per InnerTableCategoryList. Each page inflates
 * R.layout.inner_table_tab_data and fills its RecyclerView with a new BravegeAdapter built over
 * that category's beverages list. tv_cost and the page position are passed on to each page's
 * adapter. Pages are added to the container when instantiated and removed when destroyed.
 */
package com.quaralio.thevenue.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaralio.thevenue.Model.InnerTableCategoryList;
import com.quaralio.thevenue.Model.breveragesList;
import com.quaralio.thevenue.R;

import java.util.ArrayList;

public class AdapterToolTip extends PagerAdapter {


    private Context context;
    private TextView tv_cost;
    private int parentPos;
    /**
     * Nothing in this adapter adds to this list, so it stays empty.
     */
    private ArrayList<View> views = new ArrayList<>();
    private FragmentManager fragmentManager;
    private ArrayList<InnerTableCategoryList> categories;


    public AdapterToolTip(ArrayList<InnerTableCategoryList> arrayList, Context context, FragmentManager fragmentManager, TextView tv_cost)
    {
        this.tv_cost = tv_cost;
        this.context = context;
        this.categories = arrayList;

    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.inner_table_tab_data, container, false);

        ArrayList<breveragesList> arrayList = categories.get(position).getBreveragesListArrayList();

        RecyclerView rv_bravge_list = (RecyclerView)view.findViewById(R.id.rv_bravge_list);
        rv_bravge_list.setLayoutManager(new LinearLayoutManager(context));
        // A new adapter is built for each page that is instantiated, with the page index passed as
        // its position.
        BravegeAdapter bravegeAdapter = new BravegeAdapter(context, arrayList, fragmentManager, tv_cost,position);
        rv_bravge_list.setAdapter(bravegeAdapter);


        // The pager requires the page to be added here. The returned view is also the page key
        // that isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // With views always empty, indexOf gives -1 and POSITION_NONE is returned. On
        // notifyDataSetChanged, the pager therefore drops and rebuilds every page.
        int index = views.indexOf (object);
        if (index == -1)
            return POSITION_NONE;
        else
            return index;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
