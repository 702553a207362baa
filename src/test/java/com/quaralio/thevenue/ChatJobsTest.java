/*
 * Drives the chat screens of MainActivity end to end under Robolectric against a stub backend:
 * listing conversations on the Contact tab, opening a room, sending, refreshing, and reacting to
 * Firebase pushes. Each test seeds Prefs through signIn, which also builds the activity. It then
 * calls openContact and then openRoom, in that order, because openRoom taps a row that openContact
 * returns. waitFor covers loads that finish on background threads, while idle flushes the main
 * looper so posted UI work and fragment transactions complete before assertions. Messages from the
 * other party are injected by send, and push hands a payload to the messaging service.
 */
package com.quaralio.thevenue;

import static com.quaralio.thevenue.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Activity.SplashActivity;
import com.quaralio.thevenue.FCM.MyFirebaseMessagingService;
import com.quaralio.thevenue.Fragments.FragmentChatRoom;
import com.quaralio.thevenue.Fragments.FragmentContact;
import com.quaralio.thevenue.Fragments.FragmentHome;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.WebInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Text of the seeded first message in the conversation; it appears both as the contact row's
     * preview and as the room's last bubble.
     */
    private static final String HELLO = "Hi Gina, are you going to the rooftop night?";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The stub is started and reset before every test, so each test begins from the same
        // seeded conversation. It is then reached through the app's own HTTP calls and through
        // send.
        backend.BackendStub.start();
        backend.BackendStub.reset();
    }

    @Test
    public void contactTabListsConversationsAndOpensOne() throws Exception {
        signIn("1");
        View row = openContact();
        assertEquals("Marco Rossi", text(row, R.id.tv_title));
        assertEquals(HELLO, text(row, R.id.tv_desc));
        // The row shows the message time as a date, the word "at", and a 12-hour clock with AM/PM.
        assertEquals("2025-06-20 at 08:15 PM", text(row, R.id.tv_date));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_badge).getVisibility());

        View bubble = openRoom(row);
        // Once the room opens, the header title switches to the other party's name.
        assertEquals("Marco Rossi", text(activity.findViewById(R.id.rl_header), R.id.tv_title));
        // Incoming messages use the left half of the shared bubble layout: ll_left is visible and
        // ll_right is gone.
        assertEquals(View.VISIBLE, bubble.findViewById(R.id.ll_left).getVisibility());
        assertEquals(View.GONE, bubble.findViewById(R.id.ll_right).getVisibility());
        assertEquals(HELLO, text(bubble, R.id.tv_left_msg));
        assertEquals("2025-06-20 at 08:15 PM", text(bubble, R.id.tv_left_date));
    }

    @Test
    public void unknownUserGetsDialogThenHome() throws Exception {
        // The stub does not know login id 99, so the Contact tab answers with a sign-in alert
        // instead of a list.
        signIn("99");
        activity.findViewById(R.id.tv_tab_contact).performClick();
        waitFor(() -> alertShowing("Please sign in to use chat."));
        // Confirming the alert returns to the Home fragment and reselects the Home tab; idle lets
        // that transaction commit before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(current() instanceof FragmentHome);
        assertTrue(activity.findViewById(R.id.tv_tab_home).isSelected());
    }

    @Test
    public void sentMessageShowsOnBothSides() throws Exception {
        signIn("1");
        openRoom(openContact());
        EditText input = activity.findViewById(R.id.edt_msg);
        RecyclerView rv = activity.findViewById(R.id.rv_msg);
        input.setText("   ");
        activity.findViewById(R.id.iv_send).performClick();
        idle();
        // A whitespace-only message must not be sent, so after the click nothing is recorded as
        // pushed.
        assertTrue(backend.BackendStub.lastPush().isEmpty());

        input.setText("Yes, see you there");
        activity.findViewById(R.id.iv_send).performClick();
        // Two items are expected: the seeded incoming message plus the one just sent. The sent one
        // shows on the right and clears the input.
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        View mine = lastChild(rv);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_right).getVisibility());
        assertEquals("Yes, see you there", text(mine, R.id.tv_right_msg));
        assertEquals("", input.getText().toString());

        // Switches the stored login to the other party without rebuilding the activity. Reopening
        // Contact then reloads the list as that user and shows the same message on the left.
        Prefs.getPrefInstance().setValue(activity, "login_id", "2");
        View row = openContact();
        assertEquals("Gina Guest", text(row, R.id.tv_title));
        assertEquals("Yes, see you there", text(row, R.id.tv_desc));
        View theirs = openRoom(row);
        assertEquals("Yes, see you there", text(theirs, R.id.tv_left_msg));
    }

    @Test
    public void pullToRefreshReloadsTheRoom() throws Exception {
        signIn("1");
        openRoom(openContact());
        // send posts directly as the other user, so the open room shows nothing new until it
        // reloads.
        send("2", "1", "Table 4 at ten");
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // setRefreshing(true) by itself does not call the listener. The test therefore reads the
        // private mListener field by reflection and calls onRefresh, as a swipe gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        RecyclerView rv = activity.findViewById(R.id.rv_msg);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Table 4 at ten", text(lastChild(rv), R.id.tv_left_msg));
        // The reload must also turn the spinner off when it finishes.
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void pushWithThatRoomOpenReloadsItWithoutNotification() throws Exception {
        signIn("1");
        openRoom(openContact());
        send("2", "1", "Table 4 at ten");
        // With that same room in front, the push reloads the room and posts no notification at
        // all.
        push(backend.BackendStub.lastPush());
        RecyclerView rv = activity.findViewById(R.id.rv_msg);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Table 4 at ten", text(lastChild(rv), R.id.tv_left_msg));
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void pushWithContactListOpenReloadsItAndNotifies() throws Exception {
        signIn("1");
        openContact();
        send("2", "1", "Table 4 at ten");
        push(backend.BackendStub.lastPush());
        RecyclerView rv = activity.findViewById(R.id.rv_connect_list);
        // The list counts as reloaded once the first row's preview shows the new text; the push
        // must still raise a notification.
        waitFor(() -> rv.getChildCount() > 0 && "Table 4 at ten".equals(text(rv.getChildAt(0), R.id.tv_desc)));
        assertNotification("Marco Rossi", "Table 4 at ten");
    }

    @Test
    public void pushElsewhereNotifiesAndOpensSplash() throws Exception {
        signIn("1");
        // No chat screen is open here, so the push only notifies.
        send("2", "1", "Table 4 at ten");
        push(backend.BackendStub.lastPush());
        assertNotification("Marco Rossi", "Table 4 at ten");

        // Tapping the notification stored under id 1 launches SplashActivity.
        Notification n = shadowOf(notifications()).getNotification(1);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // A push with notiType 1 is a general announcement: its title falls back to the app name
        // and its text is the body. It replaces the earlier notification under id 1.
        Map<String, String> news = new HashMap<>();
        news.put("notiType", "1");
        news.put("body", "Doors open at nine");
        push(news);
        assertNotification(activity.getString(R.string.app_name), "Doors open at nine");
    }

    @Test
    public void failedSendKeepsTheTypedMessage() throws Exception {
        signIn("1");
        openRoom(openContact());
        // Makes the stub fail chat API requests, so the send below errors out.
        backend.BackendStub.failPaths("/api/Chat/");
        EditText input = activity.findViewById(R.id.edt_msg);
        input.setText("Yes, see you there");
        activity.findViewById(R.id.iv_send).performClick();
        // Waits for the progress dialog to close. The input must keep the typed text and the list
        // must still hold only the seeded message.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Yes, see you there", input.getText().toString());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_msg)).getAdapter().getItemCount());
    }

    @Test
    public void contactTappedTwiceListsEachConversationOnce() throws Exception {
        signIn("1");
        // The tab is tapped twice, here and again inside openContact, while the first load may
        // still be running. The sleep and idle give any late response time to land, and the list
        // must still hold one row rather than a duplicate.
        activity.findViewById(R.id.tv_tab_contact).performClick();
        openContact();
        Thread.sleep(1000);
        idle();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rv_connect_list)).getAdapter().getItemCount());
    }

    @Test
    public void recreatedContactAndChatRoomShowHome() throws Exception {
        signIn("1");
        openContact();
        // Recreating the activity on the Contact list, or inside a room, lands on Home instead of
        // restoring those fragments.
        controller.recreate();
        activity = controller.get();
        assertTrue(current() instanceof FragmentHome);

        openRoom(openContact());
        controller.recreate();
        activity = controller.get();
        assertTrue(current() instanceof FragmentHome);
    }

    // ---- helpers ----

    private void signIn(String loginId) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Prefs are written before the activity is built, so MainActivity finds a login and a
        // chosen city when it is set up.
        Prefs.getPrefInstance().setValue(ctx, "login_id", loginId);
        Prefs.getPrefInstance().setValue(ctx, "first_city_id", "11");
        Prefs.getPrefInstance().setValue(ctx, "first_city_name", "Los Angeles");
        Prefs.getPrefInstance().setValue(ctx, "fname", "Gina");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits until no startup alert is showing, so later dialog checks see only their own
        // alerts.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Taps the Contact tab and returns the first conversation row. */
    private View openContact() throws Exception {
        activity.findViewById(R.id.tv_tab_contact).performClick();
        idle();
        RecyclerView rv = activity.findViewById(R.id.rv_connect_list);
        // Rows arrive from a background load, so the method waits for the first child instead of
        // idling once.
        waitFor(() -> rv.getChildCount() > 0);
        assertTrue(current() instanceof FragmentContact);
        return rv.getChildAt(0);
    }

    /** Taps a conversation and returns the last bubble of its history. */
    private View openRoom(View row) throws Exception {
        // The click target is the row's lin_main container, not the row view itself.
        row.findViewById(R.id.lin_main).performClick();
        idle();
        assertTrue(current() instanceof FragmentChatRoom);
        RecyclerView rv = activity.findViewById(R.id.rv_msg);
        waitFor(() -> rv.getChildCount() > 0);
        return lastChild(rv);
    }

    private void send(String from, String to, String text) throws Exception {
        // Posts straight to the chat endpoint, bypassing the UI, so the message stands for one
        // typed on another device.
        JSONObject q = new JSONObject().put("from_user_id", from).put("to_user_id", to).put("event_id", "1").put("msg_id", "0").put("text", text);
        WebInterface.getInstance().doPostRequest("http://venue-api.example/api/Chat/message_send", q.toString());
    }

    private void push(Map<String, String> data) {
        // Each push goes to a freshly set-up service instance, as a delivered Firebase message
        // would; idle then runs any UI work it posted.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void assertNotification(String title, String text) {
        // Both chat pushes and announcement pushes are expected under notification id 1.
        Notification n = shadowOf(notifications()).getNotification(1);
        assertNotNull(n);
        assertEquals(title, n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(text, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    private Fragment current() {
        // Reads the fragment in the R.id.fragment container through MainActivity's static fm
        // field.
        return MainActivity.fm.findFragmentById(R.id.fragment);
    }

    private static View lastChild(RecyclerView rv) {
        // Idles first so that freshly bound items are laid out before the last child is read.
        idle();
        return rv.getChildAt(rv.getChildCount() - 1);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean alertShowing(String message) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Matches only a dialog that is showing and whose message equals the text exactly.
        return d != null && d.isShowing() && message.equals(shadowOf(d).getMessage().toString());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
