/*
 * Runs the checkout screen for an event table booking. The constructor's fields hold either single
 * beverage id and quantity strings or two JSON arrays, and isArrayCheck chooses which set goes
 * into each request. getdata posts them to a checkout-details endpoint and fills the event header,
 * the order list and the total text. Tapping submit needs the "has_card" preference to be "true";
 * after confirmation stripePayment posts a booking with the displayed total. On success it clears
 * the back stack and shows FragmentReservation; otherwise it routes to FragmentPaymentsInfo or
 * shows an error dialog.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cesards.cropimageview.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Adapter.AdapterAllCheckoutTableList;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.CheckOutPageDataList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.STTotal;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * State arrives through constructor fields rather than an arguments Bundle, so an instance made
 * with the no-argument constructor has a null context, header and manager, and onCreateView needs
 * all three.
 */
@SuppressLint("ValidFragment")
public class FragmentCheckoutPage extends Fragment {

    private View rootView;
    private Context context;
    private FragmentManager fragmentManager;
    private RelativeLayout rl_fragments_header;
    private ImageView btn_menu;

    private Spinner spn_month, spn_year;
    private EditText edt_card_num, edt_cvv;
    private Button btn_submit;

    private RecyclerView rv_order_list;
    /**
     * Rows of the order list; getdata replaces the list before each fetch.
     */
    private ArrayList<CheckOutPageDataList> arrayList = new ArrayList<>();
    private AdapterAllCheckoutTableList adapterAllCheckoutTableList;
    /**
     * Single-item values, sent only when isArrayCheck is false; the array constructor leaves
     * quentity and breverage_id null.
     */
    private String Event_id, quentity, tbl_id, choose_at_venue, breverage_id, table_name;
    /**
     * Only logged in init; the payment request sends the table total text shown on screen, not
     * this value.
     */
    private Float amount;
    /**
     * Sent as the breverage_id and quantities JSON arrays when isArrayCheck is true; the string
     * constructor keeps these empty arrays.
     */
    private JSONArray json_id_array = new JSONArray();
    private JSONArray json1_que_array = new JSONArray();
    /**
     * Callers must pass true with the array constructor and false with the string one, or requests
     * carry the unset set of values.
     */
    private boolean isArrayCheck;
    private String title;
    private CropImageView main_image;
    private TextView tv_table_name, tv_date, tv_address, table_total, tv_more;
    private AppCompatDialog dialog1;

    public FragmentCheckoutPage() {
    }

    /**
     * Single-item form: one beverage id and quantity given as strings.
     */
    @SuppressLint("ValidFragment")
    public FragmentCheckoutPage(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager,
                         String Event_id, String quentity, String tbl_id, String choose_at_venue, String breverage_id, Float amount, boolean isArrayCheck, String table_name, String title) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
        this.Event_id = Event_id;
        this.quentity = quentity;
        this.tbl_id = tbl_id;
        this.choose_at_venue = choose_at_venue;
        this.breverage_id = breverage_id;
        this.amount = amount;
        this.table_name = table_name;
        this.isArrayCheck = isArrayCheck;
        this.title = title;
    }

    /**
     * Multi-item form: ids and quantities arrive as JSON arrays and are sent as nested arrays.
     */
    public FragmentCheckoutPage(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager,
                                String Event_id, JSONArray quantities, String tbl_id, String choose_at_venue, JSONArray breverage_id, Float amount, boolean isArrayCheck,
                                String table_name, String title) {

        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
        this.Event_id = Event_id;
        this.json1_que_array = quantities;
        this.tbl_id = tbl_id;
        this.choose_at_venue = choose_at_venue;
        this.json_id_array = breverage_id;
        this.amount = amount;
        this.isArrayCheck = isArrayCheck;
        this.table_name = table_name;
        this.title = title;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_checkout, container, false);
        // The header belongs to the hosting activity and is shared between fragments, so each
        // screen re-shows it and sets its own title.
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, title);
        btn_menu = rl_fragments_header.findViewById(R.id.btn_menu);
        btn_menu.setVisibility(View.VISIBLE);
        // init must run before listner, because listner attaches to btn_submit, which init looks
        // up.
        init();
        listner();

        // Without a connection the layout stays at its defaults, including the total text that
        // submit later sends.
        if (Utils.getInstance().isConnectivity(context)) {
            getdata();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void init() {
        main_image = rootView.findViewById(R.id.main_image);
        tv_table_name = rootView.findViewById(R.id.tv_table_name);
        tv_date = rootView.findViewById(R.id.tv_date);
        table_total = rootView.findViewById(R.id.table_total);
        tv_address = rootView.findViewById(R.id.tv_address);
        rv_order_list = rootView.findViewById(R.id.rv_order_list);
        btn_submit = rootView.findViewById(R.id.btn_submit);
        // The layout manager is set here so the adapter created in getdata can lay out rows as
        // soon as it is attached.
        rv_order_list.setLayoutManager(new LinearLayoutManager(context));

        Utils.getInstance().d("Event_id : " + Event_id);
        Utils.getInstance().d("quentity : " + quentity);
        Utils.getInstance().d("tbl_id   : " + tbl_id);
        Utils.getInstance().d("choose_at_venue : " + choose_at_venue);
        Utils.getInstance().d("breverage_id : " + breverage_id);
        Utils.getInstance().d("amount : " + amount);
        Utils.getInstance().d("Array of id  : " + json_id_array);
        Utils.getInstance().d("Array of que : " + json1_que_array);
    }

    private void listner() {

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preference is stored as the string "true"; any other value, including the
                // empty default, leads to the card-update dialog.
                if (Prefs.getPrefInstance().getValue(context, "has_card", "").equals("true")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.app_name));
                    builder.setMessage("Are you sure you want to confirm the purchase?\nPayment would be deducted from the credit card saved.");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();

                            if (Utils.getInstance().isConnectivity(context)) {
                                String login_id = Prefs.getPrefInstance().getValue(context, "login_id", "");

                                // The amount sent is whatever table_total shows, normally the
                                // server's table_total from getdata; if getdata has not finished,
                                // it is the layout's text.
                                String total = table_total.getText().toString();
                                Utils.getInstance().d("isArrayCheck : " + isArrayCheck);
                                // Both branches differ only in the flag passed through; the
                                // progress started here is stopped in stripePayment's
                                // onPostExecute.
                                if (isArrayCheck) {
                                    Progress.start(context);
                                    stripePayment(total, Event_id, tbl_id, choose_at_venue, true);
                                } else {
                                    Progress.start(context);
                                    stripePayment(total, Event_id, tbl_id, choose_at_venue, false);
                                }
                            } else {
                                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();

                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(context.getResources().getString(R.string.app_name));
                    builder.setMessage("Please update your card details in order to make Payment.");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();
                            // Added to the back stack so Back returns to this checkout screen
                            // after the card is saved.
                            pushInnerFragment(new FragmentPaymentsInfo(context, fragmentManager, rl_fragments_header, true), "Payments Info", true);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();

                }
            }
        });
    }

    /**
     * The amount parameter shadows the Float field and carries the total text; isFinalCheck picks
     * the array or string form of the beverage data.
     */
    private void stripePayment(final String amount, final String event_id, final String table_no,
                               final String choose_at_venue, final boolean isFinalCheck) {
        // Checked again because time can pass between opening the dialog and the request.
        if (Utils.getInstance().isConnectivity(context)) {
            Utils.getInstance().d("INin stripe payment");
            Utils.getInstance().d("Event_id : " + event_id);
            Utils.getInstance().d("quentity : " + quentity);
            Utils.getInstance().d("tbl_id   : " + table_no);
            Utils.getInstance().d("choose_at_venue : " + choose_at_venue);
            Utils.getInstance().d("breverage_id : " + breverage_id);
            Utils.getInstance().d("amount : " + amount);

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    JSONObject jsonObject = new JSONObject();
                    String response = null;
                    try {
                        jsonObject.put("event_id", event_id);
                        jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        jsonObject.put("tbl_id", table_no);
                        jsonObject.put("choose_at_venue", choose_at_venue);
                        jsonObject.put("amount", amount);

                        Utils.getInstance().d("isFinalCheck : " + isFinalCheck);

                        // JSONObject.put nests a JSONArray as an array, while the string form is
                        // sent as a plain string value.
                        if (isFinalCheck){
                            jsonObject.put("breverage_id", json_id_array);
                            jsonObject.put("quantities", json1_que_array);
                        }else {
                            jsonObject.put("breverage_id", breverage_id);
                            jsonObject.put("quantities", quentity);
                        }

                        // Any exception here is caught, so response stays null and onPostExecute
                        // receives null.
                        response = WebInterface.getInstance().doPostRequest("http://backend.example/payment/event_book.php", jsonObject.toString());
                        Utils.getInstance().d("Jsong Object of Pauyment : " + jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Member Info:: " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    Progress.stop();
                    try {
                        // A null or non-JSON response makes this constructor throw; the catch
                        // swallows it, so the spinner stops but no dialog appears.
                        JSONObject jsonObject = new JSONObject(s);                          // converting into json object....
                        Utils.getInstance().d("json Object " + jsonObject.toString());
                        // Only a status of exactly "1" counts as success; any other value shows a
                        // generic message, and the server's msg is not shown.
                        if (jsonObject.getString("status").equals("1")) {
                            // Clears a flag on the shared STTotal singleton before leaving this
                            // screen.
                            STTotal.getInstance().isBack = false;
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Success");
                            // Not cancelable, so the user must press OK, which is the only path to
                            // the reservation screen.
                            builder.setCancelable(false);
                            builder.setMessage(jsonObject.getString("msg"));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    ((MainActivity)context).setLayout(2);
                                    // Passing false means the back stack is emptied and the
                                    // reservation screen becomes the root.
                                    pushFragment(new FragmentReservation(context, rl_fragments_header, fragmentManager), "Ticket", false);
                                }
                            });
                            builder.show();

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getResources().getString(R.string.app_name));
                            builder.setMessage("Something went wrong. Please try again later.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            builder.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the contents of the shared container and optionally records the step under the same
     * tag; commit() throws IllegalStateException if the activity state is already saved.
     */
    private void pushInnerFragment(final Fragment fragment, final String tag, boolean addtoBackStack) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        if (addtoBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    /**
     * The request body mirrors stripePayment's, minus the amount; the response fills both the
     * header views and the list.
     */
    private void getdata() {
        if (Utils.getInstance().isConnectivity(context)) {
            // A fresh list for each fetch keeps rows from a previous response from being repeated.
            arrayList = new ArrayList<CheckOutPageDataList>();

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // Unlike stripePayment, the progress indicator starts here rather than in the
                    // caller; onPostExecute stops it.
                    Progress.start(context);
                }
                @Override
                protected String doInBackground(Void... voids) {
                    JSONObject jsonObject = new JSONObject();
                    String response = null;
                    try {
                        jsonObject.put("event_id", Event_id);
                        jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        jsonObject.put("tbl_id", tbl_id);
                        jsonObject.put("choose_at_venue", choose_at_venue);

                        if (!isArrayCheck) {
                            jsonObject.put("breverage_id", breverage_id);
                            jsonObject.put("quantities", quentity);

                        } else {
                            jsonObject.put("breverage_id", json_id_array);
                            jsonObject.put("quantities", json1_que_array);
                        }

                        response = WebInterface.getInstance().doPostRequest("http://backend.example/api/Checkout/checkoutDetails", jsonObject.toString());
                        Utils.getInstance().d("Json Object : " + jsonObject.toString());
                    } catch (Exception e) {
                    }
                    Utils.getInstance().d("CheckOut Response : " + response);

                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    Progress.stop();

                    try {
                        // getString throws on a missing key, which ends this whole try block, so
                        // later views, such as the total, are left unchanged.
                        JSONObject jsonObject = new JSONObject(s);

                        // The event block and the table block are read independently; either can
                        // be "1" without the other.
                        if (jsonObject.getString("event_status").equals("1")) {

                            JSONObject jsonObject1 = jsonObject.getJSONObject("event_data");

                            String imge = jsonObject1.getString("image");
                            // The image loads asynchronously into the cropped view, using the
                            // shared display options.
                            ImageLoader.getInstance().displayImage(imge, main_image, UILImageOptions.latinOption());

                            String name = jsonObject1.getString("name");
                            tv_table_name.setText(name);

                            String date = jsonObject1.getString("date");
                            tv_date.setText(date);

                            // This local title shadows the field and is shown in the address view,
                            // not in the header.
                            String title = jsonObject1.getString("title");
                            tv_address.setText(title);
                        }

                        if (jsonObject.getString("table_status").equals("1")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("table_data");
                            // Each table_data entry becomes one row; for example, an array of two
                            // entries adds two CheckOutPageDataList items in server order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String name = jsonObject1.getString("name");
                                String qty = jsonObject1.getString("qty");
                                String cost = jsonObject1.getString("cost");
                                String total = jsonObject1.getString("total");

                                arrayList.add(new CheckOutPageDataList(name,qty,cost, total));
                            }

                            // A new adapter is built for each response rather than updating an
                            // existing one.
                            adapterAllCheckoutTableList = new AdapterAllCheckoutTableList(context, arrayList,fragmentManager);
                            rv_order_list.setAdapter(adapterAllCheckoutTableList);
                        }

                        DecimalFormat mainFormat = new DecimalFormat("###,###,###,###.00");
                        // The server string is shown as-is; this exact text later becomes the
                        // payment amount.
                        String tot_amnt = jsonObject.getString("table_total");
                        Utils.getInstance().d("TAble Total : " + tot_amnt);
                        table_total.setText(tot_amnt);


                    } catch (Exception e) {
                    }
                }
            }.execute();


        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Used only after a successful payment, from a dialog click that may fire after the fragment's
     * state is saved.
     */
    private void pushFragment(final Fragment fragment, final String tag, boolean addtoBackStack) {
        // The manager is fetched again from the activity, replacing the one passed to the
        // constructor.
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        // popBackStack is queued before this transaction commits, so the pop runs first and the
        // replace lands on an empty stack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addtoBackStack) {
            transaction.addToBackStack(tag);
        }
        // Allowing state loss lets the navigation go through even if the activity has already
        // saved its state.
        transaction.commitAllowingStateLoss();
    }
}
