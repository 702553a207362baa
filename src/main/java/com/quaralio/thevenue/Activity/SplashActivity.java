/*
 * Shows the splash layout for two seconds, then opens the sign-in screen when Prefs holds no
 * "login_id" and the main screen otherwise, finishing itself so that back does not return to the
 * splash.
 */
package com.quaralio.thevenue.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher: shows the splash for a moment, then the sign-in screen when no user is saved, else
 * the main screen.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds before the saved login is checked.
     */
    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                // A missing login_id reads as the default "", so a user who never signed in goes
                // to the sign-in screen.
                if (Prefs.getPrefInstance().getValue(SplashActivity.this, "login_id", "").equals("")) {
                    intent = new Intent(SplashActivity.this, ActivitySignIn.class);
                } else {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
