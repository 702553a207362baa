/*
 * Robolectric tests for the venue and event-detail screens, reached from Home by tapping list rows
 * as a user does. Each test writes login and city preferences and builds MainActivity, then opens
 * a screen and waits for its guest title. It then checks the header, texts, lists, map marker,
 * location updates, dialogs, back navigation and recreation. Geocoder is replaced by the nested
 * AddressBook shadow, whose static table is filled per test and cleared in setUp, and which
 * records the thread of each lookup. Helpers read the fragment in R.id.fragment through the
 * current activity's support fragment manager.
 */
package com.quaralio.thevenue.Fragments;

import static com.quaralio.thevenue.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/** Venue details and the event detail screens, reached from Home as a user does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EventJobsTest.AddressBook.class)
public class EventJobsTest {

    /**
     * Robolectric's ShadowGeocoder answers only the listener form of getFromLocationName; the
     * screens use the blocking form, which on SDK 35 waits 60 s for a geocoding service.
     */
    @Implements(Geocoder.class)
    public static class AddressBook {
        /**
         * Keyed by the exact string the screen asks for; a name not put here yields an empty list.
         * It is static, so setUp clears it between tests.
         */
        static final Map<String, Address> BOOK = new HashMap<>();
        /** For each lookup, whether it ran on the main thread. */
        static final List<Boolean> ON_MAIN = new java.util.concurrent.CopyOnWriteArrayList<>();

        /**
         * Reports a geocoder as present, so a caller that checks Geocoder.isPresent() goes on to
         * look up.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * The max argument is ignored: at most one address comes back.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Records the thread before looking up, so every call counts even when the name is
            // unknown.
            ON_MAIN.add(Looper.myLooper() == Looper.getMainLooper());
            List<Address> found = new ArrayList<>();
            if (BOOK.containsKey(name)) {
                found.add(BOOK.get(name));
            }
            return found;
        }
    }

    private MainActivity activity;
    /**
     * The application context, used for preferences and system services.
     */
    private Context app;

    @Before
    public void setUp() {
        backend.BackendStub.start();
        backend.BackendStub.reset();
        AddressBook.BOOK.clear();
        AddressBook.ON_MAIN.clear();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the controller so recreation tests can call recreate on it; calling start again
     * replaces activity with a new instance under another login.
     */
    private ActivityController<MainActivity> start(String loginId) throws Exception {
        Prefs.getPrefInstance().setValue(app, "login_id", loginId);
        Prefs.getPrefInstance().setValue(app, "first_city_id", "11");
        Prefs.getPrefInstance().setValue(app, "first_city_name", "Los Angeles");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    /**
     * Uses the activity field's fragment manager, so activity must be refreshed after a recreate,
     * as the recreate helper does.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private View view(int id) {
        return current().getView().findViewById(id);
    }

    /**
     * Trimmed, so surrounding spaces in the layout's text do not affect comparisons.
     */
    private String text(int id) {
        return ((TextView) view(id)).getText().toString().trim();
    }

    private String header() {
        return ((TextView) activity.findViewById(R.id.rl_header).findViewById(R.id.tv_title)).getText().toString();
    }

    /** The row list once its rows show. */
    private RecyclerView rows(final int listId) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View rv = current().getView().findViewById(listId);
                return rv != null && ((RecyclerView) rv).getChildCount() > 0;
            }
        });
        return (RecyclerView) view(listId);
    }

    /**
     * getChildAt counts laid-out children, so position is relative to the first visible row.
     */
    private void tap(int listId, int position) throws Exception {
        rows(listId).getChildAt(position).findViewById(R.id.rel_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens an event from a row list and waits for its guest list. */
    private Fragment tapRow(int listId, int position) throws Exception {
        tap(listId, position);
        return waitForGuests();
    }

    /**
     * A non-empty guest title marks that the screen has loaded; while the GPS dialog shows, it
     * stays empty.
     */
    private Fragment waitForGuests() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View title = view(R.id.tv_guest_title);
                return title != null && ((TextView) title).length() > 0;
            }
        });
        return current();
    }

    private void back() {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only clears the active network and never restores it, so the rest of the test runs offline.
     */
    private void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * The adapter's count includes rows not laid out.
     */
    private int count(int listId) {
        return ((RecyclerView) view(listId)).getAdapter().getItemCount();
    }

    @Test
    public void venueShowsTheClubAndItsEventsWhichOpenTheirDetails() throws Exception {
        start("1");
        tap(R.id.rv_venu_list, 0);
        rows(R.id.rv_friends);
        assertTrue(current() instanceof FragmentVenueInnerDeatils);
        assertEquals("Skyline Club", header());
        assertEquals("Skyline Club", text(R.id.tv_club_name));
        assertEquals("6801 Sunset Blvd, Los Angeles", text(R.id.tv_club_address));
        assertEquals(2, count(R.id.rv_friends));

        tapRow(R.id.rv_friends, 1);
        assertTrue(current() instanceof FragmentUpcomingSingleEventDeatils);
        assertEquals("Latin Fever (Skyline Club)", header());

        // Going back offline makes the venue screen reload, which toasts instead of leaving the
        // screen.
        offline();
        back();
        assertTrue(current() instanceof FragmentVenueInnerDeatils);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachDetailScreenShowsTheEventAndTheNoPriceState() throws Exception {
        start("1");
        tapRow(R.id.rv_upcoming, 0);
        assertTrue(current() instanceof FragmentUpcomingSingleEventDeatils);
        assertEquals("Summer Rooftop Night (Skyline Club)", header());
        assertEquals("Sunset drinks and house music on the roof, all night long.", text(R.id.tv_title));
        assertEquals("6801 Sunset Blvd", text(R.id.tv_desc1));
        // The date text has the form three letters, comma, two digits, three letters, four digits.
        assertTrue(text(R.id.tv_desc2).matches("\\w{3}, \\d\\d \\w{3} \\d{4}"));
        assertEquals("Skyline Club", text(R.id.tv_venue_name));
        assertEquals("120.00", text(R.id.tv_start_table_price));
        assertEquals("25.00", text(R.id.tv_ticket_price));
        assertEquals("Smart casual|Sportswear|House, Disco|25+", text(R.id.tv_venu_info_two) + "|"
                + text(R.id.tv_venu_info_four) + "|" + text(R.id.tv_venu_info_six) + "|" + text(R.id.tv_venu_info_eight));
        assertEquals(View.GONE, view(R.id.View_no_price).getVisibility());
        assertTrue(view(R.id.rel_table_starting).isEnabled());
        back();

        // Deep House Sessions has no tables: the no-price image shows and the table button is off.
        tapRow(R.id.rv_just_for_you, 1);
        assertTrue(current() instanceof FragmentJustForYouSingleEventDeatils);
        assertEquals("Deep House Sessions (Neon Garden)", header());
        assertEquals("420 Spring St, Los Angeles, CA,420 Spring St", text(R.id.tv_desc1));
        // An event with no tables shows the no-price view and disables the table button.
        assertEquals(View.VISIBLE, view(R.id.View_no_price).getVisibility());
        assertFalse(view(R.id.rel_table_starting).isEnabled());
        back();

        openSpotlight();
        assertTrue(current() instanceof FragmentSpotLightSingleEventDeatils);
        assertEquals("Summer Rooftop Night (Skyline Club)", header());
        assertEquals("Smart casual", text(R.id.tv_venu_info_two));
    }

    /** Swipes the spotlight back to its first page and taps it. */
    private void openSpotlight() throws Exception {
        final View pager = view(R.id.first_click_view_pager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((android.support.v4.view.ViewPager) pager).getAdapter() != null;
            }
        });
        ((android.support.v4.view.ViewPager) pager).setCurrentItem(0, false);
        long now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
        waitForGuests();
    }

    @Test
    public void mapMarksTheGeocodedLocation() throws Exception {
        Address address = new Address(Locale.US);
        address.setLatitude(34.1);
        address.setLongitude(-118.3);
        // The key is the exact string the screen geocodes for this event.
        AddressBook.BOOK.put("6801 Sunset Blvd, Los Angeles, CA", address);
        start("1");
        tapRow(R.id.rv_upcoming, 0);

        GoogleMap map = map();
        List<MarkerOptions> markers = map.getMarkers();
        assertEquals(1, markers.size());
        assertEquals("Destination", markers.get(0).getTitle());
        assertEquals(34.1, markers.get(0).getPosition().latitude, 1e-9);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(-118.3, camera.target.longitude, 1e-9);
        // The camera targets the geocoded point at zoom 14, bearing 90 and tilt 30.
        assertEquals(14f, camera.zoom, 0);
        assertEquals(90f, camera.bearing, 0);
        assertEquals(30f, camera.tilt, 0);
    }

    /** The screen's map once a marker is placed on it. */
    private GoogleMap map() throws Exception {
        // The callback stores the map in a one-element array, because an anonymous class may only
        // capture effectively final locals.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) current().getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        // Waits for a marker as well, since the map can be ready before the geocoded result
        // arrives.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return map[0] != null && !map[0].getMarkers().isEmpty();
            }
        });
        return map[0];
    }

    @Test
    public void eachDetailScreenLooksItsPlaceUpOffTheMainThread() throws Exception {
        Address sunset = new Address(Locale.US);
        sunset.setLatitude(34.1);
        sunset.setLongitude(-118.3);
        AddressBook.BOOK.put("6801 Sunset Blvd, Los Angeles, CA", sunset);
        start("1");
        tapRow(R.id.rv_upcoming, 0);
        assertEquals(34.1, map().getMarkers().get(0).getPosition().latitude, 1e-9);
        back();
        tapRow(R.id.rv_just_for_you, 0);
        assertEquals(34.1, map().getMarkers().get(0).getPosition().latitude, 1e-9);
        back();
        openSpotlight();
        assertEquals(34.1, map().getMarkers().get(0).getPosition().latitude, 1e-9);
        // Three screens were opened and each looked its address up once, none on the main thread.
        assertEquals(3, AddressBook.ON_MAIN.size());
        assertFalse(AddressBook.ON_MAIN.contains(true));
    }

    @Test
    public void leavingAnEventScreenStopsItsLocationUpdates() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start("1");
        List<Fragment> left = new ArrayList<>();
        left.add(tapRow(R.id.rv_upcoming, 0));
        back();
        left.add(tapRow(R.id.rv_just_for_you, 0));
        back();
        openSpotlight();
        left.add(current());
        back();
        // Sent after all three screens were left; each one's Latitude staying 0.0 shows it no
        // longer receives updates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.05);
        fix.setLongitude(-118.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.0, ((FragmentUpcomingSingleEventDeatils) left.get(0)).Latitude, 0);
        assertEquals(0.0, ((FragmentJustForYouSingleEventDeatils) left.get(1)).Latitude, 0);
        assertEquals(0.0, ((FragmentSpotLightSingleEventDeatils) left.get(2)).Latitude, 0);
    }

    @Test
    public void justForYouArtistsShowOnceWhenTheUserComesBack() throws Exception {
        start("1");
        tapRow(R.id.rv_just_for_you, 0);
        // Artists are counted again after returning from the ticket screen, and must not be added
        // twice.
        assertEquals(2, count(R.id.rv_artist));
        view(R.id.rel_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        back();
        waitForGuests();
        assertEquals(2, count(R.id.rv_artist));
    }

    @Test
    public void venueAndEventScreensSurviveRecreation() throws Exception {
        ActivityController<MainActivity> c = start("1");
        tap(R.id.rv_venu_list, 0);
        rows(R.id.rv_friends);
        assertTrue(current() instanceof FragmentVenueInnerDeatils);
        recreate(c);

        tapRow(R.id.rv_upcoming, 0);
        assertTrue(current() instanceof FragmentUpcomingSingleEventDeatils);
        recreate(c);

        tapRow(R.id.rv_just_for_you, 0);
        assertTrue(current() instanceof FragmentJustForYouSingleEventDeatils);
        recreate(c);

        openSpotlight();
        assertTrue(current() instanceof FragmentSpotLightSingleEventDeatils);
        recreate(c);
    }

    /** Recreates the activity, as a rotation does, and checks that Home shows. */
    private void recreate(ActivityController<MainActivity> c) throws Exception {
        c.recreate();
        activity = c.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof FragmentHome);
        rows(R.id.rv_upcoming);
    }

    @Test
    public void ownLocationIsTrackedAndGpsOffAsksForSettings() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start("1");
        FragmentUpcomingSingleEventDeatils upcoming = (FragmentUpcomingSingleEventDeatils) tapRow(R.id.rv_upcoming, 0);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(34.05);
        fix.setLongitude(-118.25);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // The simulated location reaches the open screen's Latitude and Longitude fields.
        assertEquals(34.05, upcoming.Latitude, 1e-9);
        assertEquals(-118.25, upcoming.Longitude, 1e-9);
        back();

        // With both providers off, opening an event shows the GPS dialog instead of loading the
        // guests.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        tap(R.id.rv_upcoming, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("GPS is not enabled. Do you want to go to settings menu?", shadowOf(alert).getMessage().toString());
        assertEquals("", text(R.id.tv_guest_title));
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button starts the location settings screen.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void guestAndArtistStripsAndWhoIsGoing() throws Exception {
        start("1");
        tapRow(R.id.rv_upcoming, 0);
        // Login 1 sees two guests, named as first guest And count Others.
        assertEquals("Marco Rossi And 1 Others are going", text(R.id.tv_guest_title));
        assertEquals(2, count(R.id.rv_images));
        assertEquals(View.VISIBLE, view(R.id.rv_artist).getVisibility());
        assertEquals(2, count(R.id.rv_artist));
        back();

        tapRow(R.id.rv_upcoming, 1);
        assertEquals("Awaiting Members", text(R.id.tv_guest_title));
        assertEquals(View.GONE, view(R.id.rv_artist).getVisibility());
        assertEquals("Artists not announced yet.", text(R.id.tv_artist_no_events));
        back();

        openSpotlight();
        // The spotlight screen words the same guest line with "&".
        assertEquals("Marco Rossi & 1 Others are going", text(R.id.tv_guest_title));

        // A fresh activity under login 3, whose event shows a single guest.
        start("3");
        tapRow(R.id.rv_upcoming, 0);
        assertEquals("Marco Rossi is going", text(R.id.tv_guest_title));
    }

    @Test
    public void tappingAGuestOpensTheChatUnlessItIsClosed() throws Exception {
        start("1");
        tapRow(R.id.rv_upcoming, 0);
        RecyclerView guests = (RecyclerView) view(R.id.rv_images);
        // The guest at index 1 keeps a closed chat, so only a dialog shows.
        guests.getChildAt(1).findViewById(R.id.image).performClick();
        AlertDialog closed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(closed.isShowing());
        assertEquals("Lena keeps a private profile, chat is closed.", shadowOf(closed).getMessage().toString());
        closed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        guests.getChildAt(0).findViewById(R.id.image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The guest at index 0 opens the chat screen, tagged "chat" and titled with the guest's
        // name.
        assertTrue(current() instanceof FragmentChatRoom);
        assertEquals("chat", current().getTag());
        assertEquals("Marco Rossi", header());
    }

    @Test
    public void tableAndTicketButtonsOpenTheirTabs() throws Exception {
        start("1");
        tapRow(R.id.rv_upcoming, 0);
        view(R.id.rel_table_starting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof FragmentTableInformation);
        // The table button opens the table page (tab 1); two backs leave it and the detail screen.
        assertEquals(1, ((TabLayout) view(R.id.tabs)).getSelectedTabPosition());
        back();
        back();

        tapRow(R.id.rv_just_for_you, 0);
        view(R.id.rel_ticket).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof FragmentTableInformation);
        // The ticket button opens tab 0; one back returns to the detail screen, which reloads,
        // hence waitForGuests.
        assertEquals(0, ((TabLayout) view(R.id.tabs)).getSelectedTabPosition());
        back();

        waitForGuests();
        offline();
        view(R.id.rel_table_starting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the table button stays on the detail screen and only toasts.
        assertTrue(current() instanceof FragmentJustForYouSingleEventDeatils);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
    }
}
