/*
 * Shows two membership plans loaded from the server and lets the user buy one of them.
 * onCreateView binds the views and posts the stored login id to the plans endpoint. The first two
 * entries of the reply fill the monthly card and the yearly card, and each plan's id, type, price
 * and description are kept in fields. Tapping a card's read-more view opens a full-screen popup
 * with that description. Its continue button checks the stored plan type and card flag, then
 * either refuses, sends the user to payment details, or confirms and posts a charge request.
 * Network calls run in AsyncTasks whose onPostExecute updates the fields and views on the main
 * thread.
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
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lint's ValidFragment check is suppressed because the class has a constructor with arguments,
 * which the framework does not call when it recreates a fragment.
 */
@SuppressLint("ValidFragment")
public class FragmentMemberPlans extends Fragment implements View.OnClickListener {

    /**
     * Receives a JSON body holding only login_id; the reply carries a status and a data array with
     * one entry per plan.
     */
    private static final String PlansURL = "http://api.example/api/Membership/becomeMemberDetail";
    /**
     * Receives login_id; on status "1" its data.description is shown as HTML in tv_desc.
     */
    private static final String MemberInfoURL = "http://api.example/api/Membership/membershipIntro";
    /**
     * Receives login_id, plan_id, type and amount; on status "1" its msg is shown in a success
     * dialog.
     */
    private static final String CreateFeeOnChargeURL = "http://api.example/payment/create_fees_on_charges.php";
    /**
     * Preference key for the user's current plan type, compared in lower case against "yearly" and
     * "monthly" when continue is pressed.
     */
    private static final String PlanType = "plan_type";
    /**
     * Preference key whose value must be exactly the string "true" for a purchase to go ahead
     * without asking for card details.
     */
    private static final String HaveCard = "has_card";

    private View rootView;
    private Toolbar toolbar;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Description of the first plan entry, kept as HTML. It stays null until the plans reply is
     * parsed, and showReadMorePopup returns early on null.
     */
    private String monthly_desc;
    private TextView tv_plan_name, tv_plan_price, tv_plan_desc, tv_plan_name_yearly, tv_plan_price_yearly, tv_plan_desc_yearly;
    private ImageView iv_image_monthly, iv_image_yearly;
    private TextView lin_gold_read_more, lin_platinum_read_more;
    /**
     * Text of the first entry's "price" field, shown on the card with "$ " in front and sent as
     * the charge amount.
     */
    private String plan_price;
    private String yearly_desc;
    /**
     * Text of the second entry's "yearly_price" field, used in the same way for the yearly card.
     */
    private String year_plan_price;
    private Button btn_browse;

    /**
     * This constructor leaves context, the header and the manager null, and onCreateView relies on
     * them, so a shown instance has to come from the three-argument constructor.
     */
    public FragmentMemberPlans() {
    }

    @SuppressLint("ValidFragment")
    public FragmentMemberPlans(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager) {
        // This context is used for every toast, preference read, progress call and dialog, and a
        // success callback casts it to MainActivity.
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
    }

    /**
     * These hold the values of data entries 0 and 1; they are null until the plans reply has been
     * parsed.
     */
    private String plan_id, plan_type;
    private String year_plan_id, year_plan_type;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_member_plans, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, "Membership plans");

        // init binds the card views before the request starts, so onPostExecute finds them set
        // when it writes the reply.
        init();
        listner();

        // When offline, only a toast is shown and there is no retry. The plan fields stay null, so
        // the read-more taps do nothing.
        if (Utils.getInstance().isConnectivity(context)) {
            getMemeberPlans();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }


    /**
     * rel1 is bound as lin_platinum. The two card containers also get this fragment as their click
     * listener, but onClick only has cases for the read-more ids.
     */
    private void init() {
        tv_plan_name = rootView.findViewById(R.id.tv_plan_name);
        tv_plan_price = rootView.findViewById(R.id.tv_plan_price);
        tv_plan_desc = rootView.findViewById(R.id.tv_plan_desc);

        tv_plan_name_yearly = rootView.findViewById(R.id.tv_plan_name_yearly);
        tv_plan_price_yearly = rootView.findViewById(R.id.tv_plan_price_yearly);
        tv_plan_desc_yearly = rootView.findViewById(R.id.tv_plan_desc_yearly);

        iv_image_monthly = rootView.findViewById(R.id.iv_image_monthly);
        iv_image_yearly = rootView.findViewById(R.id.iv_image_yearly);

        lin_platinum = rootView.findViewById(R.id.rel1);
        lin_gold = rootView.findViewById(R.id.lin_gold);

        lin_platinum_read_more = rootView.findViewById(R.id.lin_platinum_read_more);
        lin_gold_read_more = rootView.findViewById(R.id.lin_gold_read_more);

        lin_platinum.setOnClickListener(this);
        lin_gold.setOnClickListener(this);
        lin_platinum_read_more.setOnClickListener(this);
        lin_gold_read_more.setOnClickListener(this);

    }

    private void listner() {

    }

    /**
     * Repeats the connectivity check because it can be called without the one in onCreateView.
     */
    private void getMemeberPlans() {
        if (Utils.getInstance().isConnectivity(context)) {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress started here is stopped first thing in onPostExecute, whatever
                    // the reply is.
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... params) {

                    // Stays null if the request throws. A null or non-JSON reply then throws
                    // inside onPostExecute's try and is only logged, so the cards stay empty.
                    String response = null;
                    JSONObject js = new JSONObject();
                    try {
                        // Reads the login id from preferences, falling back to an empty string
                        // when none is stored.
                        js.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        response = WebInterface.getInstance().doPostRequest(PlansURL, js.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Plans Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    Progress.stop();
                    try {
                        JSONObject js = new JSONObject(s);
                        String status = js.getString("status");
                        // Only status "1" is handled; any other status leaves the views and fields
                        // untouched.
                        if (status.equals("1")) {
                            JSONArray ar = js.getJSONArray("data");
                            // The loop looks at every entry but acts only on indexes 0 and 1, and
                            // any extra entries are ignored. With a one-entry array, the yearly
                            // fields stay null and its read-more does nothing.
                            for (int i = 0; i < ar.length(); i++) {

                                if (i == 0) {
                                    JSONObject jsonObject = ar.getJSONObject(i);
                                    // The plan id is read from the key "pan_id".
                                    plan_id = jsonObject.getString("pan_id");
                                    plan_price = jsonObject.getString("price");
                                    plan_type = jsonObject.getString("type");
                                    tv_plan_name.setText(jsonObject.getString("name"));
                                    // The price text is shown as it arrives, with "$ " in front;
                                    // for example "9.99" becomes "$ 9.99".
                                    tv_plan_price.setText("$ " + plan_price);
                                    monthly_desc = jsonObject.getString("description");
                                    // ImageLoader fetches and sets the image without blocking this
                                    // thread.
                                    ImageLoader.getInstance().displayImage(jsonObject.getString("image"), iv_image_monthly, UILImageOptions.eventOption());
                                }

                                if (i == 1) {
                                    JSONObject jsonObject = ar.getJSONObject(i);
                                    year_plan_id = jsonObject.getString("pan_id");
                                    // The second entry takes its price from "yearly_price", not
                                    // from "price" as the first entry does.
                                    year_plan_price = jsonObject.getString("yearly_price");
                                    year_plan_type = jsonObject.getString("type");
                                    tv_plan_name_yearly.setText(jsonObject.getString("name"));
                                    tv_plan_price_yearly.setText("$ " + year_plan_price);
                                    yearly_desc = jsonObject.getString("description");
                                    ImageLoader.getInstance().displayImage(jsonObject.getString("image"), iv_image_yearly, UILImageOptions.eventOption());
                                }
                            }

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
     * tv_desc is assigned only in showReadMorePopup, so this must run after a popup has been
     * opened or the write to it fails inside the try.
     */
    private void getMemebrDetails() {
        if (Utils.getInstance().isConnectivity(context)) {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... params) {

                    // Starts as an empty string, so a failed request passes "" to the parser,
                    // which throws and is caught below.
                    String response = "";
                    JSONObject js = new JSONObject();
                    try {
                        js.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        response = WebInterface.getInstance().doPostRequest(MemberInfoURL, js.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Memebr Info Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    Progress.stop();
                    try {
                        JSONObject js = new JSONObject(s);
                        String status = js.getString("status");
                        if (status.equals("1")) {
                            JSONObject jsonObject = js.getJSONObject("data");
                            String desc = jsonObject.getString("description");
                            tv_desc.setText(Html.fromHtml(desc));
                        }

                    } catch (Exception e) {

                    }
                }
            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Replaces the R.id.fragment container and overwrites the fragmentManager field with the
     * manager from getFragmentManager.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean addToBackStack) {
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commitAllowingStateLoss lets this run from dialog callbacks that may come after
        // onSaveInstanceState, at the cost of losing the change if the state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * tv_desc and tv_continue are set again each time a popup opens, so they point at the most
     * recent dialog's views.
     */
    private TextView tv_more, tv_desc;
    private Button tv_continue;
    private LinearLayout lin_gold, lin_platinum;

    @Override
    public void onClick(View v) {
        // The gold read-more opens the popup with the second entry's values and the platinum
        // read-more with the first's. The click is refused when offline, because the purchase path
        // needs the network.
        switch (v.getId()) {

            case R.id.lin_gold_read_more:
                if (Utils.getInstance().isConnectivity(context)) {
                    showReadMorePopup(tv_plan_name_yearly.getText().toString(), year_plan_id, year_plan_type, year_plan_price, yearly_desc);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.lin_platinum_read_more:
                if (Utils.getInstance().isConnectivity(context)) {
                    showReadMorePopup(tv_plan_name.getText().toString(), plan_id, plan_type, plan_price, monthly_desc);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * The plan values arrive as final parameters, so the continue listeners keep the values of the
     * card that was tapped, even if the fields change later.
     */
    private void showReadMorePopup(String plan_title, final String plan_id, final String plan_type, final String plan_price, String desc) {
        // Until the plans have loaded there is no plan to show or buy.
        if (desc == null) {
            return;
        }

        // A transparent window background lets the full-screen layout's own background show.
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialogFullScreen);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.custom_readmore_popup);
        dialog.setCancelable(true);
        dialog.show();

        TextView tv_toolbar_title = dialog.findViewById(R.id.tvToolbarTitle);
        tv_toolbar_title.setText(plan_title);

        // These event, party and service views are bound into fields on every open but are not
        // written by this method.
        tv_event_0 = dialog.findViewById(R.id.tv_event_0);
        tv_event_1 = dialog.findViewById(R.id.tv_event_1);
        tv_event_2 = dialog.findViewById(R.id.tv_event_2);
        tv_event_title = dialog.findViewById(R.id.tv_event_title);

        tv_sevent_0 = dialog.findViewById(R.id.tv_sevent_0);
        tv_sevent_1 = dialog.findViewById(R.id.tv_sevent_1);
        tv_sevent_2 = dialog.findViewById(R.id.tv_sevent_2);
        tv_sevent_title = dialog.findViewById(R.id.tv_sevent_title);

        tv_parties_0 = dialog.findViewById(R.id.tv_parties_0);
        tv_parties_1 = dialog.findViewById(R.id.tv_parties_1);
        tv_parties_2 = dialog.findViewById(R.id.tv_parties_2);

        tv_parties_title = dialog.findViewById(R.id.tv_parties_title);

        tv_service_0 = dialog.findViewById(R.id.tv_service_0);
        tv_service_1 = dialog.findViewById(R.id.tv_service_1);
        tv_service_2 = dialog.findViewById(R.id.tv_service_2);
        tv_service_3 = dialog.findViewById(R.id.tv_service_3);
        tv_service_title = dialog.findViewById(R.id.tv_service_title);

        tv_continue = dialog.findViewById(R.id.tv_continue);

        tv_desc = dialog.findViewById(R.id.tv_desc);
        // The description is kept as HTML, so Html.fromHtml renders its markup rather than showing
        // the tags.
        tv_desc.setText(Html.fromHtml(desc));

        ImageView iv_back = dialog.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, a stored "Yearly" lowers to "yearly" and is refused. "monthly" is
                // refused when this plan's type is exactly "Month". "monthly" with any other type,
                // or an empty stored value, falls through to the purchase path.
                String active_plan_type = Prefs.getPrefInstance().getValue(context, PlanType, "");
                if (active_plan_type.toLowerCase().equals("yearly")) {

                    AlertDialog.Builder ibuilder = new AlertDialog.Builder(context);
                    ibuilder.setTitle(context.getResources().getString(R.string.app_name));
                    ibuilder.setMessage("An active plan has already been associated with you. You can change the plan, once the active plan is expired.");
                    ibuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                            // OK closes both the alert and the popup. Cancel's parameter shadows
                            // the popup variable, so it closes only the alert and leaves the popup
                            // open.
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.show();

                } else if (active_plan_type.toLowerCase().equals("monthly") && plan_type.equals("Month")) {
                    AlertDialog.Builder ibuilder = new AlertDialog.Builder(context);
                    ibuilder.setTitle(context.getResources().getString(R.string.app_name));
                    ibuilder.setMessage("An active plan has already been associated with you. You can upgrade the plan to Yearly OR You can change the plan, once the active plan is expired.");
                    ibuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            di.dismiss();
                            dialog.dismiss();
                        }
                    });
                    ibuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    ibuilder.show();
                } else {
                    // Any stored value other than exactly "true", including the empty default,
                    // sends the user to update card details.
                    String carddetails = Prefs.getPrefInstance().getValue(context, HaveCard, "");
                    if (carddetails.equals("true")) {
                        AlertDialog.Builder ibuilder = new AlertDialog.Builder(context);
                        ibuilder.setTitle(context.getResources().getString(R.string.app_name));
                        ibuilder.setMessage("Are you sure you want to confirm the purchase?\nPayment would be deducted from the credit card saved.");
                        ibuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                                if (Utils.getInstance().isConnectivity(context)) {
                                    // The progress started here is stopped in stripePayment's
                                    // onPostExecute.
                                    Progress.start(context);
                                    // The popup is passed along so it can be dismissed only when
                                    // the charge succeeds.
                                    stripePayment(plan_price, plan_id, plan_type, dialog);
                                } else {
                                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        ibuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        ibuilder.show();
                    } else {
                        AlertDialog.Builder ibuilder = new AlertDialog.Builder(context);
                        ibuilder.setTitle(context.getResources().getString(R.string.app_name));
                        ibuilder.setMessage("Please update your card details in order to make Payment.");
                        ibuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                                dialog.dismiss();
                                // The payment details fragment goes on the back stack, so back
                                // returns to this screen.
                                pushInnerFragment(new FragmentPaymentsInfo(context, fragmentManager, rl_fragments_header, true), "Payments Info", true);
                            }
                        });
                        ibuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        ibuilder.show();
                    }

                }
            }
        });
    }

    /**
     * Sends the plan's id, type and price text as they were captured, for example amount "9.99"
     * for a plan priced "9.99".
     */
    private void stripePayment(final String price, final String id, final String type, final AppCompatDialog dialog) {
        if (Utils.getInstance().isConnectivity(context)) {
            Utils.getInstance().d("INin stripe payment");
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;
                    JSONObject js = new JSONObject();
                    try {
                        js.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        js.put("plan_id", id);
                        js.put("type", type);
                        js.put("amount", price);
                        response = WebInterface.getInstance().doPostRequest(CreateFeeOnChargeURL, js.toString());
                        // Logs the full request body under the tag "mytag".
                        Log.i("mytag", js.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Response stays null when the request throws. Parsing null then throws in
                    // onPostExecute, which is only logged, and the popup stays open.
                    Utils.getInstance().d("Member Info:: " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The progress was started by the caller before this task ran
                    Progress.stop();
                    try {
                        JSONObject js = new JSONObject(s);
                        Utils.getInstance().d("json Object " + js.toString());
                        String status = js.getString("status");
                        // Status "0" and any other value show nothing, and the popup stays open
                        // with the progress already stopped.
                        if (status.equals("1")) {
                            dialog.dismiss();
                            AlertDialog.Builder ibuilder = new AlertDialog.Builder(context);
                            ibuilder.setTitle("Success");
                            ibuilder.setCancelable(false);
                            // The success alert cannot be cancelled, so the OK handler below
                            // always runs to leave this screen.
                            ibuilder.setMessage(js.getString("msg"));
                            ibuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This dialog is the alert's DialogInterface, which shadows
                                    // the popup; the popup was already dismissed above.
                                    dialog.dismiss();
                                    ((MainActivity) context).setLayout(3);
                                    // Calls setLayout(3) on the hosting activity, which requires
                                    // context to be a MainActivity. It then replaces the content
                                    // with the membership history, tagged "Rewards", on the back
                                    // stack.
                                    pushInnerFragment(new FragmentMemberShipHistory(context, rl_fragments_header, fragmentManager), "Rewards", true);
                                }
                            });
                            ibuilder.show();
                        } else if (status.equals("0")) {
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
     * Uses the activity's support fragment manager and pops the whole back stack inclusively
     * before committing the replacement. The pop is queued ahead of the commit, so it runs first
     * and the new fragment becomes the only back-stack entry when addToBackStack is true.
     */
    private void pushFragment(Fragment fragment, String tag, boolean addToBackStack) {
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * These popup views are bound by showReadMorePopup each time it opens, so they point at the
     * latest dialog.
     */
    private TextView tv_event_0, tv_event_1, tv_event_2, tv_event_title;
    private TextView tv_sevent_0, tv_sevent_1, tv_sevent_2, tv_sevent_title;
    private TextView tv_parties_0, tv_parties_1, tv_parties_2, tv_parties_title;
    private TextView tv_service_0, tv_service_1, tv_service_2, tv_service_3, tv_service_title;

}
