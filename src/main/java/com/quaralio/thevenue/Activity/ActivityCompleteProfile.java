/*
 * Collects a phone number, birth date, gender and preferred state and city for a user whose user
 * name, first and last name and email arrive as extras of the launching intent, then posts all of
 * them to a registration endpoint. Startup fetches the state list and the interest list in the
 * background, and each state selection fetches that state's cities. The state and city spinners
 * each show a string array whose index 0 is a placeholder, paired with a model list that has a
 * matching placeholder entry, so a spinner position indexes both. The done button runs the checks
 * in a fixed order, and registration sends the city id kept by the city spinner listener. On a
 * success status it saves profile values to preferences and opens the sign-in screen.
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
import com.quaralio.thevenue.Model.Producto;
import com.quaralio.thevenue.Model.StateList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.MultiSpinnerSelect;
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
 * Acts as the date picker's callback through onDateSet and is passed as the listener to the
 * interest multi-select spinner.
 */
public class ActivityCompleteProfile extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,MultiSpinnerSelect.MultiSpinnerListener{
    private TextView tv_birthday;
    private Spinner spn_gender,spn_state,spn_city;
    private Button btn_done;
    /**
     * Rebuilt by getStateData and kept index-aligned with items_state, so entry 0 is always the
     * placeholder once a response has been parsed.
     */
    private ArrayList<StateList> stateLists = new ArrayList<>();
    /**
     * Holds the cities of the current state, index-aligned with items_city; it is replaced, not
     * cleared, on each city response.
     */
    private ArrayList<ContryList> contryLists = new ArrayList<>();
    private ArrayList<Producto> productoArrayList =new ArrayList<>();
    private String[] items_state, items_city;
    /**
     * Filled by the spinner listeners from the model lists; items_city_id and items_city_name are
     * what registration and the success handler read.
     */
    private String items_state_id, items_city_id, items_city_name, items_state_name;
    private EditText edt_phone;
    private String result;
    /**
     * Values from the launching intent, held until they are copied into the registration request
     * body.
     */
    private String uname, fname, lname, email;
    private MultiSpinnerSelect multiSpinnerSelect;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_profile);
        // getExtras() is dereferenced directly, so the activity must be started with an extras
        // bundle; a missing key just leaves that field null.
        uname=getIntent().getExtras().getString("user_name");
        fname=getIntent().getExtras().getString("fname");
        lname=getIntent().getExtras().getString("lname");
        email=getIntent().getExtras().getString("email");
        Log.d("mytag","uname === fname === lname == email == : "+uname+"==="+fname+"==="+lname+"==="+email);
        // Views must be bound before listener() attaches handlers to them and before
        // getUSerIntrest fills the multi-select spinner.
        initviews();
        listener();
        getUSerIntrest();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the sign-up screen is started again and this activity
        // is finished, so it is not left on the back stack.
        super.onBackPressed();
        Intent i = new Intent(ActivityCompleteProfile.this, ActivitySignUp.class);
        startActivity(i);
        finish();
    }
    private void initviews(){
        tv_birthday=(TextView)findViewById(R.id.tv_birthday);
        spn_gender=(Spinner)findViewById(R.id.spn_gender);
        spn_state=(Spinner)findViewById(R.id.spn_state);
        spn_city=(Spinner)findViewById(R.id.spn_city);
        btn_done=(Button)findViewById(R.id.btn_done);
        edt_phone=(EditText)findViewById(R.id.edt_phone);
        String[] Gender = getResources().getStringArray(R.array.Gender);
        // Gender uses the same row layout and text view id as the state and city spinners, so all
        // three spinners render alike.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.row_city,R.id.tv_state, Gender);
        spn_gender.setAdapter(arrayAdapter);
        multiSpinnerSelect=(MultiSpinnerSelect)findViewById(R.id.spinner_product);
        // The state request starts here, once spn_state is bound, because its response handler
        // sets that spinner's adapter.
        getStateData();

    }

    private void listener(){
        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, and setMaxDate below blocks any later day, so
                // a birth date can never be in the future.
                Calendar now = Calendar.getInstance();
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        ActivityCompleteProfile.this,
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                dpd.setMaxDate(Calendar.getInstance());
                dpd.show(getFragmentManager(), "Datepickerdialog");
                // Dismissing on pause keeps the dialog from surviving a pause of the activity.
                dpd.dismissOnPause(true);
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone=edt_phone.getText().toString().trim();
                String birthday=tv_birthday.getText().toString();
                String gender=spn_gender.getSelectedItem().toString();
                // The city spinner has no adapter until a city response arrives, so a null
                // selection is turned into an empty string, which validation rejects.
                String city=spn_city.getSelectedItem() != null ? spn_city.getSelectedItem().toString() : "";
                String state;
                // stateLists stays empty until the state response is parsed, because getStateData
                // resets it before the request; reading the state spinner is skipped until then
                // and an empty state makes validation fail.
                if(stateLists.size() > 0){
                    state=spn_state.getSelectedItem().toString();
                }else {
                    state="";
                }
                Utils.getInstance().d("Selceted : "+ state);
                CheckValidation(phone,birthday,gender,city,state);
            }
        });

        spn_state.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes stateLists directly, which works because items_state and
                // stateLists both put the placeholder at index 0; position 2 is the second real
                // state in both.
                items_state_id = stateLists.get(position).getId();
                items_state_name = stateLists.get(position).getName();
                // Every selection, including the placeholder with id 0, starts a new city request
                // for the chosen state id.
                getCityData(items_state_id);
                Log.d("mytag", "Select Country id and city : " + items_state_id + stateLists.get(position).getName());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spn_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id chosen here is what registration sends as the preferred city, so it must
                // be set from the same list that fed the city adapter.
                items_city_id = contryLists.get(position).getId();
                items_city_name =contryLists.get(position).getName();
                Log.d("mytag", "Select Country id and city : " + items_city_id + contryLists.get(position).getName());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The first failing check is the only one reported: the phone check marks the field itself,
     * and the others show a toast.
     */
    private void CheckValidation(String phone, String birthday, String gender, String city, String state){
        Log.d("mytag"," city "+city + " state "+ state);
        // Length is counted after trimming, so "98765 43210" keeps its inner space, has 11
        // characters and is rejected; only exactly 10 characters pass.
        if (!phone.equals("") && !phone.equals(null) && phone.length()==10){
            if (!birthday.isEmpty()){
                // The gender placeholder is compared without regard to case, whereas the state
                // placeholder below must match exactly.
                if (!gender.equalsIgnoreCase("Select Your Gender")){
                    // An empty state means the state list has not loaded, so it is rejected like
                    // the placeholder.
                    if (!state.equals("Preferred State") && !state.equals("")){
                        // The city spinner's placeholder is "Preferred City", so both it and the
                        // empty value from a spinner with no adapter are rejected here.
                        if (!city.equalsIgnoreCase("Preferred City") && !city.equals("")){
                            // Only the selected city id is sent as the preferred city
                            CallCustomRegistration(phone,birthday,gender,city);
                        }else{
                            Toast.makeText(ActivityCompleteProfile.this, "Please select Preferred City.", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(ActivityCompleteProfile.this, "Please select Preferred State.", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(ActivityCompleteProfile.this, "Please select Gender.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(ActivityCompleteProfile.this, "Please select your Birthdate.", Toast.LENGTH_SHORT).show();
            }
        }else{
            edt_phone.setError("Please enter valid phone number.");
            edt_phone.requestFocus();
        }
    }

    private void CallCustomRegistration(final String phone_number, final String birthday, final String gender, final String city) {
        // Without connectivity no request is made and only a toast is shown.
        if (Utils.getInstance().isConnectivity(ActivityCompleteProfile.this)) {
            AsyncTask asyncTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress indicator started here is stopped first thing in onPostExecute,
                    // whatever the response.
                    Progress.start(ActivityCompleteProfile.this);
                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;
                    try {
                        // The body combines the intent extras with the validated phone, birth date
                        // and gender, in the yyyy-MM-dd form set by onDateSet.
                        JSONObject jObj = new JSONObject();
                        jObj.put("user_name",uname);
                        jObj.put("fname",fname);
                        jObj.put("lname",lname);
                        jObj.put("email",email);
                        jObj.put("phone",phone_number);
                        jObj.put("birth_date",birthday);
                        jObj.put("gender",gender);
                        jObj.put("prefer_city",items_city_id);
                        response = WebInterface.getInstance().doPostRequest("https://backend.example/api/Login/customRegister", jObj.toString());
                        Log.d("mytag","CUstom Json : "+jObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // response stays null when the request throws, and that null is passed on to
                    // onPostExecute.
                    Log.d("mytag","CUstom Register Response : "+response);
                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    Progress.stop();
                    try {
                        // A null or non-JSON response makes parsing throw, and the catch below
                        // reports it with the connection toast.
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("status");
                        // Only the string "1" counts as success; any other status shows the
                        // server's message in a failure dialog and leaves the user on this form.
                        if (status.equals("1")){
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityCompleteProfile.this);
                            alertDialog.setTitle("Success");
                            alertDialog.setMessage(jsonObject.getString("msg"));
                            // The dialog cannot be cancelled, so the OK button is the only way on,
                            // and the preference writes happen only when it is pressed.
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // These preference values are written before the sign-in
                                    // screen starts, so that screen can read them.
                                    Prefs.getPrefInstance().setValue(ActivityCompleteProfile.this, "hash_profile", "1");
                                    Prefs.getPrefInstance().setValue(ActivityCompleteProfile.this, "first_city_id", items_city_id);
                                    Prefs.getPrefInstance().setValue(ActivityCompleteProfile.this, "first_city_name", items_city_name);
                                    Intent intent = new Intent(ActivityCompleteProfile.this, ActivitySignIn.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.animator.push_up_in, R.animator.push_up_out);
                                    finish();
                                }
                            });
                            alertDialog.show();
                        }else{
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityCompleteProfile.this);
                            alertDialog.setTitle("Failed");
                            alertDialog.setMessage(jsonObject.getString("msg"));
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ActivityCompleteProfile.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    }

                }
            }.execute();
        } else {
            Toast.makeText(ActivityCompleteProfile.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Resets stateLists before the request, so until the response is handled the done button
     * treats the state as empty.
     */
    private void getStateData() {   // To Get All States
        if (Utils.getInstance().isConnectivity(ActivityCompleteProfile.this)) {
            stateLists = new ArrayList<>();
            AsyncTask asyncTask = new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;
                    JSONObject jObj = new JSONObject();
                    try {
                        // The request body is an empty JSON object; the state list needs no
                        // parameters.
                        response = WebInterface.getInstance().doPostRequest("http://backend.example/api/Login/getStates", jObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Country Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    try {
                        // The expected shape is an object holding a data object with a states
                        // array; any other shape throws and the spinner keeps no adapter.
                        JSONObject jsonObject1=new JSONObject(s);
                        JSONObject jsonObject=jsonObject1.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("states");

                        if (jsonArray.length() > 0) {
                            // One extra slot holds the placeholder; for 3 states items_state has
                            // length 4 and stateLists gets 4 entries, with state i stored at index
                            // i+1 in both.
                            items_state = new String[jsonArray.length() + 1];
                            items_state[0] = "Preferred State";
                            stateLists.add(new StateList("" + 0, "Preferred State", "" + 0));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObjects = jsonArray.getJSONObject(i);
                                String name = jsonObjects.getString("name");
                                String id = jsonObjects.getString("id");
                                String country_id = jsonObjects.getString("country_id");
                                items_state[i+1] = name;
                                stateLists.add(new StateList(id, name, country_id));
                            }
                        } else {
                            // An empty state list still gives the spinner its placeholder, which
                            // validation then rejects.
                            items_state = new String[1];
                            items_state[0] = "Preferred State";
                            stateLists.add(new StateList("" + 0,"Preferred State", "" + 0));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(ActivityCompleteProfile.this, R.layout.row_city, R.id.tv_state, items_state);
                        // Setting the adapter makes the spinner select an item, which calls the
                        // state listener and so starts a city request.
                        spn_state.setAdapter(arrayAdapter);
                        arrayAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(ActivityCompleteProfile.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The parameter shadows the field of the same name, and its value is appended to the request
     * path to pick the state's cities.
     */
    private void getCityData(final String items_state_id) {
        if (Utils.getInstance().isConnectivity(ActivityCompleteProfile.this)) {
          AsyncTask asyncTask=  new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;
                    JSONObject jObj = new JSONObject();
                    try {
                        // The state id travels in the path, so for the placeholder selection the
                        // path ends in "0".
                        response = WebInterface.getInstance().doPostRequest("http://backend.example/api/Login/getCities/" + items_state_id, jObj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Country Response : "+response);
                    return response;
                }


                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    try {

                        JSONObject jsonObject1=new JSONObject(s);
                        JSONObject jsonObject=jsonObject1.getJSONObject("data");
                        // The response needs a data object holding a cities array; on any other
                        // shape the catch leaves the city spinner and contryLists as they were.
                        JSONArray contryArray = jsonObject.getJSONArray("cities");
                        // a list of its own for each response, so a list the spinner shows never mixes two states' cities
                        contryLists = new ArrayList<>();
                        if (contryArray.length() > 0) {
                            // As with states, the placeholder takes index 0 and city i goes to
                            // index i+1 in both items_city and contryLists, keeping spinner
                            // positions aligned with the model list.
                            items_city = new String[contryArray.length() + 1];
                            items_city[0] = "Preferred City";
                            contryLists.add(new ContryList("" + 0, "Preferred City", "" + 0));
                            for (int i = 0; i < contryArray.length(); i++) {
                                JSONObject jsonObjects = contryArray.getJSONObject(i);
                                String name = jsonObjects.getString("name");
                                String id = jsonObjects.getString("id");
                                String state_id = jsonObjects.getString("state_id");
                                items_city[i+1] = name;
                                contryLists.add(new ContryList(id, name, state_id));

                            }
                        } else {
                            // A state with no cities yields only the placeholder, so the done
                            // button cannot pass until another state is chosen.
                            items_city = new String[1];
                            items_city[0] = "Preferred City";
                            contryLists.add(new ContryList("" + 0, "Preferred City", "" + 0));
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(ActivityCompleteProfile.this, R.layout.row_city, R.id.tv_state, items_city);
                        // The new adapter resets the city selection, and the city listener then
                        // stores the id and name of the entry now selected.
                        spn_city.setAdapter(arrayAdapter);
                        arrayAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(ActivityCompleteProfile.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void getUSerIntrest(){
        if (Utils.getInstance().isConnectivity(ActivityCompleteProfile.this)) {
            // A fresh list each call keeps earlier interest entries from being shown twice.
            productoArrayList =new ArrayList<>();
            AsyncTask asyncTask=  new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Progress.start(ActivityCompleteProfile.this);
                }

                @Override
                protected String doInBackground(Void... params) {
                    String response = null;
                    JSONObject jObj = new JSONObject();
                    try {
                        // Unlike the state and city calls, interests come from a GET request with
                        // no body.
                        response = WebInterface.getInstance().doGet("http://backend.example/api/Login/getIntrest");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Intrest Response : "+response);
                    return response;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    // Stopping here pairs with the start in onPreExecute, so the indicator closes
                    // even when parsing fails.
                    Progress.stop();
                        try {
                            JSONObject jsonMAineObject=new JSONObject(s);
                            // Here data is directly an array of objects, each with an id and an
                            // intrest field.
                            JSONArray jsonArray=jsonMAineObject.getJSONArray("data");
                            for (int i = 0; i <jsonArray.length() ; i++) {
                                JSONObject jsonObject=jsonArray.getJSONObject(i);
                                String id=jsonObject.getString("id");
                                String intrest=jsonObject.getString("intrest");
                                Producto producto=new Producto();
                                producto.setId(id);
                                producto.setNombre(intrest);
                                // The presentation is set to an empty string, so each entry
                                // carries only an id and a name.
                                producto.setPresentacion("");
                                productoArrayList.add(producto);
                            }
                            // "Nothing Selected" is the spinner's default text, and this activity
                            // receives selection changes through onItemsSelected.
                            multiSpinnerSelect.setItems(productoArrayList, "Nothing Selected", ActivityCompleteProfile.this);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }.execute();
        } else {
            Toast.makeText(ActivityCompleteProfile.this, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        // The picker's month is zero-based, so March arrives as 2 and becomes 3.
        int updatedMonth = month + 1;
        String date = day < 10 ? "0" + day : "" + day;
        String monthString = updatedMonth < 10 ? "0" + updatedMonth : "" + updatedMonth;
        // Day and month are padded to two digits, so year 1995, month 2 and day 7 give
        // "1995-03-07", the value that validation and registration read back from this view.
        tv_birthday.setText(String.valueOf(year) + "-" + monthString + "-" + date);
    }

    @Override
    public void onItemsSelected(boolean[] selected) {

    }
}
