/*
 * Builds the home screen: a city picker, a keyword search, an auto-advancing spotlight pager and
 * four horizontal rows (upcoming events, events for the user, venues, DJs), all filled from JSON
 * requests run in AsyncTasks. onCreateView hides the shared header and calls init, which wires the
 * views and, when online, starts the event load for the saved city. It then registers the
 * listeners and fetches the DJ row. The event load, the search and the city dialog's dismissal
 * each swap in new list objects and rebuild the row adapters from the reply, so the see-all
 * screens and the spotlight click use the list fields as they stand when tapped. The spotlight
 * Timer is restarted by each load that returns spotlight items, and onDestroyView cancels it under
 * progressTimerSync.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Adapter.AdapterDjAndArtistData;
import com.quaralio.thevenue.Adapter.AdapterImageSlider;
import com.quaralio.thevenue.Adapter.AdapterJustForYouData2;
import com.quaralio.thevenue.Adapter.AdapterUpcomingEventsData;
import com.quaralio.thevenue.Adapter.AdapterVenueDeatils;
import com.quaralio.thevenue.Adapter.DrawerAdapter;
import com.quaralio.thevenue.Adapter.SeeAllDjAdapter;
import com.quaralio.thevenue.CustomView.ClickableViewPager;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.CustomView.RecyclerViewPositionHelper;
import com.quaralio.thevenue.Model.AllDJList;
import com.quaralio.thevenue.Model.ContryList;
import com.quaralio.thevenue.Model.HomwEventList;
import com.quaralio.thevenue.Model.PojoDjArtistHome;
import com.quaralio.thevenue.Model.PojoJustForYou1;
import com.quaralio.thevenue.Model.PojoUpcomingEvents;
import com.quaralio.thevenue.Model.VenueDetails;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.DividerItemDecorator;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.STClass;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;
import com.quaralio.thevenue.phonemidea.DMPlayerUtility;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentHome extends Fragment {

    /**
     * Used for every toast, preference read, progress call and adapter. Only the three-argument
     * constructor sets it, so an instance made through the empty constructor has it null.
     */
    private Context context = null;
    /**
     * Header bar owned by the hosting screen and shared with other fragments. This fragment hides
     * it while home is shown and passes it to every adapter and pushed fragment.
     */
    private RelativeLayout rl_fragments_header;

    private View rootView;
    /**
     * Pager adapter from the last spotlight load. The slideshow tick reads its page count, so it
     * must be assigned before startImageSliderTimer runs; both load methods assign it first.
     */
    private AdapterImageSlider adapter;
    private static RelativeLayout staticrl_fragments_header;
    private static Context staticcontext;
    private RecyclerViewPositionHelper mRecyclerViewHelper;
    private ImageView image_view;

    private TextView search_clear;

    /**
     * Lock for progressTimer. Both starting a new slideshow and cancelling it in onDestroyView
     * take it, so a start and a stop cannot interleave.
     */
    private final Object progressTimerSync = new Object();
    /**
     * Taken only by the timer thread, while it hands one page step to
     * DMPlayerUtility.runOnUIThread.
     */
    private final Object sync = new Object();
    /**
     * Spotlight events in pager order, so page n of clickableViewPager shows element n. It stays
     * null until the first load, search or city tap assigns it.
     */
    private ArrayList<HomwEventList> imageArraylist;
    /**
     * Row data from the last load. The load methods swap in fresh ArrayList objects instead of
     * clearing, so a see-all screen keeps the list object it was handed even after a later load
     * starts.
     */
    private ArrayList<PojoUpcomingEvents> pojoUpcomingEventses = new ArrayList<>();
    private ArrayList<PojoJustForYou1> justForYouEvents = new ArrayList<>();
    private ArrayList<PojoDjArtistHome> pojoDjArtistHomes = new ArrayList<>();
    private ArrayList<VenueDetails> venueDetailses = new ArrayList<>();
    /**
     * Slideshow timer, at most one at a time: startImageSliderTimer cancels the old one before
     * scheduling a new one, and onDestroyView cancels and clears it.
     */
    private Timer progressTimer = null;
    private RelativeLayout rel_city;
    private static int currentPage;
    private ClickableViewPager clickableViewPager;
    //     For search view...
    private EditText edt_search_keyword;
    private ImageView iv_search, btn_music;

    //    Upcoming Event Look...............................................
    private RecyclerView rv_upcoming;
    private RecyclerView rv_dj_list;
    private TextView tv_upcoming_see_all;
    private TextView tv_dj_see_all;

    //    Just for you Look...............................................
    private RecyclerView rv_just_for_you;
    private CircleIndicator indicator;
    private TextView tv_just_for_you_see_all;

    //    Venue...................................
    private RecyclerView rv_venu_list;
    private TextView tv_venues_see_all;

    private TextView tv_city;
    /**
     * Fragment manager passed to the row adapters and to pushed screens. pushInnerFragment
     * overwrites it with getFragmentManager() each time it runs.
     */
    private FragmentManager fm;
    private ArrayList<ContryList> contryLists = new ArrayList<>();

    private String[] items_city;
    private TextView tv_no_spot_light;
    private TextView tv_upcoming_no_events;
    private TextView tv_just_no_events;
    private TextView tv_venue_no_events;
    private TextView tv_artist_no_events;
    private RecyclerView rv_images_slider;
    private AdapterUpcomingEventsData adapterUpcomingEventsData;
    private AdapterJustForYouData2 adapterJustForYouData2;
    private AdapterDjAndArtistData adapterDjAndArtistData;
    private View auto_data;
    /**
     * DJ list from the allDjs request. It fills the DJ row and is passed whole to the DJ see-all
     * screen from both the see-all link and the music button.
     */
    private ArrayList<AllDJList> arrayList=new ArrayList<>();
    private SeeAllDjAdapter seeAllDjAdapter;


    /**
     * Empty constructor, used when the framework recreates the fragment. It leaves context, the
     * header and fm null.
     */
    public FragmentHome() {
    }

    /**
     * Stores the hosting context, the shared header and the fragment manager that onCreateView,
     * the adapters and the pushed screens read. The ValidFragment lint check is suppressed because
     * fragments are expected to have only an empty constructor.
     */
    @SuppressLint("ValidFragment")
    public FragmentHome(Context context, RelativeLayout rl_fragments_header, FragmentManager fm) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fm = fm;
    }

    /**
     * Inflates the home layout, sets up the header, wires views and listeners, and starts the DJ
     * request. The city event request has already started inside init, so when online two
     * AsyncTasks are in flight after the first pass, each calling Progress.start and Progress.stop
     * on its own.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The header is handed to setOuterFragment first and the menu button made visible, so both
        // are in the expected state when onDetach shows the header again.
        CustomHeader.setOuterFragment(getActivity(), rl_fragments_header, "Fragment Home");
        ImageView btn_menu = (ImageView) rl_fragments_header.findViewById(R.id.btn_menu);
        btn_menu.setVisibility(View.VISIBLE);
        // Hiding comes last, so whatever setOuterFragment did to the header's visibility, it is
        // gone while home is on screen.
        rl_fragments_header.setVisibility(View.GONE);
        // init must run before listner, because listner attaches handlers to the views that init
        // looks up, and those fields are null until then.
        init();
        listner();
        // Offline, init has already shown one toast and this branch adds a second. Online, the DJ
        // row loads after the event request has been queued.
        if (Utils.getInstance().isConnectivity(context)) {
            getDJSList();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the slideshow with its pager; the next onCreateView loads the list and starts it again.
        synchronized (progressTimerSync) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Shows the shared header again for the next screen.
        // A fragment the system restores is dropped before its views are made, without a header.
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up every view and hides the empty-state labels and the search clear button until a
     * reply says otherwise. It then sets up the four rows, restores the saved city and fires the
     * event request for it. rootView must already be inflated.
     */
    private void init() {


        tv_city = (TextView) rootView.findViewById(R.id.tv_city);
        rel_city = (RelativeLayout) rootView.findViewById(R.id.rel_city);
        tv_upcoming_see_all = (TextView) rootView.findViewById(R.id.tv_see_all);
        tv_just_for_you_see_all = (TextView) rootView.findViewById(R.id.tv_see_all_two);
        tv_venues_see_all = (TextView) rootView.findViewById(R.id.tv_see_all_venue);
        tv_dj_see_all = (TextView) rootView.findViewById(R.id.tv_see_all_dj);
        image_view = (ImageView) rootView.findViewById(R.id.image_view);

        tv_upcoming_no_events = (TextView) rootView.findViewById(R.id.tv_upcoming_no_events);
        tv_just_no_events = (TextView) rootView.findViewById(R.id.tv_just_no_events);
        tv_no_spot_light = (TextView) rootView.findViewById(R.id.tv_no_spot_light);
        tv_venue_no_events = (TextView) rootView.findViewById(R.id.tv_venue_no_events);
        tv_artist_no_events = (TextView) rootView.findViewById(R.id.tv_artist_no_events);

        search_clear = (TextView) rootView.findViewById(R.id.search_clear);


        // Five empty-state labels, the placeholder image and the clear button start hidden. Each
        // load's status flags decide which of them to show.
        tv_upcoming_no_events.setVisibility(View.GONE);
        tv_just_no_events.setVisibility(View.GONE);
        tv_venue_no_events.setVisibility(View.GONE);
        tv_artist_no_events.setVisibility(View.GONE);
        tv_no_spot_light.setVisibility(View.GONE);
        image_view.setVisibility(View.GONE);
        search_clear.setVisibility(View.GONE);


        clickableViewPager = (ClickableViewPager) rootView.findViewById(R.id.first_click_view_pager);
        indicator = (CircleIndicator) rootView.findViewById(R.id.indicator);
        // The indicator starts visible. A load whose spotlight status is not "1" hides it together
        // with the pager.
        indicator.setVisibility(View.VISIBLE);


        // Each row gets its own LayoutManager because RecyclerView rejects a LayoutManager that is
        // already attached to another RecyclerView.
        LinearLayoutManager horizontal = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager horizontal_just_for_you_view = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager horizontal_venue_view = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager horizontal_dj_view = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_upcoming = (RecyclerView) rootView.findViewById(R.id.rv_upcoming);
        rv_just_for_you = (RecyclerView) rootView.findViewById(R.id.rv_just_for_you);
        rv_venu_list = (RecyclerView) rootView.findViewById(R.id.rv_venu_list);
        rv_dj_list = (RecyclerView) rootView.findViewById(R.id.rv_dj_list);




        // This single divider decoration object is added to all four rows.
        final DividerItemDecorator decorator = new DividerItemDecorator(ContextCompat.getDrawable(context, R.drawable.divider), LinearLayoutManager.HORIZONTAL);


        rv_upcoming.setLayoutManager(horizontal);
        rv_upcoming.addItemDecoration(decorator);

        rv_just_for_you.setLayoutManager(horizontal_just_for_you_view);
        rv_just_for_you.addItemDecoration(decorator);


        rv_venu_list.setLayoutManager(horizontal_venue_view);
        rv_venu_list.addItemDecoration(decorator);

        rv_dj_list.setLayoutManager(horizontal_dj_view);
        rv_dj_list.addItemDecoration(decorator);


        iv_search = (ImageView) rootView.findViewById(R.id.iv_search);
        edt_search_keyword = (EditText) rootView.findViewById(R.id.edt_search_keyword);

        btn_music = (ImageView) rootView.findViewById(R.id.btn_music);


        Utils.getInstance().d("Fisrt time city name : " + Prefs.getPrefInstance().getValue(context, "first_city_name", ""));
        Utils.getInstance().d("Fisrt time city Id : " + Prefs.getPrefInstance().getValue(context, "first_city_id", ""));
        // The saved id seeds STClass.cityid, so closing the city dialog without a pick reloads
        // this city. A non-empty preference must be a decimal integer, or parseInt throws here. An
        // empty preference leaves cityid as it was.
        if (!Prefs.getPrefInstance().getValue(context, "first_city_id", "").equals("")) {
            STClass.getInstance().cityid = Integer.parseInt(Prefs.getPrefInstance().getValue(context, "first_city_id", ""));
        }
        // An empty saved name shows the prompt text. Otherwise the saved name is shown.
        if (Prefs.getPrefInstance().getValue(context, "first_city_name", "").equals("")) {
            tv_city.setText("Select City");
        } else {
            tv_city.setText(Prefs.getPrefInstance().getValue(context, "first_city_name", ""));
        }

        // Loads events by the preference string as it is. An empty preference is posted as an
        // empty city_id.
        if (Utils.getInstance().isConnectivity(context)) {
            getSelectedCityDataEventsList(Prefs.getPrefInstance().getValue(context, "first_city_id", ""));

        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registers every click and editor handler. Nearly all of them check connectivity and show a
     * toast instead of acting when offline.
     */
    private void listner() {
        rel_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isConnectivity(context)) {
                    // Lists are reset before the dialog opens, so while it is up the spotlight
                    // click guard sees an empty list. The just-for-you list is not reset here; the
                    // reload that runs on dismissal replaces it.
                    imageArraylist = new ArrayList<HomwEventList>();
                    pojoUpcomingEventses = new ArrayList<PojoUpcomingEvents>();
                    pojoDjArtistHomes = new ArrayList<PojoDjArtistHome>();
                    ShowCityPopup();
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same destination as the music button: both push the DJ see-all screen with arrayList.
        tv_dj_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentSeeAllDJListNew(context, rl_fragments_header, fm, arrayList), "All Dj Artist", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_upcoming_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isConnectivity(context)) {
                    // Passes the current list object. It may be empty if the reply had no upcoming
                    // events or a load has just started.
                    pushInnerFragment(new FragmentSeeAllUpcomingList(context, rl_fragments_header, fm, pojoUpcomingEventses), "See AllUpcoming List", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_venues_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentSeeAllVenueList(context, rl_fragments_header, fm, venueDetailses), "See All VenueList", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_just_for_you_see_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentSeeAllJustForYou(context, rl_fragments_header, fm, justForYouEvents), "See All Just For You", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentSeeAllDJListNew(context, rl_fragments_header, fm, arrayList), "All Dj Artist", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // The keyboard is hidden before the connectivity check, so it closes even offline. Any
        // online tap shows the clear button, even with empty text, but only non-empty text sends a
        // search.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                if (Utils.getInstance().isConnectivity(context)) {
                    search_clear.setVisibility(View.VISIBLE);
                    String search_text = edt_search_keyword.getText().toString();
                    if (!search_text.equals("") && !search_text.equals(null)) {
                        CallDoSearch(search_text);
                    }
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Only the keyboard's search action is handled, and it is consumed by returning true. Any
        // other action returns false and gets the default handling. The body matches the search
        // icon's handler.
        edt_search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
                    if (Utils.getInstance().isConnectivity(context)) {
                        search_clear.setVisibility(View.VISIBLE);
                        String search_text = edt_search_keyword.getText().toString();
                        if (!search_text.equals("") && !search_text.equals(null)) {
                            CallDoSearch(search_text);
                        }
                    } else {
                        Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        // Clearing empties and unfocuses the field, then reloads by the first_city_id preference.
        // The city dialog's dismissal reads STClass.cityid instead. The clear button hides itself
        // whether or not the reload ran.
        search_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search_keyword.setText("");
                edt_search_keyword.clearFocus();
                if (Utils.getInstance().isConnectivity(context)) {
                    getSelectedCityDataEventsList(Prefs.getPrefInstance().getValue(context, "first_city_id", ""));
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                search_clear.setVisibility(View.GONE);
            }
        });


        // Opens the detail screen for the tapped spotlight page.
        clickableViewPager.setOnItemClickListener(new ClickableViewPager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // An empty list means nothing is loaded or a reload has just started. A tap then
                // does nothing.
                if (imageArraylist.size() > 0) {
                    if (Utils.getInstance().isConnectivity(context)) {
                        // The index comes from the pager's current item, not the position
                        // argument. It indexes imageArraylist because the slider adapter was built
                        // from that same list, in the same order.
                        int cuurentPosition = clickableViewPager.getCurrentItem();
                        Log.d("mytag", "CustomView Pager Position : " + cuurentPosition);
                        HomwEventList feed = imageArraylist.get(cuurentPosition);
                        pushInnerFragment(new FragmentSpotLightSingleEventDeatils(context, rl_fragments_header, fm, feed), "Songs", true);
                    } else {
                        Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches all DJs with a GET and fills the DJ row. arrayList is rebound to a new empty list
     * before the request and filled when the reply arrives.
     */
    private void getDJSList() {
        if(Utils.getInstance().isConnectivity(context)){
            arrayList = new ArrayList<>();
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Runs on the UI thread before the request. Progress.stop in onPostExecute
                    // pairs with it.
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String reponses = null;
                    try {
                        // doGet runs on the AsyncTask worker thread. Any exception it throws is
                        // printed and leaves the result null.
                        reponses = WebInterface.getInstance().doGet("https://backend.example/api/Music/allDjs");
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    Utils.getInstance().d("DJ List Response : " + reponses);
                    return reponses;
                }

                @Override
                protected void onPostExecute(String reponse) {
                    super.onPostExecute(reponse);
                    // Progress stops before parsing, so the spinner closes even when parsing
                    // fails.
                    Progress.stop();

                    try {
                        // Any exception while parsing or binding is dropped by the empty catch,
                        // and the DJ row keeps whatever adapter it had.
                        JSONObject resObj = new JSONObject(reponse);

                        String status = resObj.getString("status");
                        // The status arrives as a JSON string and is compared with "1". Any other
                        // value adds nothing. Each entry needs all four keys: getString throws on
                        // a missing one, and the catch then ends the loop before the adapter is
                        // set.
                        if (status.equals("1")) {

                            JSONArray jsonArray = resObj.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String dj_id = jsonObject.getString("dj_id");
                                String dj_name = jsonObject.getString("dj_name");
                                String dj_image = jsonObject.getString("dj_image");
                                String dj_date = jsonObject.getString("dj_date");

                                arrayList.add(new AllDJList(dj_id,dj_name,dj_image,dj_date));
                            }
                            // This row's adapter gets getFragmentManager(), while the other rows
                            // get the fm field.
                            adapterDjAndArtistData = new AdapterDjAndArtistData(context, arrayList, getFragmentManager(), rl_fragments_header);
                            rv_dj_list.setAdapter(adapterDjAndArtistData);
                        }

                    } catch (Exception e) {

                    }
                }
            }.execute();
        }else{
            Toast.makeText(context,"No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Posts the keyword with the login id and the saved city id, then rebuilds the spotlight,
     * upcoming, just-for-you and venue sections from the reply; the DJ row is left as it is. Each
     * section is shown when its status string is "1" and is otherwise hidden behind its message
     * label.
     */
    private void CallDoSearch(final String search_text) {
        if (Utils.getInstance().isConnectivity(context)) {
            // All five list fields are replaced before the request. The reply then fills these new
            // objects.
            imageArraylist = new ArrayList<HomwEventList>();
            pojoUpcomingEventses = new ArrayList<PojoUpcomingEvents>();
            venueDetailses = new ArrayList<VenueDetails>();
            pojoDjArtistHomes = new ArrayList<PojoDjArtistHome>();
            justForYouEvents = new ArrayList<PojoJustForYou1>();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String response = null;
                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        // The city comes from the first_city_id preference, not STClass.cityid.
                        postData.put("city_id", Prefs.getPrefInstance().getValue(context, "first_city_id", ""));
                        postData.put("keyword", search_text);
                        // A request exception is swallowed and leaves response null. The request
                        // JSON is logged only after the post returns.
                        response = WebInterface.getInstance().doPostRequest("https://backend.example/api/Events/eventSearch", postData.toString());
                        Utils.getInstance().d("Search Json : " + postData.toString());
                    } catch (Exception e) {
                    }
                    Utils.getInstance().d("Search Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // The spinner stops before parsing, so a bad reply still closes it.
                    Progress.stop();
                    try {
                        // All four sections parse inside one try, in the order spotlight,
                        // upcoming, just for you, venue. The first exception, such as a missing
                        // key, skips every section after it, and those rows keep their earlier
                        // content.
                        JSONObject resObj = new JSONObject(s);
                        String spotlight_status = resObj.getString("spotlight_status");
                        if (spotlight_status.equals("1")) {
                            indicator.setVisibility(View.VISIBLE);
                            clickableViewPager.setVisibility(View.VISIBLE);
                            image_view.setVisibility(View.GONE);
                            tv_no_spot_light.setVisibility(View.GONE);
                            JSONArray jsonArray = resObj.getJSONArray("spotlight");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String event_id = jsonObject.getString("event_id");
                                String user_id = jsonObject.getString("user_id");
                                String image = jsonObject.getString("image");
                                String title = jsonObject.getString("title");
                                String date = jsonObject.getString("date");
                                String location = jsonObject.getString("location");
                                String wear = jsonObject.getString("wear");
                                String cant_wear = jsonObject.getString("cant_wear");
                                String music = jsonObject.getString("music");
                                String crowd = jsonObject.getString("crowd");
                                String latitude = jsonObject.getString("latitude");
                                String longtitude = jsonObject.getString("longtitude");
                                String ticket_starting = jsonObject.getString("ticket_starting");
                                String table_starting = jsonObject.getString("table_starting");
                                String description = jsonObject.getString("description");
                                String club_name = jsonObject.getString("club_name");
                                // Search spotlight items pass an empty string as the last
                                // constructor argument. The event-list load passes the street
                                // value in that position.
                                imageArraylist.add(new HomwEventList(event_id, user_id, image, title, date, location, wear, cant_wear, music, crowd, latitude, longtitude, ticket_starting, table_starting, description, club_name, ""));
                            }
                            // A new adapter is bound and the indicator is re-attached to the
                            // pager. The slideshow then restarts with the new page count.
                            adapter = new AdapterImageSlider(imageArraylist, context);
                            clickableViewPager.setAdapter(adapter);
                            indicator.setViewPager(clickableViewPager);
                            startImageSliderTimer();
                        } else {
                            indicator.setVisibility(View.GONE);
                            clickableViewPager.setVisibility(View.GONE);
                            image_view.setVisibility(View.VISIBLE);
                            tv_no_spot_light.setVisibility(View.VISIBLE);
                            tv_no_spot_light.setText(resObj.getString("spotlight_msg"));
                        }


                        // Keys are read exactly as the reply spells them: upcomimng_status,
                        // upcomimng_event and upcomimng_msg.
                        String event_status = resObj.getString("upcomimng_status");
                        if (event_status.equals("1")) {
                            rv_upcoming.setVisibility(View.VISIBLE);
                            tv_upcoming_no_events.setVisibility(View.GONE);
                            JSONArray upcoming_event = resObj.getJSONArray("upcomimng_event");
                            for (int j = 0; j < upcoming_event.length(); j++) {
                                JSONObject jsonEvent = upcoming_event.getJSONObject(j);
                                String event_id = jsonEvent.getString("event_id");
                                String club_name = jsonEvent.getString("club_name");
                                String user_id = jsonEvent.getString("user_id");
                                String image = jsonEvent.getString("image");
                                String tile_image = jsonEvent.getString("tile_image");
                                String title = jsonEvent.getString("title");
                                String description = jsonEvent.getString("description");
                                String date = jsonEvent.getString("date");
                                String location = jsonEvent.getString("location");
                                String wear = jsonEvent.getString("wear");
                                String cant_wear = jsonEvent.getString("cant_wear");
                                String music = jsonEvent.getString("music");
                                String crowd = jsonEvent.getString("crowd");
                                String latitude = jsonEvent.getString("latitude");
                                String longtitude = jsonEvent.getString("longtitude");
                                String ticket_starting = jsonEvent.getString("ticket_starting");
                                String table_starting = jsonEvent.getString("table_starting");

                                // In search replies, street is optional for upcoming events and
                                // falls back to an empty string. The just-for-you loop below
                                // requires it.
                                String street = "";
                                if (jsonEvent.has("street")) {
                                    street = jsonEvent.getString("street");
                                }

                                Log.d("mytag", "upcoming location - " + location);

                                pojoUpcomingEventses.add(new PojoUpcomingEvents(event_id, user_id, image, title, date, location, wear, cant_wear, music, crowd, latitude, longtitude, ticket_starting, table_starting, description, club_name, tile_image, street));
                            }
                            // Search builds its adapters inline, so adapterUpcomingEventsData
                            // still refers to the one from the last city load.
                            rv_upcoming.setAdapter(new AdapterUpcomingEventsData(context, pojoUpcomingEventses, fm, rl_fragments_header));
                        } else {
                            rv_upcoming.setVisibility(View.GONE);
                            tv_upcoming_no_events.setVisibility(View.VISIBLE);
                            tv_upcoming_no_events.setText(resObj.getString("upcomimng_msg"));
                        }


                        String justforu_status = resObj.getString("justforu_status");
                        if (justforu_status.equals("1")) {
                            rv_just_for_you.setVisibility(View.VISIBLE);
                            tv_just_no_events.setVisibility(View.GONE);
                            JSONArray justforu_event = resObj.getJSONArray("justforu_event");
                            for (int k = 0; k < justforu_event.length(); k++) {
                                JSONObject jsonJustforu = justforu_event.getJSONObject(k);
                                String event_id_two = jsonJustforu.getString("event_id");
                                String user_id_two = jsonJustforu.getString("user_id");
                                String image_two = jsonJustforu.getString("image");
                                String title_two = jsonJustforu.getString("title");
                                String date_two = jsonJustforu.getString("date");
                                String location_two = jsonJustforu.getString("location");
                                String wear_two = jsonJustforu.getString("wear");
                                String cant_wear_two = jsonJustforu.getString("cant_wear");
                                String music_two = jsonJustforu.getString("music");
                                String crowd_two = jsonJustforu.getString("crowd");
                                String latitude_two = jsonJustforu.getString("latitude");
                                String longtitude_two = jsonJustforu.getString("longtitude");
                                String ticket_starting_two = jsonJustforu.getString("ticket_starting");
                                String table_starting_two = jsonJustforu.getString("table_starting");
                                String description_two = jsonJustforu.getString("description");
                                String club_name_two = jsonJustforu.getString("club_name");
                                String tile_image_two = jsonJustforu.getString("tile_image");
                                // Read with getString, so an entry without street throws. That
                                // stops this loop before its adapter is set and, through the
                                // shared catch, skips the venue section.
                                String street_two = jsonJustforu.getString("street");

                                Log.d("mytag", "just for u location - " + location_two);

                                justForYouEvents.add(new PojoJustForYou1(event_id_two, user_id_two, image_two, title_two, date_two, location_two, wear_two, cant_wear_two, music_two, crowd_two, latitude_two, longtitude_two, ticket_starting_two, table_starting_two, description_two, club_name_two, tile_image_two, street_two));
                            }
                            rv_just_for_you.setAdapter(new AdapterJustForYouData2(context, justForYouEvents, fm, rl_fragments_header));
                        } else {
                            rv_just_for_you.setVisibility(View.GONE);
                            tv_just_no_events.setVisibility(View.VISIBLE);
                            tv_just_no_events.setText(resObj.getString("justforu_msg"));
                        }


                        // Venue entries need all nine keys. prefer_city is read after country but
                        // passed last to VenueDetails.
                        String venue_status = resObj.getString("venue_status");
                        if (venue_status.equals("1")) {
                            rv_venu_list.setVisibility(View.VISIBLE);
                            tv_venue_no_events.setVisibility(View.GONE);
                            JSONArray venue_event = resObj.getJSONArray("venue_data");
                            for (int l = 0; l < venue_event.length(); l++) {
                                JSONObject jsonVenue = venue_event.getJSONObject(l);
                                String user_id = jsonVenue.getString("user_id");
                                String f_name = jsonVenue.getString("fname");
                                String l_name = jsonVenue.getString("lname");
                                String club_name = jsonVenue.getString("club_name");
                                String country = jsonVenue.getString("country");
                                String prefer_city = jsonVenue.getString("prefer_city");
                                String address = jsonVenue.getString("address");
                                String club_dec = jsonVenue.getString("club_dec");
                                String image = jsonVenue.getString("image");

                                Log.d("mytag", "venue location - " + address);

                                venueDetailses.add(new VenueDetails(user_id, f_name, l_name, club_name, country, address, club_dec, image, prefer_city));
                            }
                            rv_venu_list.setAdapter(new AdapterVenueDeatils(context, venueDetailses, fm, rl_fragments_header));
                        } else {
                            rv_venu_list.setVisibility(View.GONE);
                            tv_venue_no_events.setVisibility(View.VISIBLE);
                            tv_venue_no_events.setText(resObj.getString("venue_msg"));
                        }

                    } catch (Exception e) {
                    }
                }


            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }


    // Image Slide Show method..............................
    private void startImageSliderTimer() {
        // Restarts the slideshow. The lock keeps this method and onDestroyView from working on
        // progressTimer at the same time, and the old timer is cancelled first so that only one
        // timer steps the pager.
        synchronized (progressTimerSync) {

            if (progressTimer != null) {
                try {
                    progressTimer.cancel();
                    progressTimer = null;
                } catch (Exception ex) {

                }
            }
            // The delay is 0 ms and the period is 5000 ms, so the pager steps once as soon as the
            // timer starts and again every five seconds.
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread does not touch the pager itself. It only passes a Runnable
                    // to DMPlayerUtility.runOnUIThread while holding sync.
                    synchronized (sync) {
                        DMPlayerUtility.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {

                                // Advances one page and wraps. With 3 pages, item 2 gives 3, which
                                // equals getCount(), so the pager goes back to 0, while items 0
                                // and 1 step to 1 and 2. With one page, 0 + 1 equals 1 and the
                                // pager stays on 0.
                                int currentItem = clickableViewPager.getCurrentItem() + 1;
                                if (currentItem == adapter.getCount()) {
                                    clickableViewPager.setCurrentItem(0);
                                } else {
                                    clickableViewPager.setCurrentItem(currentItem);
                                }
                            }
                        });
                    }

                }
            }, 0, 5000);


        }
    }

    /**
     * Opens a full-screen city list, fills it from the eventCity request, and reloads the home
     * sections when the dialog goes away.
     */
    private void ShowCityPopup() {
        if (Utils.getInstance().isConnectivity(context)) {
            final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialogFullScreen);
            dialog.setContentView(R.layout.custom_city_popup);

            // The dialog is shown before the lookups. Its content view is already set, so the list
            // and close views can be found.
            dialog.show();
            RecyclerView rv_cityList = (RecyclerView) dialog.findViewById(R.id.rv_citylist);
            rv_cityList.setLayoutManager(new LinearLayoutManager(context));
            ImageView del = (ImageView) dialog.findViewById(R.id.del);

            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            // contryLists is replaced, not cleared, so an earlier dialog's adapter keeps its own
            // list.
            contryLists = new ArrayList<>();
            if (Utils.getInstance().isConnectivity(context)) {
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Progress.start(context);
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        String reponses = null;

                        // The city request posts an empty JSON object.
                        JSONObject postData = new JSONObject();

                        try {
                            reponses = WebInterface.getInstance().doPostRequest("https://backend.example/api/Events/eventCity", postData.toString());
                        } catch (Exception e) {

                            e.printStackTrace();
                        }
                        Utils.getInstance().d("Country Response : " + reponses);
                        return reponses;
                    }

                    @Override
                    protected void onPostExecute(String reponse) {
                        super.onPostExecute(reponse);
                        // The spinner stops before parsing. A reply without a data array throws
                        // below, and the catch prints it, leaving the open dialog's list empty.
                        Progress.stop();
                        try {

                            JSONObject resObj = new JSONObject(reponse);
                            JSONArray jsonArray = resObj.getJSONArray("data");
                            // items_city is filled in the same order as contryLists, so index i
                            // names the same city in both.
                            items_city = new String[jsonArray.length()];

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                String city_name = jsonObject.getString("city_name");
                                String city_id = jsonObject.getString("city_id");

                                items_city[i] = city_name;

                                contryLists.add(new ContryList(city_id, city_name));

                            }
                            // The adapter is given tv_city and the dialog as well as the list, so
                            // that a row tap can update the label and close the dialog.
                            rv_cityList.setAdapter(new DrawerAdapter(context, contryLists, tv_city, dialog, true));


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.execute();
            } else {
                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }
            // The list is reloaded on every dismissal, both after a city is chosen and when the
            // close button is tapped. It loads STClass.cityid, which the city adapter (given the
            // dialog and tv_city) sets on a pick, and does not read the "first_city_id" preference.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // The just-for-you list is left as it is here. getSelectedCityDataEventsList
                    // replaces it as soon as it starts.
                    imageArraylist = new ArrayList<HomwEventList>();
                    pojoUpcomingEventses = new ArrayList<PojoUpcomingEvents>();
                    venueDetailses = new ArrayList<VenueDetails>();
                    pojoDjArtistHomes = new ArrayList<PojoDjArtistHome>();

                    Utils.getInstance().d("in dialog dismiss listener id : " + STClass.getInstance().cityid);

                    if (Utils.getInstance().isConnectivity(context)) {
                        // The int id is turned back into a string for the request body.
                        getSelectedCityDataEventsList(String.valueOf(STClass.getInstance().cityid));
                    } else {
                        Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the full home feed for one city id. It saves the plan fields from the reply to
     * preferences, then rebuilds spotlight, upcoming, just-for-you and venue in that order. The
     * search box is emptied both before and after the request.
     */
    private void getSelectedCityDataEventsList(final String city_id) {
        if (Utils.getInstance().isConnectivity(context)) {
            Utils.getInstance().d("In Event Method Called.");
            // All five lists are replaced up front. Just-for-you and venue are replaced once more
            // after the reply arrives.
            imageArraylist = new ArrayList<HomwEventList>();
            pojoUpcomingEventses = new ArrayList<PojoUpcomingEvents>();
            venueDetailses = new ArrayList<VenueDetails>();
            pojoDjArtistHomes = new ArrayList<PojoDjArtistHome>();
            justForYouEvents = new ArrayList<PojoJustForYou1>();

            new AsyncTask<Void, Void, String>() {


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Progress.start(context);

                    // Emptying the box both here and after the reply means no typed keyword stays
                    // visible over a city's feed.
                    edt_search_keyword.getText().clear();
                    edt_search_keyword.clearFocus();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    String reponses = null;

                    JSONObject postData = null;
                    try {
                        postData = new JSONObject();
                        postData.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        postData.put("city_id", city_id);

                        reponses = WebInterface.getInstance().doPostRequest("https://backend.example/api/Events/eventList", postData.toString());
                        Utils.getInstance().d("Event Json List : " + postData.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.getInstance().d("Event Json Response : " + reponses);
                    return reponses;
                }

                @Override
                protected void onPostExecute(String reponses) {
                    super.onPostExecute(reponses);
                    Progress.stop();

                    edt_search_keyword.getText().clear();
                    edt_search_keyword.clearFocus();

                    // A failed request leaves the reply null. A null or empty reply only shows the
                    // retry toast.
                    if (reponses != null && !reponses.equals("")) {
                        try {
                            JSONObject resobj = new JSONObject(reponses);

                            // The reply must carry plan, plan_type and expired_date. If one is
                            // missing, getString throws and the catch skips all four sections.
                            // Values saved before the missing key stay saved.
                            String plan_user = resobj.getString("plan");
                            String plan_type = resobj.getString("plan_type");
                            String plan_expiry_date = resobj.getString("expired_date");

                            Prefs.getPrefInstance().setValue(context, "plan_user", plan_user);
                            Prefs.getPrefInstance().setValue(context, "plan_type", plan_type);
                            Prefs.getPrefInstance().setValue(context, "plan_expiry_date", plan_expiry_date);

                            // The list is replaced again right before the spotlight loop fills it.
                            imageArraylist = new ArrayList<HomwEventList>();
//                    TYPE VIEW IMAGE VIEW.....................................

                            String spotlight_status = resobj.getString("spotlight_status");

                            // Spotlight entries here need a street key, which search replies do
                            // not.
                            if (spotlight_status.equals("1")) {
                                clickableViewPager.setVisibility(View.VISIBLE);
                                image_view.setVisibility(View.GONE);
                                tv_no_spot_light.setVisibility(View.GONE);
                                indicator.setVisibility(View.VISIBLE);




                                JSONArray jsonArray = resobj.getJSONArray("spotlight");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String event_id = jsonObject.getString("event_id");
                                    String user_id = jsonObject.getString("user_id");
                                    String image = jsonObject.getString("image");
                                    String title = jsonObject.getString("title");
                                    String date = jsonObject.getString("date");
                                    String location = jsonObject.getString("location");
                                    String wear = jsonObject.getString("wear");
                                    String cant_wear = jsonObject.getString("cant_wear");
                                    String music = jsonObject.getString("music");
                                    String crowd = jsonObject.getString("crowd");
                                    String latitude = jsonObject.getString("latitude");
                                    String longtitude = jsonObject.getString("longtitude");
                                    String ticket_starting = jsonObject.getString("ticket_starting");
                                    String table_starting = jsonObject.getString("table_starting");
                                    String description = jsonObject.getString("description");
                                    String club_name = jsonObject.getString("club_name");
                                    String street = jsonObject.getString("street");

                                    Log.d("mytag", "spotlight location - " + location);

                                    imageArraylist.add(new HomwEventList(event_id, user_id, image, title, date, location, wear, cant_wear, music, crowd, latitude, longtitude, ticket_starting, table_starting, description, club_name, street));
                                }
                                // The adapter is built from the list just filled, which keeps page
                                // n and imageArraylist element n in step for the click handler.
                                adapter = new AdapterImageSlider(imageArraylist, context);
                                clickableViewPager.setAdapter(adapter);
                                indicator.setViewPager(clickableViewPager);
                                indicator.setVisibility(View.VISIBLE);
                                startImageSliderTimer();
                            } else {
                                indicator.setVisibility(View.GONE);
                                clickableViewPager.setVisibility(View.GONE);
                                image_view.setVisibility(View.VISIBLE);
                                tv_no_spot_light.setVisibility(View.VISIBLE);
                                tv_no_spot_light.setText(resobj.getString("spotlight_msg"));
                            }


//                    TYPE VIEW UPCOMING EVENT LIST .............................................

                            String upcoming_event_status = resobj.getString("upcomimng_status");
                            // Upcoming entries here must include tile_image and street. Unlike in
                            // search, street has no fallback.
                            if (upcoming_event_status.equals("1")) {
                                rv_upcoming.setVisibility(View.VISIBLE);
                                tv_upcoming_no_events.setVisibility(View.GONE);
                                JSONArray upcoming_event = resobj.getJSONArray("upcomimng_event");
                                for (int j = 0; j < upcoming_event.length(); j++) {
                                    JSONObject jsonEvent = upcoming_event.getJSONObject(j);
                                    String event_id = jsonEvent.getString("event_id");
                                    String event_user_id = jsonEvent.getString("user_id");
                                    String event_image = jsonEvent.getString("image");
                                    String event_title = jsonEvent.getString("title");
                                    String event_date = jsonEvent.getString("date");
                                    String location_event = jsonEvent.getString("location");
                                    String wear_event = jsonEvent.getString("wear");
                                    String cant_wear_event = jsonEvent.getString("cant_wear");
                                    String music_event = jsonEvent.getString("music");
                                    String crowd_event = jsonEvent.getString("crowd");
                                    String latitude_event = jsonEvent.getString("latitude");
                                    String longtitude_event = jsonEvent.getString("longtitude");
                                    String ticket_starting_event = jsonEvent.getString("ticket_starting");
                                    String table_starting_event = jsonEvent.getString("table_starting");
                                    String description_event = jsonEvent.getString("description");
                                    String club_name_event = jsonEvent.getString("club_name");
                                    String tile_image_event = jsonEvent.getString("tile_image");
                                    String street = jsonEvent.getString("street");

                                    Log.d("mytag", "upcoming location - " + location_event);

                                    pojoUpcomingEventses.add(new PojoUpcomingEvents(event_id, event_user_id, event_image, event_title, event_date, location_event, wear_event, cant_wear_event, music_event, crowd_event, latitude_event, longtitude_event, ticket_starting_event, table_starting_event, description_event, club_name_event, tile_image_event, street));
                                }
                                // The adapter is kept in a field here, unlike the inline one built
                                // by search.
                                adapterUpcomingEventsData = new AdapterUpcomingEventsData(context, pojoUpcomingEventses, fm, rl_fragments_header);
                                rv_upcoming.setAdapter(adapterUpcomingEventsData);
                            } else {
                                rv_upcoming.setVisibility(View.GONE);
                                tv_upcoming_no_events.setVisibility(View.VISIBLE);
                                tv_upcoming_no_events.setText(resobj.getString("upcomimng_msg"));
                            }


//                    TYPE VIEW JUSTFORU EVENT LIST .............................................
                            justForYouEvents = new ArrayList<PojoJustForYou1>();

                            // justForYouEvents was rebuilt just above, so the list filled here is
                            // a different object from the one made at the top of the method.
                            String justforu_status = resobj.getString("justforu_status");

                            if (justforu_status.equals("1")) {
                                rv_just_for_you.setVisibility(View.VISIBLE);
                                tv_just_no_events.setVisibility(View.GONE);




                                JSONArray justforu_event = resobj.getJSONArray("justforu_event");
                                for (int k = 0; k < justforu_event.length(); k++) {
                                    JSONObject jsonJustforu = justforu_event.getJSONObject(k);
                                    String event_id_two = jsonJustforu.getString("event_id");
                                    String user_id_two = jsonJustforu.getString("user_id");
                                    String image_two = jsonJustforu.getString("image");
                                    String title_two = jsonJustforu.getString("title");
                                    String date_two = jsonJustforu.getString("date");
                                    String location_two = jsonJustforu.getString("location");
                                    String wear_two = jsonJustforu.getString("wear");
                                    String cant_wear_two = jsonJustforu.getString("cant_wear");
                                    String music_two = jsonJustforu.getString("music");
                                    String crowd_two = jsonJustforu.getString("crowd");
                                    String latitude_two = jsonJustforu.getString("latitude");
                                    String longtitude_two = jsonJustforu.getString("longtitude");
                                    String ticket_starting_two = jsonJustforu.getString("ticket_starting");
                                    String table_starting_two = jsonJustforu.getString("table_starting");
                                    String description_two = jsonJustforu.getString("description");
                                    String club_name_two = jsonJustforu.getString("club_name");
                                    String tile_image_two = jsonJustforu.getString("tile_image");
                                    String street_two = jsonJustforu.getString("street");

                                    Log.d("mytag", "just for u location - " + location_two);

                                    justForYouEvents.add(new PojoJustForYou1(event_id_two, user_id_two, image_two, title_two, date_two, location_two, wear_two, cant_wear_two, music_two, crowd_two, latitude_two, longtitude_two, ticket_starting_two, table_starting_two, description_two, club_name_two, tile_image_two, street_two));
                                }
                                adapterJustForYouData2 = new AdapterJustForYouData2(context, justForYouEvents, fm, rl_fragments_header);
                                rv_just_for_you.setAdapter(adapterJustForYouData2);
                            } else {
                                rv_just_for_you.setVisibility(View.GONE);
                                tv_just_no_events.setVisibility(View.VISIBLE);
                                tv_just_no_events.setText(resobj.getString("justforu_msg"));
                            }


//                    TYPE VIEW VENUE EVENT LIST .............................................
                            venueDetailses = new ArrayList<VenueDetails>();

                            // venueDetailses was replaced just above, before this loop fills it.
                            String venue_status = resobj.getString("venue_status");

                            if (venue_status.equals("1")) {
                                rv_venu_list.setVisibility(View.VISIBLE);
                                tv_venue_no_events.setVisibility(View.GONE);

                                JSONArray venue_event = resobj.getJSONArray("venue_data");
                                for (int l = 0; l < venue_event.length(); l++) {
                                    JSONObject jsonVenue = venue_event.getJSONObject(l);
                                    String user_id = jsonVenue.getString("user_id");
                                    String f_name = jsonVenue.getString("fname");
                                    String l_name = jsonVenue.getString("lname");
                                    String club_name = jsonVenue.getString("club_name");
                                    String country = jsonVenue.getString("country");
                                    String prefer_city = jsonVenue.getString("prefer_city");
                                    String address = jsonVenue.getString("address");
                                    String club_dec = jsonVenue.getString("club_dec");
                                    String image = jsonVenue.getString("image");

                                    Log.d("mytag", "venue location - " + address);

                                    venueDetailses.add(new VenueDetails(user_id, f_name, l_name, club_name, country, address, club_dec, image, prefer_city));
                                }
                                // The venue adapter is built inline, as in search, and not stored
                                // in a field.
                                rv_venu_list.setAdapter(new AdapterVenueDeatils(context, venueDetailses, fm, rl_fragments_header));
                            } else {
                                rv_venu_list.setVisibility(View.GONE);
                                tv_venue_no_events.setVisibility(View.VISIBLE);
                                tv_venue_no_events.setText(resobj.getString("venue_msg"));
                            }

                        } catch (Exception e) {

                        }

                    } else {

                        // Reached only when the reply is null or empty. The lists keep their new
                        // empty objects and the rows keep their old adapters.
                        Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Puts the given screen into the R.id.fragment container. The tag is used as the fragment tag
     * and, when addToBackStack is true, as the back-stack name. Every call here passes true, so
     * Back returns to home, whose view is rebuilt through onCreateView and reloads its data.
     */
    private void pushInnerFragment(Fragment fragment, String tag, boolean addToBackStack) {
        // fm is overwritten with this fragment's own manager, so adapters built later from fm get
        // that manager.
        fm = getFragmentManager();
        FragmentTransaction fth = fm.beginTransaction();
        // replace removes home's view, which runs onDestroyView and stops the slideshow timer.
        fth.replace(R.id.fragment, fragment, tag);
        if (addToBackStack)
            fth.addToBackStack(tag);
        fth.commit();
    }


}
