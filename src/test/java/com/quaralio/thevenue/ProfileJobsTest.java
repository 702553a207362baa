/*
 * Runs the profile form, the social profile form, sign-in and forgot password under Robolectric
 * against BackendStub, checking field errors, dialog texts, spinner contents, saved prefs and the
 * next activity started. completeProfile and socialProfile build a form and, through loaded, wait
 * until its city spinner holds the "Preferred City" placeholder. fill sets phone, birthday,
 * gender, state and city in that order, because the city list depends on the state chosen. choose
 * and dialog poll with Screens.waitFor until the requested item or dialog title appears.
 */
package com.quaralio.thevenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quaralio.thevenue.Activity.ActivityCompleteProfile;
import com.quaralio.thevenue.Activity.ActivityForgotPassword;
import com.quaralio.thevenue.Activity.ActivitySignIn;
import com.quaralio.thevenue.Activity.ActivitySignUp;
import com.quaralio.thevenue.Activity.ActivityUpdateSocialProfile;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Utils.Prefs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Completing a profile, interests, state and city, birthday, leaving the form, social profile, forgot password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    @Before
    public void setUp() {
        // Each test starts from BackendStub reset, including its mail outbox, which the password
        // tests read.
        backend.BackendStub.start();
        backend.BackendStub.reset();
    }

    private static Activity completeProfile(String email) throws Exception {
        Intent intent = new Intent().putExtra("user_name", "nia").putExtra("fname", "Nia").putExtra("lname", "Ng").putExtra("email", email);
        return loaded(Robolectric.buildActivity(ActivityCompleteProfile.class, intent).setup().get());
    }

    private static Activity socialProfile() throws Exception {
        // The login id "3" and this email are the values
        // aCompletedSocialProfileIsSavedAndOpensMain finds saved.
        Intent intent = new Intent().putExtra("login_id", "3").putExtra("email", "lena@venue.example");
        return loaded(Robolectric.buildActivity(ActivityUpdateSocialProfile.class, intent).setup().get());
    }

    /** Once the states and the first (empty) city list are shown, as when a user starts choosing. */
    private static Activity loaded(Activity form) throws Exception {
        // Spinner items are read through items(), which gives an empty list until an adapter is
        // set.
        final Spinner city = (Spinner) form.findViewById(R.id.spn_city);
        Screens.waitFor(() -> items(city).contains("Preferred City"));
        return form;
    }

    private static DatePickerDialog openBirthdayPicker(Activity activity) {
        activity.findViewById(R.id.tv_birthday).performClick();
        // The picker is a platform fragment tagged "Datepickerdialog"; idling commits the
        // transaction before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return (DatePickerDialog) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
    }

    private static void pickBirthday(Activity activity, int year, int month, int day) {
        DatePickerDialog picker = openBirthdayPicker(activity);
        // The month is zero-based, as in Calendar, and OK hands the date to the form.
        picker.onDayOfMonthSelected(year, month, day);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the list the request fills, then selects the item with that text. */
    private static void choose(Activity activity, int spinnerId, final String item) throws Exception {
        final Spinner spinner = (Spinner) activity.findViewById(spinnerId);
        // The list is filled by a request, so the item is waited for rather than expected at once.
        Screens.waitFor(() -> items(spinner).contains(item));
        // as a tap in the list does; Robolectric's setSelection(int) would also call the listener at once
        spinner.setSelection(items(spinner).indexOf(item), false);
        // Idling runs the selection listener, which may start the next request, such as a state's
        // city list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        // The adapter is checked on each pass, so a spinner without one yields an empty list, and
        // String.valueOf works for items of any type.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return items;
    }

    private static void fill(Activity activity, String phone) throws Exception {
        ((EditText) activity.findViewById(R.id.edt_phone)).setText(phone);
        // 20 April 1995; the state is chosen before the city because choosing a state replaces the
        // city list.
        pickBirthday(activity, 1995, Calendar.APRIL, 20);
        choose(activity, R.id.spn_gender, "Female");
        choose(activity, R.id.spn_state, "California");
        choose(activity, R.id.spn_city, "Los Angeles");
    }

    /** The texts of the last dialog once it has the title (the progress dialog comes first). */
    private static List<String> dialog(final String title) throws Exception {
        // The latest dialog can still be the progress dialog, so the wait ends only when the
        // latest one carries the title.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        return Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static void ok() {
        // android.R.id.button1 is an AlertDialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registrationSucceedsAndTheMailedPasswordSignsIn() throws Exception {
        Activity form = completeProfile("nia@venue.example");
        fill(form, "5550001234");
        form.findViewById(R.id.btn_done).performClick();
        // A successful registration reports that the password was mailed, and OK leads to sign-in.
        assertTrue(dialog("Success").contains("Registration successful. Your password has been sent to nia@venue.example."));
        ok();
        Activity signIn = Screens.follow(form);
        assertEquals(ActivitySignIn.class, signIn.getClass());

        // The password is the first run of non-space characters after "password is: " in the mail
        // sent to that address.
        Matcher password = Pattern.compile("password is: (\\S+)").matcher(backend.BackendStub.outbox().get("nia@venue.example"));
        assertTrue(password.find());
        ((EditText) signIn.findViewById(R.id.edt_email)).setText("nia@venue.example");
        ((EditText) signIn.findViewById(R.id.edt_password)).setText(password.group(1));
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // Signing in with it finishes sign-in, starts MainActivity and saves the city chosen at
        // registration.
        Screens.waitFor(() -> signIn.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(signIn).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Los Angeles", Prefs.getPrefInstance().getValue(signIn, "first_city_name", ""));
    }

    @Test
    public void registrationReportsABadPhoneAndATakenEmail() throws Exception {
        Activity form = completeProfile("guest@venue.example");
        fill(form, "555");
        form.findViewById(R.id.btn_done).performClick();
        // "555" is rejected on the phone field; once a valid phone is entered, the taken email
        // brings a Failed dialog.
        assertEquals("Please enter valid phone number.", ((EditText) form.findViewById(R.id.edt_phone)).getError().toString());

        ((EditText) form.findViewById(R.id.edt_phone)).setText("5550001234");
        form.findViewById(R.id.btn_done).performClick();
        assertTrue(dialog("Failed").contains("This email is already registered."));
    }

    @Test
    public void chosenInterestsShowInTheSpinner() throws Exception {
        Activity form = completeProfile("nia@venue.example");
        final Spinner interests = (Spinner) form.findViewById(R.id.spinner_product);
        Screens.waitFor(() -> items(interests).contains("Nothing Selected"));
        interests.performClick();
        // The interests spinner opens an AlertDialog with a list; items 0 and 2 are checked, and
        // after OK the spinner shows "House, Hip Hop", joined with ", " in list order.
        ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(2), 2, 2);
        ok();
        assertEquals("House, Hip Hop", ((TextView) interests.getSelectedView()).getText().toString());
    }

    @Test
    public void theCityListFollowsTheStateInBothProfileForms() throws Exception {
        Activity[] forms = {completeProfile("nia@venue.example"), socialProfile()};
        // In both forms a later state replaces the earlier state's cities: after Florida the list
        // is the placeholder, Miami and Orlando, with no California city left.
        for (Activity form : forms) {
            choose(form, R.id.spn_state, "California");
            choose(form, R.id.spn_city, "San Francisco");
            choose(form, R.id.spn_state, "Florida");
            choose(form, R.id.spn_city, "Miami");
            assertEquals("[Preferred City, Miami, Orlando]", items((Spinner) form.findViewById(R.id.spn_city)).toString());
        }
    }

    @Test
    public void aStateChangedBeforeItsCitiesArriveSavesTheCityChosen() throws Exception {
        Activity form = completeProfile("nia@venue.example");
        ((EditText) form.findViewById(R.id.edt_phone)).setText("5550001234");
        pickBirthday(form, 1995, Calendar.APRIL, 20);
        choose(form, R.id.spn_gender, "Female");
        List<Runnable> requests = new ArrayList<>();
        // Two state changes must queue exactly two city requests, checked below.
        ShadowPausedAsyncTask.overrideExecutor(requests::add);  // a slow network: the city requests wait
        choose(form, R.id.spn_state, "California");
        choose(form, R.id.spn_state, "Florida");  // before California's cities arrive
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertEquals(2, requests.size());
        // The requests run one at a time, California's first and Florida's last, each on its own
        // thread.
        for (Runnable request : requests) {
            Thread thread = new Thread(request);
            thread.start();
            thread.join();
        }
        choose(form, R.id.spn_city, "Miami");
        form.findViewById(R.id.btn_done).performClick();
        dialog("Success");
        ok();
        // Miami is city id 21, so the saved pair shows that the city chosen from Florida's list
        // was kept.
        assertEquals("21 Miami", Prefs.getPrefInstance().getValue(form, "first_city_id", "") + " "
                + Prefs.getPrefInstance().getValue(form, "first_city_name", ""));
    }

    @Test
    public void doneWithNoStateOrCityListAsksForThemInBothProfileForms() throws Exception {
        backend.BackendStub.failPaths("/api/Login/getCities/");
        Intent intent = new Intent().putExtra("user_name", "nia").putExtra("fname", "Nia").putExtra("lname", "Ng").putExtra("email", "nia@venue.example");
        // Built without loaded(), because with getCities in failPaths the "Preferred City" list
        // that loaded waits for does not arrive.
        Activity[] forms = {Robolectric.buildActivity(ActivityCompleteProfile.class, intent).setup().get(),
                Robolectric.buildActivity(ActivityUpdateSocialProfile.class, new Intent().putExtra("login_id", "3").putExtra("email", "lena@venue.example")).setup().get()};
        for (Activity form : forms) {
            ((EditText) form.findViewById(R.id.edt_phone)).setText("5550001234");
            pickBirthday(form, 1995, Calendar.APRIL, 20);
            choose(form, R.id.spn_gender, "Female");
            choose(form, R.id.spn_state, "California");
            form.findViewById(R.id.btn_done).performClick();  // threw NullPointerException
            // With a state chosen but no city list, Done asks for the city instead of sending the
            // form.
            assertEquals("Please select Preferred City.", ShadowToast.getTextOfLatestToast());
        }

        // reset comes before the second failPaths call, so getStates is the only path set up to
        // fail here.
        backend.BackendStub.reset();
        backend.BackendStub.failPaths("/api/Login/getStates");
        Activity social = Robolectric.buildActivity(ActivityUpdateSocialProfile.class, new Intent().putExtra("login_id", "3").putExtra("email", "lena@venue.example")).setup().get();
        ((EditText) social.findViewById(R.id.edt_phone)).setText("5550001234");
        pickBirthday(social, 1995, Calendar.APRIL, 20);
        choose(social, R.id.spn_gender, "Female");
        social.findViewById(R.id.btn_done).performClick();  // threw NullPointerException
        assertEquals("Please select Preferred State.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBirthdayPickerWritesTheDateAndEndsToday() throws Exception {
        Activity form = completeProfile("nia@venue.example");
        pickBirthday(form, 2001, Calendar.JANUARY, 5);
        // The chosen date is written as year, month and day with zero padding: 2001-01-05.
        assertEquals("2001-01-05", ((TextView) form.findViewById(R.id.tv_birthday)).getText().toString());

        Calendar today = Calendar.getInstance();
        DatePickerDialog picker = openBirthdayPicker(form);
        // Today is within range and tomorrow is not, so the latest allowed birthday is today.
        assertFalse(picker.isOutOfRange(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)));
        today.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue(picker.isOutOfRange(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)));
    }

    @Test
    public void backFromTheProfileFormOpensSignUp() throws Exception {
        Activity form = completeProfile("nia@venue.example");
        form.onBackPressed();
        // Back leaves the form, finishing it and starting sign-up.
        assertTrue(form.isFinishing());
        assertEquals(ActivitySignUp.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCompletedSocialProfileIsSavedAndOpensMain() throws Exception {
        Activity form = socialProfile();
        fill(form, "5550004321");
        form.findViewById(R.id.btn_done).performClick();
        assertTrue(dialog("Success").contains("Your profile is complete."));
        ok();
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // Joining the five prefs into one string puts all of them in a single failure message:
        // login id 3, the email, city 11 Los Angeles, and hash_profile "1".
        assertEquals("3 lena@venue.example 11 Los Angeles 1", Prefs.getPrefInstance().getValue(form, "login_id", "") + " "
                + Prefs.getPrefInstance().getValue(form, "email", "") + " " + Prefs.getPrefInstance().getValue(form, "first_city_id", "") + " "
                + Prefs.getPrefInstance().getValue(form, "first_city_name", "") + " " + Prefs.getPrefInstance().getValue(form, "hash_profile", ""));
    }

    @Test
    public void forgotPasswordChecksTheEmailAndMailsANewPassword() throws Exception {
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        // Screens.follow returns the forgot-password screen started from sign-in; its submit
        // button also has the btn_sign_in id.
        signIn.findViewById(R.id.tv_forgot_password).performClick();
        Activity forgot = Screens.follow(signIn);
        assertEquals(ActivityForgotPassword.class, forgot.getClass());
        EditText email = (EditText) forgot.findViewById(R.id.edt_email);
        forgot.findViewById(R.id.btn_sign_in).performClick();
        // An empty email and "guest@" are each rejected on the field without a request.
        assertEquals("Please Enter Email Address", email.getError().toString());
        email.setText("guest@");
        forgot.findViewById(R.id.btn_sign_in).performClick();
        assertEquals("Please Enter Valid Email Address", email.getError().toString());

        email.setText("nobody@venue.example");
        forgot.findViewById(R.id.btn_sign_in).performClick();
        // An unknown email brings a Failed dialog; a known one brings a Successful dialog, closes
        // the screen and mails a new password.
        assertTrue(dialog("Failed").contains("No account found with this email."));
        ok();
        email.setText("guest@venue.example");
        forgot.findViewById(R.id.btn_sign_in).performClick();
        assertTrue(dialog("Successful").contains("A new password has been sent to guest@venue.example."));
        ok();
        assertTrue(forgot.isFinishing());
        assertTrue(backend.BackendStub.outbox().get("guest@venue.example").contains("Your new password is: "));
    }
}
