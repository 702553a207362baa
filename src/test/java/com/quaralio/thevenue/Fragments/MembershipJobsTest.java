/*
 * Robolectric tests that drive MainActivity's membership tab, the plan popups, the purchase flow
 * and the membership history against BackendStub. Each test first calls signIn. It writes login,
 * city and card prefs, builds a fresh activity and waits for the app to fill the plan_user pref.
 * The test then clicks views and uses waitFor to poll until the expected screen or dialog state
 * appears. The helpers share the activity field, so signIn, or a direct assignment, must come
 * before any of them. Dialog checks read Robolectric's most recently shown dialog right after the
 * click that opens it.
 */
package com.quaralio.thevenue.Fragments;

import static com.quaralio.thevenue.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest {

    /**
     * Set by signIn, or reassigned after recreation, because every helper looks up views on this
     * instance.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        // Start and reset run before every test, so switches a test flips, such as setPaymentsPay
        // or failPaths, are set up again for each test.
        BackendStub.start();
        BackendStub.reset();
    }

    @Test
    public void membershipTabShowsBothPlansAndNeedsAConnection() throws Exception {
        signIn("1", "false");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the connected network info so it can be put back once the offline case is checked.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // Passes false because, with no network, the plan names never load and waiting for them
        // would time out.
        openPlans(false);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        // An empty plan name shows that nothing was filled in while offline.
        assertEquals("", text(R.id.tv_plan_name));

        shadowOf(cm).setActiveNetworkInfo(online);
        openPlans(true);
        assertEquals("Platinum", text(R.id.tv_plan_name));
        assertEquals("$ 29.99", text(R.id.tv_plan_price));
        assertEquals("Gold", text(R.id.tv_plan_name_yearly));
        assertEquals("$ 299.99", text(R.id.tv_plan_price_yearly));
        // Plan images arrive asynchronously, so the test polls until both image views hold decoded
        // bitmaps instead of asserting at once.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.iv_image_monthly)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) activity.findViewById(R.id.iv_image_yearly)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void readMoreOpensTheFullDescriptionAndBackClosesIt() throws Exception {
        signIn("1", "false");
        openPlans(true);
        Dialog popup = readMore(R.id.lin_platinum_read_more);
        assertEquals("Platinum", ((TextView) popup.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.tv_desc)).getText().toString().contains("Skip the line"));
        // The back arrow in the popup's toolbar must dismiss the popup itself.
        popup.findViewById(R.id.iv_back).performClick();
        assertFalse(popup.isShowing());

        popup = readMore(R.id.lin_gold_read_more);
        assertEquals("Gold", ((TextView) popup.findViewById(R.id.tvToolbarTitle)).getText().toString());
        assertTrue(((TextView) popup.findViewById(R.id.tv_desc)).getText().toString().contains("two guest passes"));
    }

    @Test
    public void buyingIsBlockedByAnActivePlanAndAsksForACardFirst() throws Exception {
        signIn("1", "false");
        // A non-empty plan_type counts as an active plan, so continuing from the popup is refused
        // with an alert.
        Prefs.getPrefInstance().setValue(activity, "plan_type", "yearly");
        openPlans(true);
        Dialog popup = readMore(R.id.lin_platinum_read_more);
        popup.findViewById(R.id.tv_continue).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("An active plan has already been associated"));
        // Accepting the refusal also closes the plan popup.
        ok(alert);
        assertFalse(popup.isShowing());

        // Clearing plan_type lets the purchase go on to the card check, which fails because signIn
        // set has_card to false.
        Prefs.getPrefInstance().setValue(activity, "plan_type", "");
        popup = readMore(R.id.lin_gold_read_more);
        popup.findViewById(R.id.tv_continue).performClick();
        alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please update your card details in order to make Payment.", shadowOf(alert).getMessage().toString());
        ok(alert);
        // Accepting the card prompt opens the payments screen, which is polled for because the
        // fragment change is not immediate.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentPaymentsInfo);
        assertFalse(popup.isShowing());
    }

    @Test
    public void buyingWithASavedCardChargesOnlyWhenBillingPays() throws Exception {
        // User 2 with has_card true gets past the card check straight to the purchase
        // confirmation.
        signIn("2", "true");
        openPlans(true);
        Dialog popup = readMore(R.id.lin_gold_read_more);
        confirmPurchase(popup);
        // Billing has not been set to pay, so the attempt ends with the alert closing and the plan
        // popup still open.
        waitFor(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(popup.isShowing());

        BackendStub.setPaymentsPay(true);
        confirmPurchase(popup);
        // String.valueOf keeps the poll from throwing while the latest alert has no title yet.
        waitFor(() -> "Success".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(success).getMessage().toString().startsWith("You are now a Gold member until "));
        assertFalse(popup.isShowing());
        ok(success);
        // After success the membership tab is selected and the history list fills with the new
        // purchase.
        assertTrue(activity.findViewById(R.id.tv_tab_membership).isSelected());
        waitFor(() -> rowCount() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.no_ticket_found).getVisibility());
        assertEquals("Gold", rowText(R.id.tv_name));
        assertEquals("Type : Year", rowText(R.id.tv_type));
        // 299.99 is the yearly Gold price shown on the plans screen, and the row reports it with
        // type Year.
        assertEquals("Amount : $ 299.99", rowText(R.id.tv_price));
    }

    @Test
    public void membershipHistoryFromMyAccountShowsTheMessageWhenEmpty() throws Exception {
        signIn("1", "false");
        activity.findViewById(R.id.tv_tab_account).performClick();
        waitFor(() -> activity.findViewById(R.id.member) != null);
        activity.findViewById(R.id.member).performClick();
        waitFor(() -> activity.findViewById(R.id.not_found_text) != null
                && activity.findViewById(R.id.not_found_text).isShown());
        assertEquals("You have not bought a membership yet.", text(R.id.not_found_text));
        // User 1 has no purchases, so the list is hidden and only the empty message shows.
        assertEquals(View.GONE, activity.findViewById(R.id.rv_data).getVisibility());
    }

    @Test
    public void readMoreBeforeThePlansHaveLoadedOpensNoPopup() throws Exception {
        // Makes the plan detail request fail, so the popups have no plan data behind them.
        BackendStub.failPaths("/api/Membership/becomeMemberDetail");
        signIn("1", "false");
        openPlans(false);
        // Waits until the loading dialog is gone, either replaced as the latest dialog or no
        // longer showing.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.lin_gold_read_more).performClick();  // threw NullPointerException before the mend
        Dialog latest = ShadowDialog.getLatestDialog();
        // Any of three outcomes passes: no dialog at all, a hidden one, or a dialog without a
        // description view, which means no plan popup was built.
        assertTrue(latest == null || !latest.isShowing() || latest.findViewById(R.id.tv_desc) == null);
    }

    @Test
    public void leavingTheHistoryBeforeItLoadsKeepsMyAccount() throws Exception {
        BackendStub.setPaymentsPay(true);
        // Records a paid yearly Gold purchase for user 2 directly, so the history request has a
        // row to return.
        WebInterface.getInstance().doPostRequest("http://api.example/payment/create_fees_on_charges.php",
                "{\"login_id\":\"2\",\"plan_id\":\"2\",\"type\":\"Year\",\"amount\":\"299.99\"}");
        signIn("2", "true");
        activity.findViewById(R.id.tv_tab_account).performClick();
        waitFor(() -> activity.findViewById(R.id.member) != null);
        activity.findViewById(R.id.member).performClick();
        // Runs the pending transaction so the history screen is in place before back is pressed,
        // while its request is still in flight.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentMemberShipHistory);
        activity.onBackPressed();
        // the history arrives after the screen is gone: getActivity() was null there before the mend
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
        // The late history response must not move the user away from My Account.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentMyAccount);
    }

    @Test
    public void recreatingOnPlansOrMembershipHistoryShowsHome() throws Exception {
        signIn("1", "false");
        // Builds a second activity through a controller so it can be recreated; the activity from
        // signIn is no longer used.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        activity = c.get();
        openPlans(true);
        c.recreate();  // threw Fragment$InstantiationException before the mend
        // After recreation the plans screen is not restored; the home screen shows instead.
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentHome);
        // recreate gives the controller a new activity instance, so the field must follow it
        // before further clicks.
        activity = c.get();
        activity.findViewById(R.id.tv_tab_account).performClick();
        waitFor(() -> activity.findViewById(R.id.member) != null);
        activity.findViewById(R.id.member).performClick();
        waitFor(() -> activity.findViewById(R.id.not_found_text) != null && activity.findViewById(R.id.not_found_text).isShown());
        c.recreate();
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentHome);
    }

    /**
     * Writes prefs on the application context, so the activity built next reads them at startup.
     */
    private void signIn(String loginId, String hasCard) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Prefs prefs = Prefs.getPrefInstance();
        prefs.setValue(ctx, "login_id", loginId);
        prefs.setValue(ctx, "first_city_id", "11");
        prefs.setValue(ctx, "first_city_name", "Los Angeles");
        prefs.setValue(ctx, "has_card", hasCard);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Startup is treated as finished once the app has stored a non-empty plan_user.
        waitFor(() -> !prefs.getValue(ctx, "plan_user", "").isEmpty());
    }

    /**
     * With loaded false this waits only for the plans layout; with true it also waits until the
     * yearly plan name is filled in, as a sign that the plan details arrived.
     */
    private void openPlans(boolean loaded) throws Exception {
        activity.findViewById(R.id.tv_tab_membership).performClick();
        waitFor(() -> activity.findViewById(R.id.lin_gold) != null && (!loaded || !text(R.id.tv_plan_name_yearly).isEmpty()));
    }

    /**
     * Expects the click to show its popup synchronously, since it takes the latest dialog straight
     * away.
     */
    private Dialog readMore(int id) {
        activity.findViewById(id).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        return popup;
    }

    /**
     * Clicks continue, checks that the confirmation question appeared and accepts it; what follows
     * depends on the backend state each test sets.
     */
    private void confirmPurchase(Dialog popup) {
        popup.findViewById(R.id.tv_continue).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Are you sure you want to confirm the purchase?"));
        ok(confirm);
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the button click posted before the caller's next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int rowCount() {
        RecyclerView rv = (RecyclerView) activity.findViewById(R.id.rv_data);
        // Returns 0 while the history list is not on screen yet, so it can be polled from the
        // start.
        return rv == null ? 0 : rv.getChildCount();
    }

    private String rowText(int id) {
        // Reads the first laid-out row and assumes the list is present with at least one child.
        View row = ((RecyclerView) activity.findViewById(R.id.rv_data)).getChildAt(0);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
