/*
 * Fetches a list for the signed-in user from a backend endpoint and shows it in a RecyclerView, or
 * shows the server's message when the answer's status is not "1". The header title and the
 * endpoint come from the constructor, and the public constructor fixes them to notifications. The
 * same code therefore serves any list whose items carry a title, description and date. Each time
 * the view is created, a fresh fetch runs through an AsyncTask that posts the saved login_id.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Adapter.AdapterNotification;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.NotificationData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's notifications, or the server's message when there are none. FragmentPromotations
 * shows the promotions the same way.
 */
@SuppressLint("ValidFragment")
public class FragmentNotifications extends Fragment {

    private Context context;
    private View rootView;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private RecyclerView rv_data;
    private TextView tv_no_data;
    /**
     * Holds the items of the current fetch; getNotifications replaces it before each request.
     */
    private ArrayList<NotificationData> arrayList = new ArrayList<>();
    /**
     * Header text and endpoint; the public constructor sets "Notifications" and the notification
     * list endpoint.
     */
    private String title, url;

    public FragmentNotifications() {
    }

    @SuppressLint("ValidFragment")
    public FragmentNotifications(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager) {
        this(context, rl_fragments_header, fragmentManager, "Notifications", "https://backend.example/api/Notification/list");
    }

    @SuppressLint("ValidFragment")
    FragmentNotifications(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager, String title, String url) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
        this.title = title;
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        // Sets the activity's shared header to this screen's title.
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, title);

        rv_data = (RecyclerView) rootView.findViewById(R.id.rv_data);
        rv_data.setLayoutManager(new LinearLayoutManager(context));
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);

        // Without connectivity no request is made and the list stays empty with no message in its
        // place; only a toast appears.
        if (Utils.getInstance().isConnectivity(context)) {
            getNotifications();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void getNotifications() {
        // A new list for each fetch, so a view created again does not show the earlier items
        // twice.
        arrayList = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... voids) {
                String response = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Sends "" when no login_id is saved.
                    jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                    // A failure leaves response null; parsing it in onPostExecute then throws, and
                    // the catch leaves the screen as it was once the progress closes.
                    response = WebInterface.getInstance().doPostRequest(url, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d(title + " Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                Progress.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // Each item needs title, desc and date; one missing key throws before the
                        // adapter is set, so nothing is listed at all.
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            arrayList.add(new NotificationData(item.getString("title"), item.getString("desc"), item.getString("date")));
                        }
                        // The adapter is set once, after every item has been parsed.
                        rv_data.setAdapter(new AdapterNotification(arrayList));
                    } else {
                        // The list is hidden and the server's msg takes its place.
                        rv_data.setVisibility(View.GONE);
                        tv_no_data.setVisibility(View.VISIBLE);
                        tv_no_data.setText(jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
