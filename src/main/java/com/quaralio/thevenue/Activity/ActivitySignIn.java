/*
 * Signs a user in either with an email and password typed into the form or with a Google account,
 * posting the details to one of two backend login endpoints. Taps reach onClick: the email route
 * passes through validate, the Google route comes back through onActivityResult, and both end in
 * callLoginApi, which runs the request off the main thread. When the status is "1", the user data
 * is written to Prefs. The screen is then replaced by the main screen, or by the social profile
 * screen for a Google user whose profile flag is not "1". The Google client is built in onCreate
 * and connected in onStart, before the Google button uses it.
 */
package com.quaralio.thevenue.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.AlertDialogManager;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Email and password sign-in, and Google sign-in. A signed-in user is saved in Prefs and sent to
 * MainActivity; a Google user whose profile is incomplete goes to ActivityUpdateSocialProfile.
 */
public class ActivitySignIn extends AppCompatActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code linking the Google sign-in screen started in onClick to the result checked in
     * onActivityResult; results under any other code are ignored there.
     */
    private static final int RC_SIGN_IN = 9001;

    private EditText edt_email, edt_password;
    private Button btn_sign_in, btn_google;
    private TextView tv_forgot_password, tv_sign_up;
    /**
     * Built once in onCreate, connected in onStart and disconnected in onStop, so it is live only
     * while this screen is visible.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        // Asks Google for the account email on top of the default sign-in data; that email is what
        // the social login request sends as "email".
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        initViews();
        // Must run after initViews, because it sets listeners on the views initViews looks up.
        listner();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with the disconnect in onStop, so each return to the screen connects again.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Guarded so that a stop coming before the connection is made does nothing.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    private void initViews() {
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_sign_in = (Button) findViewById(R.id.btn_sign_in);
        btn_google = (Button) findViewById(R.id.btn_google);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        tv_sign_up = (TextView) findViewById(R.id.tv_sign_up);
    }

    private void listner() {
        btn_sign_in.setOnClickListener(this);
        btn_google.setOnClickListener(this);
        tv_forgot_password.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sign_in:
                validate();
                break;
            case R.id.btn_google:
                // The intent comes from the client built in onCreate; its outcome arrives in
                // onActivityResult under RC_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
                break;
            case R.id.tv_forgot_password:
                // This screen is not finished, so going back from the forgot-password screen
                // returns here.
                startActivity(new Intent(ActivitySignIn.this, ActivityForgotPassword.class));
                break;
            case R.id.tv_sign_up:
                startActivity(new Intent(ActivitySignIn.this, ActivitySignUp.class));
                // Sign-up replaces this screen; ActivitySignUp starts a new ActivitySignIn when
                // the user presses back there.
                finish();
                break;
        }
    }

    private void validate() {
        String str_email = edt_email.getText().toString().trim();
        String str_password = edt_password.getText().toString().trim();

        // Checks run in order and stop at the first failure, marking only that field: an empty
        // email, then one not matching the platform's email pattern (for example "name" with no
        // @), then an empty password.
        if (str_email.length() == 0) {
            edt_email.setError("Please Enter Email Address");
            edt_email.requestFocus();
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(str_email).matches()) {
            edt_email.setError("Please Enter Valid Email Address");
            edt_email.requestFocus();
        } else if (str_password.length() == 0) {
            edt_password.setError("Please Enter Password");
            edt_password.requestFocus();
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("email", str_email);
                // Both values were trimmed above, so leading or trailing spaces in the password
                // are not sent.
                json.put("password", str_password);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // false marks an email login, so a successful answer always leads straight to the main
            // screen.
            callLoginApi("https://backend.example/api/Login/login", json.toString(), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // No result when the sign-in screen returns no data.
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                JSONObject json = new JSONObject();
                try {
                    json.put("email", account.getEmail());
                    // JSONObject.put drops the key when the value is null, so a Google account
                    // with no given or family name sends no fname or lname.
                    json.put("fname", account.getGivenName());
                    json.put("lname", account.getFamilyName());
                    json.put("image", account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // true lets callLoginApi send a user with an incomplete profile to
                // ActivityUpdateSocialProfile.
                callLoginApi("https://backend.example/api/Login/socialLogin", json.toString(), true);
            }
        }
    }

    /**
     * Posts to the login or social login endpoint; both answer with the same user data. Only a
     * social login can have an incomplete profile.
     */
    private void callLoginApi(final String url, final String body, final boolean social) {
        // Without connectivity only a toast is shown and no request starts.
        if (Utils.getInstance().isConnectivity(ActivitySignIn.this)) {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // Pairs with Progress.stop at the top of onPostExecute, which runs whether or
                    // not the request worked.
                    Progress.start(ActivitySignIn.this);
                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;
                    try {
                        // Any failure here leaves response null; the log below still runs and the
                        // null is handed to onPostExecute.
                        response = WebInterface.getInstance().doPostRequest(url, body);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Login Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String response) {
                    super.onPostExecute(response);
                    Progress.stop();
                    try {
                        // A null or non-JSON response, or a missing key anywhere below, throws
                        // into the catch, so the user sees only the progress close and stays on
                        // this screen.
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getString("status").equals("1")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            // Written before the branch, so the profile fields are stored on both
                            // paths, even when the user is sent on to finish the profile.
                            saveUser(data);
                            // Email logins (social false) always go on; a social login goes on
                            // only when hash_profile is "1", so "0" sends the user to the profile
                            // screen.
                            if (!social || data.getString("hash_profile").equals("1")) {
                                // The login_id saved here is what SplashActivity reads to skip
                                // sign-in on the next launch.
                                Prefs.getPrefInstance().setValue(ActivitySignIn.this, "login_id", data.getString("login_id"));
                                Prefs.getPrefInstance().setValue(ActivitySignIn.this, "email", data.getString("email"));
                                startActivity(new Intent(ActivitySignIn.this, MainActivity.class));
                            } else {
                                // ActivityUpdateSocialProfile saves login_id and email once the
                                // profile is complete.
                                Intent intent = new Intent(ActivitySignIn.this, ActivityUpdateSocialProfile.class);
                                intent.putExtra("login_id", data.getString("login_id"));
                                intent.putExtra("email", data.getString("email"));
                                startActivity(intent);
                            }
                            // Runs on both success paths, so back from the next screen does not
                            // return to sign-in.
                            finish();
                        } else {
                            // For any status other than "1", the server's msg is shown under the
                            // title "Failed".
                            AlertDialogManager.sAlertFinish(ActivitySignIn.this, jsonObject.getString("msg"), "Failed");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(ActivitySignIn.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keys are written one at a time, so a missing key stops the run after the earlier ones are
     * stored, and the JSONException reaches the catch in onPostExecute.
     */
    private void saveUser(JSONObject data) throws Exception {
        Prefs.getPrefInstance().setValue(ActivitySignIn.this, "fname", data.getString("fname"));
        Prefs.getPrefInstance().setValue(ActivitySignIn.this, "lname", data.getString("lname"));
        Prefs.getPrefInstance().setValue(ActivitySignIn.this, "image", data.getString("image"));
        Prefs.getPrefInstance().setValue(ActivitySignIn.this, "first_city_id", data.getString("first_city_id"));
        Prefs.getPrefInstance().setValue(ActivitySignIn.this, "first_city_name", data.getString("first_city_name"));
        Prefs.getPrefInstance().setValue(ActivitySignIn.this, "social_login", data.getString("social_login"));
        Prefs.getPrefInstance().setValue(ActivitySignIn.this, "has_card", data.getString("has_card"));
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failed connection is only logged; nothing on screen changes.
        Utils.getInstance().d("onConnectionFailed");
    }
}
