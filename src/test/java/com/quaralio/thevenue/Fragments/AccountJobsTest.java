/*
 * Exercises MainActivity's My Account tab and the pages it opens, under Robolectric against a stub
 * backend. The pages covered are the summary, payment card, membership and notification lists,
 * invite sharing, city choice, log out, profile editing with birthday and photo, and recreation.
 * The @Before method seeds Prefs with a signed-in user, builds the activity, waits for the startup
 * membership result and opens the tab, so every test starts on My Account. click performs a click
 * and then idles the main looper, and waitFor covers work finishing on background threads. pref,
 * text, shows and find read state back from Prefs and the view tree.
 */
package com.quaralio.thevenue.Fragments;

import static com.quaralio.thevenue.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralio.thevenue.Activity.ActivitySignIn;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Activity.SplashActivity;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.STClass;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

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

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private MainActivity activity;

    @Before
    public void openMyAccount() throws Exception {
        backend.BackendStub.start();
        backend.BackendStub.reset();
        // A flat array of key/value pairs stored two at a time: index 0 is the key and index 1 is
        // its value, and so on.
        String[] prefs = {"login_id", "1", "first_city_id", "11", "first_city_name", "Los Angeles", "fname", "Gina",
                "lname", "Guest", "email", "guest@venue.example", "image", "http://backend.example/img/user-gina.png"};
        for (int i = 0; i < prefs.length; i += 2) {
            Prefs.getPrefInstance().setValue(ctx, prefs[i], prefs[i + 1]);
        }
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for plan_user to read No Membership, the value the startup lookup stores for this
        // user, before opening the tab.
        waitFor(() -> pref("plan_user").equals("No Membership"));
        openTab();
    }

    @Test
    public void summaryShowsNamePlanWithExpiryAndTheSavedPicture() throws Exception {
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // The 30x30 bitmap is stored as Base64 PNG under image, the form that stringToBitmap
        // decodes. openTab is called again so the summary rereads the changed Prefs.
        Prefs.getPrefInstance().setValue(ctx, "image", Utils.getInstance().bitmapToString(picture));
        Prefs.getPrefInstance().setValue(ctx, "plan_user", "Gold");
        Prefs.getPrefInstance().setValue(ctx, "plan_expiry_date", "2030-01-31");
        openTab();
        assertEquals("Gina Guest", text(R.id.tv_bottom_name));
        // The plan name and its expiry date share one label, separated by a newline.
        assertEquals("Gold\n2030-01-31", text(R.id.tv_plan_name));
        ImageView avatar = (ImageView) activity.findViewById(R.id.iv_user_image);
        // A width of 30 proves the avatar was decoded from the stored picture and not loaded from
        // the image URL.
        assertEquals(30, ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void paymentInfoSavesACard() throws Exception {
        click(R.id.rel_payment_info);
        assertEquals("Payment Info", text(R.id.tv_title));
        ((EditText) activity.findViewById(R.id.edt_card_number)).setText("4242");
        click(R.id.btn_save);
        // A 4-digit number is rejected, with the error set on the card number field itself.
        assertEquals("Please Enter Valid Card Number", ((EditText) activity.findViewById(R.id.edt_card_number)).getError());
        ((EditText) activity.findViewById(R.id.edt_card_number)).setText("4242424242424242");
        ((EditText) activity.findViewById(R.id.edt_exp_month)).setText("12");
        ((EditText) activity.findViewById(R.id.edt_exp_year)).setText("2030");
        ((EditText) activity.findViewById(R.id.edt_cvc)).setText("123");
        click(R.id.btn_save);
        waitFor(() -> "Your card has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save stores has_card as the string "true".
        assertEquals("true", pref("has_card"));
    }

    @Test
    public void rowsOpenMembershipHistoryNotificationsAndPromotionsHiddenForSocialSignIn() throws Exception {
        // Each row opens its own page, and onBackPressed returns to My Account before the next row
        // is clicked. The texts checked come from the stub's data.
        click(R.id.member);
        waitFor(() -> shows("You have not bought a membership yet."));
        activity.onBackPressed();
        click(R.id.notifications);
        waitFor(() -> shows("Welcome to The Venue"));
        activity.onBackPressed();
        click(R.id.rel_five);
        waitFor(() -> shows("Cabana weekend"));
        // With social_login set to 1, reopening the tab hides the promotions row.
        Prefs.getPrefInstance().setValue(ctx, "social_login", "1");
        openTab();
        assertEquals(View.GONE, activity.findViewById(R.id.rel_five).getVisibility());
    }

    @Test
    public void inviteFriendsOpensTheShareChooserWithTheInviteText() throws Exception {
        click(R.id.rel_invite_friens);
        // The share action starts a chooser; the actual share intent sits in its EXTRA_INTENT, and
        // only the start of its text is checked.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join me on The Venue"));
    }

    @Test
    public void cityPopupSetsThePreferredCityThatHomeThenShows() throws Exception {
        click(R.id.rel_six);
        // The city popup is the latest dialog. Its list fills from a background load, hence the
        // wait.
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView cities = (RecyclerView) popup.findViewById(R.id.rv_citylist);
        waitFor(() -> find(cities, "Miami") != null);
        find(cities, "Miami").performClick();
        // Picking a city closes the popup and records the choice in two places: first_city_id in
        // Prefs and cityid in the STClass singleton. Home then shows the city name.
        assertFalse(popup.isShowing());
        assertEquals("21", pref("first_city_id"));
        assertEquals(21, STClass.getInstance().cityid);
        click(R.id.tv_tab_home);
        assertEquals("Miami", text(R.id.tv_city));
    }

    @Test
    public void logOutClearsTheUserAndTheLauncherShowsSignInAgain() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Without an active network, log out stops at a toast and login_id is kept. The saved
        // NetworkInfo is restored before the second attempt.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(R.id.rel_seven);
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertEquals("1", pref("login_id"));
        shadowOf(cm).setActiveNetworkInfo(network);
        click(R.id.rel_seven);
        waitFor(() -> activity.isFinishing());
        Intent signIn = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivitySignIn.class.getName(), signIn.getComponent().getClassName());
        // The sign-in screen is started with the isUser extra set to true.
        assertTrue(signIn.getBooleanExtra("isUser", false));
        assertEquals("", pref("login_id"));
        // A fresh splash screen, idled for three seconds of simulated time, must also route to
        // sign-in now that login_id is empty.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ActivitySignIn.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void profileLoadsDisabledEditEnablesItAndPrivacyToggles() throws Exception {
        openProfile();
        assertEquals("Edit Profile", text(R.id.tv_title));
        assertEquals("Guest", text(R.id.edt_lastname));
        assertEquals("ginaguest", text(R.id.tv_user_name));
        assertEquals("5550100001", text(R.id.edt_phone));
        assertEquals("1994-05-12", text(R.id.tv_birthday));
        assertEquals("Female", ((Spinner) activity.findViewById(R.id.spn_gender)).getSelectedItem());
        assertEquals("public profile", text(R.id.btn_edit_public_profile));
        assertEquals("guest@venue.example", text(R.id.tv_email));
        // The profile form loads disabled, and tapping Edit Profile enables it.
        assertFalse(activity.findViewById(R.id.edt_firstname).isEnabled());
        click(R.id.btn_edit_profile);
        assertTrue(activity.findViewById(R.id.edt_firstname).isEnabled());
        assertEquals("Edit Away", ShadowToast.getTextOfLatestToast());
        // Each tap flips the button text between "public profile" and "private profile".
        click(R.id.btn_edit_public_profile);
        assertEquals("private profile", text(R.id.btn_edit_public_profile));
        click(R.id.btn_edit_public_profile);
        assertEquals("public profile", text(R.id.btn_edit_public_profile));
    }

    @Test
    public void birthdayPickerSetsTheDate() throws Exception {
        openProfile();
        click(R.id.btn_edit_profile);
        click(R.id.tv_birthday);
        // The picker is found by tag on the framework FragmentManager, not the support one.
        DatePickerDialog picker = (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // Months are zero-based here: 2 selects March, which the year-month-day label shows as 03.
        picker.onDayOfMonthSelected(1990, 2, 7);
        picker.getDialog().findViewById(R.id.mdtp_ok).performClick();
        assertEquals("1990-03-07", text(R.id.tv_birthday));
    }

    @Test
    public void galleryPhotoIsRotatedCroppedUploadedAndShown() throws Exception {
        openProfile();
        click(R.id.btn_edit_profile);
        // Camera and storage permissions are granted up front, so tapping the image goes straight
        // to the source chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.iv_image);
        // Item 1 of the source dialog chooses the gallery, which the app starts for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A 300x200 PNG is registered for the picked content URI, so the app can open it through
        // the ContentResolver when the result arrives.
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Dialog crop = ShadowDialog.getLatestDialog();
        crop.findViewById(R.id.btn_roate).performClick();
        // One rotation turns the 300x200 picture into 200x300, so its height becomes 300.
        assertEquals(300, ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable()).getBitmap().getHeight());
        crop.findViewById(R.id.btn_crop).performClick();
        ImageView avatar = (ImageView) activity.findViewById(R.id.iv_image);
        // After cropping, the avatar shows a bitmap 200 wide, which is the rotated picture's
        // width.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 200);
        // Until the profile is saved, image holds the locally encoded picture rather than a URL.
        // Saving uploads it, after which the stored value becomes the uploaded image's address.
        assertFalse(pref("image").startsWith("http"));
        click(R.id.btn_save);
        waitFor(() -> pref("image").startsWith("http://backend.example/img/upload"));
    }

    @Test
    public void saveChecksTheFieldsThenUpdatesAccountAndBackend() throws Exception {
        openProfile();
        click(R.id.btn_edit_profile);
        EditText first = (EditText) activity.findViewById(R.id.edt_firstname);
        first.setText(" ");
        click(R.id.btn_save);
        // A first name made of only a space is rejected.
        assertEquals("Enter Valid First Name", first.getError());
        first.setText("Gia");
        ((EditText) activity.findViewById(R.id.edt_phone)).setText("5550100099");
        click(R.id.btn_save);
        // Saving returns to My Account, where a snackbar confirms and the new first name is joined
        // with the last name.
        waitFor(() -> activity.findViewById(R.id.tv_bottom_name) != null);
        assertEquals("Profile updated successfully.", text(R.id.snackbar_text));
        assertEquals("Gia Guest", text(R.id.tv_bottom_name));
        openProfile();
        // Reopening the profile shows the saved phone number reloaded.
        assertEquals("5550100099", text(R.id.edt_phone));
    }

    @Test
    public void cancelGoesBack() throws Exception {
        openProfile();
        click(R.id.btn_cancel);
        assertEquals("My Account", text(R.id.tv_title));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentMyAccount);
    }

    @Test
    public void anEmptyBirthDateShowsTheHintAndMustBePickedBeforeSaving() throws Exception {
        // Saves an empty birth_date for user 1 directly to the stub before the profile loads, so
        // the field starts blank.
        WebInterface.getInstance().doPostRequest("https://app-server.example/api/Profile/saveProfile",
                "{\"login_id\":\"1\",\"birth_date\":\"\"}");
        openProfile();
        assertEquals("", text(R.id.tv_birthday));
        click(R.id.btn_edit_profile);
        click(R.id.btn_save);
        assertEquals("Please Select Birthdate.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rewardsShowWithTheHeadersBackButton() throws Exception {
        RelativeLayout header = activity.findViewById(R.id.rl_header);
        // Rewards is put in place directly by a transaction, because its constructor needs the
        // activity and the header.
        MainActivity.fm.beginTransaction().replace(R.id.fragment, new FragmentRewards(activity, header), "Rewards")
                .addToBackStack("Rewards").commit();
        shadowOf(Looper.getMainLooper()).idle();  // threw NullPointerException before the mend
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentRewards);
        // The header's btn_menu acts as back on this page, returning to My Account.
        click(R.id.btn_menu);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentMyAccount);
    }

    @Test
    public void recreatingOnAccountProfileInviteOrRewardsShowsHome() throws Exception {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        activity = c.get();
        openTab();
        c.recreate();  // threw Fragment$InstantiationException before the mend
        assertHome(c);
        // Each recreate produces a new activity instance, so the field is reassigned from the
        // controller before the next openTab.
        activity = c.get();
        openTab();
        openProfile();
        c.recreate();
        assertHome(c);
        for (int i = 0; i < 2; i++) {
            activity = c.get();
            openTab();
            RelativeLayout header = activity.findViewById(R.id.rl_header);
            // Pass 0 uses Invite Friends and pass 1 uses Rewards. Each must be the page in the
            // container before recreate runs.
            Fragment page = i == 0 ? new FragmentInviteFriends(activity, header) : new FragmentRewards(activity, header);
            MainActivity.fm.beginTransaction().replace(R.id.fragment, page).addToBackStack(null).commit();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) == page);
            c.recreate();
            assertHome(c);
        }
    }

    private static void assertHome(ActivityController<MainActivity> c) {
        // Idles so the recreated activity's fragment transactions commit before checking for Home.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof FragmentHome);
    }

    private void openTab() throws Exception {
        click(R.id.tv_tab_account);
        // Done when the latest dialog is not a progress dialog or is no longer showing.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }

    private void openProfile() throws Exception {
        click(R.id.rel_my_profile);
        // The profile counts as loaded once edt_firstname matches the fname pref.
        waitFor(() -> text(R.id.edt_firstname).equals(pref("fname")));
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String pref(String key) {
        // A missing key reads as an empty string.
        return Prefs.getPrefInstance().getValue(ctx, key, "");
    }

    private boolean shows(String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static View find(View view, String text) {
        // Depth-first search that returns the first matching TextView. isShown checks ancestors
        // too, so views inside hidden parents never match.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
