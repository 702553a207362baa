/*
 * Shows a three-column grid of every DJ returned by a web service, under the shared header titled
 * with the DJ name given to the constructor. onCreateView inflates the layout, shows and titles
 * the header, binds the top image and the grid, and starts a fetch only when a connection is
 * present. getDJSList runs an AsyncTask: a progress indicator opens before the request, the GET
 * runs off the main thread, and the JSON reply is parsed back on the main thread into AllDJList
 * entries. Those entries go to SeeAllDjAdapter together with the fragment manager and the header,
 * which are all held from the constructor. onDetach makes the header visible again.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Adapter.SeeAllDjAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.AllDJList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Suppresses the lint check for a public no-argument constructor, since the DJ's name and image and
 * shared header come in through the constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentSeeAllDJArtist extends Fragment {

    private View rootView;
    private Toolbar toolbar;
    private RecyclerView rv_all_dj;
    private ArrayList<AllDJList> arrayList = new ArrayList<>();
    private SeeAllDjAdapter djAdapter;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private TextView tv_more;
    private ImageView iv_image;
    private Bundle args;
    private FragmentManager fm;
    String dj_name, event_address, event_city, dj_image;

    public FragmentSeeAllDJArtist() {
    }

    /**
     * Stores references only. The context, header and fragment manager must be non-null before
     * onCreateView, since the header, grid and adapter all use them.
     */
    @SuppressLint("ValidFragment")
    public FragmentSeeAllDJArtist(Context context, RelativeLayout rl_fragments_header, FragmentManager fm, String dj_name, String event_address, String event_city, String dj_image) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fm = fm;
        this.dj_name = dj_name;
        this.event_address = event_address;
        this.event_city = event_city;
        this.dj_image = dj_image;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_see_all_dj_artist, container, false);

        // The header is made visible before it is titled, so this screen shows it even if an
        // earlier screen hid it.
        rl_fragments_header.setVisibility(View.VISIBLE);


        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, dj_name);

        init();
        listner();
        // getDJSList checks connectivity again, so with no connection the user sees this toast and
        // the grid stays empty.
        if (Utils.getInstance().isConnectivity(context)) {
            getDJSList();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    private void init() {
        rv_all_dj = (RecyclerView) rootView.findViewById(R.id.rv_all_dj);
        // Three columns per row, so for example seven DJs fill two full rows and one cell of a
        // third.
        rv_all_dj.setLayoutManager(new GridLayoutManager(context, 3));

        iv_image = (ImageView) rootView.findViewById(R.id.iv_image);

        // dj_image must not be null. An empty string selects the bundled placeholder instead of
        // a remote load.
        if (dj_image.equals("")) {
            iv_image.setImageResource(R.drawable.signup_log);
        } else {
            ImageLoader.getInstance().displayImage(dj_image, iv_image, UILImageOptions.eventOption());
        }
    }

    private void getDJSList() {
        if (Utils.getInstance().isConnectivity(context)) {
            // A fresh list on each fetch, so calling this again does not add to entries from an
            // earlier reply.
            arrayList = new ArrayList<>();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the main thread before the request starts. The matching stop is the
                    // first step of onPostExecute, so the indicator closes even when parsing then
                    // fails.
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... params) {
                    // This stays null if the request throws. Parsing null then fails in the catch
                    // below, which asks the user to try again, and no adapter is set.
                    String response = null;
                    try {
                        response = WebInterface.getInstance().doGet("http://clubapp.example/api/Music/allDjs");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Logs the reply even when it is null, so a failed request still leaves a
                    // trace.
                    Utils.getInstance().d("DJ List Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    Progress.stop();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");

                        // The status is compared as a string. Any value other than "1" leaves the
                        // grid with no adapter and shows no message.
                        if (status.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // getString throws if an entry lacks any of the four keys. That ends
                            // the whole loop in the catch below, so entries already parsed are
                            // never shown.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                String djs_id = jsonObject1.getString("dj_id");
                                String djs_name = jsonObject1.getString("dj_name");
                                String djs_image = jsonObject1.getString("dj_image");
                                String djs_date = jsonObject1.getString("dj_date");

                                arrayList.add(new AllDJList(djs_id, djs_name, djs_image, djs_date));
                            }

                            // The adapter is created only after every entry has parsed, and it
                            // gets the fragment manager and header so that taps on a DJ can change
                            // screens.
                            djAdapter = new SeeAllDjAdapter(context, arrayList, fm, rl_fragments_header);
                            rv_all_dj.setAdapter(djAdapter);
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }

            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void listner() {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Makes sure the shared header is visible again for whichever screen comes next; an instance
        // the system restored has no header and is dropped before its views exist.
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }
    }
}
