/*
 * Loads the signed-in user's purchased tickets from a web service on a background thread and turns
 * each entry into an OrderTicketData shown in a RecyclerView. When the server reports no tickets,
 * an empty-state panel appears, and its button returns to the home screen on a cleared back stack.
 * Each creation of the view starts a fresh load into a new list.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Adapter.OrderTicketAdapter;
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

@SuppressLint("ValidFragment")
public class FragmentTicket extends Fragment {

    private Context context;
    private View rootView;
    private RecyclerView rv_data;
    private ScrollView no_ticket_found;
    /**
     * Replaced at the start of each load, then filled in onPostExecute and handed to the adapter.
     */
    private ArrayList<OrderTicketData> arrayList = new ArrayList<>();
    private OrderTicketAdapter ticketAdapter;
    private Button search_events;
    private TextView not_found_text;
    private TextView tv_more;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;

    public FragmentTicket() {
    }

    @SuppressLint("ValidFragment")
    public FragmentTicket(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ticket, container, false);

        init();
        listner();
        if (Utils.getInstance().isConnectivity(context)) {
            getTicketBookedHistory();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void init() {
        rv_data = rootView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(context));
        no_ticket_found = rootView.findViewById(R.id.no_ticket_found);
        no_ticket_found.setVisibility(View.GONE);
        not_found_text = rootView.findViewById(R.id.not_found_text);
        // The empty-state text is set in code, so it replaces whatever the layout holds.
        not_found_text.setText("Purchase tickets and make a reservation from the discover tab");
        search_events = rootView.findViewById(R.id.search_events);
        search_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) context).setLayout(1);
                // Not added to the back stack, and pushFragment clears the stack, so Home becomes
                // the only screen and Back does not return here.
                pushFragment(new FragmentHome(context, rl_fragments_header, fragmentManager), "Home", false);
            }
        });
    }

    private void listner() {
    }


    /**
     * Pops the whole back stack before replacing R.id.fragment. The pop is queued first, so it
     * runs before this transaction. commitAllowingStateLoss avoids an exception if the activity
     * has already saved its state.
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


    private void getTicketBookedHistory() {
        // A new list on each load means that calling onCreateView again does not append duplicates
        // to the previous entries.
        arrayList = new ArrayList<>();
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The request body carries only the login id, read from preferences with the given
                // default.
                JSONObject parent = new JSONObject();
                String response = null;
                try {
                    parent.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                    // A request exception leaves response null, which onPostExecute reports.
                    response = WebInterface.getInstance().doPostRequest("https://tickets-api.example/api/Events/ticketHistory", parent.toString());
                } catch (Exception ex) {

                }
                Utils.getInstance().d("Ticket REsponse : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Progress.stop();
                // A null result, from a failed request, is reported as a connection problem. The
                // indicator is already stopped and the views keep their initial state.
                if (result == null) {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The status key is table_status; any value other than "1" shows the
                    // empty-state panel instead of the list.
                    if (jsonObject.getString("table_status").equals("1")) {
                        rv_data.setVisibility(View.VISIBLE);
                        no_ticket_found.setVisibility(View.GONE);

                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Every entry must carry all eleven fields. A missing one throws, and
                        // because the adapter is set only after the loop, none of the entries read
                        // so far are shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            String event_name = jsonObject1.getString("event_name");
                            String artist = jsonObject1.getString("artist");
                            String price = jsonObject1.getString("price");
                            String purchased_on = jsonObject1.getString("purchased_on");
                            String image = jsonObject1.getString("image");
                            String address = jsonObject1.getString("address");
                            String tile_image = jsonObject1.getString("tile_image");
                            String time = jsonObject1.getString("time");
                            String person = jsonObject1.getString("person");
                            String club_name = jsonObject1.getString("club_name");
                            String venue = jsonObject1.getString("venue");

                            // The constructor order differs from the read order: image comes
                            // first, and venue comes before club_name.
                            OrderTicketData data = new OrderTicketData(image, event_name, artist, address, purchased_on,
                                    price, tile_image, time, person, venue, club_name);
                            arrayList.add(data);
                        }

                        // A new adapter is made for each load and given the fragment manager along
                        // with the list.
                        ticketAdapter = new OrderTicketAdapter(context, arrayList, fragmentManager);
                        rv_data.setAdapter(ticketAdapter);
                    } else {
                        no_ticket_found.setVisibility(View.VISIBLE);
                        rv_data.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }
}
