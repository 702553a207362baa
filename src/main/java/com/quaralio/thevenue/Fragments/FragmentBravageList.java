/*
 * Shows a venue table's beverage categories as tabs above one RecyclerView, keeps a running
 * beverage total against the table's minimum price, and on Continue collects the chosen beverage
 * ids and quantities into JSON arrays before opening the checkout fragment. The category list, the
 * running total and the isBack flag live in the STTotal singleton, which this fragment and the
 * adapters it creates all read. The constructor must supply the header, fragment manager and list
 * before onCreateView runs, and init must run before listener because the listeners attach to
 * views that init looks up.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Adapter.AdapterToolTip;
import com.quaralio.thevenue.Adapter.BravegeAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.InnerTableCategoryList;
import com.quaralio.thevenue.Model.breveragesList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.STTotal;
import com.quaralio.thevenue.Utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * The lint check for fragments with non-default constructors is suppressed; all state arrives
 * through the constructor, not an arguments Bundle, so an instance made through the empty
 * constructor has null fields.
 */
@SuppressLint("ValidFragment")
public class FragmentBravageList extends Fragment {
    /**
     * price is the minimum spend Continue checks against; total is refreshed from STTotal.total
     * plus or minus the change in AddTotal and SUbTotal.
     */
    private Float total, price;
    private View rootView;
    private RecyclerView rv_data;
    private Context context;
    private ArrayList<breveragesList> breveragesLists;
    private String tbl_id, result, result1, name, Event_id, table_name;
    private TextView tv_choose_at_venue, tv_continue, table_cost, tv_name, temp, dot;
    private ImageView btn_menu;
    private ArrayList<InnerTableCategoryList> list;
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;
    private BravegeAdapter bravegeAdapter;
    private TabLayout tabLayout;
    /**
     * Parallel lists, rebuilt on every Continue click so repeated clicks do not pile up entries;
     * index i in one matches index i in the other.
     */
    ArrayList<String> beverageIds = new ArrayList<String>();
    ArrayList<String> beverageQuantities = new ArrayList<String>();
    String colour = "";
    String colour1 = "";
    private ArrayList<breveragesList> arr;

    AdapterToolTip adapterToolTip;
    private ViewPager viewPager;
    DecimalFormat df = new DecimalFormat("###,###,###,###.00");

    public FragmentBravageList() {
    }

    /**
     * The list is stored both in the field and in STTotal; tabs are built from the field, while
     * initRV and the Continue handler read the singleton copy, which is the same list set here.
     */
    @SuppressLint("ValidFragment")
    public FragmentBravageList(Context context, ArrayList<InnerTableCategoryList> list, FragmentManager fragmentManager,
                               RelativeLayout rl_fragments_header, String name, Float price, String Event_id,
                               String tbl_id, String table_name) {
        this.list = list;
        STTotal.getInstance().setInnerTableCategoryLists(list);
        this.context = context;
        this.name = name;
        this.price = price;
        this.fragmentManager = fragmentManager;
        this.Event_id = Event_id;
        this.tbl_id = tbl_id;
        this.table_name = table_name;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared header is made visible and titled with name before the body views are bound.
        rootView = inflater.inflate(R.layout.custom_iiner_table_list, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, name);
        btn_menu = (ImageView) rl_fragments_header.findViewById(R.id.btn_menu);
        btn_menu.setVisibility(View.VISIBLE);
        init();
        listener();
        return rootView;
    }


    private void init() {
        tv_choose_at_venue = (TextView) rootView.findViewById(R.id.tv_choose_at_venue);
        tv_continue = (TextView) rootView.findViewById(R.id.tv_continue);

        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        temp = (TextView) rootView.findViewById(R.id.temp);
        temp.setVisibility(View.GONE);
        dot = (TextView) rootView.findViewById(R.id.dot);
        dot.setVisibility(View.GONE);
        table_cost = (TextView) rootView.findViewById(R.id.table_cost);

        tv_name.setText(name);

        final DecimalFormat df = new DecimalFormat("##.##");
        Float p = Float.parseFloat(String.valueOf(price));
        // Set before the reset at 128, so the label shows the singleton total as it stood when the
        // view was created.
        table_cost.setText(String.format(Locale.ENGLISH, "%.2f", STTotal.getInstance().total));
        rv_data = (RecyclerView) rootView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(context));
        rv_data.setVisibility(View.VISIBLE);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        // Tabs come from the categories and the RecyclerView is filled for category 0; the
        // ViewPager is hidden at 132, so tab selection drives the RecyclerView directly.
        setupViewPager(viewPager, list, price, table_cost);
        viewPager.setOffscreenPageLimit(1);

        // isBack is set true just before moving on to checkout; when it is false the total is
        // zeroed in both places, and when true the earlier selection total is kept for the return
        // trip.
        if (!STTotal.getInstance().isBack) {
            total = 0f;
            STTotal.getInstance().total = 0f;
        }
        viewPager.setVisibility(View.GONE);


    }

    private void listener() {
        tv_choose_at_venue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {
                    STTotal.getInstance().isBack = true;
                    // Skips beverage selection and opens checkout with the table price as the
                    // amount; isBack is set first so coming back keeps the current total.
                    pushInnerFragment(new FragmentCheckoutPage(context, rl_fragments_header, fragmentManager, Event_id, "0", tbl_id, "1", "0", price, false,
                            table_name, "Checkout Table"), "Single Checkout", true);
                } else
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        });

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {
                    beverageIds = new ArrayList<String>();
                    beverageQuantities = new ArrayList<String>();
                    Log.d("mytag", "total - " + String.valueOf(total));
                    Log.d("mytag", "price - " + String.valueOf(price));
                    // For example, with price 100 a total of 120 passes here, while 80 falls
                    // through to the dialog at 201.
                    if (total >= price) {
                        // Walks every category in the shared list, not just the selected tab, so
                        // quantities picked on any tab are included.
                        ArrayList<InnerTableCategoryList> ilist = STTotal.getInstance().getInnerTableCategoryLists();
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < ilist.size(); i++) {
                            array.put(ilist.get(i).getJSONObject());

                            ArrayList<breveragesList> beverages = ilist.get(i).getBreveragesListArrayList();
                            for (int j = 0; j < beverages.size(); j++) {
                                // Items with quantity "0" are left out. Ids and quantities are
                                // appended together, so index j in beverageIds matches index j in
                                // beverageQuantities. For example, ids [12, 15] go with quantities [2,
                                // 1].
                                if (!beverages.get(j).getQuentity().equals("0")) {
                                    beverageIds.add(beverages.get(j).getId());
                                    beverageQuantities.add(beverages.get(j).getQuentity());
                                }
                            }

                        }
                        // Lists are copied to arrays and wrapped as JSONArrays in the same order,
                        // so the ids and quantities arrays stay aligned for checkout.
                        String simpleArray[] = new String[beverageIds.size()];
                        for (int j = 0; j < beverageIds.size(); j++) {
                            simpleArray[j] = beverageIds.get(j);
                            Utils.getInstance().d("In loop : " + simpleArray[j]);
                        }

                        String simpleArray1[] = new String[beverageQuantities.size()];
                        for (int j = 0; j < beverageQuantities.size(); j++) {
                            simpleArray1[j] = beverageQuantities.get(j);
                            Utils.getInstance().d("In loop : " + simpleArray1[j]);
                        }
                        JSONArray brev = new JSONArray(Arrays.asList(simpleArray));
                        JSONArray brev_quen = new JSONArray(Arrays.asList(simpleArray1));
                        Log.d("mytag", "ids : " + brev + "\n que : " + brev_quen);
                        Float price_pass = total;
                        STTotal.getInstance().isBack = true;
                        // Float.equals compares exact values: 100.0 and 100.0 pass total directly,
                        // while a larger total sends the amount parsed back from table_cost, which
                        // AddTotal writes as a plain two-decimal number (for example "120.00"
                        // becomes 120.0) when total exceeds price.
                        if (total.equals(price)) {
                            pushInnerFragment(new FragmentCheckoutPage(context, rl_fragments_header, fragmentManager, Event_id, brev_quen,
                                    tbl_id, "0", brev, total, true, table_name, "Checkout Table"), "CheckOut", true);
                        } else {
                            pushInnerFragment(new FragmentCheckoutPage(context, rl_fragments_header, fragmentManager, Event_id, brev_quen,
                                    tbl_id, "0", brev, Float.parseFloat(table_cost.getText().toString()), true, table_name, "Checkout Table"), "CheckOut", true);
                        }
                    }
                    // Kept as a separate check; since the first branch needs total >= price, at
                    // most one of the two runs and nothing is pushed when the minimum is not met.
                    if (total < price) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Minimum amount of Beverages to be selected should be atleast $ " + String.valueOf(price));
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Adds count to the singleton total and updates the label; the sum is kept in the field, and
     * STTotal.total is only read here. With singleton 80, price 100 and count 30, total becomes
     * 110 and shows "110.00" in white; with count 10 it becomes 90 and shows "90.00 / 100.00" in
     * green.
     */
    public void AddTotal(Float count) {
        Utils.getInstance().d("In Main Viepager fragment adding value " + count);
        total = STTotal.getInstance().total;
        Utils.getInstance().d(" In Main total : " + total);
        total = total + count;

        Utils.getInstance().d("in main total before check condition : " + total);
        // A total exactly equal to price takes the else branch, for example "100.00 / 100.00".
        if (total > price) {
            temp.setVisibility(View.GONE);
            dot.setVisibility(View.GONE);
            table_cost.setText(String.format(Locale.ENGLISH, "%.2f", total));
            table_cost.setTextColor(getResources().getColor(R.color.white));
        } else {
            temp.setVisibility(View.GONE);
            dot.setVisibility(View.GONE);
            table_cost.setText(String.format(Locale.ENGLISH, "%.2f", total) + " / " + String.format(Locale.ENGLISH, "%.2f", price));
            table_cost.setTextColor(getResources().getColor(R.color.green_dots));
        }
    }

    /**
     * Subtracts cnt from the singleton total. With singleton 130, price 100 and cnt 20, total 110
     * shows "110.00"; with cnt 40, total 90 puts "90.00" in temp, makes temp and dot visible and
     * shows the price "100.00" in table_cost.
     */
    public void SUbTotal(Float cnt) {
        Utils.getInstance().d("In Main Viepager fragment minus value " + cnt);
        total = STTotal.getInstance().total;
        Utils.getInstance().d(" In Main total : " + total);
        total = total - cnt;
        Utils.getInstance().d("Table Cost Value : " + total);
        if (total > price) {
            temp.setVisibility(View.GONE);
            dot.setVisibility(View.GONE);
            // Recomputed from the singleton, so it equals total at this point.
            Float value = STTotal.getInstance().total - cnt;
            table_cost.setText(String.format(Locale.ENGLISH, "%.2f", value));
            table_cost.setTextColor(getResources().getColor(R.color.white));
        }
        // The complement of the check at 243, so exactly one block runs; total equal to price
        // lands here. The text colour is left as it was.
        if (total <= price) {
            temp.setVisibility(View.VISIBLE);
            dot.setVisibility(View.VISIBLE);
            Float value = STTotal.getInstance().total - cnt;
            temp.setText(String.format(Locale.ENGLISH, "%.2f", value));
            table_cost.setText(String.format(Locale.ENGLISH, "%.2f", price));
        }
    }

    private void setupViewPager(ViewPager viewPager, ArrayList<InnerTableCategoryList> list, Float price,
                                TextView tableCost) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        adapterToolTip = new AdapterToolTip(STTotal.getInstance().getInnerTableCategoryLists(), context, getActivity().getSupportFragmentManager(), tableCost);
        JSONArray array = new JSONArray();
        // Tab i is added in list order, so a tab's position is also its category's index in the
        // STTotal list that initRV reads.
        for (int i = 0; i < list.size(); i++) {
            array.put(list.get(i).getJSONObject());
            tabLayout.addTab(tabLayout.newTab().setText(list.get(i).getCat_name()));
        }
        // The first category is loaded by hand because the selection listener is attached only
        // after the tabs are added; with no categories a toast is shown and no adapter is set.
        if (list.size() > 0) {
            initRV(0);
        } else {
            Toast.makeText(context, "There is no breverage added", Toast.LENGTH_SHORT).show();
        }
        Log.d("mytag", array.toString());

        // Only a change of tab reloads the list; reselecting the current tab does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                initRV(pos);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * A new adapter is built on each tab change, but it receives the category's own beverage list
     * from STTotal, so quantities set on earlier visits survive. An empty or null singleton list
     * gives an empty adapter; pos must be below the list size.
     */
    private void initRV(int pos) {
        Utils.getInstance().d("rv pos : " + pos);
        ArrayList<InnerTableCategoryList> categories = STTotal.getInstance().getInnerTableCategoryLists();
        if (categories != null && categories.size() != 0) {
            bravegeAdapter = new BravegeAdapter(context, STTotal.getInstance().getInnerTableCategoryLists().get(pos).getBreveragesListArrayList(), fragmentManager, table_cost, pos);
        } else {
            bravegeAdapter = new BravegeAdapter(context, new ArrayList<>(), fragmentManager, table_cost, pos);
        }
        rv_data.setAdapter(bravegeAdapter);
    }

    /**
     * Pages and titles are kept in two lists that addFragment appends to together, so getItem and
     * getPageTitle for the same position refer to the same page.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Replaces the content of R.id.fragment with slide animations and, when asked, records the
     * step under tag so Back returns to this fragment with isBack still true.
     */
    private void pushInnerFragment(Fragment newFragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_up, R.anim.exit_bottom);
        transaction.replace(R.id.fragment, newFragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * Pops every back stack entry before the replacement is committed, so the new fragment becomes
     * the only one; commitAllowingStateLoss commits even after the activity has saved its state,
     * and then the change is not restored with that state.
     */
    private void pushFragment(Fragment newFragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, newFragment, tag);
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

}
