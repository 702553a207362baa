/*
 * Shows one event's detail screen. The HomwEventList passed to the constructor fills the header,
 * texts, prices and main image. A POST to the guestList endpoint fills the guest and artist rows,
 * and a map marks the event by geocoding its location text. onCreateView sets the order: it checks
 * GPS and connectivity, starts location tracking and the guest request, then init binds the views
 * and asks for the map, and listner wires the price rows to push FragmentTableInformation. Results
 * come back on the main thread through AsyncTask.onPostExecute and onMapReady, which write into
 * the views and mMap that init and the map callback set up.
 */
package com.quaralio.thevenue.Fragments;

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
import com.quaralio.thevenue.Model.HomwEventList;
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
 * Silences the lint check on non-default fragment constructors, because the event, header and
 * manager arrive through the constructor and not through a Bundle.
 */
@SuppressLint("ValidFragment")
public class FragmentSpotLightSingleEventDeatils extends Fragment implements OnMapReadyCallback {
    /**
     * Set in onMapReady. getLatLng calls mMap.clear() and adds markers, so it must not run before
     * the map is ready.
     */
    private GoogleMap mMap;
    private SupportMapFragment mSupportMapFragment;
    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private TextView tv_title, tv_desc1, tv_desc2, tv_music, tv_crowd, tv_wear, tv_cant_wear, tv_guest_title, tv_start_table_price, tv_ticket_price, tv_venue_name, tv_more, tv_artist_no_found;
    private RecyclerView rv_images, rv_artist;
    private Toolbar toolbar;
    private CustomAdapter customAdapter;
    private RewardsAdapter rewardsAdapter;
    private CropImageView iv_main_image;
    /**
     * data_list is the event shown. onCreateView, init, getGuestImages, onMapReady and both click
     * listeners read it, so it must be non-null.
     */
    private HomwEventList data_list, Data_final;
    private String name_zero, event_name, event_address, event_city, event_image;
    private RelativeLayout rel_table_starting, rel_ticket;
    private ImageView View_no_price;

    /**
     * Latest device fix from the tracker started in loadLocation. Both stay 0.0 until a fix
     * arrives, and also when location permission is missing.
     */
    double Latitude = 0.0;
    double Longitude = 0.0;

    /**
     * getGuestImages replaces this with a new list at the start of each call, so a repeated
     * request does not add guests on top of earlier ones. artist_list is reset the same way.
     */
    private ArrayList<PojoSingleEventImageList> horizontalList = new ArrayList<PojoSingleEventImageList>();
    private Integer[] MyData = {R.drawable.splash, R.drawable.slider_image, R.drawable.all_slider_one, R.drawable.all_slider_two};

    private DisplayImageOptions options;

    private ArrayList<RewardsData> artist_list = new ArrayList<RewardsData>();
    /**
     * init copies these from the event as text. onMapReady only logs them, and the map position
     * comes from geocoding the location text.
     */
    private String lat = "";
    private String long_t = "";
    private LocationTracker tracker;

    /**
     * One settings object for the tracker built in loadLocation. Times are in milliseconds, so 60
     * * 1000 is 60000.
     */
    private TrackerSettings settings =
            new TrackerSettings()
                    .setUseGPS(true)
                    .setUseNetwork(true)
                    .setUsePassive(true)
                    .setTimeBetweenUpdates(60 * 1000)
                    .setMetersBetweenUpdates(100);


    /**
     * The framework uses this constructor when it recreates the fragment. It leaves context,
     * rl_fragments_header, fragmentManager and data_list null, so onCreateView then throws at its
     * first use of the header.
     */
    public FragmentSpotLightSingleEventDeatils() {
    }

    @SuppressLint("ValidFragment")
    public FragmentSpotLightSingleEventDeatils(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager, HomwEventList data_list) {
        // This stored context, not getActivity(), is used for toasts, preferences, the geocoder,
        // the tracker and the adapters.
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
        this.data_list = data_list;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Detach a previously created view from its old parent before inflating again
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
        rl_fragments_header.setVisibility(View.VISIBLE);
        // Header text is the title followed by the club in parentheses. For example, title "Jazz
        // Night" and club "Blue Room" give "Jazz Night (Blue Room)".
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, data_list.getTitle() + " (" +data_list.getClub_name()+")");
        // When GPS tracking is off, only the settings alert is shown and neither tracking nor the
        // guest request starts. init and listner still run, so the static details and the map
        // still appear.
        GPSTracker gpsTracker = new GPSTracker(context);
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            if (Utils.getInstance().isConnectivity(context)) {
                loadLocation();
                getGuestImages();
            } else {
                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }

        } else {
            gpsTracker.showSettingsAlert();
        }

        // init runs after getGuestImages has started. onPostExecute, which writes rv_images and
        // tv_guest_title, is posted to the main thread and cannot run until this method returns,
        // so those views are bound by then.
        init();
        listner();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Leaves the shared header visible when this fragment detaches. The null check covers a
        // fragment made with the empty constructor.
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    private void init() {
        // The map is a child fragment inside this layout, so it is looked up through the child
        // manager. getMapAsync later calls onMapReady, which places the marker.
        mSupportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mSupportMapFragment.getMapAsync(this);

        iv_main_image = (CropImageView) rootView.findViewById(R.id.iv_main_image);
        ImageLoader.getInstance().displayImage(data_list.getImage(), iv_main_image, UILImageOptions.latinOption());
        tv_start_table_price = (TextView) rootView.findViewById(R.id.tv_start_table_price);
        tv_ticket_price = (TextView) rootView.findViewById(R.id.tv_ticket_price);

        tv_wear = (TextView) rootView.findViewById(R.id.tv_venu_info_two);
        tv_cant_wear = (TextView) rootView.findViewById(R.id.tv_venu_info_four);
        tv_music = (TextView) rootView.findViewById(R.id.tv_venu_info_six);
        tv_crowd = (TextView) rootView.findViewById(R.id.tv_venu_info_eight);
        tv_guest_title = (TextView) rootView.findViewById(R.id.tv_guest_title);


        tv_title = (TextView) rootView.findViewById(R.id.tv_title);
        tv_desc1 = (TextView) rootView.findViewById(R.id.tv_desc1);
        tv_desc2 = (TextView) rootView.findViewById(R.id.tv_desc2);

        // The description may hold HTML markup, which Html.fromHtml turns into styled text. The
        // title view shows the description, not the event title.
        tv_title.setText(Html.fromHtml(data_list.getDescription()));
        tv_desc1.setText(data_list.getStreet());
        tv_desc2.setText(data_list.getDate());

        // Both prices are shown as raw strings. The table price is checked at the end of init for
        // the no-price case.
        tv_start_table_price.setText(data_list.getTable_starting());
        tv_ticket_price.setText(data_list.getTicket_starting());

        tv_wear.setText(data_list.getWear());
        tv_cant_wear.setText(data_list.getCant_wear());
        tv_music.setText(data_list.getMusic());
        tv_crowd.setText(data_list.getCrowd());

        lat = data_list.getLatitude();
        long_t = data_list.getLongtitude();

        rv_images = (RecyclerView) rootView.findViewById(R.id.rv_images);
        // A span count of 1 with HORIZONTAL orientation gives a single scrolling row. The adapters
        // are attached later, in getGuestImages.
        StaggeredGridLayoutManager guestLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_images.setLayoutManager(guestLayoutManager);


        rv_artist = (RecyclerView) rootView.findViewById(R.id.rv_artist);
        StaggeredGridLayoutManager artistLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_artist.setLayoutManager(artistLayoutManager);
        tv_artist_no_found = (TextView) rootView.findViewById(R.id.tv_artist_no_events);


        // Hidden by default and shown only by the no-price check at the end of init.
        View_no_price = (ImageView) rootView.findViewById(R.id.View_no_price);
        View_no_price.setVisibility(View.GONE);
        rel_table_starting = (RelativeLayout) rootView.findViewById(R.id.rel_table_starting);
        rel_ticket = (RelativeLayout) rootView.findViewById(R.id.rel_ticket);

        rel_table_starting.setEnabled(true);
        rel_table_starting.setClickable(true);


        tv_venue_name = (TextView) rootView.findViewById(R.id.tv_venue_name);
        tv_venue_name.setText(data_list.getClub_name());


        // A table price that is null, empty or "0" counts as no price. The row shows the no-price
        // image and stops taking clicks.
        if (data_list.getTable_starting() == null || data_list.getTable_starting().equals("") || data_list.getTable_starting().equals("0")) {
            View_no_price.setVisibility(View.VISIBLE);
            rel_table_starting.setClickable(false);
            rel_table_starting.setEnabled(false);
        } else {
            View_no_price.setVisibility(View.GONE);
            rel_table_starting.setClickable(true);
            rel_table_starting.setEnabled(true);
            tv_start_table_price.setText(data_list.getTable_starting());
        }
    }

    /**
     * Posts login_id and event_id to the guest list endpoint in the background and fills both rows
     * from the reply. A progress indicator is shown from start to finish of the request.
     */
    private void getGuestImages() {
        horizontalList = new ArrayList<PojoSingleEventImageList>();
        artist_list = new ArrayList<RewardsData>();
        new AsyncTask<Void, Void, String>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... voids) {
                String response = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    // login_id comes from preferences with "" as its default. The body is sent as
                    // a JSON string.
                    jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                    jsonObject.put("event_id", data_list.getEvent_id());
                    Log.i("mytag", jsonObject + "");

                    response = WebInterface.getInstance().doPostRequest("https://events-backend.example/api/Chat/guestList", jsonObject.toString());
                } catch (Exception e) {

                }
                // The response is null on any network or JSON error. new JSONObject(null) in
                // onPostExecute then throws, the sections stay unchanged and the user is told to
                // try again.
                Utils.getInstance().d("Guest Response :" + response);
                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Progress.stop();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Status "1" fills the guests and "0" shows the waiting text. Any other value
                    // leaves the guest title unchanged.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // A missing key in any guest object throws before an adapter is set, so
                        // the catch shows the retry toast.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String image = object.getString("image");
                            Utils.getInstance().d("guest Image Url : " + image);
                            String user_id = object.getString("user_id");
                            String name = object.getString("name");
                            String chat_msg = object.getString("chat_msg");
                            String chat_status = object.getString("chat_status");
                            horizontalList.add(new PojoSingleEventImageList(image, user_id, name, chat_status, chat_msg));
                        }
                        // The adapter is set even for an empty list, which replaces any earlier
                        // row. It also receives the header, manager and event id.
                        customAdapter = new CustomAdapter(context, horizontalList, rl_fragments_header, fragmentManager, data_list.getEvent_id());
                        rv_images.setAdapter(customAdapter);
                        // With three guests and the first named Sam, this gives "Sam & 2 Others
                        // are going". With one guest it first gives "Sam & 0 Others are going",
                        // and the next check replaces that with "Sam is going".
                        if (horizontalList.size() > 0) {
                            tv_guest_title.setText(horizontalList.get(0).getName() + " & " + (horizontalList.size() - 1) + " Others are going");
                            tv_guest_title.setTextColor(getResources().getColor(R.color.white));
                        }
                        if (horizontalList.size() == 1) {
                            tv_guest_title.setText(horizontalList.get(0).getName() + " is going");
                            tv_guest_title.setTextColor(getResources().getColor(R.color.white));
                        }


                    }
                    if (jsonObject.getString("status").equals("0")) {
                        tv_guest_title.setText("Awaiting Members");
                        tv_guest_title.setTextColor(getResources().getColor(R.color.green_dots));
                    }
                    // The artist part is read whatever the guest status was. A missing
                    // artist_status key throws after the guest part is already shown, which leads
                    // to the retry toast.
                    if (jsonObject.getString("artist_status").equals("1")) {
                        rv_artist.setVisibility(View.VISIBLE);
                        tv_artist_no_found.setVisibility(View.GONE);
                        JSONArray jsonArray1 = jsonObject.getJSONArray("artist_detail");
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            JSONObject object = jsonArray1.getJSONObject(i);
                            String name = object.getString("name");
                            String category = object.getString("category");
                            String image = object.getString("image");
                            artist_list.add(new RewardsData(image, name, category));
                        }
                        rewardsAdapter = new RewardsAdapter(context, artist_list);
                        rv_artist.setAdapter(rewardsAdapter);
                    } else {
                        rv_artist.setVisibility(View.GONE);
                        tv_artist_no_found.setVisibility(View.VISIBLE);
                        // The no-artist text comes from artist_msg in the reply. If that key is
                        // missing, the catch shows the retry toast.
                        tv_artist_no_found.setText(jsonObject.getString("artist_msg"));
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();


    }


    private void listner() {

        // setOnClickListener makes the table row clickable again, but when init disabled it for a
        // missing price the row still fires no clicks. The ticket row has no such check.
        rel_table_starting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FragmentTableInformation gets mode 1 for the table row and 0 for the ticket row,
                // and both use the tag "Table Information". The fragmentManager argument is read
                // before pushInnerFragment replaces that field with getFragmentManager().
                pushInnerFragment(new FragmentTableInformation(context, rl_fragments_header, fragmentManager,
                        data_list.getEvent_id(), 1),"Table Information", true);
            }
        });
        rel_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushInnerFragment(new FragmentTableInformation(context, rl_fragments_header, fragmentManager,
                        data_list.getEvent_id(), 0),"Table Information", true);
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
        // tracker is set only when loadLocation found both permissions granted, hence the null
        // check.
        if (tracker != null) {
            tracker.stopListening();
        }
    }


    private void loadLocation() {

        // Fine and coarse permission must both be granted already. This method never requests them
        // and only logs when either is missing.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Updates arrive at most every 60 s and every 100 m, from GPS, network and passive
            // providers. Found fixes are stored in Latitude and Longitude. The listener is stopped
            // when the view is destroyed.
            tracker = new LocationTracker(context, settings) {

                @Override
                public void onLocationFound(@NonNull Location location) {
                    // Each new fix overwrites the previous one. No other state changes here.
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


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Log.d("mytag", "Address - " + data_list.getLocation());
        Log.d("mytag", "data - " + data_list.getClub_name());
        Log.d("mytag", "lat - " + lat + "long - " + long_t);
        // Geocoding needs the network, so offline it is skipped with a toast and the map stays
        // without a marker.
        if (Utils.getInstance().isConnectivity(context)) {
            getLatLng(data_list.getLocation());
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

    }
    private void getLatLng(final String location) {
        Utils.getInstance().d(" Inside getLatLng");
        // Clearing first leaves a single destination marker even if the map callback runs again.
        mMap.clear();
        final Geocoder geocoder= new Geocoder(context);
        // Without a geocoder backend on the device, nothing is drawn and the map keeps its default
        // view.
        if (Geocoder.isPresent()) {
            new AsyncTask<Void, Void, List<Address>>() {
                @Override
                protected List<Address> doInBackground(Void... voids) {
                    List<Address> list = null;
                    try {
                        // Only the best match is requested. getFromLocationName blocks, so it runs
                        // here, off the main thread.
                        list = geocoder.getFromLocationName(location, 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return list;
                }

                @Override
                protected void onPostExecute(List<Address> list) {
                    LatLng latLng;
                    // A null list (IOException) or an empty list (no match) leaves the map where
                    // it was.
                    if (list != null) {
                        if (list.size() > 0) {
                            Address myLocation = list.get(0);
                            latLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.position(latLng);
                            markerOptions.title("Destination");
                            mMap.addMarker(markerOptions);
                            // moveCamera jumps to the spot at once. animateCamera then eases to
                            // zoom 14, rotated 90 degrees and tilted 30 degrees.
                            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(latLng)
                                    .zoom(14)
                                    .bearing(90)
                                    .tilt(30)
                                    .build();
                            mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        }

                    }
                }
            }.execute();
        }

    }
    /**
     * Geocodes on the calling thread, so it blocks. Returns null when the geocoder gives no list,
     * or when any exception is thrown, including the index error from an empty list.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {
        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;
        try {
            address = coder.getFromLocationName(strAddress, 1);
            if (address == null) {
                return null;
            }
            Address location = address.get(0);
            location.getLatitude();
            location.getLongitude();
            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return p1;
    }

    private void pushInnerFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // The field is replaced by this fragment's own manager, so fragments built in listner on
        // later clicks receive this manager and not the one passed to the constructor.
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The new screen replaces whatever is in R.id.fragment. With addToBackStack it joins the back
        // stack under its tag, so Back returns here.
        transaction.replace(R.id.fragment, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // commit is asynchronous, so the replace takes effect when the manager next runs its
        // pending transactions.
        transaction.commit();


    }
}
