/*
 * Builds the account menu screen. It fills the user's name, plan and profile picture from stored
 * preferences and fetches the invite-friends text from the server. Taps on the menu rows open
 * inner fragments, a share chooser, a city picker dialog or sign-out. A Google API client is built
 * in onStart, reconnected in onResume, disconnected in onPause and set to null in onDetach, and
 * sign-out uses it to end the Google session when it is connected. The invite text is shared
 * state: the background fetch writes it and the invite row reads it.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.Activity.ActivitySignIn;
import com.quaralio.thevenue.Adapter.DrawerAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.ContryList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.RestClient;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint suppression is for the two-argument constructor, because every method here relies on
 * the context and header that only that constructor sets.
 */
@SuppressLint("ValidFragment")
public class FragmentMyAccount extends Fragment implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, DatePickerDialog.OnDateSetListener {

    /**
     * Menu rows: listner registers each with this fragment, and onClick dispatches on its view id.
     */
    private RelativeLayout rel_my_profile, rel_payment_info, rel_two, rel_member, rel_notifications, rel_invite_friens, rel_five, rel_seven, rel_six;
    private View rootView;
    private Context context;
    private RelativeLayout rl_fragments_header;
    GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
    /**
     * Rebuilt in every onStart and set to null in onDetach, so callers check isConnected before
     * using a live connection.
     */
    private GoogleApiClient mGoogleApiClient;
    private TextView tv_preferedcity_title, tv_plan_name;
    private FragmentManager fm;
    /**
     * Written only by the invite fetch's onPostExecute, so it stays null until a response is
     * parsed, and sharing before then puts a null body on the intent.
     */
    private String invite_text;
    private TextView tv_more;
    private CircleImageView iv_user_image;

    /**
     * City names filled in the same order as contryLists, so index i in both refers to the same
     * server entry.
     */
    private String[] items_city;
    /**
     * Holds the cities shown in the popup; ShowCityPopup replaces it with a new list each time it
     * opens.
     */
    private ArrayList<ContryList> contryLists = new ArrayList<>();
    private String items_city_id;
    private TextView tv_name;


    /**
     * The framework needs a no-argument constructor, but an instance made this way has a null
     * context and header, which onCreateView uses straight away.
     */
    public FragmentMyAccount() {
    }

    /**
     * Stores the host context, used for every preference read, toast and request, and the shared
     * header layout that this screen retitles.
     */
    @SuppressLint("ValidFragment")
    public FragmentMyAccount(Context context, RelativeLayout mFragmentHeader) {
        this.context = context;
        this.rl_fragments_header = mFragmentHeader;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Sets the shared header's title to "My Account" and hides its R.id.btn_menu image,
        // leaving its space in the layout because it is INVISIBLE rather than GONE.
        CustomHeader.setOuterFragment(getActivity(), rl_fragments_header, "My Account");
        ImageView btn_back = (ImageView) rl_fragments_header.findViewById(R.id.btn_menu);
        btn_back.setVisibility(View.INVISIBLE);
        // init must run before listner and loadImage because both use the view fields that init
        // assigns.
        init();
        listner();
        // Both the image load and the invite fetch may need the network; offline, only a toast is
        // shown, while the name and plan from init still display.
        if (Utils.getInstance().isConnectivity(context)) {
            loadImage();
            getInviteFriendsData();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    /**
     * Looks up the views and fills the texts from stored preferences; nothing here touches the
     * network.
     */
    private void init() {
        rel_my_profile = (RelativeLayout) rootView.findViewById(R.id.rel_my_profile);
        rel_payment_info = (RelativeLayout) rootView.findViewById(R.id.rel_payment_info);
        rel_two = (RelativeLayout) rootView.findViewById(R.id.rel_two);
        rel_member = (RelativeLayout) rootView.findViewById(R.id.member);
        rel_notifications = (RelativeLayout) rootView.findViewById(R.id.notifications);
        rel_invite_friens = (RelativeLayout) rootView.findViewById(R.id.rel_invite_friens);
        rel_five = (RelativeLayout) rootView.findViewById(R.id.rel_five);
        rel_seven = (RelativeLayout) rootView.findViewById(R.id.rel_seven);
        rel_six = (RelativeLayout) rootView.findViewById(R.id.rel_six);

        tv_name = (TextView) rootView.findViewById(R.id.tv_bottom_name);
        tv_plan_name = (TextView) rootView.findViewById(R.id.tv_plan_name);
        tv_preferedcity_title = (TextView) rootView.findViewById(R.id.title6);
        iv_user_image = (CircleImageView) rootView.findViewById(R.id.iv_user_image);


        // Joins first and last name with a space; if both keys are missing the label shows just "
        // ".
        tv_name.setText(Prefs.getPrefInstance().getValue(context, "fname", "")
                + " "
                + Prefs.getPrefInstance().getValue(context, "lname", ""));

        // When social_login is "1", the rel_five row, which opens FragmentPromotations, is hidden.
        if (Prefs.getPrefInstance().getValue(context, "social_login", "").equals("1")) {
            rel_five.setVisibility(View.GONE);
        }
        // With no expiry stored, only the plan name shows; otherwise the expiry goes on a second
        // line, so plan_user "Gold" with some expiry E gives "Gold\nE".
        if (Prefs.getPrefInstance().getValue(context,
                "plan_expiry_date", "").equals("")) {
            tv_plan_name.setText(Prefs.getPrefInstance().getValue(
                    context, "plan_user", ""));
        } else {
            tv_plan_name.setText(Prefs.getPrefInstance().getValue(
                    context, "plan_user", "") + "\n" + Prefs.getPrefInstance().getValue(
                    context, "plan_expiry_date", ""));
        }


    }

    /**
     * Values of length 2 or less are skipped, leaving the layout's default image. A value
     * containing "http" goes to ImageLoader with the user image options; any other value is turned
     * into a bitmap by Utils.stringToBitmap.
     */
    private void loadImage() {
        String image_url = Prefs.getPrefInstance().getValue(context, "image", "");
        Utils.getInstance().d("image url" + image_url);
        if (image_url.length() > 2) {
            if (image_url.contains("http")) {
                ImageLoader.getInstance().displayImage(image_url, iv_user_image, UILImageOptions.userOptions());
            }
            // A stored value without "http" is an encoded bitmap string
            if (!image_url.contains("http") && !image_url.equals(null) && !image_url.equals("")) {
                Bitmap bmp = Utils.getInstance().stringToBitmap(Prefs.getPrefInstance().getValue(context, "image", ""));
                // stringToBitmap gave no bitmap, so the follow drawable is shown in its place.
                if (bmp == null) {
                    iv_user_image.setImageResource(R.drawable.follow);
                    iv_user_image.setImageResource(R.drawable.follow);
                } else {
                    iv_user_image.setImageBitmap(bmp);
                    iv_user_image.setImageBitmap(bmp);
                }

            }
        }

    }


    /**
     * This fragment is the single click listener for all nine rows, so onClick must have a case
     * for each row that should act.
     */
    private void listner() {
        rel_my_profile.setOnClickListener(this);
        rel_payment_info.setOnClickListener(this);
        rel_two.setOnClickListener(this);
        rel_member.setOnClickListener(this);
        rel_notifications.setOnClickListener(this);
        rel_invite_friens.setOnClickListener(this);
        rel_five.setOnClickListener(this);
        rel_six.setOnClickListener(this);
        rel_seven.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh client with email-scoped default sign-in options is built on each start and
        // replaces the previous reference, then connects at once.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Posts an empty JSON object to the invite endpoint in the background, with the progress
     * indicator shown for the whole request, and stores the response's invite_description in
     * invite_text.
     */
    private void getInviteFriendsData() {
        if (Utils.getInstance().isConnectivity(context)) {
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... params) {
                    String responseAsString = null;
                    JSONObject jObject = new JSONObject();
                    // Request exceptions are swallowed here, so a failed call passes a null
                    // response on to onPostExecute instead of crashing the background thread.
                    try {
                        responseAsString = WebInterface.getInstance()
                                .doPostRequest("http://clubhub.example/api/InviteFriend",
                                        jObject.toString());
                    } catch (Exception e) {

                    }
                    Utils.getInstance().d("Invite Friends : Response : " + responseAsString);
                    return responseAsString;
                }

                @Override
                protected void onPostExecute(String responseAsString) {
                    super.onPostExecute(responseAsString);

                    // Progress is stopped before parsing, so the indicator closes whether parsing
                    // succeeds or fails.
                    Progress.stop();
                    // Any parse failure, including a missing invite_description key or a null
                    // response, lands in the catch and shows the connectivity toast, leaving
                    // invite_text unchanged.
                    try {
                        JSONObject jObject = new JSONObject(responseAsString);
                        invite_text = jObject.getString("invite_description");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else {

            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disconnects only a connected client; onResume calls connect on the same instance again
        // when the fragment returns.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mGoogleApiClient.connect();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Replaces whatever is in the R.id.fragment container with the given fragment under the tag,
     * and when isAddBackStack is true records it under that tag so Back returns to this screen.
     */
    private void pushInnerFragment(Fragment mFragment, String tag, boolean isAddBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, mFragment, tag);
        if (isAddBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Every row first checks connectivity and shows a toast offline, so no navigation, share,
        // popup or sign-out starts without a network.
        switch (v.getId()) {
            case R.id.rel_my_profile:
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentMyPersonalProfile(context, rl_fragments_header, fm), "Personal Deatil", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rel_payment_info:
                if (Utils.getInstance().isConnectivity(context)) {
                    // Payment info is the only inner fragment given the live fragment manager,
                    // plus a false flag.
                    pushInnerFragment(new FragmentPaymentsInfo(context, getFragmentManager(), rl_fragments_header, false), "Payment Info", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.member:
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentMemberShipHistory(context, rl_fragments_header, fm), "Rewards", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.notifications:
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentNotifications(context, rl_fragments_header, fm), "Notifications", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rel_five:
                if (Utils.getInstance().isConnectivity(context)) {
                    pushInnerFragment(new FragmentPromotations(context, rl_fragments_header), "Promotions", true);
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rel_invite_friens:
                if (Utils.getInstance().isConnectivity(context)) {
                    // Plain-text share intent with the app name as subject and the fetched invite
                    // text as body, wrapped in a chooser so the user picks the target app.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.app_name));
                    i.putExtra(Intent.EXTRA_TEXT, invite_text);
                    startActivity(Intent.createChooser(i, "share via"));
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rel_six:
                if (Utils.getInstance().isConnectivity(context)) {
                    ShowCityPopup();
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rel_seven:
                if (Utils.getInstance().isConnectivity(context)) {
                    SignOut();
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Sends the stored login_id to the logout endpoint. On either success or failure the four
     * stored user keys are removed and the sign-in screen opens, so the local sign-out does not
     * depend on the server accepting it. Only a network error keeps the user signed in here.
     */
    private void SignOut() {
        Progress.start(context);
        JSONObject params = new JSONObject();
        try {
            params.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RestClient mClient = new RestClient();
        // The listener is set through a static setter before doPostRequest is called, so it has to
        // be registered first for this request's callbacks to reach it.
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                Progress.stop();
                Prefs.getPrefInstance().remove(context, "login_id");
                Prefs.getPrefInstance().remove(context, "fname");
                Prefs.getPrefInstance().remove(context, "lname");
                Prefs.getPrefInstance().remove(context, "email");
                // Without a connected Google client, the Google sign-out is skipped and the
                // sign-in screen opens at once. Otherwise the launch waits for the signOut result,
                // so the Google session is cleared before the new screen appears.
                if (!mGoogleApiClient.isConnected()) {
                    Utils.getInstance().d("return");
                    Intent i = new Intent(context, ActivitySignIn.class);
                    i.putExtra("isUser", true);
                    startActivity(i);
                    // Finishing the host activity removes it from the task, so Back from the
                    // sign-in screen does not return to this account menu.
                    getActivity().finish();
                    return;
                }
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                Utils.getInstance().d("status" + status.getStatus());
                                Intent i = new Intent(context, ActivitySignIn.class);
                                i.putExtra("isUser", true);
                                startActivity(i);
                                getActivity().finish();
                            }
                        });
            }

            @Override
            public void onFail(String response) {
                Progress.stop();
                Prefs.getPrefInstance().remove(context, "login_id");
                Prefs.getPrefInstance().remove(context, "fname");
                Prefs.getPrefInstance().remove(context, "lname");
                Prefs.getPrefInstance().remove(context, "email");
                if (!mGoogleApiClient.isConnected()) {
                    Utils.getInstance().d("return");
                    Intent i = new Intent(context, ActivitySignIn.class);
                    i.putExtra("isUser", true);
                    startActivity(i);
                    getActivity().finish();
                    return;
                }
                Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(@NonNull Status status) {
                                Utils.getInstance().d("status" + status.getStatus());
                                Intent i = new Intent(context, ActivitySignIn.class);
                                i.putExtra("isUser", true);
                                startActivity(i);
                                getActivity().finish();
                            }
                        });
            }

            @Override
            public void onNetworkError(String response) {
                Progress.stop();
            }
        });
        mClient.doPostRequest(context, "https://clubhub.example/api/Login/logout", params.toString());

    }


    @Override
    public void onConnectionSuspended(int i) {
        Log.d("mytag", "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("mytag", "onConnectionFailed");

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

    }
    @Override
    public void onDetach() {
        // Drops the client reference; onStart builds a new one the next time the fragment starts.
        super.onDetach();
        mGoogleApiClient = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    /**
     * Shows a full-screen city dialog at once with an empty list, then fills the list when the
     * city request finishes. The close icon dismisses the dialog at any time, even while the
     * request is still running.
     */
    private void ShowCityPopup() {

        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.dialogFullScreen);
        dialog.setContentView(R.layout.custom_city_popup);
        dialog.show();
        final RecyclerView rv_cityList = (RecyclerView) dialog.findViewById(R.id.rv_citylist);
        rv_cityList.setLayoutManager(new LinearLayoutManager(context));
        ImageView del = (ImageView) dialog.findViewById(R.id.del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Starting from a new list means reopening the popup does not append the cities again
        // after the previous entries.
        contryLists = new ArrayList<>();
        new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            @Override
            protected String doInBackground(Void... voids) {

                // As in the invite fetch, a failed request leaves the response null, and
                // onPostExecute then falls into its catch.
                String responseAsString = null;
                JSONObject jObject = new JSONObject();
                try {
                    responseAsString = WebInterface.getInstance().doPostRequest("http://clubhub.example/api/Events/eventCity",
                            jObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("Country Response : " + responseAsString);
                return responseAsString;
            }

            @Override
            protected void onPostExecute(String responseAsString) {
                super.onPostExecute(responseAsString);

                // Expects an object whose "data" array holds entries with city_name and city_id.
                // For two entries, items_city gets two names and contryLists gets two
                // ContryList(id, name) in the same order. Any parse error only prints a stack
                // trace, leaving the dialog's list empty.
                try {
                    JSONObject JResult = new JSONObject(responseAsString);
                    JSONArray JOptions = JResult.getJSONArray("data");
                    items_city = new String[JOptions.length()];
                    for (int index = 0; index < JOptions.length(); index++) {
                        JSONObject JOption = JOptions.getJSONObject(index);
                        String items_city_name = JOption.getString("city_name");
                        String items_city_id = JOption.getString("city_id");
                        items_city[index] = items_city_name;
                        contryLists.add(new ContryList(items_city_id, items_city_name));
                    }
                    // The adapter receives the city list, the dialog and a false flag.
                    DrawerAdapter adapter = new DrawerAdapter(context, contryLists, dialog, false);

                    rv_cityList.setAdapter(adapter);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();

    }


    /**
     * Reads the City.json asset whole into a UTF-8 string, returning null if opening or reading
     * throws IOException.
     */
    public String loadJSONCity() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("City.json");
            // The buffer is sized from available() and filled by a single read call, so the
            // returned text covers only the bytes that call delivers.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
