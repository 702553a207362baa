/*
 * Shows the details of one event, taken from the PojoJustForYou1 passed to the constructor: the
 * header title, the main image, table and ticket prices, dress, music and crowd text, the
 * description, a map and two horizontal lists of guests and artists. onCreateView checks GPS and
 * connectivity, then starts a location tracker and a background POST whose reply fills the guest
 * and artist lists. init binds the views and requests the map. When the map is ready, the event's
 * location text is geocoded and a marker is placed there. Clicking the table or ticket row
 * replaces this fragment with FragmentTableInformation and adds it to the back stack.
 */
package com.quaralio.thevenue.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cesards.cropimageview.CropImageView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Adapter.CustomAdapter;
import com.quaralio.thevenue.Adapter.RewardsAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.PojoJustForYou1;
import com.quaralio.thevenue.Model.PojoSingleEventImageList;
import com.quaralio.thevenue.Model.RewardsData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.GPSTracker;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import fr.quentinklein.slt.LocationTracker;
import fr.quentinklein.slt.TrackerSettings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment gets its data through a constructor rather than an arguments bundle, so the lint
 * check for that is suppressed here and on the constructor.
 */
@SuppressLint("ValidFragment")
public class FragmentJustForYouSingleEventDeatils extends Fragment implements OnMapReadyCallback {

    /**
     * Written by the tracker's onLocationFound with the device position; both stay 0.0 until the
     * first fix arrives.
     */
    double Latitude = 0.0, Longitude = 0.0;
    /**
     * Guest entries for rv_images; getGuestImages replaces it with a new list before each request.
     */
    private ArrayList<PojoSingleEventImageList> horizontalList = new ArrayList<>();
    private Context context;
    private View rootView;
    private RelativeLayout rl_fragments_header;
    private RecyclerView rv_images;
    private CustomAdapter customAdapter;
    private DisplayImageOptions options;
    final private Integer[] MyData = {R.drawable.splash, R.drawable.slider_image, R.drawable.all_slider_one, R.drawable.all_slider_two};
    private RewardsAdapter rewardsAdapter;

    private RecyclerView rv_artist;
    private TextView tv_artist_no_found;
    /**
     * Artist entries for rv_artist, rebuilt alongside horizontalList on each guest request.
     */
    private ArrayList<RewardsData> artist_list = new ArrayList<>();
    private PojoJustForYou1 data_list;
    private TextView tv_start_table_price, tv_ticket_price, tv_wear, tv_cant_wear, tv_music, tv_crowd, tv_venue_name, tv_guest_title;
    /**
     * Set in init from the event's latitude and longitude strings; empty until then.
     */
    private String lat = "", long_t = "";
    private RelativeLayout rel_table_starting, rel_ticket;
    private CropImageView iv_main_image;
    private TextView tv_title, tv_desc1, tv_desc2, tv_more;
    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    private GoogleMap mMap;
    private SupportMapFragment mSupportMapFragment;
    private ImageView View_no_price;
    /**
     * Holds the first guest's name after a guest response with at least one entry, otherwise null.
     */
    private String name_zero;

    private String event_name, event_city, event_address, event_image;
    private LocationTracker tracker;
    /**
     * Uses GPS, network and passive providers, with updates at most once per 60000 ms (one minute)
     * and per 100 metres moved.
     */
    private TrackerSettings settings =
            new TrackerSettings()
                    .setUseGPS(true)
                    .setUseNetwork(true)
                    .setUsePassive(true)
                    .setTimeBetweenUpdates(1 * 60000)
                    .setMetersBetweenUpdates(100);

    /**
     * Leaves context, rl_fragments_header, fragmentManager and data_list null, yet onCreateView
     * dereferences rl_fragments_header and data_list, so only the four-argument constructor
     * supplies what the view needs.
     */
    public FragmentJustForYouSingleEventDeatils() {
    }

    /**
     * Stores the caller's context, shared header bar, fragment manager and event data, which every
     * later method reads.
     */
    @SuppressLint("ValidFragment")
    public FragmentJustForYouSingleEventDeatils(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager, PojoJustForYou1 data_list) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
        this.data_list = data_list;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // If a view from an earlier creation is still attached to a parent, it is detached before
        // a new layout is inflated.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        try {
            rootView = inflater.inflate(R.layout.fragment_upcoming_singal_event_details, container, false);
        } catch (Exception e) {
        }
        // The shared header is shown with a title built as "<event title> (<club name>)".
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, data_list.getTitle() + " ("
                + data_list.getClub_name() + ")");

        // GPS being enabled gates both the location tracker and the guest request. With GPS off,
        // only the settings alert appears. With GPS on but no connectivity, a toast is shown
        // instead.
        GPSTracker gps = new GPSTracker(context);
        if (gps.getIsGPSTrackingEnabled()) {
            if (Utils.getInstance().isConnectivity(context)) {
                loadLocation();
                getGuestImages();
            } else {
                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
        } else {
            gps.showSettingsAlert();
        }


        // Runs after getGuestImages has started. Its onPostExecute is posted to the main thread,
        // so it runs after this method returns, by which time init has assigned rv_images,
        // tv_guest_title and the artist views.
        init();

        listner();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Leaves the shared header visible when this fragment is detached.
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

    }

    /**
     * Looks up every view and fills it from data_list. The map fragment comes from the child
     * fragment manager, and onMapReady is called back later.
     */
    private void init() {
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        iv_main_image = (CropImageView) rootView.findViewById(R.id.iv_main_image);
        ImageLoader.getInstance().displayImage(data_list.getImage(), iv_main_image, UILImageOptions.latinOption());

        // The table row is enabled and made clickable here, then switched off, and the price check
        // below decides its final state.
        rel_table_starting = (RelativeLayout) rootView.findViewById(R.id.rel_table_starting);
        rel_table_starting.setEnabled(true);
        rel_table_starting.setClickable(true);
        rel_ticket = (RelativeLayout) rootView.findViewById(R.id.rel_ticket);

        tv_start_table_price = (TextView) rootView.findViewById(R.id.tv_start_table_price);
        tv_ticket_price = (TextView) rootView.findViewById(R.id.tv_ticket_price);
        tv_wear = (TextView) rootView.findViewById(R.id.tv_venu_info_two);
        tv_cant_wear = (TextView) rootView.findViewById(R.id.tv_venu_info_four);
        tv_music = (TextView) rootView.findViewById(R.id.tv_venu_info_six);
        tv_crowd = (TextView) rootView.findViewById(R.id.tv_venu_info_eight);
        tv_guest_title = (TextView) rootView.findViewById(R.id.tv_guest_title);
        View_no_price = (ImageView) rootView.findViewById(R.id.View_no_price);
        View_no_price.setVisibility(View.GONE);
        rel_table_starting.setClickable(false);

        tv_venue_name = (TextView) rootView.findViewById(R.id.tv_venue_name);
        tv_venue_name.setText(data_list.getClub_name());
        // A table price that is null, "" or "0" shows the no-price image and disables the row, so
        // its click listener does not fire. For example, "0" disables the row, while "250" is
        // shown and keeps the row clickable.
        if (data_list.getTable_starting() != null && !data_list.getTable_starting().equals("") && !data_list.getTable_starting().equals("0")) {
            View_no_price.setVisibility(View.GONE);
            rel_table_starting.setClickable(true);
            rel_table_starting.setEnabled(true);
            tv_start_table_price.setText(data_list.getTable_starting());
        } else {
            View_no_price.setVisibility(View.VISIBLE);
            rel_table_starting.setClickable(false);
            rel_table_starting.setEnabled(false);
        }
        tv_ticket_price.setText(data_list.getTicket_starting());
        tv_wear.setText(data_list.getWear());
        tv_cant_wear.setText(data_list.getCant_wear());
        tv_music.setText(data_list.getMusic());
        tv_crowd.setText(data_list.getCrowd());
        lat = data_list.getLatitude();
        long_t = data_list.getLongtitude();

        rv_images = (RecyclerView) rootView.findViewById(R.id.rv_images);
        // A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        // The artist list below uses the same layout.
        StaggeredGridLayoutManager guestLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_images.setLayoutManager(guestLayoutManager);

        rv_artist = (RecyclerView) rootView.findViewById(R.id.rv_artist);
        StaggeredGridLayoutManager artistLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_artist.setLayoutManager(artistLayoutManager);
        tv_artist_no_found = (TextView) rootView.findViewById(R.id.tv_artist_no_events);

        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_desc1 = (TextView) rootView.findViewById(R.id.tv_desc1);
        tv_desc2 = (TextView) rootView.findViewById(R.id.tv_desc2);

        // The description is parsed as HTML, so markup sent with the event is rendered rather than
        // shown as text.
        tv_title.setText(Html.fromHtml(data_list.getDescription()));
        // Shown as "<location>,<street>" with no space after the comma.
        tv_desc1.setText(data_list.getLocation() + "," + data_list.getStreet());
        tv_desc2.setText(data_list.getDate());


    }

    /**
     * Posts the login and event ids, then fills the guest list, the guest headline and the artist
     * list from one JSON reply. It does nothing but show a toast when offline.
     */
    private void getGuestImages() {
        if (Utils.getInstance().isConnectivity(context)) {
            horizontalList = new ArrayList<>();
            artist_list = new ArrayList<>();

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress indicator shown here is stopped at the start of onPostExecute,
                    // whatever the reply.
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... params) {
                    String json = null;
                    JSONObject jsObj1 = new JSONObject();
                    try {
                        // The request body is {"login_id": <stored login_id, default "">,
                        // "event_id": <event id>}.
                        jsObj1.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        jsObj1.put("event_id", data_list.getEvent_id());

                        Log.d("mytag", "json - " + jsObj1.toString());

                        json = WebInterface.getInstance().doPostRequest("https://events-host.example/api/Chat/guestList",
                                jsObj1.toString());

                    } catch (Exception e) {

                    }

                    // json stays null if building the body or the request throws. new
                    // JSONObject(null) in onPostExecute then throws into its catch, and no view
                    // changes.
                    Utils.getInstance().d("Guest Response :" + json);
                    return json;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Progress.stop();
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only status "1" reads the "data" array. Each entry must have image,
                        // user_id, name, chat_msg and chat_status, or getString throws and the
                        // rest of the reply, artists included, is skipped.
                        if (object.getString("status").equals("1")) {
                            JSONArray jsonArray = object.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String user_images = jsonObject.getString("image");

                                Utils.getInstance().d("guest Image Url : " + user_images);
                                String user_id = jsonObject.getString("user_id");
                                String user_name = jsonObject.getString("name");
                                String chat_msg = jsonObject.getString("chat_msg");
                                String chat_status = jsonObject.getString("chat_status");

                                horizontalList.add(new PojoSingleEventImageList(user_images, user_id, user_name, chat_status, chat_msg));
                            }
                            // The adapter gets the event id and the shared header and fragment
                            // manager, passed on from the constructor arguments.
                            customAdapter = new CustomAdapter(context, horizontalList, rl_fragments_header, fragmentManager, data_list.getEvent_id());
                            rv_images.setAdapter(customAdapter);
                            if (horizontalList.size() > 0) {
                                name_zero = horizontalList.get(0).getName();
                            }

                            // With three guests whose first is named A, the headline reads "A  And
                            // 2 Others are going". With one guest it reads "A is going". With
                            // status "1" and an empty array, the headline text is left unchanged.
                            if (horizontalList.size() > 1) {
                                tv_guest_title.setText(horizontalList.get(0).getName() + "  And "
                                        + (horizontalList.size() - 1) + " Others are going");
                                tv_guest_title.setTextColor(getResources().getColor(R.color.white));
                            }

                            if (horizontalList.size() == 1) {
                                tv_guest_title.setText(horizontalList.get(0).getName() + " is going");
                                tv_guest_title.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            // Any status other than "1" shows "Awaiting Members" in the green_dots
                            // colour.
                            tv_guest_title.setText("Awaiting Members");
                            tv_guest_title.setTextColor(getResources().getColor(R.color.green_dots));
                        }

                        // The artist section is read from the same reply whether or not the guest
                        // status was "1", but it is skipped if guest parsing threw first.
                        String artist_status = object.getString("artist_status");
                        if (artist_status.equals("1")) {
                            tv_artist_no_found.setVisibility(View.GONE);
                            rv_artist.setVisibility(View.VISIBLE);
                            JSONArray jsonArray = object.getJSONArray("artist_detail");
                            // Each artist entry needs name, category and image, and becomes a
                            // RewardsData in that list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String user_name = jsonObject.getString("name");
                                String category = jsonObject.getString("category");
                                String user_images = jsonObject.getString("image");
                                artist_list.add(new RewardsData(user_images, user_name, category));
                            }
                            rewardsAdapter = new RewardsAdapter(context, artist_list);
                            rv_artist.setAdapter(rewardsAdapter);
                        } else {
                            // With artist_status other than "1", the list is hidden and the
                            // server's artist_msg text is shown in its place.
                            rv_artist.setVisibility(View.GONE);
                            tv_artist_no_found.setVisibility(View.VISIBLE);
                            tv_artist_no_found.setText(object.getString("artist_msg"));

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
     * Both rows open FragmentTableInformation, and each click first checks connectivity.
     */
    private void listner() {

        rel_table_starting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {
                    // The table row passes the event id, title and mode 1. The ticket row below
                    // uses another overload with only the event id and mode 0.
                    pushInnerFragment(new FragmentTableInformation(context, rl_fragments_header, fragmentManager,
                            data_list.getEvent_id(),data_list.getTitle(),1), "Table Information", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        rel_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentTableInformation(context, rl_fragments_header, fragmentManager,
                            data_list.getEvent_id(), 0), "Table Information", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // tracker is null when location permission was missing, hence the check. Otherwise updates
        // are stopped once the view is gone.
        if (tracker != null) {
            tracker.stopListening();
        }
    }

    /**
     * The tracker starts only when both fine and coarse location permissions are already granted.
     * Otherwise it only logs, and tracker stays null.
     */
    private void loadLocation() {

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            tracker = new LocationTracker(context, settings) {

                @Override
                public void onLocationFound(@NonNull Location location) {

                    // Each new fix overwrites the previous coordinates.
                    Latitude = location.getLatitude();
                    Longitude = location.getLongitude();

                    Log.d("mytag", "lat" + location.getLatitude() + " long" + location.getLongitude());
                }

                @Override
                public void onTimeout() {

                }
            };

            tracker.startListening();
        } else {
            Log.d("mytag", "Not");
        }
    }

    /**
     * Keeps the map for getLatLng's callback, then positions it from the event's location text
     * rather than the lat and long_t strings.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (Utils.getInstance().isConnectivity(context)) {
            getLatLng(data_list.getLocation());
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The map is cleared first, so each call leaves at most one marker. With no Geocoder service
     * on the device, nothing is added.
     */
    private void getLatLng(final String nameApi) {
        Utils.getInstance().d(" Inside getLatLng");
        mMap.clear();
        final Geocoder coder = new Geocoder(context);

        if (Geocoder.isPresent()) {
            // The lookup blocks on the network, so it runs off the main thread and the marker is
            // placed once it is done.
            new AsyncTask<Void, Void, List<Address>>() {
                @Override
                protected List<Address> doInBackground(Void... params) {
                    try {
                        // Asks for at most one match for the location name.
                        return coder.getFromLocationName(nameApi, 1);
                    } catch (IOException ex) {

                        ex.printStackTrace();
                        // An I/O failure returns null, which onPostExecute treats the same as no
                        // match and leaves the map empty.
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(List<Address> address) {
                    if (address != null && address.size() > 0) {
                        Address location1 = address.get(0);

                        LatLng latLng = new LatLng(location1.getLatitude(), location1.getLongitude());

                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.title("Destination");
                        mMap.addMarker(markerOptions);

                        // The camera first jumps to the point, then animates to a 14 zoom, 90
                        // degree bearing and 30 degree tilt view around it.
                        mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                        CameraPosition cameraPosition = new CameraPosition.Builder()
                                .target(latLng)      // Sets the center of the map to the geocoded location
                                .zoom(14)                   // Sets the zoom
                                .bearing(90)                // Sets the orientation of the camera to east
                                .tilt(30)                   // Sets the tilt of the camera to 30 degrees
                                .build();                   // Creates a CameraPosition from the builder
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                    }
                }
            }.execute();
        }

    }

    /**
     * Takes the manager from getFragmentManager(), overwriting the one given to the constructor,
     * then swaps the content of R.id.fragment for the new fragment.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean isBackStackRequired) {

        fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, tag);
        if (isBackStackRequired) {
            // The back-stack entry uses the same tag, so Back pops the table screen and restores
            // this one.
            ft.addToBackStack(tag);
        }
        ft.commit();
    }


}
