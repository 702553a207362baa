/*
 * Lets the user request a password reset by email. Clicking submit runs validate, which checks
 * that the trimmed address is non-empty and matches the platform email pattern. Only then does
 * callForgotPassApi post it as JSON under the key "email", and only after a connectivity check
 * passes. The progress indicator started before the request is stopped in each of the three
 * callbacks. On success the server's "msg" is shown in a dialog whose OK button leaves the screen.
 * Failures show the server's text, and network errors show a toast.
 */
package com.quaralio.thevenue.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.AlertDialogManager;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.RestClient;
import com.quaralio.thevenue.Utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ActivityForgotPassword extends AppCompatActivity implements View.OnClickListener {

    private EditText edt_email;
    private ImageView iv_back, iv_cart;
    private Button btn_submit;
    private TextView tvToolbarTitle;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the font library apply its fonts to views inflated in
        // this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        initViews();
        listner();
    }

    private void initViews() {

        edt_email = (EditText) findViewById(R.id.edt_email);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        // The submit button uses the sign-in view id, so onClick matches it on R.id.btn_sign_in.
        btn_submit = (Button) findViewById(R.id.btn_sign_in);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText("Forgot Password");
    }

    private void listner() {

        // Both views send clicks to this activity's onClick, which picks the action by view id.
        btn_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_sign_in:
                validate();
                break;

            case R.id.iv_back:
                onBackPressed();

        }
    }

    private void validate() {
        // Trimming first means input made only of spaces counts as empty, e.g. "  " has length 0
        // and gets the first error.
        String str_email = edt_email.getText().toString().trim();

        if (str_email.length() == 0) {
            edt_email.setError("Please Enter Email Address");
            edt_email.requestFocus();
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(str_email).matches()) {
            edt_email.setError("Please Enter Valid Email Address");
            edt_email.requestFocus();
        } else {
            callForgotPassApi(str_email);
        }
    }

    private void callForgotPassApi(String str_email) {

        if (Utils.getInstance().isConnectivity(this)){

            Progress.start(this);
            JSONObject json = new JSONObject();
            try {
                json.put("email", str_email);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RestClient restClient = new RestClient();
            restClient.setRestClientInterface(new RestClient.getRestClientInterface() {
                @Override
                public void onSuccess(String result) {
                    Progress.stop();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws JSONException when "msg" is absent, so such a reply
                        // shows no dialog, although the progress indicator is already stopped.
                        String msg = jsonObject.getString("msg");

                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForgotPassword.this);
                        builder.setMessage(msg);
                        builder.setTitle("Successful");
                        // The dialog cannot be dismissed by back or outside touch, so the user
                        // must press OK, which also closes this screen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onBackPressed();
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(String result) {
                    Progress.stop();
                    // The failure text passed up by RestClient is shown as the dialog message
                    // under the title "Failed".
                    AlertDialogManager.sAlertFinish(ActivityForgotPassword.this, result, "Failed");
                }

                @Override
                public void onNetworkError(String result) {

                    Progress.stop();
                    Utils.getInstance().toast(ActivityForgotPassword.this, "No Internet Connection");
                }
            });



            restClient.doPostRequest(ActivityForgotPassword.this, "https://service.example/api/Login/forgotPassword", json.toString());
        }else {
            Toast.makeText(this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

    }
}
