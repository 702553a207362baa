/*
 * Collects the four registration fields, checks them in order and, once all pass, hands them to
 * ActivityCompleteProfile as extras and closes itself. Back from here opens a fresh sign-in
 * screen, since ActivitySignIn finished itself when it opened this one.
 */
package com.quaralio.thevenue.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quaralio.thevenue.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * First registration step: user name, first and last name and email, handed on to
 * ActivityCompleteProfile.
 */
public class ActivitySignUp extends AppCompatActivity {

    private EditText edt_user_name, edt_fname, edt_lname, edt_email;
    private Button btn_next;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // initViews must come first, because listner attaches to the btn_next that initViews
        // finds.
        initViews();
        listner();
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen; a new ActivitySignIn is started next because the one that
        // opened sign-up is already gone.
        super.onBackPressed();
        Intent i = new Intent(ActivitySignUp.this, ActivitySignIn.class);
        startActivity(i);
        finish();
    }

    private void initViews() {
        edt_user_name = (EditText) findViewById(R.id.edt_user_name);
        edt_fname = (EditText) findViewById(R.id.edt_fname);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_email = (EditText) findViewById(R.id.edt_email);
        btn_next = (Button) findViewById(R.id.btn_next);
    }

    private void listner() {
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
    }

    private void validate() {
        String str_user_name = edt_user_name.getText().toString().trim();
        String str_fname = edt_fname.getText().toString().trim();
        String str_lname = edt_lname.getText().toString().trim();
        String str_email = edt_email.getText().toString().trim();

        // Only the first failing field gets an error and focus, in the order user name, first
        // name, last name, email present, email format; values are trimmed, so a field of only
        // spaces counts as empty.
        if (str_user_name.length() == 0) {
            edt_user_name.setError("Please Enter User Name");
            edt_user_name.requestFocus();
        } else if (str_fname.length() == 0) {
            edt_fname.setError("Please Enter First Name");
            edt_fname.requestFocus();
        } else if (str_lname.length() == 0) {
            edt_lname.setError("Please Enter Last Name");
            edt_lname.requestFocus();
        } else if (str_email.length() == 0) {
            edt_email.setError("Please Enter Email Address");
            edt_email.requestFocus();
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(str_email).matches()) {
            edt_email.setError("Please Enter Valid Email Address");
            edt_email.requestFocus();
        } else {
            // ActivityCompleteProfile comes back here with a new ActivitySignUp on back, so this
            // one is finished.
            Intent intent = new Intent(ActivitySignUp.this, ActivityCompleteProfile.class);
            intent.putExtra("user_name", str_user_name);
            intent.putExtra("fname", str_fname);
            intent.putExtra("lname", str_lname);
            intent.putExtra("email", str_email);
            startActivity(intent);
            finish();
        }
    }
}
