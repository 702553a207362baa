/*
 * Takes a card number, expiry month, expiry year and CVC from a form, checks them locally and
 * posts them with the saved login_id to the backend card endpoint. The reply's msg is always shown
 * as a toast. A status of "1" also sets Prefs "has_card" to "true" and, when the fragment was
 * opened with fromPurchase, pops the back stack. Checks stop at the first failing field, and the
 * request starts only when all pass and the device has connectivity.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import org.json.JSONObject;

/**
 * Card details form. Saving the card sets Prefs "has_card"; when opened from a purchase it then
 * goes back to that purchase.
 */
@SuppressLint("ValidFragment")
public class FragmentPaymentsInfo extends Fragment {

    private Context context;
    private View rootView;
    private RelativeLayout rl_fragments_header;
    /**
     * Replaced by getFragmentManager() just before it is used to pop the back stack.
     */
    private FragmentManager fm;
    /**
     * Set by the constructor; true means a successful save should pop the back stack.
     */
    private boolean fromPurchase;
    private EditText edt_card_number, edt_exp_month, edt_exp_year, edt_cvc;
    private Button btn_save;

    public FragmentPaymentsInfo() {
    }

    @SuppressLint("ValidFragment")
    public FragmentPaymentsInfo(Context context, FragmentManager fm, RelativeLayout rl_fragments_header, boolean fromPurchase) {
        this.context = context;
        this.fm = fm;
        this.rl_fragments_header = rl_fragments_header;
        this.fromPurchase = fromPurchase;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_payments_info, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, "Payment Info");

        init();
        return rootView;
    }

    private void init() {
        edt_card_number = (EditText) rootView.findViewById(R.id.edt_card_number);
        edt_exp_month = (EditText) rootView.findViewById(R.id.edt_exp_month);
        edt_exp_year = (EditText) rootView.findViewById(R.id.edt_exp_year);
        edt_cvc = (EditText) rootView.findViewById(R.id.edt_cvc);
        btn_save = (Button) rootView.findViewById(R.id.btn_save);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validate();
            }
        });
    }

    private void validate() {
        String card_number = edt_card_number.getText().toString().trim();
        String exp_month = edt_exp_month.getText().toString().trim();
        String exp_year = edt_exp_year.getText().toString().trim();
        String cvc = edt_cvc.getText().toString().trim();

        // The card number must be exactly 16 characters after trimming, so 15 or 17 fails.
        if (card_number.length() != 16) {
            edt_card_number.setError("Please Enter Valid Card Number");
            edt_card_number.requestFocus();
        } else if (exp_month.length() == 0 || Integer.parseInt(exp_month) < 1 || Integer.parseInt(exp_month) > 12) {
            edt_exp_month.setError("Please Enter Valid Month");
            edt_exp_month.requestFocus();
        } else if (exp_year.length() != 4) {
            edt_exp_year.setError("Please Enter Valid Year");
            edt_exp_year.requestFocus();
        } else if (cvc.length() < 3) {
            edt_cvc.setError("Please Enter Valid CVC");
            edt_cvc.requestFocus();
        } else if (Utils.getInstance().isConnectivity(context)) {
            saveCard(card_number, exp_month, exp_year, cvc);
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveCard(final String card_number, final String exp_month, final String exp_year, final String cvc) {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Pairs with Progress.stop at the top of onPostExecute.
                Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... voids) {
                String response = null;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                    jsonObject.put("card_number", card_number);
                    jsonObject.put("exp_month", exp_month);
                    jsonObject.put("exp_year", exp_year);
                    jsonObject.put("cvc", cvc);
                    // A failure leaves response null, which onPostExecute then fails to parse.
                    response = WebInterface.getInstance().doPostRequest("https://backend.example/api/Payment/saveCard", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Save Card Response : " + response);
                return response;
            }

            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                Progress.stop();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The toast comes before the status check, so the server's text shows on
                    // success and failure alike; the toast helper takes an Activity, hence the
                    // cast of context.
                    Utils.getInstance().toast((Activity) context, jsonObject.getString("msg"));
                    if (jsonObject.getString("status").equals("1")) {
                        // Stored as the text "true"; ActivitySignIn writes the server's has_card
                        // value over this key at the next sign-in.
                        Prefs.getPrefInstance().setValue(context, "has_card", "true");
                        if (fromPurchase) {
                            // Back to the checkout or membership screen that asked for a card.
                            fm = getFragmentManager();
                            fm.popBackStack();
                        }
                    }
                } catch (Exception e) {
                    // A null or non-JSON response lands here after the progress has closed, so no
                    // toast appears.
                    e.printStackTrace();
                }
            }
        }.execute();
    }
}
