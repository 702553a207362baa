/*
 * Loads the package and table price lists for one event and lets the user pick an item from either
 * list. getData posts the stored login_id and the event id, then builds two lists from the reply:
 * packages as flat rows, and tables that each carry beverage categories. Each list gets a fresh
 * adapter on its RecyclerView, or a message view when its status flag is not "1". Tapping an
 * available package slides up a footer whose Continue button opens checkout for it; tapping an
 * available table seeds the shared STTotal and opens the beverage list. Both screens go into the
 * R.id.fragment container through pushInnerFragment and onto the back stack.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Adapter.AdapterPackagePriceDetailListData;
import com.quaralio.thevenue.Adapter.AdapterTablePriceListData;
import com.quaralio.thevenue.Model.InnerTableCategoryList;
import com.quaralio.thevenue.Model.TablePriceAndPackageData;
import com.quaralio.thevenue.Model.TablePriceAndPackageData2;
import com.quaralio.thevenue.Model.breveragesList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.STTotal;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is silenced for this fragment, which takes its context, event id,
 * FragmentManager and header view through a constructor instead of an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class FragmentStartTableList1 extends Fragment {
    private View rootView;
    private Context context;
    private RecyclerView rv_packages, rv_table;
    private RelativeLayout rl_footer;
    private ImageView close;
    private Button tv_continue;
    /**
     * Table rows in the order the server sent them. A tap's adapter position indexes this list
     * directly, so it has to be the same list the table adapter was given.
     */
    private ArrayList<TablePriceAndPackageData2> tablePriceAndPackageDatalist = new ArrayList<>();
    /**
     * Package rows in server order, indexed by tap position and by footerPosition in the same way
     * as the table list.
     */
    private ArrayList<TablePriceAndPackageData> packageData = new ArrayList<>();
    /**
     * Scratch reference that gets a new list for each table while parsing, so every table model
     * keeps its own categories instead of sharing one list.
     */
    private ArrayList<InnerTableCategoryList> innerTableCategoryLists = new ArrayList<>();
    private AdapterTablePriceListData adapterTablePriceListData;
    private AdapterPackagePriceDetailListData adapterPackagePriceDetailListData;
    private String Event_id;
    /**
     * Gets a new list for each category while parsing, so each category holds only its own
     * beverages.
     */
    private ArrayList<breveragesList> breveragesListArrayList = new ArrayList<>();
    /**
     * Used for every screen switch here. It is set only by the four-argument constructor.
     */
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;
    private TextView tv_package_name, tv_package_price,
            tv_package_desc,no_package_found,no_table_found;
    // The package the footer shows; Continue checks out this one.
    private int footerPosition;

    /**
     * Leaves context, Event_id, fragmentManager and the header view null. The views and requests
     * below depend on them, so this fragment has to be built with the constructor that takes them.
     */
    public FragmentStartTableList1() {
    }

    /**
     * Stores what the fragment needs before onCreateView runs: the context used for views and
     * requests, the event to load, the manager for screen switches, and the header handed on to
     * the next screens.
     */
    @SuppressLint("ValidFragment")
    public FragmentStartTableList1(Context context, String Event_id, FragmentManager fragmentManager, RelativeLayout rl_fragments_header) {
        this.context = context;
        this.Event_id = Event_id;
        this.fragmentManager = fragmentManager;
        this.rl_fragments_header = rl_fragments_header;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_start_table_list1, container, false);

        // init has to run before listner, because the listeners attach to the RecyclerViews and
        // buttons that init looks up.
        init();
        listner();

        // Data is fetched only when a connection is present. Otherwise both lists stay empty, a
        // toast shows, and nothing here retries.
        if (Utils.getInstance().isConnectivity(context)) {
            getData();
        } else {
            Toast.makeText(context,
                    "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Gives both lists a vertical LinearLayoutManager and looks up the footer and message views.
     * The no-results texts start hidden; getData shows one when its section's status is not "1".
     */
    private void init() {
        rv_packages = rootView.findViewById(R.id.rv_packages);
        rv_table = rootView.findViewById(R.id.rv_table);
        rv_packages.setLayoutManager(new LinearLayoutManager(context));
        rv_table.setLayoutManager(new LinearLayoutManager(context));
        rl_footer = rootView.findViewById(R.id.rl_footer);
        close = rootView.findViewById(R.id.close);

        tv_package_name = rootView.findViewById(R.id.tv_package_name);
        tv_package_price = rootView.findViewById(R.id.tv_package_price);
        tv_package_desc = rootView.findViewById(R.id.tv_package_desc);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        no_package_found=rootView.findViewById(R.id.no_package_found);
        no_table_found=rootView.findViewById(R.id.no_table_found);

        no_package_found.setVisibility(View.GONE);
        no_table_found.setVisibility(View.GONE);

    }

    /**
     * The tap handlers read packageData and tablePriceAndPackageDatalist at the moment of the tap,
     * so they always see the lists getData built most recently.
     */
    private void listner() {
        // Listener for packages
        rv_packages.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Connectivity is checked before each package tap is handled. An offline
                        // tap only shows a toast.
                        if (Utils.getInstance().isConnectivity(context)) {
                            // Availability matches only the exact strings "Available" or
                            // "available", so another casing opens nothing. no_of_table is
                            // compared as text, so only the exact string "0" counts as no tables
                            // left.
                            if (packageData.get(position).getTbl_status().equals("Available") || packageData.get(position).getTbl_status().equals("available")) {
                                if(!packageData.get(position).getNo_of_table().equals("0")){
                            // The slide-up animation plays only when the footer is hidden. Tapping
                            // a second package while the footer is open just swaps its text.
                            if (!isPanelShown()) {
                                Animation anim = AnimationUtils.loadAnimation(context, R.anim.bottom_up);
                                rl_footer.startAnimation(anim);
                                rl_footer.setVisibility(View.VISIBLE);
                            }
                            Utils.getInstance().d("Item Click Position : " + String.valueOf(position));
                            TablePriceAndPackageData data = packageData.get(position);

                            // For example, a package row with tbl_name "Gold", tbl_cost "500" and
                            // tbl_dec "Four seats" puts those three strings into the footer as
                            // they are.
                            String tbl_name = data.getTbl_name(), tbl_cost = data.getTbl_cost(), tbl_dec = data.getTbl_dec();

                            tv_package_name.setText(tbl_name);
                            tv_package_price.setText(tbl_cost);
                            tv_package_desc.setText(tbl_dec);
                            footerPosition = position;
                                }
                            }
                            // The sold-out test ignores case and accepts three spellings. Only
                            // when it matches and no_of_table is also "0" does it turn off enabled
                            // and clickable on the whole package list, not just that one row.
                            if (packageData.get(position).getTbl_status().equalsIgnoreCase("Sold_Out") || packageData.get(
                                    position).getTbl_status().equalsIgnoreCase("sold_sut")
                                    || packageData.get(position).getTbl_status().equalsIgnoreCase("Sold Out")) {
                                if (packageData.get(position).getNo_of_table().equals("0")) {
                                    rv_packages.setEnabled(false);
                                    rv_packages.setClickable(false);
                                }
                            }

                            // The close and continue listeners are attached again on every package
                            // tap; Continue uses the package the footer shows, not a sold-out one
                            // tapped after it.
                            close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Animation anim = AnimationUtils.loadAnimation(context, R.anim.bottom_down_package);
                                    rl_footer.startAnimation(anim);
                                    rl_footer.setVisibility(View.GONE);
                                }
                            });

                            // On Continue click call to CheckOut page
                            tv_continue.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (Utils.getInstance().isConnectivity(context)) {
                                        // The footer package's tbl_cost is parsed at the moment of
                                        // the tap, so "500" becomes 500.0f. A non-numeric cost
                                        // throws NumberFormatException, which this handler does
                                        // not catch. The checkout screen is pushed under the tag
                                        // "Single Checkout" and added to the back stack.
                                        pushInnerFragment(new FragmentCheckoutPage(context, rl_fragments_header, fragmentManager, Event_id, "0", packageData.get(footerPosition).getTbl_id(), "0", "0", Float.valueOf(Float.parseFloat(packageData.get(footerPosition).getTbl_cost())),
                                                false, packageData.get(footerPosition).getTbl_name(), "Checkout Package"), "Single Checkout", true);
                                    } else {
                                        Toast.makeText(context,
                                                "No Internet Connection.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(context,
                                    "No Internet Connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

        // Click Listener for TAbles

        rv_table.addOnItemTouchListener(new RecyclerItemClickListener(context,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // Tables follow the same rules as packages: connectivity first, then exact
                        // "Available"/"available" and a no_of_table that is not the string "0".
                        if (Utils.getInstance().isConnectivity(context)) {
                            if (tablePriceAndPackageDatalist.get(position).getTbl_status().equals("Available") || tablePriceAndPackageDatalist.get(position).getTbl_status().equals("available")) {
                                if(!tablePriceAndPackageDatalist.get(position).getNo_of_table().equals("0")) {

                                Utils.getInstance().d("In if condition");
                                Utils.getInstance().d("In Table item Clicked.");

                                TablePriceAndPackageData2 data = tablePriceAndPackageDatalist.get(position);

                                String tbl_name = data.getTbl_name();
                                // The cost is parsed before anything is pushed, so a non-numeric
                                // tbl_cost throws here before STTotal is changed.
                                Float tbl_cost = Float.parseFloat(data.getTbl_cost());
                                String event_id = data.getEvent_id();
                                String tbl_id = data.getTbl_id();
                                // The shared running total is set to this table's cost, which the
                                // beverage list shows first; isBack is cleared, so that screen then
                                // resets the sum to zero. For example, a tbl_cost of "150" sets
                                // total to 150.0.
                                STTotal.getInstance().total = tbl_cost;
                                STTotal.getInstance().isBack = false;
                                // The category list handed over is the one getData built for this
                                // table, and tbl_name is passed twice. The screen goes onto the
                                // back stack under "Inner Bravgelist".
                                pushInnerFragment(new FragmentBravageList(context, data.getInnerTableCategoryLists(), fragmentManager, rl_fragments_header, tbl_name, tbl_cost, event_id, tbl_id, tbl_name), "Inner Bravgelist", true);
                            }
                            }
                            // Same sold-out rule as for packages. A match with no_of_table "0"
                            // turns off enabled and clickable on the whole table list.
                            if (tablePriceAndPackageDatalist.get(position).getTbl_status().equalsIgnoreCase("Sold_Out") || tablePriceAndPackageDatalist.get(
                                    position).getTbl_status().equalsIgnoreCase("sold_sut")
                                    ||
                                    tablePriceAndPackageDatalist.get(position).getTbl_status().equalsIgnoreCase("Sold Out")) {
                                if (tablePriceAndPackageDatalist.get(position).getNo_of_table().equals("0")) {
                                    Utils.getInstance().d("In else Condition");
                                    rv_table.setEnabled(false);
                                    rv_table.setClickable(false);
                                }
                            }
                        } else {
                            Toast.makeText(context,
                                    "No Internet Connection.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }));

    }


    /**
     * Turns single taps on a RecyclerView's rows into onItemClick calls with the tapped child and
     * its adapter position. It never consumes a touch.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener mListener;

        public interface OnItemClickListener {
            public void onItemClick(View view, int position);
        }

        GestureDetector mGestureDetector;

        public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
            mListener = listener;
            // onSingleTapUp returns true, so the detector's onTouchEvent is true only for the up
            // event that ends a single tap. Down, move, scroll and long-press events give false
            // and produce no click.
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            // findChildViewUnder returns null for taps in gaps or padding, and then no callback
            // fires.
            View childView = view.findChildViewUnder(e.getX(), e.getY());
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }
            // Returning false leaves every event to the RecyclerView, so scrolling and row touches
            // keep working. onTouchEvent below is therefore never called with a gesture.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        /**
         * Nothing to update, because this listener never takes over a gesture.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

    }


    /**
     * Only VISIBLE counts as shown. INVISIBLE and GONE both count as hidden and let the slide-up
     * animation run.
     */
    private boolean isPanelShown() {
        return rl_footer.getVisibility() == View.VISIBLE;
    }

    /**
     * Both lists are replaced with new empty ones before the request. onPostExecute fills them and
     * hands them to fresh adapters.
     */
    private void getData() {
        tablePriceAndPackageDatalist = new ArrayList<>();
        packageData = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the request starts. Progress.stop is the first step
                // in onPostExecute, so the indicator closes even when parsing fails.
                Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... voids) {
                String response = null;

                try {
                    JSONObject jsonObject = new JSONObject();
                    // login_id comes from stored preferences, with an empty-string default when
                    // none is saved, and is sent with the event id as one JSON body.
                    jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                    jsonObject.put("event_id", Event_id);
                    response = WebInterface.getInstance().doPostRequest("https://api-host.example/api/Events/tablePrice", jsonObject.toString());
                    Utils.getInstance().d("Table Json : " + jsonObject.toString());
                } catch (Exception e) {
                    // Any failure leaves response null. onPostExecute's JSON parse then fails
                    // inside its own try.
                    e.printStackTrace();
                }
                Utils.getInstance().d("Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Progress.stop();
                try {
                    boolean resultSuccess, resultSuccessTable;
                    // Parse errors anywhere below land in the catch. Packages are parsed first, so
                    // an error there skips the table section and leaves those views as they were.
                    JSONObject object = new JSONObject(s);
                    // The flag is compared as text. Any value other than "1", for example "0",
                    // hides the list and shows package_msg.
                    resultSuccess = object.getString("package_status").equals("1");
                    if (resultSuccess) {
                        rv_packages.setVisibility(View.VISIBLE);
                        no_package_found.setVisibility(View.GONE);

                        JSONArray packageDataArray = object.getJSONArray("package_data");
                        for (int index = 0; index < packageDataArray.length(); index++) {
                            JSONObject child = packageDataArray.getJSONObject(index);
                            String tbl_id = child.getString("tbl_id");
                            String event_id = child.getString("event_id");
                            String user_id = child.getString("user_id");
                            String tbl_name = child.getString("tbl_name");
                            String tbl_cost = child.getString("tbl_cost");
                            String tbl_seats = child.getString("tbl_seats");
                            String tbl_dec = child.getString("tbl_dec");
                            String tbl_status = child.getString("tbl_status");
                            String no_of_table = child.getString("no_of_table");

                            // All fields stay strings. tbl_dec is read for packages only; table
                            // rows have no description.
                            packageData.add(new TablePriceAndPackageData(tbl_id, event_id, user_id, tbl_name, tbl_cost, tbl_seats, tbl_dec, tbl_status, no_of_table));
                        }
                        adapterPackagePriceDetailListData = new AdapterPackagePriceDetailListData(context, packageData);
                        rv_packages.setAdapter(adapterPackagePriceDetailListData);

                    } else {
                        rv_packages.setVisibility(View.GONE);
                        no_package_found.setVisibility(View.VISIBLE);
                        no_package_found.setText(object.getString("package_msg"));
                    }

                    // The table flag is read independently of the package flag, so either section
                    // can show its message while the other shows its list.
                    resultSuccessTable = object.getString("table_status").equals("1");
                    if (resultSuccessTable) {
                        rv_table.setVisibility(View.VISIBLE);
                        no_table_found.setVisibility(View.GONE);

                        JSONArray tableDataArray = object.getJSONArray("table_data");

                        for (int i = 0; i < tableDataArray.length(); i++) {
                            JSONObject child = tableDataArray.getJSONObject(i);

                            String tbl_id = child.getString("tbl_id");
                            Utils.getInstance().d("tbl_id : " + tbl_id);
                            String event_id = child.getString("event_id");
                            Utils.getInstance().d("event_id : " + event_id);
                            String user_id = child.getString("user_id");
                            Utils.getInstance().d("user_id : " + user_id);
                            String tbl_name = child.getString("tbl_name");
                            Utils.getInstance().d("tbl_name : " + tbl_name);
                            String tbl_cost = child.getString("tbl_cost");
                            Utils.getInstance().d("tbl_cost : " + tbl_cost);
                            String tbl_seats = child.getString("tbl_seats");
                            Utils.getInstance().d("tbl_seats : " + tbl_seats);
                            String tbl_status = child.getString("tbl_status");
                            Utils.getInstance().d("tbl_status : " + tbl_status);
                            String no_of_table = child.getString("no_of_table");
                            Utils.getInstance().d("no_of_table : " + no_of_table);


                            // getJSONArray throws when custom_package is missing or is not an
                            // array. That ends the parse through the catch, and the table adapter
                            // is never set.
                            JSONArray array = child.getJSONArray("custom_package");

                            innerTableCategoryLists = new ArrayList<>();
                            // Each category becomes one InnerTableCategoryList holding the
                            // beverages parsed from its breverages array, in server order.
                            if (array != null && array.length() != 0) {

                                for (int index = 0; index < array.length(); index++) {
                                    JSONObject object1 = array.getJSONObject(index);

                                    String cat_id = object1.getString("cat_id");
                                    Utils.getInstance().d("cat_id : " + cat_id);
                                    String cat_name = object1.getString("cat_name");
                                    Utils.getInstance().d("cat_name : " + cat_name);

                                    JSONArray arrayOb = object1.getJSONArray("breverages");

                                    breveragesListArrayList = new ArrayList<>();

                                    for (int i1 = 0; i1 < arrayOb.length(); i1++) {
                                        JSONObject object2 = arrayOb.optJSONObject(i1);

                                        String id = object2.getString("id");
                                        Utils.getInstance().d("id : " + id);
                                        String name = object2.getString("name");
                                        Utils.getInstance().d("name : " + name);
                                        String p = object2.getString("price");
                                        Utils.getInstance().d("p : " + p);

                                        String price1 = object2.getString("price");
                                        // Every beverage starts with quantity "0", and its price
                                        // is passed twice, both times read from the same "price"
                                        // field.
                                        String qty = "0";

                                        breveragesListArrayList.add(new breveragesList(id, name, p, qty, price1, qty));

                                        Utils.getInstance().d("breveragesListArrayList size : " + breveragesListArrayList.size());

                                    }
                                    innerTableCategoryLists.add(new InnerTableCategoryList(cat_id, cat_name, breveragesListArrayList));

                                    Utils.getInstance().d("innerTableCategoryLists size : " + innerTableCategoryLists.size());

                                }
                            } else {
                                // A table with an empty custom_package gets one placeholder
                                // category with empty id and name and no beverages. For example,
                                // custom_package [] gives a list of size 1, so every table carries
                                // at least one category.
                                innerTableCategoryLists.add(new InnerTableCategoryList("", "", new ArrayList<>()));
                                Utils.getInstance().d("innerTableCategoryLists size : " + innerTableCategoryLists.size());

                            }
                            Utils.getInstance().d("set ADapter data .......................");

                            tablePriceAndPackageDatalist.add(
                                    new TablePriceAndPackageData2(tbl_id, event_id, user_id, tbl_name, tbl_cost, tbl_seats, tbl_status, no_of_table, innerTableCategoryLists)
                            );
                            Utils.getInstance().d("After set ADapter data.......................");
                            Utils.getInstance().d("tablePriceAndPackageDatalist size : " + tablePriceAndPackageDatalist.size());
                        }

                        Utils.getInstance().d("set ADapter.......................");

                        // The adapter is built after the loop, so the tables appear only once
                        // every row has parsed.
                        adapterTablePriceListData = new AdapterTablePriceListData(context, tablePriceAndPackageDatalist);
                        rv_table.setAdapter(adapterTablePriceListData);

                    } else {
                        rv_table.setVisibility(View.GONE);
                        no_table_found.setVisibility(View.VISIBLE);
                        no_table_found.setText(object.getString("table_msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Shows a dialog in the dialogFullScreen style with the custom_iiner_table_list layout.
     */
    private void OpenPriceDIalog(ArrayList<InnerTableCategoryList> innerTableCategoryLists) {
        Utils.getInstance().d("In doalog method.");
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialogFullScreen);
        dialog.setContentView(R.layout.custom_iiner_table_list);

        dialog.show();

    }

    /**
     * replace removes whatever currently sits in R.id.fragment. The tag serves as both the
     * fragment tag and the back stack entry name, and with backstackAdd true, Back reverses the
     * replace and shows this list again.
     */
    private void pushInnerFragment(Fragment fragmentToSet, String tag, boolean backstackAdd) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The two-argument form sets only the enter (bottom_up) and exit (exit_bottom) animations,
        // so popping back runs without these animations.
        transaction.setCustomAnimations(R.anim.bottom_up, R.anim.exit_bottom);

        transaction.replace(R.id.fragment, fragmentToSet, tag);

        if (backstackAdd) {
            transaction.addToBackStack(tag);
        }

        transaction.commit();
    }

    /**
     * Callback interface with a single no-argument method for reporting that data has changed.
     */
    public interface DataUpdateListener {
        abstract void onDataUpdate();
    }

}
