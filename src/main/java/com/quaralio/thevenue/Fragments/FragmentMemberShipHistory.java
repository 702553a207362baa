/*
 * Shows the signed-in user's membership purchases in a list. onCreateView inflates the shared
 * ticket layout, sets the header title, and hides the search button and empty message. When
 * online, it then starts a background task that posts the stored login_id to the membership
 * history service. The task's onPostExecute either parses the JSON reply into OrderTicketData rows
 * for AdapterMemberShipHistory or shows the reply's msg text in place of the list. The context,
 * header and fragment manager are set only by the three-argument constructor.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Adapter.AdapterMemberShipHistory;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.OrderTicketData;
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
 * Lint's ValidFragment check is suppressed because the fragment takes its inputs through a
 * constructor rather than an arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class FragmentMemberShipHistory extends Fragment {

    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private RecyclerView rv_data;

    private TextView no_ticket_found;
    private ArrayList<OrderTicketData> arrayList = new ArrayList<>();

    private AdapterMemberShipHistory historyAdapter;
    private TextView tv_more;

    /**
     * This constructor leaves context, header and fragment manager null, though init and the
     * history request both read context.
     */
    public FragmentMemberShipHistory() {
    }

    public FragmentMemberShipHistory(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init must run after this inflate, since it looks up every view under rootView.
        rootView = inflater.inflate(R.layout.fragment_ticket, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, "Membership History");
        init();
        listner();

        if (Utils.getInstance().isConnectivity(context)) {
            getMembershipHistory();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void init() {
        rv_data = (RecyclerView) rootView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(context));

        // The message is the TextView inside fragment_ticket's no_ticket_found ScrollView, which
        // is shown only when the history is empty; its search button belongs to the reservations.
        rootView.findViewById(R.id.search_events).setVisibility(View.GONE);
        no_ticket_found = (TextView) rootView.findViewById(R.id.not_found_text);

        no_ticket_found.setVisibility(View.GONE);
    }

    private void listner() {

    }

    private void getMembershipHistory() {
        if (Utils.getInstance().isConnectivity(context)) {
            // A fresh list for each request keeps a repeated fetch from appending rows to the
            // previous result.
            arrayList = new ArrayList<>();

            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Progress.stop at the top of onPostExecute closes this indicator on every
                    // outcome, including a null reply.
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... voids) {

                    JSONObject params = new JSONObject();
                    String result = null;

                    try {
                        // The login_id saved in preferences, or an empty string when none is
                        // stored, is the only parameter sent.
                        params.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));

                        result = WebInterface.getInstance().doPostRequest("https://events-service.example/api/Membership/membershipHistory", params.toString());

                    } catch (Exception e) {
                        // A failed request leaves the result null
                    }

                    Utils.getInstance().d("MemberShip History REsponse : " + result);
                    return result;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    Progress.stop();

                    // A null reply ends the task with no message, leaving the list and empty text
                    // as init set them.
                    if (s == null) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        // Only status "1" counts as success, and any other value shows the reply's
                        // msg. A missing status or msg key throws JSONException into the catch,
                        // which only prints the stack trace.
                        if (jsonObject.getString("status").equals("1")) {
                            rv_data.setVisibility(View.VISIBLE);
                            no_ticket_found.setVisibility(View.GONE);

                            JSONArray data = jsonObject.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject1 = data.getJSONObject(i);

                                // Each key is read with getString, so one missing key in any item
                                // throws, stops the loop, and leaves the adapter unset.
                                String name = jsonObject1.getString("name");
                                String type = jsonObject1.getString("type");
                                String amount = jsonObject1.getString("amount");
                                String purchased_on = jsonObject1.getString("purchased_on");
                                String image = jsonObject1.getString("image");
                                String expired_on = jsonObject1.getString("expired_on");

                                // Membership rows have no value for the constructor's last
                                // argument, so an empty string fills it.
                                arrayList.add(new OrderTicketData(image, name, type, expired_on, purchased_on, amount, ""));

                            }

                            // The activity is taken from the context given at construction, since
                            // getActivity() is null once the user has left the screen.
                            historyAdapter = new AdapterMemberShipHistory(context, arrayList, ((FragmentActivity) context).getSupportFragmentManager());
                            rv_data.setAdapter(historyAdapter);

                        } else {
                            // The no_ticket_found container is shown as well as the text inside
                            // it, because init hid only the inner TextView.
                            rootView.findViewById(R.id.no_ticket_found).setVisibility(View.VISIBLE);
                            no_ticket_found.setVisibility(View.VISIBLE);
                            rv_data.setVisibility(View.GONE);
                            no_ticket_found.setText(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.execute();

        } else {
            // This branch is reached only when the method is called while offline. onCreateView
            // checks connectivity itself before calling here and shows the same toast.
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }
}
