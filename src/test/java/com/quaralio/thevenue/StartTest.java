/*
 * Checks the start screens one at a time on activities built directly: the splash routing a saved
 * user to Home, sign-in validation and its failure dialog, sign-up handing its fields on,
 * MainActivity's tab bar and header icon, and the card form. Each test begins with BackendStub
 * started and reset. signedIn seeds Prefs with a user before building MainActivity, and shown
 * idles the main looper before reading the fragment in R.id.fragment.
 */
package com.quaralio.thevenue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.quaralio.thevenue.Activity.ActivityCompleteProfile;
import com.quaralio.thevenue.Activity.ActivitySignIn;
import com.quaralio.thevenue.Activity.ActivitySignUp;
import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Activity.SplashActivity;
import com.quaralio.thevenue.Fragments.FragmentContact;
import com.quaralio.thevenue.Fragments.FragmentHome;
import com.quaralio.thevenue.Fragments.FragmentMemberPlans;
import com.quaralio.thevenue.Fragments.FragmentMyAccount;
import com.quaralio.thevenue.Fragments.FragmentPaymentsInfo;
import com.quaralio.thevenue.Fragments.FragmentReservation;
import com.quaralio.thevenue.Fragments.FragmentSeeAllDJListNew;
import com.quaralio.thevenue.Utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start screens: launcher, sign-in, sign-up, MainActivity's tabs and header, the card form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The application context, used for every Prefs read and write.
     */
    private Context context;

    @Before
    public void setUp() {
        backend.BackendStub.start();
        backend.BackendStub.reset();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes the array's key/value pairs into Prefs, so the array needs an even length, then
     * builds MainActivity as that user without passing through the splash or sign-in.
     */
    private MainActivity signedIn() {
        String[] user = {"login_id", "1", "fname", "Guest", "lname", "User", "email", "guest@venue.example",
                "first_city_id", "11", "first_city_name", "Los Angeles", "has_card", "false"};
        for (int i = 0; i < user.length; i += 2) {
            Prefs.getPrefInstance().setValue(context, user[i], user[i + 1]);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(MainActivity main) {
        // Fragment transactions commit on the main looper, so idling first lets a just-clicked
        // tab's fragment replace the old one before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void launcherOpensHomeForASavedUser() throws Exception {
        // Only login_id is saved, and it is enough for the splash to open MainActivity.
        Prefs.getPrefInstance().setValue(context, "login_id", "1");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainActivity main = (MainActivity) Screens.follow(splash);
        assertTrue(shown(main) instanceof FragmentHome);
        assertTrue(main.findViewById(R.id.tv_tab_home).isSelected());
    }

    @Test
    public void signInReportsAnEmptyFieldAndAWrongPassword() throws Exception {
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // With both fields empty, the click sets this error on the email field.
        assertEquals("Please Enter Email Address", ((EditText) signIn.findViewById(R.id.edt_email)).getError().toString());

        type(signIn, R.id.edt_email, "guest@venue.example");
        type(signIn, R.id.edt_password, "wrong");
        signIn.findViewById(R.id.btn_sign_in).performClick();
        // The failing request answers asynchronously, so the dialog is waited for; no started
        // activity afterwards shows the user stays on sign-in.
        Screens.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Invalid email or password.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void signUpHandsItsFieldsToCompleteProfileAndLeavesNoSignInBehind() {
        ActivitySignIn signIn = Robolectric.buildActivity(ActivitySignIn.class).setup().get();
        signIn.findViewById(R.id.tv_sign_up).performClick();
        // Opening sign-up finishes sign-in; the back press checked below starts a fresh sign-in
        // instead.
        assertTrue(signIn.isFinishing());
        Intent open = shadowOf(signIn).getNextStartedActivity();
        ActivitySignUp signUp = Robolectric.buildActivity(ActivitySignUp.class, open).setup().get();
        type(signUp, R.id.edt_user_name, "nia");
        type(signUp, R.id.edt_fname, "Nia");
        type(signUp, R.id.edt_lname, "Ng");
        type(signUp, R.id.edt_email, "nia@venue.example");
        signUp.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(signUp).getNextStartedActivity();
        assertEquals(ActivityCompleteProfile.class.getName(), next.getComponent().getClassName());
        // The four extras are joined with spaces, so each must equal what was typed: user name
        // nia, first name Nia, last name Ng and the email.
        assertEquals("nia Nia Ng nia@venue.example", next.getStringExtra("user_name") + " " + next.getStringExtra("fname")
                + " " + next.getStringExtra("lname") + " " + next.getStringExtra("email"));

        // A sign-up built without an intent still goes back to sign-in when back is pressed.
        ActivitySignUp back = Robolectric.buildActivity(ActivitySignUp.class).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(ActivitySignIn.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachTabOpensItsRoot() throws Exception {
        MainActivity main = signedIn();
        int[] tabs = {R.id.tv_tab_reservations, R.id.tv_tab_membership, R.id.tv_tab_contact, R.id.tv_tab_account, R.id.tv_tab_home};
        // Tab i must show roots[i]; Home comes last, so the loop first leaves it and ends by
        // returning to it.
        Class<?>[] roots = {FragmentReservation.class, FragmentMemberPlans.class, FragmentContact.class, FragmentMyAccount.class, FragmentHome.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(roots[i], shown(main).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            // Tab switches replace the root without adding to the back stack, so it stays empty
            // after each click.
            assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
        }
    }

    @Test
    public void setLayoutOnlySelectsATabAndTheMusicIconOpensTheDjs() throws Exception {
        MainActivity main = signedIn();
        // setLayout(3) marks the membership tab as selected but, as the next assertion shows,
        // leaves FragmentHome in place.
        main.setLayout(3);
        assertTrue(main.findViewById(R.id.tv_tab_membership).isSelected());
        assertTrue(shown(main) instanceof FragmentHome);

        main.findViewById(R.id.tv_tab_reservations).performClick();
        // Lets the reservation fragment commit before the music icon is clicked, so back has it to
        // return to.
        shown(main);
        main.findViewById(R.id.iv_share).performClick();
        assertTrue(shown(main) instanceof FragmentSeeAllDJListNew);
        // The DJ list is pushed on the back stack, so back pops it and shows FragmentReservation
        // again.
        main.onBackPressed();
        assertTrue(shown(main) instanceof FragmentReservation);
    }

    @Test
    public void savingACardSetsHasCard() throws Exception {
        MainActivity main = signedIn();
        main.findViewById(R.id.tv_tab_account).performClick();
        // The payment row is looked up in the account fragment's view, which shown has just
        // committed.
        shown(main).getView().findViewById(R.id.rel_payment_info).performClick();
        assertTrue(shown(main) instanceof FragmentPaymentsInfo);
        // A four-digit number fails validation on save, setting this error on the card field.
        type(main, R.id.edt_card_number, "4242");
        main.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter Valid Card Number", ((EditText) main.findViewById(R.id.edt_card_number)).getError().toString());

        type(main, R.id.edt_card_number, "4242424242424242");
        type(main, R.id.edt_exp_month, "12");
        type(main, R.id.edt_exp_year, "2030");
        type(main, R.id.edt_cvc, "123");
        main.findViewById(R.id.btn_save).performClick();
        // With a 16-digit number, month 12, year 2030 and CVC 123 the save goes through; it
        // answers asynchronously, so the toast is polled for before has_card is checked as the
        // string true.
        Screens.waitFor(() -> "Your card has been saved.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("true", Prefs.getPrefInstance().getValue(context, "has_card", ""));
    }
}
