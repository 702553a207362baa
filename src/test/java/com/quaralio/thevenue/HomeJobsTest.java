/*
 * Drives MainActivity under Robolectric through Home, the header, the tabs, the city popup,
 * search, the spotlight pager and the See All screens, checking titles, list sizes and saved prefs
 * against the data BackendStub serves. Each test resets BackendStub, then calls home(), which
 * seeds prefs, builds the activity and waits until Home's lists are drawn. The view helpers read
 * from the activity field, so home() must run before any of them. Screens never finish on their
 * own, so tests poll with waitFor, which idles the main looper between checks, and then compare
 * the header title through onScreen.
 */
package com.quaralio.thevenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.CustomView.TopCropImageView;
import com.quaralio.thevenue.Fragments.FragmentHome;
import com.quaralio.thevenue.Fragments.FragmentJustForYouSingleEventDeatils;
import com.quaralio.thevenue.Fragments.FragmentMusicListNew;
import com.quaralio.thevenue.Fragments.FragmentReservation;
import com.quaralio.thevenue.Fragments.FragmentSeeAllDJListNew;
import com.quaralio.thevenue.Fragments.FragmentSeeAllJustForYou;
import com.quaralio.thevenue.Fragments.FragmentSeeAllUpcomingList;
import com.quaralio.thevenue.Fragments.FragmentSeeAllVenueList;
import com.quaralio.thevenue.Fragments.FragmentSpotLightSingleEventDeatils;
import com.quaralio.thevenue.Fragments.FragmentUpcomingSingleEventDeatils;
import com.quaralio.thevenue.Fragments.FragmentVenueInnerDeatils;
import com.quaralio.thevenue.Utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The header, the tabs, Home and the See All screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Kept so tearDown can run the lifecycle down and the recreation tests can rebuild the
     * activity; it stays null in a test that never calls home(), and tearDown then does nothing.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Every view helper looks views up on this instance, so it is reassigned from controller.get()
     * after each recreate().
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // start comes before reset in every test, so each test begins from the same served data no
        // matter what an earlier test changed.
        backend.BackendStub.start();
        backend.BackendStub.reset();
        // the event screens look up their map position; there is no geocoder here
        ShadowGeocoder.setIsPresent(false);
    }

    /** Closes the screens, so none stays an observer of the shared player for later tests. */
    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop, destroy is the order Android itself uses when a screen goes away.
            controller.pause().stop().destroy();
        }
    }

    /** Signed in with a saved city (none when name is ""), on Home once its lists are drawn. */
    private void home(String cityId, String cityName) throws Exception {
        // The prefs are written before the activity is built so its first load already sees the
        // login and the city.
        Context ctx = RuntimeEnvironment.getApplication();
        Prefs.getPrefInstance().setValue(ctx, "login_id", "1");
        Prefs.getPrefInstance().setValue(ctx, "first_city_id", cityId);
        Prefs.getPrefInstance().setValue(ctx, "first_city_name", cityName);
        // Robolectric's setup() runs create, start and resume and makes the activity visible, so
        // Home's first requests are already under way when it returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitHome();
    }

    private void waitHome() throws Exception {
        // Home counts as ready once the DJ row has an adapter and the upcoming section has either
        // an adapter or its no-events text on screen; the second choice covers home("", ""), where
        // that section shows a message.
        waitFor(() -> rv(R.id.rv_dj_list).getAdapter() != null
                && (rv(R.id.rv_upcoming).getAdapter() != null || text(R.id.tv_upcoming_no_events).isShown()));
    }

    /** Runs the main looper until done holds (a view not drawn yet counts as not done). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is in wall time, not looper time, because the lists arrive from network
        // work on other threads; at 20 ms per pass that is roughly 3000 polls at most.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            // Idling runs every task posted to the main looper, so results handed over from worker
            // threads reach the views before done is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // Only a NullPointerException counts as not ready; any other exception from done, such
            // as a bad cast, ends the wait and fails the test.
            try {
                if (done.call()) {
                    return;
                }
            } catch (NullPointerException e) {
                // not drawn yet
            }
            // The deadline is checked only after done has been tried, so a condition that becomes
            // true on the last pass still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads time to finish their requests between idles.
            Thread.sleep(20);
        }
    }

    private RecyclerView rv(int id) {
        // Returns null when the id is not in the current layout; inside waitFor the
        // NullPointerException that follows counts as not ready.
        return (RecyclerView) activity.findViewById(id);
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private int count(int id) {
        // Throws a NullPointerException while the list has no adapter, which waitFor treats as not
        // drawn yet.
        return rv(id).getAdapter().getItemCount();
    }

    private String first(int id) {
        // Child 0 is the first attached row, which is adapter position 0 only while the list has
        // not been scrolled.
        return ((TextView) rv(id).getChildAt(0).findViewById(R.id.tv_event_name)).getText().toString();
    }

    private void tap(int id) {
        // The idle before the click lets pending layout and posted work settle so the view is in
        // its current state; the idle after runs the fragment change or request the click started.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps tile number pos of a row or grid; its click target is rel_view (lin_card on the DJ grid). */
    private void tapTile(int id, int pos, int target) throws Exception {
        // Rows exist as children only after layout, and pos is a child index, so only rows already
        // laid out can be tapped.
        waitFor(() -> rv(id).getChildCount() > pos);
        rv(id).getChildAt(pos).findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a fragment of that class is on screen and returns the header title. */
    private String onScreen(Class<?> screen) throws Exception {
        // Matches the fragment in the R.id.fragment container by class, so the title is read only
        // after that screen has replaced the last one.
        waitFor(() -> screen.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fragment)));
        return text(R.id.tv_title).getText().toString();
    }

    private void back() throws Exception {
        // On inner screens the header's btn_menu acts as back; headerBackMusicAndTabs checks that
        // it is visible on See All and hidden on Reservations.
        tap(R.id.btn_menu);
    }

    @Test
    public void headerBackMusicAndTabs() throws Exception {
        home("11", "Los Angeles");
        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());
        // On Home the Home tab is selected and the whole rl_header is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_header).getVisibility());

        tap(R.id.tv_see_all);
        assertEquals("Upcoming Events", onScreen(FragmentSeeAllUpcomingList.class));
        assertTrue(activity.findViewById(R.id.btn_menu).isShown());
        // iv_share in the See All header opens the DJ list, and the two back() calls then return
        // one screen each, See All first and Home second.
        tap(R.id.iv_share);
        assertEquals("All Dj Artist", onScreen(FragmentSeeAllDJListNew.class));
        back();
        onScreen(FragmentSeeAllUpcomingList.class);
        back();
        onScreen(com.quaralio.thevenue.Fragments.FragmentHome.class);
        // Home's lists are awaited again after returning so that the tab tap below meets a settled
        // Home.
        waitHome();

        tap(R.id.tv_tab_reservations);
        assertEquals("Reservations", onScreen(FragmentReservation.class));
        // Switching tabs selects the new tab, clears Home's, and hides the back button.
        assertTrue(activity.findViewById(R.id.tv_tab_reservations).isSelected());
        assertFalse(activity.findViewById(R.id.tv_tab_home).isSelected());
        assertFalse(activity.findViewById(R.id.btn_menu).isShown());
    }

    @Test
    public void homeShowsTheSavedCityFeedAndDjs() throws Exception {
        home("11", "Los Angeles");
        assertEquals("Los Angeles", text(R.id.tv_city).getText().toString());
        // For city 11 the served data gives 2 spotlight pages, 3 upcoming events, 2 for you, 2
        // venues and 3 DJs, with the first upcoming and first DJ rows as asserted.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.first_click_view_pager)).getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.indicator).isShown());
        assertEquals(3, count(R.id.rv_upcoming));
        assertEquals("Summer Rooftop Night", first(R.id.rv_upcoming));
        assertEquals(2, count(R.id.rv_just_for_you));
        assertEquals(2, count(R.id.rv_venu_list));
        // Home's load also stores the plan under plan_user.
        assertEquals("No Membership", Prefs.getPrefInstance().getValue(activity, "plan_user", ""));
        assertEquals(3, count(R.id.rv_dj_list));
        assertEquals("DJ Nova", first(R.id.rv_dj_list));
    }

    @Test
    public void homeWithoutACityShowsEachSectionsMessage() throws Exception {
        // With no saved city the header asks for one, each section shows its own message, and the
        // upcoming list itself is hidden.
        home("", "");
        assertEquals("Select City", text(R.id.tv_city).getText().toString());
        assertEquals("No spotlight events in this city yet.", text(R.id.tv_no_spot_light).getText().toString());
        assertTrue(text(R.id.tv_upcoming_no_events).isShown());
        assertTrue(text(R.id.tv_just_no_events).isShown());
        assertEquals("No venues in this city yet.", text(R.id.tv_venue_no_events).getText().toString());
        assertFalse(rv(R.id.rv_upcoming).isShown());
    }

    @Test
    public void changeCityFromThePopup() throws Exception {
        home("11", "Los Angeles");
        tap(R.id.rel_city);
        RecyclerView cities = null;
        // Other dialogs, such as the progress dialog, may be shown too, so the loop keeps the last
        // shown dialog that holds rv_citylist.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            cities = d.findViewById(R.id.rv_citylist) != null ? (RecyclerView) d.findViewById(R.id.rv_citylist) : cities;
        }
        // Copied into a final local so the lambda below can read it.
        RecyclerView list = cities;
        waitFor(() -> list.getChildCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row of the city list is itself a TextView, and only the Miami row is clicked.
            TextView row = (TextView) list.getChildAt(i);
            if (row.getText().toString().equals("Miami")) {
                row.performClick();
            }
        }
        // Waiting for Miami's first event, rather than for the header text, ensures the new city's
        // feed has actually arrived.
        waitFor(() -> "Beach Sunset Party".equals(first(R.id.rv_upcoming)));
        assertEquals("Miami", text(R.id.tv_city).getText().toString());
        // The choice is saved as city id 21 with its name, and Miami has 2 upcoming events.
        assertEquals("21", Prefs.getPrefInstance().getValue(activity, "first_city_id", ""));
        assertEquals("Miami", Prefs.getPrefInstance().getValue(activity, "first_city_name", ""));
        assertEquals(2, count(R.id.rv_upcoming));

        // With no active network, tapping the city shows the no-internet toast instead of the
        // popup.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(R.id.rel_city);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchThenClear() throws Exception {
        home("11", "Los Angeles");
        EditText keyword = (EditText) activity.findViewById(R.id.edt_search_keyword);
        // The latest dialog is captured before the tap so that assertSame below can prove no new
        // dialog appeared.
        Dialog lastWait = ShadowDialog.getLatestDialog();
        tap(R.id.iv_search);
        assertTrue(text(R.id.search_clear).isShown());
        // an empty keyword sends no request, so no new "Please wait..." dialog
        assertSame(lastWait, ShadowDialog.getLatestDialog());

        keyword.setText("latin");
        // The keyboard's search action searches just as iv_search does: "latin" leaves 1 upcoming
        // event and puts a message quoting the keyword under For You.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> count(R.id.rv_upcoming) == 1);
        assertEquals("Latin Fever", first(R.id.rv_upcoming));
        assertEquals("No events for you match \"latin\".", text(R.id.tv_just_no_events).getText().toString());

        keyword.setText("deep");
        tap(R.id.iv_search);
        waitFor(() -> "Deep House Sessions".equals(first(R.id.rv_upcoming)));
        // While search results are shown the spotlight pager is hidden.
        assertFalse(activity.findViewById(R.id.first_click_view_pager).isShown());

        tap(R.id.search_clear);
        // Clearing empties the box, hides the clear button and restores the full lists of 3
        // upcoming events and 2 for you.
        waitFor(() -> count(R.id.rv_upcoming) == 3);
        assertFalse(text(R.id.search_clear).isShown());
        assertEquals("", keyword.getText().toString());
        assertEquals(2, count(R.id.rv_just_for_you));
    }

    @Test
    public void spotlightAdvancesEveryFiveSecondsAndWraps() throws Exception {
        home("11", "Los Angeles");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.first_click_view_pager);
        // With 2 pages the pager goes to 1 and then wraps to 0, which shows that it both advances
        // and wraps.
        waitFor(() -> pager.getCurrentItem() == 1);
        waitFor(() -> pager.getCurrentItem() == 0);
        long wrapped = System.currentTimeMillis();
        waitFor(() -> pager.getCurrentItem() == 1);
        // The gap is timed from the poll that saw the wrap, which can land late, so 3000 ms is a
        // loose lower bound for one step.
        assertTrue(System.currentTimeMillis() - wrapped > 3000);
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        home("11", "Los Angeles");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.first_click_view_pager);
        // The pager advances on its own, so the expected title follows the page shown at this
        // moment: page 0 is Summer Rooftop Night, page 1 is Latin Fever.
        String shown = pager.getCurrentItem() == 0 ? "Summer Rooftop Night (Skyline Club)" : "Latin Fever (Skyline Club)";
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap on the current page; the event
        // times come from uptimeMillis like real input.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        assertEquals(shown, onScreen(FragmentSpotLightSingleEventDeatils.class));
        back();
        waitHome();

        // Event screens are titled with the event and its venue in parentheses, a venue screen
        // with the venue name alone, and a DJ's music list with the DJ name.
        tapTile(R.id.rv_upcoming, 1, R.id.rel_view);
        assertEquals("Deep House Sessions (Neon Garden)", onScreen(FragmentUpcomingSingleEventDeatils.class));
        back();
        waitHome();
        tapTile(R.id.rv_just_for_you, 0, R.id.rel_view);
        assertEquals("Summer Rooftop Night (Skyline Club)", onScreen(FragmentJustForYouSingleEventDeatils.class));
        back();
        waitHome();
        tapTile(R.id.rv_venu_list, 1, R.id.rel_view);
        assertEquals("Neon Garden", onScreen(FragmentVenueInnerDeatils.class));
        back();
        waitHome();
        tapTile(R.id.rv_dj_list, 1, R.id.rel_view);
        assertEquals("DJ Pulse", onScreen(FragmentMusicListNew.class));
    }

    @Test
    public void seeAllGrids() throws Exception {
        home("11", "Los Angeles");
        tap(R.id.tv_see_all_two);
        assertEquals("Just For You", onScreen(FragmentSeeAllJustForYou.class));
        // Every See All screen reuses the rv_all_dj id for its grid: 2 for you, 2 venues, and 3
        // upcoming events.
        assertEquals(2, count(R.id.rv_all_dj));
        back();
        waitHome();
        tap(R.id.tv_see_all_venue);
        assertEquals("Venue Events", onScreen(FragmentSeeAllVenueList.class));
        assertEquals(2, count(R.id.rv_all_dj));
        back();
        waitHome();
        tap(R.id.tv_see_all);
        onScreen(FragmentSeeAllUpcomingList.class);
        // The upcoming grid has 2 columns, so tile 2 is the first tile of the second row, Latin
        // Fever at Skyline Club.
        assertEquals(2, ((GridLayoutManager) rv(R.id.rv_all_dj).getLayoutManager()).getSpanCount());
        assertEquals(3, count(R.id.rv_all_dj));
        tapTile(R.id.rv_all_dj, 2, R.id.rel_view);
        assertEquals("Latin Fever (Skyline Club)", onScreen(FragmentUpcomingSingleEventDeatils.class));
    }

    @Test
    public void seeAllMessagesWithoutEvents() throws Exception {
        home("", "");
        tap(R.id.tv_see_all);
        onScreen(FragmentSeeAllUpcomingList.class);
        // With no city each See All screen shows its own "Not Found!" text in that section's
        // message view.
        assertEquals("Upcoming Events Not Found!", text(R.id.tv_upcoming_no_events).getText().toString());
        back();
        waitHome();
        tap(R.id.tv_see_all_two);
        onScreen(FragmentSeeAllJustForYou.class);
        assertEquals("Just For You Events Not Found!", text(R.id.tv_just_no_events).getText().toString());
        back();
        waitHome();
        tap(R.id.tv_see_all_venue);
        onScreen(FragmentSeeAllVenueList.class);
        assertEquals("Venue Not Found!", text(R.id.tv_venue_no_events).getText().toString());
    }

    @Test
    public void seeAllDjsLoadsThemAndShowsTheMiniPlayer() throws Exception {
        home("11", "Los Angeles");
        // btn_music opens the DJ grid, which waits until it is shown with all 3 DJs; the mini
        // player's play button and seek bar are visible on that screen.
        tap(R.id.btn_music);
        assertEquals("All Dj Artist", onScreen(FragmentSeeAllDJListNew.class));
        waitFor(() -> rv(R.id.rv_all_dj).isShown() && count(R.id.rv_all_dj) == 3);
        assertTrue(activity.findViewById(R.id.iv_playPause).isShown());
        assertTrue(activity.findViewById(R.id.sb_player).isShown());
        // On the DJ grid the click target is lin_card and not rel_view.
        tapTile(R.id.rv_all_dj, 0, R.id.lin_card);
        assertEquals("DJ Nova", onScreen(FragmentMusicListNew.class));
    }

    @Test
    public void homeAndSeeAllScreensSurviveRecreation() throws Exception {
        home("11", "Los Angeles");
        controller.recreate();
        activity = controller.get();
        onScreen(FragmentHome.class);
        waitHome();
        // Each one-element row holds the id of a See All link; every pass opens that screen,
        // recreates the activity, and expects Home back in the container.
        for (int[] seeAll : new int[][]{{R.id.tv_see_all}, {R.id.tv_see_all_two}, {R.id.tv_see_all_venue}}) {
            tap(seeAll[0]);
            // The wait makes sure the See All fragment has replaced Home before recreate, so that
            // fragment is the one the recreation restores.
            waitFor(() -> !(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentHome));
            controller.recreate();  // threw Fragment$InstantiationException before the no-argument constructors
            activity = controller.get();
            onScreen(FragmentHome.class);
            waitHome();
        }
    }

    @Test
    public void leavingHomeStopsTheSpotlightUntilItComesBack() throws Exception {
        home("11", "Los Angeles");
        // A reference to the pager Home drew, kept while See All covers it.
        ViewPager left = (ViewPager) activity.findViewById(R.id.first_click_view_pager);
        tap(R.id.tv_see_all);
        onScreen(FragmentSeeAllUpcomingList.class);
        int page = left.getCurrentItem();
        long end = System.currentTimeMillis() + 6000;
        // It is watched for 6 s, longer than one 5-second step; the wait ends early if the page
        // moves, and the assert below then fails.
        waitFor(() -> left.getCurrentItem() != page || System.currentTimeMillis() > end);
        assertEquals(page, left.getCurrentItem());

        back();
        waitHome();
        // The pager is looked up again after back, because Home may have drawn a new one; the test
        // passes once that pager moves again.
        ViewPager pager = (ViewPager) activity.findViewById(R.id.first_click_view_pager);
        int shown = pager.getCurrentItem();
        waitFor(() -> pager.getCurrentItem() != shown);
    }

    @Test
    public void cityLoadChangesTheSearchBoxOnlyOnTheUiThread() throws Exception {
        home("11", "Los Angeles");
        EditText keyword = (EditText) activity.findViewById(R.id.edt_search_keyword);
        List<Thread> editors = new ArrayList<>();
        // Records the thread of every change to the search box, so that any change made off the
        // main thread shows up below.
        keyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editors.add(Thread.currentThread());
            }
        });
        List<Runnable> queued = new ArrayList<>();
        // AsyncTasks are now queued instead of run, so the work started by the search and clear
        // taps waits until the worker thread runs it.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        tap(R.id.iv_search);
        tap(R.id.search_clear);
        // the user types while the city list loads
        keyword.setText("latin");
        // A separate thread runs the queued work, as a real background executor would.
        Thread worker = new Thread(() -> queued.forEach(Runnable::run));
        worker.start();
        worker.join();
        // The load empties the box again, dropping the "latin" typed meanwhile; the loop then
        // requires that every recorded change came from the main thread.
        waitFor(() -> keyword.getText().length() == 0);
        for (Thread editor : editors) {
            assertSame(Looper.getMainLooper().getThread(), editor);
        }
        assertEquals(3, count(R.id.rv_upcoming));
        // The lists return to 3 upcoming events with no "Please try again" toast.
        assertFalse("Please try again".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void topCropImageLaidOutBeforeItsImageIsSet() {
        // Built directly with no attribute set and no image, outside any activity.
        TopCropImageView image = new TopCropImageView(RuntimeEnvironment.getApplication(), null);
        image.layout(0, 0, 200, 100);  // threw NullPointerException with no drawable
        // The width comes from the layout bounds, 200 - 0.
        assertEquals(200, image.getWidth());
    }
}
