/*
 * Shows one venue's detail screen: its name, address and image from the given VenueDetails, plus a
 * horizontal list of that venue's upcoming events fetched from the server. onCreateView shows and
 * titles the shared header, binds the views in init, then starts getInnerEventData only when a
 * connection exists. That task posts the login id, first city id and venue user id on a worker
 * thread, then on the UI thread parses the reply into PojoUpcomingEvents and hands them to
 * AdapterUpcomingEventsData. The context, header, fragment manager and venue set by the
 * four-argument constructor are read at each of these steps.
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

import com.cesards.cropimageview.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Adapter.AdapterUpcomingEventsData;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.PojoUpcomingEvents;
import com.quaralio.thevenue.Model.VenueDetails;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentVenueInnerDeatils extends Fragment
{
    private View rootView;
    private Context context;
    private RecyclerView rv_friends;
    private AdapterUpcomingEventsData upcomingEventsAdapter;
    private ArrayList<PojoUpcomingEvents> pojoUpcomingEventses = new ArrayList<>();
    /**
     * Header layout belongs to the hosting screen; this fragment only makes it visible, retitles
     * it and passes it on to the adapter.
     */
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private CropImageView iv_club_image;
    private TextView tv_club_name, tv_club_address;
    private VenueDetails venueDetails;

    /**
     * Leaves every field unset, while onCreateView reads the context, header and venue that only
     * the four-argument constructor supplies.
     */
    public FragmentVenueInnerDeatils()
    {
    }

    @SuppressLint("ValidFragment")
    public FragmentVenueInnerDeatils(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager, VenueDetails venueDetails)
    {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
        this.venueDetails = venueDetails;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_inner_venue_detail, container, false);

        rl_fragments_header.setVisibility(View.VISIBLE);

        // The header title comes from the same club name that init writes into tv_club_name.
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, venueDetails.getClub_name());

        init();

        listner();

        // Without a connection only the toast appears; init has already bound the name, address
        // and image, but the event list never gets an adapter.
        if (Utils.getInstance().isConnectivity(context))
        {
            getInnerEventData();
        }
        else
        {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void init()
    {
        rv_friends = (RecyclerView) rootView.findViewById(R.id.rv_friends);
        // Events scroll sideways, in normal left-to-right order since reverseLayout is false.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_friends.setLayoutManager(layoutManager);


        iv_club_image = (CropImageView) rootView.findViewById(R.id.iv_club_image);
        tv_club_name = (TextView) rootView.findViewById(R.id.tv_club_name);
        tv_club_address = (TextView) rootView.findViewById(R.id.tv_club_address);


        tv_club_name.setText(venueDetails.getClub_name());
        tv_club_address.setText(venueDetails.getAddress());


        // Universal Image Loader fetches and sets the image asynchronously, using the shared event
        // display options.
        ImageLoader.getInstance().displayImage(venueDetails.getImage(),
                iv_club_image, UILImageOptions.eventOption());

    }

    private void listner()
    {

    }

    private void getInnerEventData()
    {
        // A fresh list on each fetch keeps events from an earlier call out of the new adapter.
        pojoUpcomingEventses= new ArrayList<PojoUpcomingEvents>();
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, so only the first two touch views.
        new AsyncTask<Void, Void, String>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress indicator started here is stopped as the first step of
                // onPostExecute, before any parsing, so it closes whether the reply is usable or
                // not.
                Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... params) {

                JSONObject jsonObject = new JSONObject();
                String response = null;

                try {

                    // Both preference reads fall back to an empty string when the key was never
                    // stored, and that empty value is still sent.
                    jsonObject.put("login_id",Prefs.getPrefInstance().getValue(context,"login_id",""));
                    jsonObject.put("city_id",Prefs.getPrefInstance().getValue(context,"first_city_id",""));
                    // The venue's user id tells the server whose upcoming events to return.
                    jsonObject.put("user_id",venueDetails.getUser_id());
                    // This blocking POST sends the JSON body; any exception here or above leaves
                    // response null, which is what onPostExecute then receives.
                    response = WebInterface.getInstance().doPostRequest("https://events-host.example/api/Events/venue_details", jsonObject.toString());
                    Utils.getInstance().d("Json Object : " + jsonObject.toString());
                } catch (Exception e) {

                }
                // Logged outside the try, so a failed request logs null.
                Utils.getInstance().d("Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                Progress.stop();
                try {
                    // A null response from a failed request makes this constructor throw. The
                    // catch below then tells the user to try again.
                    JSONObject jsonObject = new JSONObject(response);

                    // Only a status of "1" builds the list. Any other value, or a response that
                    // fails to parse, leaves the RecyclerView with no adapter, so no event is
                    // shown.
                    if (jsonObject.getString("venue_upcomimng_status").equals("1"))
                    {

                        JSONArray jsonArray = jsonObject.getJSONArray("venue_upcomimng_event");
                        // Every key read below except club_name must be present; a missing one
                        // makes getString throw, which jumps to the catch, so no adapter is set
                        // even when earlier events parsed.
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);


                            String event_id = object.getString("event_id");
                            String user_id = object.getString("user_id");
                            String image = object.getString("image");
                            String title = object.getString("title");
                            String date= object.getString("date");
                            String location = object.getString("location");
                            String wear = object.getString("wear");
                            String Can_t_wear = object.getString("cant_wear");
                            String music = object.getString("music");
                            String crowd = object.getString("crowd");
                            String latitude = object.getString("latitude");
                            // The value is read from the key spelled "longtitude" in the reply.
                            String longitude = object.getString("longtitude");
                            String ticket_start = object.getString("ticket_starting");
                            String table_start = object.getString("table_starting");
                            String description = object.getString("description");
                            // fall back to the venue's own name when the event carries none
                            String club_name = object.has("club_name")?object.getString("club_name"):venueDetails.getClub_name();
                            String tile_image = object.getString("tile_image");
                            String street = object.getString("street");

                            // Events are appended in the order the server's array lists them.
                            pojoUpcomingEventses.add(new PojoUpcomingEvents(
                                    event_id,
                                    user_id,
                                    image,
                                    title,
                                    date,
                                    location,
                                    wear,
                                    Can_t_wear,
                                    music,
                                    crowd,
                                    latitude,
                                    longitude,
                                    ticket_start,
                                    table_start,
                                    description,
                                    club_name,
                                    tile_image,
                                    street
                            ));
                        }
                        // The adapter is built only after the whole array is parsed, so the list
                        // appears at once; an empty array still yields an adapter with no items.
                        upcomingEventsAdapter = new AdapterUpcomingEventsData(context, pojoUpcomingEventses, fragmentManager, rl_fragments_header);
                        rv_friends.setAdapter(upcomingEventsAdapter);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Reached for a null reply, malformed JSON or a missing key, each of which
                    // gives the same message.
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
