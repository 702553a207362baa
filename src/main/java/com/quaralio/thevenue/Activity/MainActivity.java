package com.quaralio.thevenue.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralio.thevenue.Fragments.FragmentContact;
import com.quaralio.thevenue.Fragments.FragmentHome;
import com.quaralio.thevenue.Fragments.FragmentMemberPlans;
import com.quaralio.thevenue.Fragments.FragmentMyAccount;
import com.quaralio.thevenue.Fragments.FragmentReservation;
import com.quaralio.thevenue.Fragments.FragmentSeeAllDJListNew;
import com.quaralio.thevenue.Model.AllDJList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.BufferData;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts every screen of a signed-in user: the shared header, the fragment container and the
 * bottom tabs Home, Reservations, Membership, Contact and My Account.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    /**
     * Read by MyFirebaseMessagingService to find the fragment on screen.
     */
    public static FragmentManager fm;

    private RelativeLayout rl_header;
    private TextView[] tabs;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Set before any fragment is pushed. Each new MainActivity overwrites the static
        // reference.
        fm = getSupportFragmentManager();
        // The dialog cannot be cancelled by the user. It is created anew and handed to BufferData
        // every time onCreate runs.
        ProgressDialog buffering = new ProgressDialog(this);
        buffering.setMessage("Buffering...");
        buffering.setCancelable(false);
        BufferData.getInstance().setUniversalProgressLoader(buffering);

        initViews();

        // Home is the tab selected on first show.
        setLayout(1);
        pushFragment(new FragmentHome(this, rl_header, fm), "Home");
        // Fragments the system restored take their context and views through constructors: drop them before their views are made.
        fm.executePendingTransactions();
    }

    private void initViews() {
        rl_header = (RelativeLayout) findViewById(R.id.rl_header);
        // Array order sets the tab positions: index 0 is Home and index 4 is My Account, which is
        // setLayout's position minus 1.
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tv_tab_home),
                (TextView) findViewById(R.id.tv_tab_reservations),
                (TextView) findViewById(R.id.tv_tab_membership),
                (TextView) findViewById(R.id.tv_tab_contact),
                (TextView) findViewById(R.id.tv_tab_account)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                setLayout(1);
                pushFragment(new FragmentHome(this, rl_header, fm), "Home");
                break;
            case R.id.tv_tab_reservations:
                setLayout(2);
                pushFragment(new FragmentReservation(this, rl_header, fm), "Ticket");
                break;
            case R.id.tv_tab_membership:
                setLayout(3);
                pushFragment(new FragmentMemberPlans(this, rl_header, fm), "Membership");
                break;
            case R.id.tv_tab_contact:
                setLayout(4);
                pushFragment(new FragmentContact(this, rl_header, fm), "Contact");
                break;
            case R.id.tv_tab_account:
                setLayout(5);
                // Unlike the other tabs, FragmentMyAccount is built without the fragment manager.
                pushFragment(new FragmentMyAccount(this, rl_header), "My Account");
                break;
        }
    }

    /**
     * Marks bottom tab number position (1 = Home, 2 = Reservations, 3 = Membership) as selected;
     * the caller opens the fragment itself.
     */
    public void setLayout(int position) {
        // A position outside 1 to 5, such as 0, leaves every tab unselected.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position - 1);
        }
    }

    /**
     * Opens the DJ and music screen on top of the current one (header's right icon).
     */
    public void setMusic() {
        // Added to the back stack, so back returns to the tab screen underneath. It starts with an
        // empty DJ list.
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment, new FragmentSeeAllDJListNew(this, rl_header, fm, new ArrayList<AllDJList>()), "All Dj Artist");
        transaction.addToBackStack("All Dj Artist");
        transaction.commit();
    }

    /**
     * Makes the fragment the root of a tab: the back stack is cleared first.
     */
    private void pushFragment(Fragment fragment, String tag) {
        // Pops every back stack entry so the new fragment becomes the tab root. It is not added to
        // the back stack itself, so back from a tab root leaves the activity.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment, fragment, tag);
        // Commits even after the state has been saved. Such a commit can be lost if the activity
        // is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // FragmentMyPersonalProfile replaces this listener with its own before showing the picker.
    }
}
