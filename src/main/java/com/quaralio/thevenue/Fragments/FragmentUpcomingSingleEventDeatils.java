/*
 * Shows one upcoming event: a titled header, the cover image, table and ticket prices, dress,
 * music and crowd details, description, address and date, a map, the guests going and the artists.
 * The argument constructor stores the context, the shared header layout, the fragment manager and
 * the event, and every later step reads them. onCreateView starts location tracking and the guest
 * and artist request when GPS and connectivity allow. It then fills the fixed fields in init and
 * wires the clicks in listner, while the map marker arrives later through onMapReady and a
 * background geocoding task. Tapping the table or ticket row replaces this screen with a
 * table-information fragment on the back stack.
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
import com.quaralio.thevenue.Model.PojoSingleEventImageList;
import com.quaralio.thevenue.Model.PojoUpcomingEvents;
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

@SuppressLint("ValidFragment")
public class FragmentUpcomingSingleEventDeatils extends Fragment implements
        OnMapReadyCallback {

  private Context context;
  private FragmentManager fragmentManager;
  private SupportMapFragment mSupportMapFragment;
  private GoogleMap mMap;
  /**
   * rl_fragments_header is the host's shared header. This fragment shows it and sets its title,
   * and shows it again in onDetach.
   */
  private RelativeLayout rel_ticket, rel_table_starting, rl_fragments_header;
  private CropImageView iv_main_image;
  private ImageView View_no_price;
  private TextView tv_start_table_price, tv_ticket_price, tv_wear, tv_cant_wear,
      tv_music, tv_crowd, tv_desc1, tv_desc2, tv_title, tv_more, tv_guest_title,
      tv_venue_name, tv_artist_no_found;
  double Latitude = 0.0;
  double Longitude = 0.0;
  private RecyclerView rv_images, rv_artist;
  private View rootView;
  private DisplayImageOptions options;
  /**
   * Guest entries from the server. getGuestImages replaces this list before each request, so the
   * adapter built afterwards gets only that response's guests.
   */
  private ArrayList<PojoSingleEventImageList> horizontalList =
      new ArrayList<>();
  private CustomAdapter customAdapter;
  private Integer[] MyData = new Integer[]{R.drawable.splash,
      R.drawable.slider_image, R.drawable.all_slider_one, R.drawable.all_slider_two};

  /**
   * Event whose fields feed every view, the map lookup and the guest request. It must be non-null
   * before onCreateView, which dereferences it without a check.
   */
  private PojoUpcomingEvents data_list;

  private String event_name, event_address, event_city, event_image;
  private Toolbar toolbar;
  private ArrayList<RewardsData> artist_list = new ArrayList<>();
  private RewardsAdapter rewardsAdapter;
  private PojoUpcomingEvents Data_final;
  private String name_zero;
  private String lat = "";
  private String long_t = "";
  /**
   * Created only in loadLocation when both location permissions are granted, and stopped in
   * onDestroyView. It stays null otherwise.
   */
  private LocationTracker tracker;

  /**
   * Location updates arrive at most every 60000 ms (1 * 60 * 1000) and only after 100 metres of
   * movement, from GPS, network and passive providers.
   */
  private TrackerSettings settings = new TrackerSettings()
      .setUseGPS(true)
      .setUseNetwork(true)
      .setUsePassive(true)
      .setTimeBetweenUpdates(1 * 60 * 1000)
      .setMetersBetweenUpdates(100);

  /**
   * Needed by the framework to re-create the fragment. It sets none of the fields that the
   * argument constructor provides.
   */
  public FragmentUpcomingSingleEventDeatils() {
  }

  /**
   * Stores the objects that onCreateView, init and the click handlers read later. The event passed
   * here decides every text and request on this screen.
   */
  @SuppressLint("ValidFragment")
  public FragmentUpcomingSingleEventDeatils(Context context,
                                            RelativeLayout rl_fragments_header,
                                            FragmentManager fragmentManager, PojoUpcomingEvents data_list) {
    this.context = context;
    this.rl_fragments_header = rl_fragments_header;
    this.fragmentManager = fragmentManager;
    this.data_list = data_list;

  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
      container, @Nullable Bundle
                               savedInstanceState) {

    // A view kept from an earlier pass is detached from its old parent before a new one is
    // inflated in its place.
    if (rootView != null) {
      ViewGroup parent = (ViewGroup) rootView.getParent();
      if (parent != null)
        parent.removeView(rootView);
    }

    try {
      rootView = inflater.inflate(R.layout.fragment_upcoming_singal_event_details, container, false);
    } catch (Exception e) {

    }

    rl_fragments_header.setVisibility(View.VISIBLE);
    // The header title is the event title followed by the club name in brackets, for example
    // "Launch (Venue)".
    CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, data_list.getTitle() + " (" + data_list.getClub_name() + ")");

    // Location tracking and the guest request start only when GPS tracking is on and a connection
    // exists. Otherwise a toast or the GPS settings dialog appears. init and listner run in every
    // case, so the fixed event details are still filled in.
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
    init();
    listner();

    return rootView;
  }

  /**
   * Leaving this screen makes the shared header visible again, so the host keeps showing it.
   */
  @Override
  public void onDetach() {
    super.onDetach();
    if (rl_fragments_header != null) {
      rl_fragments_header.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  /**
   * Binds views and fills them from data_list. It must run after rootView is inflated and before
   * listner, which uses the row views found here.
   */
  private void init() {

    // The map is looked up among the child fragments because it sits inside this fragment's
    // layout. getMapAsync later calls onMapReady on the main thread.
    SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
        .findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);

    iv_main_image = (CropImageView) rootView.findViewById(R.id.iv_main_image);
    ImageLoader.getInstance().displayImage(data_list.getImage(), iv_main_image,
        UILImageOptions.latinOption());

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
    // The no-price image starts hidden and the table row unclickable. The check below then decides
    // their final state.
    View_no_price.setVisibility(View.GONE);
    rel_table_starting.setClickable(false);
    tv_venue_name = (TextView) rootView.findViewById(R.id.tv_venue_name);
    tv_venue_name.setText(data_list.getClub_name());
    // A table price that is null, empty or "0" counts as absent. In that case the no-price image is
    // shown and the table button is disabled, so it cannot open table information.
    if (data_list.getTable_starting() != null && !data_list.getTable_starting().equals("") && !data_list.getTable_starting().equals("0")) {
      View_no_price.setVisibility(View.GONE);
      rel_table_starting.setClickable(true);
      rel_table_starting.setEnabled(true);
      tv_start_table_price
          .setText(data_list.getTable_starting());
    } else {
      View_no_price.setVisibility(View.VISIBLE);
      rel_table_starting.setClickable(false);
      rel_table_starting.setEnabled(false);
    }
    // The ticket price is written as given, with no empty check. The ticket row stays clickable
    // whatever its value.
    tv_ticket_price.setText(data_list.getTicket_starting());
    tv_wear.setText(data_list.getWear());
    tv_cant_wear.setText(data_list.getCant_wear());
    tv_music.setText(data_list.getMusic());
    tv_crowd.setText(data_list.getCrowd());
    lat = data_list.getLatitude();
    long_t = data_list.getLongtitude();
    // Both lists use a one-row horizontal staggered grid, so their items scroll sideways.
    rv_images = (RecyclerView) rootView.findViewById(R.id.rv_images);
    StaggeredGridLayoutManager guestLayoutManager = new StaggeredGridLayoutManager
        (1, StaggeredGridLayoutManager.HORIZONTAL);
    rv_images.setLayoutManager(guestLayoutManager);

    rv_artist = (RecyclerView) rootView.findViewById(R.id.rv_artist);
    StaggeredGridLayoutManager artistLayoutManager = new
        StaggeredGridLayoutManager
        (1, StaggeredGridLayoutManager.HORIZONTAL);
    rv_artist.setLayoutManager(artistLayoutManager);

    tv_artist_no_found = (TextView) rootView.findViewById(R.id.tv_artist_no_events);


    tv_title = (TextView) rootView.findViewById(R.id.tv_title);
    tv_desc1 = (TextView) rootView.findViewById(R.id.tv_desc1);
    tv_desc2 = (TextView) rootView.findViewById(R.id.tv_desc2);

    // The description is rendered through Html.fromHtml, so its tags format the text instead of
    // appearing as written.
    tv_title.setText(Html.fromHtml(data_list.getDescription()));
    tv_desc1.setText(data_list.getStreet());
    tv_desc2.setText(data_list.getDate());
  }

  /**
   * Posts the login id and event id, then fills the guest strip and the artist list from the one
   * JSON response. The progress indicator starts in onPreExecute and stops in onPostExecute, so it
   * covers the whole request.
   */
  private void getGuestImages() {
    horizontalList = new ArrayList<>();
    artist_list = new ArrayList<>();
    new AsyncTask<Void, Void, String>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        Progress.start(context);
      }

      @Override
      protected String doInBackground(Void... params) {
        // response stays null if building or sending the request throws, and that null is still
        // logged and passed on to onPostExecute.
        String response = null;
        JSONObject jsonObject = new JSONObject();
        try {
          // The login id comes from preferences and falls back to an empty string when none is
          // stored.
          jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
          jsonObject.put("event_id", data_list.getEvent_id());
          Log.i("mytag", jsonObject.toString());
          response = WebInterface.getInstance().doPostRequest("https://backend.example/api/Chat/guestList", jsonObject
              .toString
                  ());

        } catch (Exception exception) {

        }
        Utils.getInstance().d("Guest Response :" + response);
        return response;
      }

      @Override
      protected void onPostExecute(String response) {
        super.onPostExecute(response);
        Progress.stop();
        JSONObject jsonObject = null;
        JSONArray jsonArray = null;
        try {
          jsonObject = new JSONObject(response);

          // Only a status of "1" reads the data array. Each guest becomes one entry built from
          // image, user id, name, chat status and message, in that constructor order.
          if (jsonObject.getString("status").equals("1")) {
            jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
              JSONObject guestObject = jsonArray.getJSONObject(i);

              String ImageUrl = guestObject.getString("image");
              Utils.getInstance().d("guest Image Url : " + ImageUrl);

              String Userid = guestObject.getString("user_id");
              String Name = guestObject.getString("name");
              String Msg = guestObject.getString("chat_msg");
              String chat_status = guestObject.getString("chat_status");

              horizontalList.add(new PojoSingleEventImageList(ImageUrl,
                  Userid, Name, chat_status, Msg));


            }
            // The adapter also gets the header, the fragment manager and the event id, so its
            // items can open further screens for this event.
            customAdapter = new CustomAdapter(context,
                horizontalList, rl_fragments_header, fragmentManager, data_list.getEvent_id());
            rv_images.setAdapter(customAdapter);
            name_zero = horizontalList.get(0).getName();
            // With three guests, the title is the first guest's name followed by " And 2 Others
            // are going". With one guest, it is the name followed by " is going".
            if (horizontalList.size() > 1) {
              tv_guest_title.setText(horizontalList.get(0).getName() +
                  " And " + (horizontalList.size() - 1) + " Others are " +
                  "going");
              tv_guest_title.setTextColor(getResources().getColor(
                  R.color.white));
            } else {
              tv_guest_title.setText(horizontalList.get(0).getName() +
                  " is going");
              tv_guest_title.setTextColor(getResources().getColor(
                  R.color.white));
            }

          } else {
            // Any other guest status shows "Awaiting Members" in the green dots colour.
            tv_guest_title.setText("Awaiting Members");
            tv_guest_title.setTextColor(getResources().getColor(
                R.color.green_dots));
          }

          // The artist section is read from the same response whatever the guest status was. A
          // status of "1" shows the list and hides the label. Any other value hides the list and
          // shows the server's artist_msg instead.
          if (jsonObject.getString("artist_status").equals("1")) {
            tv_artist_no_found.setVisibility(View.GONE);
            rv_artist.setVisibility(View.VISIBLE);
            jsonArray = jsonObject.getJSONArray("artist_detail");
            for (int j = 0; j < jsonArray.length(); j++) {
              JSONObject artistObject = jsonArray.getJSONObject(j);

              String artist_name = artistObject.getString("name");
              String artist_cat = artistObject.getString("category");
              String artist_img = artistObject.getString("image");

              artist_list.add(new RewardsData(artist_img, artist_name, artist_cat));
            }
            rewardsAdapter = new RewardsAdapter(context, artist_list);
            rv_artist.setAdapter(rewardsAdapter);
          } else {
            rv_artist.setVisibility(View.GONE);
            tv_artist_no_found.setVisibility(View.VISIBLE);
            tv_artist_no_found.setText(jsonObject.getString("artist_msg"));
          }
        } catch (Exception e) {
        }
      }
    }.execute();
  }

  /**
   * Both rows open FragmentTableInformation for this event. The table row passes the event title
   * and 1, while the ticket row passes 0 without a title. A table row disabled in init does not
   * receive clicks, so it cannot open this screen.
   */
  private void listner() {
    rel_table_starting.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        pushInnerFragment(new FragmentTableInformation(context,
            rl_fragments_header, getFragmentManager(),
            data_list.getEvent_id(), data_list.getTitle(), 1), "Table Information", true);
      }
    });
    rel_ticket.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        pushInnerFragment(new FragmentTableInformation(context,
            rl_fragments_header, getFragmentManager(),
            data_list.getEvent_id(), 0), "Table Information", true);
      }
    });
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Stops location updates once the view is gone. The tracker is null when permissions were
   * missing or loadLocation never ran.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (tracker != null) {
      tracker.stopListening();
    }
  }

  /**
   * Tracking starts only when both fine and coarse location are granted. Each fix is stored in
   * Latitude and Longitude. Without both permissions, only a log line is written.
   */
  private void loadLocation() {

    if (ActivityCompat.checkSelfPermission(context,
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
        ActivityCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      tracker = new LocationTracker(context, settings) {
        @Override
        public void onLocationFound(@NonNull Location location) {
          Latitude = location.getLatitude();
          Longitude = location.getLongitude();
          Log.d("mytag", "lat" + location.getLatitude()
              + " long" + location.getLongitude());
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
   * The map is stored before the lookup because getLatLng and its background task draw on mMap.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;
    getLatLng(data_list.getLocation());

  }

  /**
   * Clears the map, then asks the Geocoder for at most one match for the event's location text.
   * When no Geocoder backend is present, the map stays empty.
   */
  private void getLatLng(final String locationName) {

    Utils.getInstance().d(" Inside getLatLng");
    mMap.clear();
    final Geocoder geocoder = new Geocoder(context);

    if (Geocoder.isPresent()) {
      // The lookup blocks on the network, so it runs off the main thread and the marker is placed
      // once it is done.
      new AsyncTask<Void, Void, List<Address>>() {
        @Override
        protected List<Address> doInBackground(Void... params) {
          List<Address> addressList = null;
          try {
            addressList = geocoder.getFromLocationName(locationName, 1);
          } catch (IOException e) {
            e.printStackTrace();
          }
          return addressList;
        }

        @Override
        protected void onPostExecute(List<Address> addressList) {
          // The list is null after an IOException and empty when nothing matches. In both cases
          // the map is left cleared with no marker.
          if (addressList != null && addressList.size() > 0) {
            Address address = addressList.get(0);
            LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title("Destination");
            mMap.addMarker(markerOptions);

            // The camera first jumps to the address, then animates to the zoomed, rotated and
            // tilted view built below.
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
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
   * Replaces the contents of the fragment container with the given fragment. TAG names both the
   * fragment and the back-stack entry, so with isPushInStack set, Back returns to this screen.
   */
  private void pushInnerFragment(Fragment fragment, String TAG, boolean
      isPushInStack) {

    // Uses the manager this fragment is currently attached to, replacing the one stored by the
    // constructor.
    fragmentManager = getFragmentManager();
    FragmentTransaction transaction = fragmentManager
        .beginTransaction();
    transaction.replace(R.id.fragment, fragment, TAG);
    if (isPushInStack) {
      transaction.addToBackStack(TAG);
    }
    transaction.commit();
  }
}
