/*
 * Shows one event built from the arguments bundle: a title in the shared header, a main image, a
 * map and a horizontal strip of guest items. onCreateView reads the arguments, then starts
 * location tracking if GPSTracker reports it enabled, or shows that class's settings alert
 * otherwise. It then calls init, listner and getGuestImages. init requests the map, so onMapReady
 * runs later and geocodes the event address in the background to place a marker. getGuestImages
 * fills the strip from a background task whose result is parsed on the main thread. The tracker
 * started in loadLocation is stopped in onDestroyView.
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
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Adapter.CustomAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.PojoSingleEventImageList;
import com.quaralio.thevenue.Model.PojoUpcomingEvents;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.GPSTracker;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;

import fr.quentinklein.slt.LocationTracker;
import fr.quentinklein.slt.TrackerSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one event: its main image, a map marker, and a horizontal strip of guest items loaded in
 * the background. Its dependencies come through a constructor, so the lint check for fragment
 * constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class FragmentSingleEventDeatils extends Fragment implements OnMapReadyCallback {
    private GoogleMap mMap;
    static final LatLng HAMBURG = new LatLng(25.7617, 80.1918);
    static final LatLng KIEL = new LatLng(25.7617, 80.1918);
    private SupportMapFragment mSupportMapFragment;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private ImageView iv_main_image;
    private Toolbar toolbar;
    private TextView tv_more;
    private RecyclerView rv_images;
    private CustomAdapter customAdapter;
    private String event_image, event_name, event_address, event_city;
    /**
     * Both start at 0 and change only when the tracker's onLocationFound callback fires.
     */
    double Latitude = 0;
    double Longitude = 0;
    /**
     * getGuestImages replaces this list with a new one each time it runs.
     */
    private ArrayList<PojoSingleEventImageList> horizontalList = new ArrayList<PojoSingleEventImageList>();
    private Integer[] MyData = {R.drawable.splash, R.drawable.slider_image, R.drawable.all_slider_one, R.drawable.all_slider_two};
    private DisplayImageOptions options;
    private View rootView;
    private FragmentManager fragmentManager;

    /**
     * All three location providers are enabled, with at least 1 * 60 * 1000 = 60,000 ms (one
     * minute) and 100 metres between updates.
     */
    private TrackerSettings settings = new TrackerSettings()
            .setUseGPS(true)
            .setUseNetwork(true)
            .setUsePassive(true)
            .setTimeBetweenUpdates(1 * 60 * 1000)
            .setMetersBetweenUpdates(100);
    private PojoUpcomingEvents Data_final;
    /**
     * This stays null unless loadLocation finds both location permissions granted, which is why
     * onDestroyView checks it.
     */
    private LocationTracker tracker;

    public FragmentSingleEventDeatils() {
    }

    @SuppressLint("ValidFragment")
    public FragmentSingleEventDeatils(Context activity, RelativeLayout rl_fragments_header, FragmentManager fragmentManager) {
        this.context = activity;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_singal_event_details, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        // Without arguments, all four event fields stay null, and the null name is still passed to
        // the header as its title.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            event_image = getArguments().getString("event_image");
            Log.d("mytag", "Event Image Url : " + event_image);
            event_name = getArguments().getString("event_name");
            Log.d("mytag", "Event Name : " + event_name);
            event_address = getArguments().getString("event_address");
            Log.d("mytag", "Event Address : " + event_address);
            event_city = getArguments().getString("event_city");
            Log.d("mytag", "Event City : " + event_city);
        }
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, event_name);

        // When GPSTracker reports tracking disabled, only its settings alert is shown and no
        // tracker is created.
        GPSTracker gps = new GPSTracker(context);
        if (gps.getIsGPSTrackingEnabled()) {
            loadLocation();
        }else {
            gps.showSettingsAlert();
        }
        // init must run after the arguments are read, because it loads event_image into the main
        // view.
        init();
        listner();
        // This runs last because its onPostExecute, which runs later on the main thread, uses the
        // rv_images reference that init sets.
        getGuestImages();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        // The map fragment is nested in this fragment's layout, so it is found through the child
        // fragment manager; getMapAsync later calls onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        iv_main_image = (ImageView) rootView.findViewById(R.id.iv_main_image);
        ImageLoader.getInstance().displayImage(event_image, iv_main_image, UILImageOptions.eventOption());
        rv_images = (RecyclerView) rootView.findViewById(R.id.rv_images);
        // A staggered grid with span count 1 and HORIZONTAL orientation gives a single row that
        // scrolls sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rv_images.setLayoutManager(staggeredGridLayoutManager);

    }

    private void getGuestImages() {
        // A new list on each call keeps repeated calls from appending to earlier guests.
        horizontalList = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The progress indicator starts on the main thread before the background step;
                // onPostExecute stops it.
                Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... params) {
                String response = null;
                JSONObject jsonObject = new JSONObject();
                try {
                    // login_id comes from preferences, defaulting to an empty string, and any
                    // exception from the puts is swallowed.
                    jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                    jsonObject.put("event_id", "");

                } catch (Exception e) {

                }

                Utils.getInstance().d("hello Response :" + response);
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // The progress indicator is stopped before parsing, so it clears even when the
                // parse below throws.
                Progress.stop();
                try {
                    // The response must be an object whose "data" array holds objects with
                    // user_id, name, image, chat_msg and chat_status. A missing key throws, so
                    // items already added stay in the list, but no adapter is set.
                    JSONObject object = new JSONObject(response);
                    JSONArray data = object.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject jsonObject = data.getJSONObject(i);
                        String user_id = jsonObject.getString("user_id");
                        String user_name = jsonObject.getString("name");
                        String image = jsonObject.getString("image");
                        String chat_msg = jsonObject.getString("chat_msg");
                        String chat_status = jsonObject.getString("chat_status");
                        // The constructor takes its values in a different order from the reads:
                        // image, user_id, name, chat_status, chat_msg.
                        horizontalList.add(new PojoSingleEventImageList(image, user_id, user_name, chat_status, chat_msg));

                    }
                    // The adapter is built after the loop, so it sees every parsed guest at once.
                    customAdapter = new CustomAdapter(context, horizontalList, rl_fragments_header, fragmentManager,"");
                    rv_images.setAdapter(customAdapter);
                } catch (Exception e) {

                }
            }
        }.execute();

    }


    private void listner() {


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tracker exists only when permissions were granted; stopping it here ends location
        // updates along with the view.
        if (tracker != null) {
            tracker.stopListening();
        }
    }

    private void loadLocation() {

        // Both fine and coarse permissions are required. If either is missing, nothing is tracked
        // and only a log line is written.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            tracker = new LocationTracker(context, settings) {
                @Override
                public void onLocationFound(@NonNull Location location) {
                    // The position found is stored in Latitude and Longitude, but onMapReady places
                    // the marker at the event's address instead.
                    Latitude = location.getLatitude();
                    Longitude = location.getLongitude();
                    Log.d("mytag", "lat" + location.getLatitude()+" long" +location.getLongitude());
                }

                @Override
                public void onTimeout() {

                }
            };
            // Updates begin here and continue until onDestroyView stops them.
            tracker.startListening();

        }else {
            Log.d("mytag", "Not");
        }


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is kept in a field so that the geocoding task's onPostExecute can add the
        // marker.
        mMap = googleMap;
        // The marker position comes from geocoding the event's address, off the main thread
        // because the lookup blocks. No match leaves the map without a marker.
        new AsyncTask<Void, Void, List<Address>>() {
            @Override
            protected List<Address> doInBackground(Void... params) {
                try {
                    // With maxResults 1, only the best match is requested; any exception becomes
                    // null and takes the same early return as no match.
                    return new Geocoder(context).getFromLocationName(event_address, 1);
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Address> address) {
                if (address == null || address.isEmpty()) {
                    return;
                }
                LatLng eventPosition = new LatLng(address.get(0).getLatitude(), address.get(0).getLongitude());
                mMap.addMarker(new MarkerOptions().position(eventPosition).title(event_name));
                // moveCamera centres on the event at once, then animateCamera changes only the
                // zoom, to level 10, keeping that centre.
                mMap.moveCamera(CameraUpdateFactory.newLatLng(eventPosition));
                mMap.animateCamera(CameraUpdateFactory.zoomTo(10.0f));
            }
        }.execute();
    }
}
