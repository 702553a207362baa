/*
 * Robolectric UI tests that drive MainActivity through the booking flow. Each test signs in by
 * writing preferences and builds the activity, then pushes the ticket/table screen onto the main
 * container or opens the Reservations tab. It taps rows, buttons and dialogs until a checkout
 * total, toast, dialog message or reservation row shows the expected value. Every helper reads the
 * top fragment through the static MainActivity.fm and the R.id.fragment container. A stub backend
 * is started and reset before each test, and single tests make paths fail or let payments pass.
 * Asynchronous work is awaited by waitFor, which alternately idles the main looper and sleeps.
 */
package com.quaralio.thevenue.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.WebInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Tickets, tables, packages, drinks, checkout, payment and the Reservations tab. */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * Set by signIn; the recreation test replaces it with the activity that owns the on-screen
     * fragment after each recreate, because the old reference no longer holds the live views.
     */
    private MainActivity activity;

    /**
     * Resetting before every test means that failPaths and setPaymentsPay calls made inside one
     * test body are set up again from the stub's defaults for the next test.
     */
    @Before
    public void setUp() {
        backend.BackendStub.start();
        backend.BackendStub.reset();
    }

    /**
     * The preferences are written before buildActivity, so they are already stored when the
     * activity is created and set up; hasCard is passed as the string "true" or "false".
     */
    private void signIn(String loginId, String hasCard) {
        Context ctx = RuntimeEnvironment.getApplication();
        // Keys and values alternate, so the array must have even length: the loop steps by two,
        // e.g. i = 0 stores login_id = loginId and i = 6 stores has_card = hasCard.
        String[] prefs = {"login_id", loginId, "first_city_id", "11", "first_city_name", "Los Angeles", "has_card", hasCard};
        for (int i = 0; i < prefs.length; i += 2) {
            Prefs.getPrefInstance().setValue(ctx, prefs[i], prefs[i + 1]);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Uses event "1", the event behind every tab and total asserted below.
     */
    private Fragment openTableInformation(int page) throws Exception {
        return openTableInformation("1", page);
    }

    /** As the event-detail screen's ticket (0) and table (1) buttons do. */
    private Fragment openTableInformation(String eventId, int page) throws Exception {
        RelativeLayout header = activity.findViewById(R.id.rl_header);
        MainActivity.fm.beginTransaction().replace(R.id.fragment,
                new FragmentTableInformation(activity, header, MainActivity.fm, eventId, "Summer Rooftop Night", page), "Table Information")
                .addToBackStack("Table Information").commit();
        // The commit is asynchronous, so the looper must be idled until the transaction has run
        // before the child fragments can be inspected.
        waitFor(() -> onScreen() instanceof FragmentTableInformation);
        for (Fragment tab : onScreen().getChildFragmentManager().getFragments()) {
            // Comparing two booleans picks the page: with page 1 it needs a
            // FragmentStartTableList1, and with page 0 it takes the first child that is not one.
            // If no child matches, null comes back and the caller fails on getView.
            if ((tab instanceof FragmentStartTableList1) == (page == 1)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Goes through the static MainActivity.fm rather than the activity field, so it needs no
     * activity reference, including right after recreate.
     */
    private static Fragment onScreen() {
        return MainActivity.fm.findFragmentById(R.id.fragment);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The total under a list of order lines (the lines have a table_total too). */
    private static String totalBelow(View lines) {
        ViewGroup parent = (ViewGroup) lines.getParent();
        return text(parent.getChildAt(parent.indexOfChild(lines) + 1), R.id.table_total);
    }

    private static String checkoutTotal() {
        // Returns "" instead of throwing while checkout is not on top or has no view yet, so it
        // can be polled inside waitFor until the expected total appears.
        boolean shown = onScreen() instanceof FragmentCheckoutPage && onScreen().getView() != null;
        return shown ? totalBelow(onScreen().getView().findViewById(R.id.rv_order_list)) : "";
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An absent or dismissed dialog yields "", so waitFor can poll until a newer dialog with
        // the wanted message is showing.
        return dialog == null || !dialog.isShowing() ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    /**
     * Clicks the most recent AlertDialog, then idles the looper so work posted by the button's
     * handler runs before the next assertion.
     */
    private static void clickDialog(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down/up pair 20 ms apart, 4 px inside the row's top-left corner, through the
     * RecyclerView's own touch dispatch rather than performClick. The row must already be laid
     * out, or row returns null and this throws.
     */
    private static void tapRow(RecyclerView rv, int position) {
        View row = row(rv, position);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 4, row.getTop() + 4, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, row.getLeft() + 4, row.getTop() + 4, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * findViewByPosition returns null for positions not laid out, which is why several waits check
     * row(...) != null before reading text.
     */
    private static View row(RecyclerView rv, int position) {
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Idles only 50 ms of looper time, so work posted with a longer delay stays queued after the
     * click.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Runs up to 500 rounds, each advancing the looper 20 ms and sleeping 20 ms of real time so
     * background threads can post their results, about 10 s of sleep at most. The final assert
     * makes a timeout fail the test instead of returning quietly.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    @Test
    public void ticketTabShowsOfferQuantityAndGoesToCheckout() throws Exception {
        signIn("1", "false");
        View root = openTableInformation(0).getView();
        assertEquals(0, ((ViewPager) onScreen().getView().findViewById(R.id.viewpager)).getCurrentItem());
        // The ticket's price must have loaded before the quantity buttons are used.
        waitFor(() -> text(root, R.id.price).equals("25.00"));
        assertEquals("6801 Sunset Blvd", text(root, R.id.address));
        // Eleven taps leave the quantity at 10, so the count stops at 10; one minus then gives 9 ×
        // 25.00 = 225.00.
        for (int i = 0; i < 11; i++) {
            root.findViewById(R.id.btn_plus).performClick();
        }
        assertEquals("10", text(root, R.id.tv_quantity));
        root.findViewById(R.id.btn_minus).performClick();
        assertEquals("225.00", text(root, R.id.price));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the connectivity check fails, so continue only toasts; the saved
        // NetworkInfo is put back before the second tap.
        shadowOf(cm).setActiveNetworkInfo(null);
        root.findViewById(R.id.tv_continue).performClick();
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);
        root.findViewById(R.id.tv_continue).performClick();
        waitFor(() -> checkoutTotal().equals("225.00"));
        // Single Checkout is the tag the ticket path gives checkout.
        assertEquals("Single Checkout", onScreen().getTag());
    }

    @Test
    public void aFailedTicketLoadSaysSoAndShowsNoQuantityFooter() throws Exception {
        // Set before signIn so the first ticket request already fails; the quantity footer then
        // stays hidden.
        backend.BackendStub.failPaths("/api/Events/singleTicket");
        signIn("1", "false");
        View root = openTableInformation(0).getView();
        waitFor(() -> "Something went wrong. Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(root.findViewById(R.id.btn_plus).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aSoldOutPackageTappedWhileTheFooterIsOpenLeavesContinueOnTheShownPackage() throws Exception {
        signIn("1", "false");
        View root = openTableInformation(1).getView();
        RecyclerView packages = root.findViewById(R.id.rv_packages);
        waitFor(() -> packages.getChildCount() == 2);
        tapRow(packages, 0);
        tapRow(packages, 1);
        assertEquals("Birthday Package", text(root, R.id.tv_package_name));
        root.findViewById(R.id.tv_continue).performClick();
        waitFor(() -> checkoutTotal().equals("350.00"));
    }

    @Test
    public void ticketTableDrinksAndReservationScreensGiveWayToHomeWhenTheSystemRecreatesThem() throws Exception {
        signIn("1", "false");
        // Round 0 recreates over the ticket/table screen, round 1 over the drinks list of the
        // first table, and round 2 over Reservations; each time the recreated activity must show
        // FragmentHome.
        for (int screen = 0; screen < 3; screen++) {
            if (screen < 2) {
                // the Ticket/Table screen over Home, with its Ticket and Table/Package pages; then
                // the drinks of its first table over it
                RecyclerView tables = openTableInformation(1).getView().findViewById(R.id.rv_table);
                waitFor(() -> tables.getChildCount() == 3);
                if (screen == 1) {
                    tapRow(tables, 0);
                    waitFor(() -> onScreen() instanceof FragmentBravageList);
                }
            } else {
                click(activity.findViewById(R.id.tv_tab_reservations));
                waitFor(() -> onScreen() instanceof FragmentReservation);
            }
            activity.recreate();  // threw Fragment$InstantiationException before the mend
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(onScreen() instanceof FragmentHome);
            // Takes the new activity from the fragment, so the next round's openTableInformation
            // and click use its views.
            activity = (MainActivity) onScreen().getActivity();
        }
    }

    @Test
    public void anEventWithNoTicketsOnSaleShowsItsMessageAndNoQuantityFooter() throws Exception {
        signIn("1", "false");
        // Event "5" is the one with no tickets on sale: the message shows and neither plus nor
        // continue is shown.
        View root = openTableInformation("5", 0).getView();
        waitFor(() -> root.findViewById(R.id.no_ticket_found).getVisibility() == View.VISIBLE);
        assertEquals("Tickets are not on sale for this event.", text(root, R.id.no_ticket_found));
        assertFalse(root.findViewById(R.id.btn_plus).isShown());
        assertFalse(root.findViewById(R.id.tv_continue).isShown());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void tableTabListsPackagesAndTablesAndAPackageGoesToCheckout() throws Exception {
        signIn("1", "false");
        View root = openTableInformation(1).getView();
        assertEquals(1, ((ViewPager) onScreen().getView().findViewById(R.id.viewpager)).getCurrentItem());
        RecyclerView packages = root.findViewById(R.id.rv_packages);
        waitFor(() -> packages.getChildCount() == 2);
        // The second package row carries the sold-out overlay, which the later taps rely on.
        assertEquals(View.VISIBLE, row(packages, 1).findViewById(R.id.rel_sold_out).getVisibility());
        RecyclerView rvTables = root.findViewById(R.id.rv_table);
        assertEquals("3 Table Remaining", text(row(rvTables, 0), R.id.tv_remain_table));
        assertEquals("Up to 8 guests", text(row(rvTables, 0), R.id.tv_table_seat));
        // a phone-sized screen: the page's scroll shows every table, not only those of its first screen
        assertEquals(3, rvTables.getChildCount());
        assertEquals("Balcony Lounge", text(row(rvTables, 2), R.id.tv_table_name));
        // The sold-out package keeps the footer gone; the available one opens it, close hides it
        // again, and it is reselected before continue.
        tapRow(packages, 1);
        assertEquals(View.GONE, root.findViewById(R.id.rl_footer).getVisibility());
        tapRow(packages, 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.rl_footer).getVisibility());
        assertEquals("Birthday Package", text(root, R.id.tv_package_name));
        click(root.findViewById(R.id.close));
        assertEquals(View.GONE, root.findViewById(R.id.rl_footer).getVisibility());
        tapRow(packages, 0);
        root.findViewById(R.id.tv_continue).performClick();
        waitFor(() -> checkoutTotal().equals("350.00"));
    }

    @Test
    public void tableOpensDrinksWhoseTotalMustReachTheMinimumBeforeCheckout() throws Exception {
        signIn("1", "false");
        RecyclerView tables = openTableInformation(1).getView().findViewById(R.id.rv_table);
        waitFor(() -> tables.getChildCount() == 3);
        tapRow(tables, 0);
        waitFor(() -> onScreen() instanceof FragmentBravageList);
        View drinks = onScreen().getView();
        TabLayout tabs = drinks.findViewById(R.id.tabs);
        RecyclerView rv = drinks.findViewById(R.id.rv_data);
        tabs.getTabAt(2).select();
        // Tab 2 must show its two rows with Energy Drink first before a plus is pressed.
        waitFor(() -> rv.getChildCount() == 2 && row(rv, 0) != null && text(row(rv, 0), R.id.tv_title).equals("Energy Drink"));
        click(row(rv, 0).findViewById(R.id.btn_plus));
        // Below the minimum the label shows chosen / minimum: one Energy Drink gives 8.00 against
        // 200.00, and continue then shows the minimum dialog.
        assertEquals("8.00 / 200.00", text(drinks, R.id.table_cost));
        click(drinks.findViewById(R.id.tv_continue));
        assertEquals("Minimum amount of Beverages to be selected should be atleast $ 200.0", dialogMessage());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        tabs.getTabAt(0).select();
        waitFor(() -> row(rv, 0) != null && text(row(rv, 0), R.id.tv_title).equals("House Champagne"));
        click(row(rv, 0).findViewById(R.id.btn_plus));
        click(row(rv, 0).findViewById(R.id.btn_plus));
        // Two House Champagne add 240.00 to the 8.00; once the 200.00 minimum is passed the label
        // shows only the total, 248.00.
        assertEquals("248.00", text(drinks, R.id.table_cost));
        click(drinks.findViewById(R.id.tv_continue));
        waitFor(() -> checkoutTotal().equals("248.00"));
        // The checkout order list holds one line per drink kind chosen: Energy Drink and House
        // Champagne.
        assertEquals(2, ((RecyclerView) onScreen().getView().findViewById(R.id.rv_order_list)).getAdapter().getItemCount());
    }

    @Test
    public void payAtVenueWithoutACardAsksForTheCardAndThePaymentIsDeclined() throws Exception {
        signIn("1", "false");
        RecyclerView tables = openTableInformation(1).getView().findViewById(R.id.rv_table);
        waitFor(() -> tables.getChildCount() == 3);
        // The second table, booked with drinks chosen at the venue, goes to checkout at 120.00.
        tapRow(tables, 1);
        waitFor(() -> onScreen() instanceof FragmentBravageList);
        click(onScreen().getView().findViewById(R.id.tv_choose_at_venue));
        waitFor(() -> checkoutTotal().equals("120.00"));
        click(onScreen().getView().findViewById(R.id.btn_submit));
        // has_card is "false", so submit asks for a card before paying, and the positive button
        // opens FragmentPaymentsInfo.
        assertEquals("Please update your card details in order to make Payment.", dialogMessage());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> onScreen() instanceof FragmentPaymentsInfo);
        View card = onScreen().getView();
        // The four card fields and their values are paired by index.
        int[] fields = {R.id.edt_card_number, R.id.edt_exp_month, R.id.edt_exp_year, R.id.edt_cvc};
        String[] values = {"4242424242424242", "12", "2030", "123"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) card.findViewById(fields[i])).setText(values[i]);
        }
        click(card.findViewById(R.id.btn_save));
        waitFor(() -> checkoutTotal().equals("120.00"));
        click(onScreen().getView().findViewById(R.id.btn_submit));
        // This test does not call setPaymentsPay(true), so the confirmed payment ends in the
        // generic error dialog.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> dialogMessage().equals("Something went wrong. Please try again later."));
    }

    @Test
    public void payingWithTheSavedCardShowsTheNewTicketInReservations() throws Exception {
        // With has_card "true", submit goes straight to the confirmation dialog, and
        // setPaymentsPay(true) lets the payment succeed.
        signIn("2", "true");
        backend.BackendStub.setPaymentsPay(true);
        View root = openTableInformation(0).getView();
        waitFor(() -> text(root, R.id.price).equals("25.00"));
        click(root.findViewById(R.id.tv_continue));
        waitFor(() -> checkoutTotal().equals("25.00"));
        click(onScreen().getView().findViewById(R.id.btn_submit));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> dialogMessage().startsWith("Your booking is confirmed"));
        // Confirming the success dialog moves to Reservations with its tab selected; the new row
        // shows one ticket (#1) at $ 25.00.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(onScreen() instanceof FragmentReservation);
        assertTrue(activity.findViewById(R.id.tv_tab_reservations).isSelected());
        RecyclerView rv = onScreen().getView().findViewById(R.id.rv_data);
        waitFor(() -> rv.getChildCount() == 1);
        assertEquals("Summer Rooftop Night", text(row(rv, 0), R.id.tv_name));
        assertEquals("#1", text(row(rv, 0), R.id.tv_person));
        assertEquals("$ 25.00", text(row(rv, 0), R.id.tv_total_price));
    }

    @Test
    public void tableBookingsOpenTheirDetailDialog() throws Exception {
        backend.BackendStub.setPaymentsPay(true);
        // Each string holds body fields without braces and is spliced between the login/event
        // fields and the closing brace. The first books table 1 with drinks 11 × 2 and 31 × 1; the
        // second books table 3 with "0" for drinks.
        String[] bookings = {"\"tbl_id\":\"1\",\"choose_at_venue\":\"0\",\"breverage_id\":[\"11\",\"31\"],\"quantities\":[\"2\",\"1\"]",
                "\"tbl_id\":\"3\",\"choose_at_venue\":\"0\",\"breverage_id\":\"0\",\"quantities\":\"0\""};
        for (String booking : bookings) {
            WebInterface.getInstance().doPostRequest("http://backend.example/payment/event_book.php",
                    "{\"login_id\":\"2\",\"event_id\":\"1\"," + booking + "}");
        }
        signIn("2", "true");
        click(activity.findViewById(R.id.tv_tab_reservations));
        ((TabLayout) onScreen().getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> onScreen().getChildFragmentManager().getFragments().get(0) instanceof FragmentInnerReservation);
        RecyclerView rv = onScreen().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_data);
        waitFor(() -> rv.getChildCount() == 2);
        assertEquals("VIP Booth", text(row(rv, 0), R.id.tv_person));
        assertEquals("$ 248.00", text(row(rv, 0), R.id.tv_total_price));
        click(row(rv, 0).findViewById(R.id.lin_main));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("VIP Booth", text(detail.getWindow().getDecorView(), R.id.tv_table_name));
        assertEquals("248.00", totalBelow(detail.findViewById(R.id.rv_order_list)));
        // The dialog's back icon dismisses it.
        click(detail.findViewById(R.id.iv_back));
        assertFalse(detail.isShowing());
        click(row(rv, 1).findViewById(R.id.lin_main));
        detail = ShadowDialog.getLatestDialog();
        // The second booking's dialog shows its description block with Birthday Package at 350.00.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.lin_desc).getVisibility());
        assertEquals("Birthday Package", text(detail.getWindow().getDecorView(), R.id.tv_table_name_package));
        assertEquals("350.00", text(detail.getWindow().getDecorView(), R.id.table_total_package));
    }

    @Test
    public void emptyReservationsLeadBackToHome() throws Exception {
        signIn("1", "false");
        click(activity.findViewById(R.id.tv_tab_reservations));
        // The first child of Reservations is the tickets page, which is empty for login 1.
        View tickets = onScreen().getChildFragmentManager().getFragments().get(0).getView();
        waitFor(() -> tickets.findViewById(R.id.no_ticket_found).getVisibility() == View.VISIBLE);
        assertEquals("Purchase tickets and make a reservation from the discover tab", text(tickets, R.id.not_found_text));
        ((TabLayout) onScreen().getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        waitFor(() -> onScreen().getChildFragmentManager().getFragments().get(0) instanceof FragmentInnerReservation);
        View tables = onScreen().getChildFragmentManager().getFragments().get(0).getView();
        waitFor(() -> tables.findViewById(R.id.no_ticket_found).getVisibility() == View.VISIBLE);
        // From an empty list, search_events leads to Home and selects the Home tab.
        click(tables.findViewById(R.id.search_events));
        assertTrue(onScreen() instanceof FragmentHome);
        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());
    }

    @Test
    public void failedReservationRequestsSayNoInternetConnection() throws Exception {
        backend.BackendStub.failPaths("/api/Events/ticketHistory");
        signIn("1", "false");
        // The count is taken after signIn, so toasts from startup are not mistaken for the one the
        // failed request shows.
        int toasts = ShadowToast.shownToastCount();
        click(activity.findViewById(R.id.tv_tab_reservations));
        // the failed request's null answer threw NullPointerException here before the mend
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        backend.BackendStub.failPaths("/api/Events/tabletHistory");
        ((TabLayout) onScreen().getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        // The second failure must add a further toast, hence toasts + 1.
        waitFor(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
    }
}
