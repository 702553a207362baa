/*
 * Shows the signed-in user's purchased table and package reservations as a list. onCreateView
 * inflates the layout, wires the "search events" button, and, when a connection is available,
 * starts getTableBookedHistory. That method posts the stored login_id from a background AsyncTask,
 * then on the UI thread parses the JSON reply into OrderTableData rows, each holding its own list
 * of InnerTableOrderData line items, and binds them through an OrderTableAdapter. A status other
 * than "1" shows the empty view instead. OpenDetailDialog builds a full-screen detail dialog for
 * one order, and RecyclerItemClickListener turns single taps on list children into item-click
 * callbacks.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.cesards.cropimageview.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Adapter.AdapterAllCheckoutTableList;
import com.quaralio.thevenue.Adapter.OrderTableAdapter;
import com.quaralio.thevenue.Model.CheckOutPageDataList;
import com.quaralio.thevenue.Model.InnerTableOrderData;
import com.quaralio.thevenue.Model.OrderTableData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context, header and FragmentManager are only set by the three-argument constructor, which is
 * why the lint check is suppressed; an instance built with the no-argument constructor has all
 * three null.
 */
@SuppressLint("ValidFragment")
public class FragmentInnerReservation extends Fragment {
    private View rootView;
    private RecyclerView rv_data;
    private TextView tv_more, not_found_text;
    /**
     * getTableBookedHistory replaces this with a fresh list on each load, so a reload never
     * appends to earlier rows.
     */
    private ArrayList<OrderTableData> arrayList = new ArrayList<>();
    private OrderTableAdapter orderTableAdapter;
    private RelativeLayout rl_fragments_header;
    private ScrollView no_ticket_found;
    private Context mContext;
    private FragmentManager fragmentManager;
    private Button search_events;

    /**
     * Leaves mContext, rl_fragments_header and fragmentManager null.
     */
    public FragmentInnerReservation() {
    }

    /**
     * mContext must be a MainActivity, because the search button casts it to call setLayout.
     */
    @SuppressLint("ValidFragment")
    public FragmentInnerReservation(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager) {
        this.mContext = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run before the load starts, because the async callback writes to rv_data and
        // no_ticket_found, which init looks up.
        rootView = inflater.inflate(R.layout.fragment_ticket, container, false);
        init();
        listner();

        // Offline, the request is never started, so only this toast appears and the list stays
        // empty.
        if (Utils.getInstance().isConnectivity(mContext)) {
            getTableBookedHistory();
        } else {
            Toast.makeText(mContext, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void init() {
        rv_data = rootView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(mContext));

        no_ticket_found = rootView.findViewById(R.id.no_ticket_found);
        // Hidden until a response arrives whose table_status is not "1".
        no_ticket_found.setVisibility(View.GONE);
        not_found_text = rootView.findViewById(R.id.not_found_text);
        not_found_text.setText("Purchase tables/packages and make a reservation from the discover tab");

        search_events = rootView.findViewById(R.id.search_events);
        search_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).setLayout(1);
                // Passing false adds no back-stack entry, so Home replaces this screen with no way
                // back to it.
                pushFragment(new FragmentHome(mContext, rl_fragments_header, fragmentManager), "Home", false);
            }
        });
    }

    private void listner() {

    }

    /**
     * The manager is fetched again from the hosting activity and overwrites the field, so the
     * fragment must be attached when this runs. popBackStack(null, POP_BACK_STACK_INCLUSIVE)
     * clears every back-stack entry. Because both the pop and the commit are queued in order, the
     * stack is emptied before the replace runs. commitAllowingStateLoss lets the commit go through
     * after state is saved, at the cost of the change possibly not being restored.
     */
    private void pushFragment(Fragment fragment, String tag, boolean isBackStack) {
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (isBackStack)
            ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * Every entry of order_data becomes a CheckOutPageDataList row for the dialog's list. pos
     * picks the entry whose description decides which section is shown, so pos must be a valid
     * index into order_data; an empty order_data makes get(pos) throw.
     */
    private void OpenDetailDialog(final ArrayList<InnerTableOrderData> order_data, String image_url, String tbl_name, String address, String purches_name, int pos) {
        final ArrayList<CheckOutPageDataList> checkOutPageDataLists = new ArrayList<>();
        final AppCompatDialog dialog = new AppCompatDialog(mContext, R.style.dialogFullScreen);
        // The transparent window background lets the layout's own background show through the
        // full-screen style.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.row_table_oreder_data_details);
        dialog.setCancelable(true);
        dialog.show();

        final TextView tvToolbarTitle = dialog.findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(purches_name);

        final TextView tv_table_name_package = dialog.findViewById(R.id.tv_table_name_package);
        final TextView table_total_package = dialog.findViewById(R.id.table_total_package);
        final TextView tv_quentity_package = dialog.findViewById(R.id.tv_quentity_package);
        final TextView tv_price_package = dialog.findViewById(R.id.tv_price_package);

        final TextView tv_table_name = dialog.findViewById(R.id.tv_table_name);
        TextView tv_date = dialog.findViewById(R.id.tv_date);
        final TextView table_total = dialog.findViewById(R.id.table_total);
        final TextView tv_address = dialog.findViewById(R.id.tv_address);


        tv_table_name.setText(tbl_name);
        tv_date.setText("Purchased On : " + tbl_name);
        tv_address.setText(address);
        CropImageView cropImageView = dialog.findViewById(R.id.main_image);
        ImageLoader.getInstance().displayImage(image_url, cropImageView);

        final TextView desc = dialog.findViewById(R.id.desc);

        RecyclerView rv_order_list = dialog.findViewById(R.id.rv_order_list);
        rv_order_list.setLayoutManager(new LinearLayoutManager(mContext));
        final LinearLayout lin_desc = dialog.findViewById(R.id.lin_desc);
        final LinearLayout rvlist = dialog.findViewById(R.id.rvlist);
        lin_desc.setVisibility(View.GONE);
        rvlist.setVisibility(View.VISIBLE);


        // tv_table_name and table_total are overwritten on each pass, so after the loop they hold
        // the last entry's values until the branch below sets the name again.
        for (int i = 0; i < order_data.size(); i++) {
            tv_table_name.setText(order_data.get(i).getTbl_name());
            table_total.setText(order_data.get(i).getTotal());
            checkOutPageDataLists.add(new CheckOutPageDataList(order_data.get(i).getName(), order_data.get(i).getQty(), order_data.get(i).getCost(), order_data.get(i).getTotal(), order_data.get(i).getDec()));
        }

        // A non-empty description for entry pos keeps the list section visible and hides the
        // package block. An empty one hides the list and fills the package block and description
        // from entry pos. For example, if entry 2 has dec "" and pos is 2, the cat_name, cost, qty
        // and total of entry 2 are shown.
        if (!checkOutPageDataLists.get(pos).getDesc().equals("") && !checkOutPageDataLists.get(pos).getDesc().equals(null)) {

            rvlist.setVisibility(View.VISIBLE);
            lin_desc.setVisibility(View.GONE);
            desc.setVisibility(View.GONE);

            tv_table_name.setText(order_data.get(pos).getTbl_name());
        } else {
            tv_table_name_package.setText(order_data.get(pos).getCat_name());
            tv_price_package.setText(order_data.get(pos).getCost());
            tv_quentity_package.setText(order_data.get(pos).getQty());
            table_total_package.setText(order_data.get(pos).getTotal());

            rvlist.setVisibility(View.GONE);
            lin_desc.setVisibility(View.VISIBLE);
            desc.setVisibility(View.VISIBLE);

            tv_table_name.setText(order_data.get(pos).getCat_name());
            desc.setText(order_data.get(pos).getDec());
        }
        // The adapter is attached in both branches, even when its container has been hidden.
        rv_order_list.setAdapter(new AdapterAllCheckoutTableList(mContext, checkOutPageDataLists, fragmentManager));

        ImageView iv_back = dialog.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Reassigned for each parsed reservation, so each OrderTableData keeps its own line-item list;
     * after a load this field holds the last reservation's list.
     */
    private ArrayList<InnerTableOrderData> table_order_data = new ArrayList<>();

    /**
     * Connectivity is checked again here, so the method can also be called from places that have
     * not checked it.
     */
    private void getTableBookedHistory() {
        if (Utils.getInstance().isConnectivity(mContext)) {
            arrayList = new ArrayList<>();

            AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress indicator starts and stops on the UI thread; onPostExecute
                    // stops it before checking the response, so no path leaves it running.
                    Progress.start(mContext);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    // Any exception from building the body or sending the request is swallowed,
                    // which leaves response null; onPostExecute treats that as a connection
                    // failure.
                    String response = null;
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // If no login_id is stored, an empty string is sent.
                        jsonObject.put("login_id", Prefs.getPrefInstance().getValue(mContext, "login_id", ""));
                        response = WebInterface.getInstance().doPostRequest("https://backend.example/api/Events/tabletHistory", jsonObject.toString());
                    } catch (Exception e) {

                    }
                    Utils.getInstance().d("Table REsponse : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    Progress.stop();
                    // A failed request leaves the response null.
                    if (response == null) {
                        Toast.makeText(mContext, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        // A non-JSON response or a missing key throws JSONException, which is
                        // only logged: the progress indicator is already stopped, and neither the
                        // list nor the empty view changes.
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if table_status is missing. Any value other than "1"
                        // means there are no reservations to show.
                        if (jsonObject.getString("table_status").equals("1")) {
                            rv_data.setVisibility(View.VISIBLE);
                            no_ticket_found.setVisibility(View.GONE);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Any missing key in any element throws, which abandons the whole
                            // parse: rows already added to arrayList are never bound to the list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                String event_name = data.getString("event_name");
                                String table_name = data.getString("table_name");
                                String price = data.getString("price");
                                String purchased_on = data.getString("purchased_on");
                                String image = data.getString("image");
                                String address = data.getString("address");
                                String tile_image = data.getString("tile_image");
                                String time = data.getString("time");
                                String Club_name = data.getString("club_name");
                                String venue = data.getString("venue");

                                JSONArray table_data = data.getJSONArray("table_data");
                                // Starting a new list per reservation keeps line items from one
                                // reservation out of the next.
                                table_order_data = new ArrayList<>();
                                for (int j = 0; j < table_data.length(); j++) {
                                    JSONObject object = table_data.getJSONObject(j);
                                    String cat_name = object.getString("cat_name");
                                    String tbl_name = object.getString("tbl_name");
                                    String name = object.getString("name");
                                    String cost = object.getString("cost");
                                    String qty = object.getString("qty");
                                    String total = object.getString("total");
                                    String dec = object.getString("dec");

                                    table_order_data.add(new InnerTableOrderData(cat_name, tbl_name, name, cost, qty, total, dec));

                                    Utils.getInstance().d("Inner Table Order Data size " + j + " : " + table_order_data.size());
                                }

                                arrayList.add(new OrderTableData(image, event_name, table_name, address, purchased_on, price, tile_image, time, table_order_data, Club_name, venue));
                            }

                            // A new adapter is built over the complete list on each successful
                            // load, replacing any earlier one.
                            orderTableAdapter = new OrderTableAdapter(mContext, arrayList, fragmentManager);
                            rv_data.setAdapter(orderTableAdapter);
                        } else {
                            // The list is hidden so only the empty-state view with its purchase
                            // hint is shown.
                            no_ticket_found.setVisibility(View.VISIBLE);
                            rv_data.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Runs on AsyncTask's default serial executor, so two loads started in a row run one
            // after the other.
            task.execute();
        } else {
            Toast.makeText(mContext, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports a single tap on a RecyclerView child to a listener, along with the child's adapter
     * position. It takes FragmentStartTableList1's listener type rather than the interface nested
     * here.
     */
    public static class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
        GestureDetector mGestureDetector;
        private FragmentStartTableList1.RecyclerItemClickListener.OnItemClickListener mListener;

        public RecyclerItemClickListener(Context context, FragmentStartTableList1.RecyclerItemClickListener.OnItemClickListener listener) {
            mListener = listener;
            mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true only on single-tap-up means the detector reports a tap only
                    // when a finger lifts after a tap, so scrolls and long presses do not trigger
                    // clicks.
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
            View childView = view.findChildViewUnder(e.getX(), e.getY());

            // Because the check short-circuits, the gesture detector only sees events that land on
            // a child while a listener is set.
            if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
                // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) while the
                // adapter is changing, and that value is passed to the listener unchanged.
                mListener.onItemClick(childView, view.getChildAdapterPosition(childView));
            }

            // Returning false never claims the gesture, so child views still receive their touches
            // and onTouchEvent below is not called by RecyclerView.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }

        /**
         * Has the same shape as the FragmentStartTableList1 listener that the constructor accepts.
         */
        public interface OnItemClickListener {
            void onItemClick(View view, int position);
        }
    }
}
