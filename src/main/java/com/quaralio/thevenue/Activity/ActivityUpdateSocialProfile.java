/*
 * A screen where a signed-in user completes a profile with phone, birthday, gender, preferred
 * state and preferred city, then posts it to a backend. onCreate reads the login id and email from
 * the launching intent, binds the views, attaches listeners and starts loading states. Choosing a
 * state loads that state's cities, and choosing a city records its id in a field. On Done the
 * inputs are validated, the profile is posted, and a success response saves the ids to preferences
 * and moves on to MainActivity.
 */
package com.quaralio.thevenue.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Model.ContryList;
import com.quaralio.thevenue.Model.StateList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Also acts as the date picker's callback, so the chosen birthday arrives through onDateSet.
 */
public class ActivityUpdateSocialProfile extends AppCompatActivity implements DatePickerDialog.OnDateSetListener{

    private TextView tv_birthday;
    private Spinner spn_state,spn_gender,spn_city;
    private EditText edt_phone;
    private Button btn_done;
    private String login_id,email;
    /**
     * Runs in step with items_state: index 0 of both is the "Preferred State" placeholder with id
     * "0", and entry i+1 comes from server state i. The state spinner's position indexes straight
     * into this list.
     */
    private ArrayList<StateList> stateLists = new ArrayList<>();
    /**
     * Runs in step with items_city in the same way, with the "Preferred City" placeholder at index
     * 0. It is replaced on each city response and indexed by the city spinner's position.
     */
    private ArrayList<ContryList> contryLists = new ArrayList<>();

    /**
     * Filled by the spinner listeners; items_city_id is the value sent as prefer_city and saved to
     * preferences. fname and lname are never set here.
     */
    private String items_state_name,items_state_id,items_city_id,items_city_name,fname,lname;

    private String[] items_state;
    private String[] items_city;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so that text in this activity's views can use
        // its custom fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);

        // The activity must be started with extras that hold "login_id" and "email", because
        // getExtras() is used without a null check.
        login_id = getIntent().getExtras().getString("login_id");
        email = getIntent().getExtras().getString("email");

        Log.d("mytag","Login id : "+login_id);
        // Views are bound first because listener() registers callbacks on them. States are loaded
        // last, so the state selection listener is already attached when the adapter arrives.
        initviews();
        listener();
        getStateData();
    }

    /**
     * Fetches the state list in the background and fills the state spinner on the main thread.
     * With no connection, only a toast is shown and the spinner stays empty.
     */
    private void getStateData() {
        if (Utils.getInstance().isConnectivity(ActivityUpdateSocialProfile.this)){
            // The list is reset before the request, so a second call does not add to states from
            // an earlier one.
            stateLists = new ArrayList<>();
            new AsyncTask<Void,Void,String>(){

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;

                    JSONObject jsonObject = new JSONObject();

                    try {

                        // Posts an empty JSON object. Any exception leaves response null, and the
                        // null is passed on to onPostExecute.
                        response = WebInterface.getInstance().doPostRequest("http://appbackend.example/api/Login/getStates", jsonObject.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.getInstance().d("Country Response : "+response);

                    return response;
                }

                @Override
                protected void onPostExecute(String responce_result) {
                    super.onPostExecute(responce_result);

                    try {

                        // A null or malformed response, or a missing "data" or "states" key,
                        // throws inside this try and lands in the catch. The spinner is then left
                        // without an adapter.
                        JSONObject jsonObject = new JSONObject(responce_result);

                        JSONObject data = jsonObject.getJSONObject("data");

                        JSONArray states = data.getJSONArray("states");

                        if (states.length()>0){

                            // One extra slot for the placeholder. For example, 3 server states
                            // give an array of length 4 with the names at indexes 1 to 3.
                            items_state = new String[states.length()+1];

                            items_state[0] = "Preferred State";

                            stateLists.add(new StateList("0","Preferred State","0"));

                            for (int i=0;i<states.length();i++){

                                JSONObject jsonObject1 = states.getJSONObject(i);

                                String name = jsonObject1.getString("name");
                                String id = jsonObject1.getString("id");
                                String country_id = jsonObject1.getString("country_id");

                                items_state[i+1] =name;

                                stateLists.add(new StateList(id,name,country_id));

                            }

                        }else {

                            // With no states, both the names array and stateLists hold only the
                            // placeholder, so the two still line up at index 0.
                            items_state = new String[1];

                            items_state[0] = "Preferred State";
                            stateLists.add(new StateList("0","Preferred State","0"));
                        }


                        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(ActivityUpdateSocialProfile.this,R.layout.row_city,R.id.tv_state,items_state);
                        spn_state.setAdapter(Adapter);

                        Adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.execute();

        }else {
            Toast.makeText(ActivityUpdateSocialProfile.this,"No Internet Connection.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds the views and fills the gender spinner from the Gender string array resource. The
     * state and city spinners get their adapters later, from network responses.
     */
    private void initviews() {

        tv_birthday = (TextView)findViewById(R.id.tv_birthday);
        spn_state = (Spinner)findViewById(R.id.spn_state);
        spn_gender = (Spinner)findViewById(R.id.spn_gender);
        spn_city = (Spinner)findViewById(R.id.spn_city);
        btn_done = (Button)findViewById(R.id.btn_done);
        edt_phone = (EditText)findViewById(R.id.edt_phone);

        String[] items_gender=getResources().getStringArray(R.array.Gender);

        ArrayAdapter<String> genderAdapter = new ArrayAdapter<String>(this, R.layout.row_city, R.id.tv_state, items_gender);
        spn_gender.setAdapter(genderAdapter);

    }

    private void listener() {

        // Opens a date picker that starts on today and does not allow dates after today. It is
        // dismissed if the activity pauses.
        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calender = Calendar.getInstance();

                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ActivityUpdateSocialProfile.this,calender.get(Calendar.YEAR),calender.get(Calendar.MONTH),calender.get(Calendar.DATE));
                datePickerDialog.setMaxDate(Calendar.getInstance());
                datePickerDialog.show(getFragmentManager(),"Datepickerdialog");
                datePickerDialog.dismissOnPause(true);
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String phone = edt_phone.getText().toString().trim();
                String birthday = tv_birthday.getText().toString();
                // The gender spinner always has an adapter from initviews. The city and state
                // spinners may have none yet, so their selections are checked for null and treated
                // as "".
                String gender = spn_gender.getSelectedItem().toString();
                String city = spn_city.getSelectedItem() != null ? spn_city.getSelectedItem().toString() : "";
                String state = spn_state.getSelectedItem() != null ? spn_state.getSelectedItem().toString() : "";


                CheckValidation(phone,birthday,gender,city,state);
            }
        });

        spn_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Works because stateLists and items_state run in step. Picking the placeholder at
                // position 0 gives id "0", and cities are still requested for that id.
                items_state_id = stateLists.get(position).getId();
                items_state_name = stateLists.get(position).getName();

                // Every state selection starts a fresh city request. The city spinner is refilled
                // when the response arrives.
                getCityData(items_state_id);

                Log.d("mytag","Select Country id and city : "+items_state_id+stateLists.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spn_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Indexes contryLists by the spinner position. This relies on the list having been
                // replaced by the same response that built the adapter the spinner is showing.
                items_city_id = contryLists.get(position).getId();
                items_city_name = contryLists.get(position).getName();

                Log.d("mytag","Select Country id and city : "+items_city_id+contryLists.get(position).getName());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * The checks run in order and stop at the first failure, so only one message is shown per tap.
     * The request is made only when all checks pass and a connection is present.
     */
    private void CheckValidation(String phone, String birthday, String gender, String city, String state) {

        Log.d("mytag"," city "+city+" state "+state);

        // After trimming, the phone must be exactly 10 characters. Content is not checked, so
        // "abcdefghij" passes.
        if (phone.equals("") || phone.equals(null) || !(phone.length()==10)){

            edt_phone.setError("Please enter valid phone number.");
            edt_phone.requestFocus();

        }else if(birthday.isEmpty()){
            Toast.makeText(ActivityUpdateSocialProfile.this,"Please select your Birthdate.",Toast.LENGTH_SHORT).show();
        }else if(gender.equalsIgnoreCase("Select Your Gender")){
            Toast.makeText(ActivityUpdateSocialProfile.this,"Please select Gender.",Toast.LENGTH_SHORT).show();
        }else if (state.equals("") || state.toUpperCase().equals("PREFERRED STATE")){
            Toast.makeText(ActivityUpdateSocialProfile.this,"Please select Preferred State.",Toast.LENGTH_SHORT).show();

        }else if(city.equals("") || city.toUpperCase().equals("PREFERRED CITY")){
            Toast.makeText(ActivityUpdateSocialProfile.this,"Please select Preferred City.",Toast.LENGTH_SHORT).show();
        }

        else {

            if (Utils.getInstance().isConnectivity(ActivityUpdateSocialProfile.this)){
                CallUPdateSocialProfile(phone,birthday,gender,city);
            }else {
                Toast.makeText(ActivityUpdateSocialProfile.this,"No Internet Connection.",Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Posts the profile in the background with a progress indicator shown. The city sent is the
     * stored items_city_id, not the city text. It rechecks the connection, so it can also be
     * called apart from CheckValidation.
     */
    private void CallUPdateSocialProfile(final String phone_number, final String birthday, final String gender, String city) {

        if (Utils.getInstance().isConnectivity(ActivityUpdateSocialProfile.this)){

            new AsyncTask<Void,Void,String>(){

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // Started before the request. It is stopped at the top of onPostExecute,
                    // before any parsing, so it is stopped on every path through that method.
                    Progress.start(ActivityUpdateSocialProfile.this);
                }

                @Override
                protected String doInBackground(Void... params) {
                    String Response = null;

                    try {

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("phone",phone_number);
                        jsonObject.put("birth_date",birthday);
                        jsonObject.put("gender",gender);
                        jsonObject.put("prefer_city",items_city_id);
                        jsonObject.put("login_id",login_id);

                        // An exception here, or while building the JSON, leaves Response null.
                        // onPostExecute then treats that like a failed connection.
                        Response = WebInterface.getInstance().doPostRequest("https://appbackend.example/api/Login/updateProfile",jsonObject.toString());

                        Log.d("mytag", "CUstom Json : "+jsonObject.toString());

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    Log.d("mytag", "CUstom Register Response : "+Response);

                    return Response;
                }

                @Override
                protected void onPostExecute(final String response) {
                    super.onPostExecute(response);

                    Progress.stop();

                    try {

                        final JSONObject jsonObject = new JSONObject(response);

                        // Only a "status" of exactly the string "1" counts as success. Any other
                        // value shows the server's "msg" in a Failed dialog.
                        if (jsonObject.getString("status").equals("1")){
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ActivityUpdateSocialProfile.this);
                            builder.setTitle("Success");
                            builder.setMessage(jsonObject.getString("msg"));
                            // Not cancelable, so the user can only leave through OK, and the
                            // preference writes and navigation below always run.
                            builder.setCancelable(false);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The chosen city, the login id and email, and a profile flag
                                    // of "1" are saved only after the user taps OK, not when the
                                    // response arrives.
                                    Prefs.getPrefInstance().setValue(ActivityUpdateSocialProfile.this,"first_city_id",items_city_id);
                                    Prefs.getPrefInstance().setValue(ActivityUpdateSocialProfile.this,"first_city_name",items_city_name);
                                    Prefs.getPrefInstance().setValue(ActivityUpdateSocialProfile.this,"login_id",login_id);
                                    Prefs.getPrefInstance().setValue(ActivityUpdateSocialProfile.this,"email",email);
                                    Prefs.getPrefInstance().setValue(ActivityUpdateSocialProfile.this,"hash_profile","1");

                                    Intent intent = new Intent(ActivityUpdateSocialProfile.this,MainActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.animator.push_up_in,R.animator.push_up_out);
                                    // Finishing removes this screen from the back stack, so Back
                                    // from MainActivity does not return to the profile form.
                                    finish();
                                }
                            });
                            builder.show();
                        }else {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ActivityUpdateSocialProfile.this);
                            builder.setTitle("Failed");
                            builder.setMessage(jsonObject.getString("msg"));
                            builder.setCancelable(false);

                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            });
                            builder.show();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        // A null, unparsable or key-missing response ends here, and the user is
                        // shown the same no-connection message.
                        Toast.makeText(ActivityUpdateSocialProfile.this,"No Internet Connection.",Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();

        }else {
            Toast.makeText(ActivityUpdateSocialProfile.this,"No Internet Connection.",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Same pattern as getStateData, but the state id is appended to the URL path. For example,
     * state id "12" requests .../getCities/12.
     */
    private void getCityData(final String state_id) {
        if (Utils.getInstance().isConnectivity(ActivityUpdateSocialProfile.this)){
            new AsyncTask<Void,Void,String>(){

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;

                    JSONObject jsonObject = new JSONObject();

                    try {

                        // The id "0" for the state placeholder is sent too, and the result is
                        // handled like any other response.
                        response = WebInterface.getInstance().doPostRequest("http://appbackend.example/api/Login/getCities/"+state_id, jsonObject.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Utils.getInstance().d("Country Response : "+response);

                    return response;
                }

                @Override
                protected void onPostExecute(String responce_result) {
                    super.onPostExecute(responce_result);

                    try {

                        JSONObject jsonObject = new JSONObject(responce_result);

                        JSONObject data = jsonObject.getJSONObject("data");

                        JSONArray cities = data.getJSONArray("cities");
                        // a list of its own for each response, so a list the spinner shows never mixes two states' cities
                        contryLists = new ArrayList<>();

                        if (cities.length()>0){

                            // Sized for the placeholder plus one entry per city. For 5 cities the
                            // array has length 6.
                            items_city = new String[cities.length()+1];

                            items_city[0] = "Preferred City";
                            contryLists.add(new ContryList("0","Preferred City","0"));

                            for (int i=0;i<cities.length();i++){

                                JSONObject jsonObject1 = cities.getJSONObject(i);

                                String name = jsonObject1.getString("name");
                                String id = jsonObject1.getString("id");
                                // Shadows the state_id parameter inside the loop and is used only
                                // for the ContryList entry.
                                String state_id = jsonObject1.getString("state_id");

                                items_city[i+1] =name;

                                contryLists.add(new ContryList(id,name,state_id));

                            }

                        }else {

                            items_city = new String[1];

                            items_city[0] = "Preferred City";
                            contryLists.add(new ContryList("0","Preferred City","0"));
                        }


                        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(ActivityUpdateSocialProfile.this,R.layout.row_city,R.id.tv_state,items_city);

                        // A new adapter resets the city spinner to position 0, the placeholder, so
                        // the city must be picked again after each state change.
                        spn_city.setAdapter(Adapter);

                        Adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }.execute();

        }else {
            Toast.makeText(ActivityUpdateSocialProfile.this,"No Internet Connection.",Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Formats the picked date as yyyy-MM-dd with zero padding. That text is what validation checks
     * and what is sent as birth_date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // The picker gives months zero-based, like Calendar. For example, 1990, month 2, day 5
        // becomes month 3 and is shown as "1990-03-05".
        monthOfYear = monthOfYear + 1;

        String dd;
        String mm;


        if (dayOfMonth < 10) {
            dd = "0" + dayOfMonth;
        }else {
            dd = "" + dayOfMonth;
        }

        if (monthOfYear < 10) {
            mm = "0" + monthOfYear;
        }else {
            mm = "" + monthOfYear;
        }

        tv_birthday.setText(String.valueOf(year)+"-"+mm+"-" +dd);

    }

}
