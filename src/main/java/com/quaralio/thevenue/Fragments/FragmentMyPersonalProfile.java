/*
 * Shows the signed-in user's profile, lets them edit it, and changes their picture. On creation it
 * fills the name and email from Prefs, shows the cached picture, and posts the login_id to fetch
 * the details that fill the form. The inputs stay disabled until Edit profile is tapped. Save
 * validates the fields and posts them back with the birth date, gender, public flag and image
 * value. A new picture goes through a permission check on API 23+, camera or gallery, a crop
 * dialog, a PNG file and a multipart upload. The upload result is stored in imageToString, which
 * the next save sends. onCreateView relies on the context and header that only the three-argument
 * constructor sets.
 */
package com.quaralio.thevenue.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.MultipartUtility;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.RestClient;
import com.quaralio.thevenue.Utils.UILImageOptions;
import com.quaralio.thevenue.Utils.Utils;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile editing screen whose state lives in fields shared by the click handlers, the network
 * callbacks and the image pipeline, rather than in a saved instance state.
 */
@SuppressLint("ValidFragment")
public class FragmentMyPersonalProfile extends Fragment {

    /**
     * Used for prefs, toasts and dialogs. It is cast to Activity in the network error handlers and
     * to DatePickerDialog.OnDateSetListener when the birthday picker opens, so the host must be an
     * Activity implementing that interface.
     */
    private Context context;
    /**
     * The inflated layout, which is also the Snackbar anchor after a successful save.
     */
    private View rootView;
    private Toolbar toolbar;
    private TextView tv_name, tv_email, tv_birthday, tv_more, tv_uname;
    private Button btn_save, btn_cancel, btn_edit_profile;
    private TextView btn_edit_public_profile;
    private ImageView iv_image, iv_back_image;
    private EditText edt_firstname, edt_lastname, edt_phone;
    /**
     * Header container owned by the host; this fragment makes it visible and sets its title.
     */
    private RelativeLayout rl_fragments_header;
    private FragmentManager fragmentManager;
    private AppCompatDialog mDialog;
    private Spinner spn_gender;
    /**
     * "1" means public and anything else private. It starts null, is filled from the server's
     * public_profile, and is flipped by the toggle; its value is sent as public_profile.
     */
    private String public_private_value = null;

    /**
     * For the camera this is the file URI given to the camera app before launch and read back in
     * onActivityResult. For the gallery it is replaced by the URI the picker returns.
     */
    private Uri mImageCaptureUri;
    /**
     * Request codes that tell onActivityResult whether the image came from the camera or the
     * gallery.
     */
    private static final int PICK_FROM_CAMERA = 11;
    private static final int PICK_FROM_FILE = 13;
    /**
     * Holds the three picture options. Their positions 0, 1 and 2 are the item indices that
     * imageupload checks.
     */
    ArrayAdapter<String> adapter;
    private LinearLayout ll_camara, ll_gallery;
    /**
     * The cropped PNG written by docrop and read by the background upload.
     */
    private File profile_image_file;
    /**
     * Image value sent as user_image on save. It is loaded from the server's user_image, reset to
     * "1" before each upload, and replaced by the upload response's data field.
     */
    private String imageToString = "1";
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Set when the birthday picker opens and cleared after a successful save. Together with
     * date_final it decides which birth date the save request sends.
     */
    private Boolean Birthday_click = false;
    /**
     * Last picked date as a zero-padded year-month-day string, or null if none was picked.
     */
    private String date_final;

    /**
     * Sets no fields. The views and callbacks below read context and rl_fragments_header, which
     * only the three-argument constructor assigns.
     */
    public FragmentMyPersonalProfile() {
    }

    /**
     * Stores the host context, the shared header and the fragment manager for use once the view is
     * created.
     */
    @SuppressLint("ValidFragment")
    public FragmentMyPersonalProfile(Context context, RelativeLayout rl_fragments_header,
                                     FragmentManager fragmentmanager) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentmanager;
    }

    /**
     * Inflates the layout and titles the header, then runs init before listner, because the
     * handlers reference the views that init looks up. Network loading runs only when connected;
     * otherwise the form keeps the name and email that init copied from prefs.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_personal_profile, container, false);
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, "Edit Profile");

        // The order matters: imageupload treats index 0 as camera and 1 as gallery.
        final String options[] = {"Take from camera", "Gallery", "Cancel"};
        adapter = new ArrayAdapter<String>(context,
                android.R.layout.select_dialog_item, options);

        init();
        listner();
        // loadImage first shows the cached picture. getProfileData later replaces it with the
        // server image when the request succeeds.
        if (Utils.getInstance().isConnectivity(context)) {
            loadImage();
            getProfileData();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    /**
     * Looks up the views, prefills the email and full name from prefs, fills the gender spinner,
     * and disables every input so the screen opens read-only.
     */
    private void init() {
        iv_image = (ImageView) rootView.findViewById(R.id.iv_image);
        iv_back_image = (ImageView) rootView.findViewById(R.id.iv_back_image);
        edt_firstname = (EditText) rootView.findViewById(R.id.edt_firstname);
        edt_lastname = (EditText) rootView.findViewById(R.id.edt_lastname);
        edt_phone = (EditText) rootView.findViewById(R.id.edt_phone);
        tv_email = (TextView) rootView.findViewById(R.id.tv_email);
        tv_uname = (TextView) rootView.findViewById(R.id.tv_user_name);
        tv_birthday = (TextView) rootView.findViewById(R.id.tv_birthday);
        tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        spn_gender = (Spinner) rootView.findViewById(R.id.spn_gender);

        btn_edit_profile = (Button) rootView.findViewById(R.id.btn_edit_profile);
        btn_edit_public_profile = (TextView) rootView.findViewById(R.id.btn_edit_public_profile);
        btn_save = (Button) rootView.findViewById(R.id.btn_save);
        btn_cancel = (Button) rootView.findViewById(R.id.btn_cancel);

        Utils.getInstance().d("Email in profile : " + Prefs.getPrefInstance().getValue(context, "email", ""));

        tv_email.setText(Prefs.getPrefInstance().getValue(context, "email", ""));
        // Joins the first and last name with one space. With fname "Ana" and no lname the header
        // reads "Ana ", with a trailing space.
        tv_name.setText(Prefs.getPrefInstance().getValue(context, "fname", "") + " " +
                Prefs.getPrefInstance().getValue(context, "lname", ""));

        // The resource order must match the positions used elsewhere: 0 is the prompt that
        // validate rejects ("Select Your Gender"), and getProfileData maps male, female and "i
        // rather not say" to 1, 2 and 3.
        String[] genders = getResources().getStringArray(R.array.Gender);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.row_gender, R.id.tv_gender, genders);

        spn_gender.setAdapter(dataAdapter);

        // tv_email is disabled here and the Edit profile handler never re-enables it, so the email
        // is display-only.
        iv_image.setEnabled(false);
        edt_firstname.setEnabled(false);
        edt_lastname.setEnabled(false);
        edt_phone.setEnabled(false);
        tv_email.setEnabled(false);
        tv_birthday.setEnabled(false);
        spn_gender.setEnabled(false);
        btn_edit_public_profile.setEnabled(false);
    }

    /**
     * Wires every click handler. Editing is a two-state flow: Edit profile unlocks the inputs, and
     * Save locks them again before validating.
     */
    private void listner() {

        tv_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set before the picker shows, so it stays true even if the picker closes without
                // a date being chosen.
                Birthday_click = true;

                // Show a datepicker when the birthday is clicked
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date. The cast requires the host context to
                // implement OnDateSetListener; setOnDateSetListener below then supplies the
                // listener that formats the chosen date.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        (DatePickerDialog.OnDateSetListener) context,
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );

                // Caps the selectable date at today, so a future birthday cannot be picked.
                dpd.setMaxDate(Calendar.getInstance());
                dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
                // Closes the picker when the host pauses, leaving date_final unchanged.
                dpd.dismissOnPause(true);

                dpd.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

                        String date = null, month = null;

                        tv_birthday.setText("");

                        // The picker's month is zero-based, so 1 is added to get 1–12.
                        monthOfYear = monthOfYear + 1;

                        // Pads single digits with a leading zero. For year 2001, monthOfYear 2 and
                        // day 7, the month becomes 3, giving "03" and "07", so the result is
                        // "2001-03-07".
                        date = dayOfMonth < 10 ? "0" + dayOfMonth : "" + dayOfMonth;

                        month = monthOfYear < 10 ? "0" + monthOfYear : "" + monthOfYear;

                        // The field and the label get the same string; the save request reads
                        // date_final while Birthday_click is true.
                        date_final = year + "-" + month + "-" + date;

                        tv_birthday.setText(year + "-" + month + "-" + date);
                    }
                });
            }
        });


        // On API 23+ the picker opens only through CheckPermission, once camera and storage access
        // are held. Below 23 permissions come with the install, so only connectivity is checked.
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    CheckPermission();
                } else {
                    if (Utils.getInstance().isConnectivity(context)) {
                        imageupload();
                    } else {
                        Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Unlocks every input except the email.
        btn_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                iv_image.setEnabled(true);
                edt_firstname.setEnabled(true);
                edt_lastname.setEnabled(true);
                edt_phone.setEnabled(true);
                tv_birthday.setEnabled(true);
                spn_gender.setEnabled(true);
                btn_edit_public_profile.setEnabled(true);
                Toast.makeText(context, "Edit Away", Toast.LENGTH_SHORT).show();
            }
        });
        // Relocks the inputs before validating. If validation then fails, the error shows on a
        // disabled field, and Edit profile must be tapped again to correct it.
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.getInstance().isConnectivity(context)) {

                    iv_image.setEnabled(false);
                    edt_firstname.setEnabled(false);
                    edt_lastname.setEnabled(false);
                    edt_phone.setEnabled(false);
                    tv_email.setEnabled(false);
                    spn_gender.setEnabled(false);
                    tv_birthday.setEnabled(false);
                    btn_edit_public_profile.setEnabled(false);
                    saveupdatedata();
                } else {
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The label text itself is the state. When it reads "public profile", the value becomes
        // "0" and the label switches to "private profile"; any other label sets "1" and shows
        // "public profile".
        btn_edit_public_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!btn_edit_public_profile.equals("") && !btn_edit_public_profile.equals(null)) {
                    if (btn_edit_public_profile.getText().toString().equals("public profile")) {
                        public_private_value = "0";
                        btn_edit_public_profile.setText("private profile");
                    } else {
                        public_private_value = "1";
                        btn_edit_public_profile.setText("public profile");
                    }
                }
            }
        });
        // Leaves the screen through the activity's back handling, without saving.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    /**
     * Posts the stored login_id as JSON and fills the form from the response's data object. The
     * callback is set through a static RestClient method, so it is registered before
     * doPostRequest; callUpdateProfileApi registers its own the same way.
     */
    private void getProfileData() {
        Progress.start(context);
        JSONObject params = new JSONObject();
        try {
            // Falls back to an empty string when no login_id is stored.
            params.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestClient client = new RestClient();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                Progress.stop();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The value is unused, but getString throws JSONException when msg is missing,
                    // so such a response fills nothing.
                    jObj.getString("msg");
                    // Each getString below throws if its key is absent. The catch then stops
                    // filling at that field, and later fields keep their earlier contents.
                    JSONObject data = jObj.getJSONObject("data");

                    edt_firstname.setText(data.getString("fname"));
                    edt_lastname.setText(data.getString("lname"));
                    tv_uname.setText(data.getString("user_name"));
                    edt_phone.setText(data.getString("phone"));
                    // A blank birth date clears the label, and validate rejects an empty label on
                    // save.
                    if (!data.getString("birth_date").trim().equals("")) {
                        tv_birthday.setText(data.getString("birth_date"));
                    } else {
                        tv_birthday.setText("");
                    }

                    // Recolors the shown item's text white. It is registered before setSelection
                    // so the selection taken from the server value gets the color too.
                    spn_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Child 0 is the spinner's displayed row, built from row_gender, whose
                            // text view is tv_gender.
                            TextView val = (TextView) parent.getChildAt(0).findViewById(R.id.tv_gender);
                            val.setTextColor(context.getResources().getColor(R.color.color_white));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                    // Comparison is case-insensitive. For example, "Female" lowercases to "female"
                    // and selects position 2, while an unknown or missing gender selects the
                    // prompt at 0, which validate refuses on save.
                    if (data.has("gender")) {
                        if (data.getString("gender").toLowerCase().equals("male")) {
                            spn_gender.setSelection(1);
                        } else if (data.getString("gender").toLowerCase().equals("female")) {
                            spn_gender.setSelection(2);
                        } else if (data.getString("gender").toLowerCase().equals("i rather not say")) {
                            spn_gender.setSelection(3);
                        } else {
                            spn_gender.setSelection(0);
                        }
                    } else {
                        spn_gender.setSelection(0);
                    }


                    // The string is kept as received and sent back unchanged unless the toggle is
                    // tapped.
                    public_private_value = data.getString("public_profile");
                    if (public_private_value.equals("1")) {
                        btn_edit_public_profile.setText("public profile");
                    } else {
                        btn_edit_public_profile.setText("private profile");
                    }

                    // Caching the server value under "image" means that, when it contains "http",
                    // loadImage shows it by URL on the next visit.
                    imageToString = data.getString("user_image");
                    Prefs.getPrefInstance().setValue(context, "image", imageToString);
                    ImageLoader.getInstance().displayImage(data.getString("user_image"), iv_image);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request only stops the progress indicator; no message is shown and the form
            // keeps the prefs values.
            @Override
            public void onFail(String response) {
                Progress.stop();
            }

            @Override
            public void onNetworkError(String error) {
                Progress.stop();
                Utils.getInstance().toast((Activity) context, "No Internet Connection");
            }
        });
        // The request body is the JSON object serialized as a string.
        client.doPostRequest(context, "https://app-server.example/api/Profile/getDetails", params.toString());
    }

    private void saveupdatedata() {
        validate();
    }

    /**
     * Checks in a fixed order: first name, last name, phone, birth date, gender, then
     * connectivity. Only the first failing check reports, so with fname "Ana" and an empty last
     * name the phone is never examined.
     */
    private void validate() {

        String fname = edt_firstname.getText().toString().trim();
        Utils.getInstance().d("fname : " + fname);

        String lname = edt_lastname.getText().toString().trim();
        Utils.getInstance().d("lastname : " + lname);

        String phone = edt_phone.getText().toString().trim();
        Utils.getInstance().d("phone : " + phone);

        String birth_date = tv_birthday.getText().toString().trim();
        Utils.getInstance().d("birthday : " + birth_date);

        // The spinner's display string is what gets sent as the gender value.
        String Gender_type = spn_gender.getSelectedItem().toString();
        Utils.getInstance().d("gender : " + Gender_type);

        if (!fname.equals("") && !fname.equals(null)) {
            if (!lname.equals("") && !lname.equals(null)) {
                // Only the trimmed length is checked. Exactly 10 characters passes, while 9 or 11
                // triggers the error on the phone field.
                if (phone.length() == 10) {
                    if (!TextUtils.isEmpty(birth_date)) {
                        // The prompt row is matched ignoring case, so it cannot be submitted as a
                        // gender.
                        if (!Gender_type.equalsIgnoreCase("Select Your Gender")) {
                            // Connectivity is checked again here, just before the request.
                            if (Utils.getInstance().isConnectivity(context)) {
                                callUpdateProfileApi(fname, lname, phone, birth_date, Gender_type);
                            } else {
                                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Please select Gender.", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, "Please Select Birthdate.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    edt_phone.requestFocus();
                    edt_phone.setError("Enter Valid Phone Number");
                }
            } else {
                edt_lastname.requestFocus();
                edt_lastname.setError("Enter Valid LastName.");
            }
        } else {
            edt_firstname.requestFocus();
            edt_firstname.setError("Enter Valid First Name");
        }
    }

    /**
     * Builds the update JSON and posts it. Only a response with status "1" counts as success: it
     * shows the server message, clears the picker flag, updates the cached names and image, and
     * leaves the screen.
     */
    private void callUpdateProfileApi(final String fname, final String lname, String phone, String birth_date,
                                      String Gender_type) {
        Progress.start(context);
        JSONObject params = new JSONObject();
        try {
            params.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
            params.put("fname", fname);
            params.put("lname", lname);
            params.put("phone", phone);
            Utils.getInstance().d("Birthday_click : " + Birthday_click);
            // The picker may have been dismissed without choosing a date
            if (Birthday_click && date_final != null) {
                params.put("birth_date", date_final);
            } else {
                // Without a picked date, this sends the label text, which is the birth date
                // getProfileData loaded or an empty string.
                params.put("birth_date", birth_date);
            }
            params.put("gender", Gender_type);
            // If profile data never loaded, this value is null, and org.json's put with a null
            // value removes the key, so public_profile is omitted.
            params.put("public_profile", public_private_value);
            // This is "1" after a failed or unparsed upload, the upload's data value after a
            // successful one, or the server's user_image when no new picture was chosen.
            params.put("user_image", imageToString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RestClient client = new RestClient();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                Progress.stop();
                try {
                    JSONObject jObj = new JSONObject(response);
                    jObj.getString("msg");
                    // Any other status, or one without a msg, leaves the screen open with no
                    // feedback.
                    if (jObj.getString("status").equals("1")) {
                        Snackbar.make(rootView, jObj.getString("msg"), Snackbar.LENGTH_SHORT).show();
                        Birthday_click = false;
                        Prefs.getPrefInstance().setValue(context, "fname", fname);
                        Prefs.getPrefInstance().setValue(context, "lname", lname);
                        Prefs.getPrefInstance().setValue(context, "image", imageToString);
                        // The names are joined without a separator, so "Ana" and "Lee" are stored
                        // as "AnaLee".
                        Prefs.getPrefInstance().setValue(context, "username", fname + lname);
                        getActivity().onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String response) {
                Progress.stop();
            }

            @Override
            public void onNetworkError(String error) {
                Progress.stop();
                Utils.getInstance().toast((Activity) context, "No Internet Connection");
            }
        });
        client.doPostRequest(context, "https://app-server.example/api/Profile/saveProfile", params.toString());
    }

    /**
     * Shows the cached picture from the "image" pref. A value of 2 characters or fewer is skipped,
     * so the placeholder "1" leaves the layout's default image in place.
     */
    private void loadImage() {
        String Imagepath = Prefs.getPrefInstance().getValue(context, "image", "");
        Utils.getInstance().d("image url" + Imagepath);
        if (Imagepath.length() > 2) {
            if (Imagepath.contains("http")) {
                // Values containing "http" are treated as URLs and loaded with the event display
                // options.
                ImageLoader.getInstance().displayImage(Imagepath, iv_image, UILImageOptions.eventOption());
            }
            // Any other non-empty value is treated as a bitmap in string form, written there by
            // docrop after a successful upload. If it cannot be decoded, the placeholder drawable
            // is shown.
            if (!Imagepath.contains("http") && !Imagepath.equals(null) && !Imagepath.equals("")) {
                Bitmap bitmap = Utils.getInstance().stringToBitmap(Prefs.getPrefInstance().getValue(context, "image", ""));

                if (bitmap == null) {
                    iv_image.setImageResource(R.drawable.update_all_plce_holder);
                } else {
                    iv_image.setImageBitmap(bitmap);
                }
            }
        }

    }


    //region =============================== Check Permission ======================================
    private void CheckPermission() {

        // addPermission adds every ungranted permission to permissionsList, and returns false
        // (adding a label to permissionsNeeded) when such a permission has no rationale to show.
        // On a first request the camera is ungranted and has no rationale, so the explanation
        // dialog appears before the request.
        List<String> permissionsList = new ArrayList<String>();
        List<String> permissionsNeeded = new ArrayList<String>();

        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera Access");

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage.");

        // When nothing is missing, the picture dialog opens directly.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = "The Venue needs some permissions from your device.";
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @RequiresApi(api = Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Tapping OK requests every missing permission at once; Cancel
                                // just closes the dialog.
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return;
            }
            // Every missing permission has a rationale, so they are requested without the
            // explanation dialog. The answer arrives in onRequestPermissionsResult.
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        } else {
            imageupload();
        }
        return;
    }

    /**
     * Generic two-button dialog. The negative button has no listener, so it only dismisses.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Returns true when the permission is granted, or when running below API 23, where it is not
     * checked at all.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Context.checkSelfPermission exists only from API 23, which the version check above
            // guarantees.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    /**
     * Opens the picture dialog only when both camera and storage end up granted. Any other request
     * code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Both permissions are preset as granted, so one that was not part of this request
                // counts as held. For example, if only storage was requested and granted, the
                // camera keeps its preset and the picker opens; empty result arrays leave both
                // presets in place.
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);


                // The permissions and grantResults arrays are parallel, so index i of each
                // describes the same permission.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    imageupload();
                else {
                    Toast.makeText(context, "Some Permission is Denied", Toast.LENGTH_SHORT)
                            .show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    //endregion

    private void imageupload() {
        // Lists the three options from adapter in a platform AlertDialog; the chosen index decides
        // the source.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setTitle("Select Image");
        builder.setAdapter(adapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        if (item == 0) {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes its photo to a new file in external storage named
                            // "venue" plus the current milliseconds. That is why onActivityResult
                            // reads this stored URI rather than the result intent.
                            mImageCaptureUri = Uri.fromFile(new File(Environment
                                    .getExternalStorageDirectory(), "venue"
                                    + String.valueOf(System.currentTimeMillis())
                                    + ".jpg"));

                            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

                            try {
                                intent.putExtra("return-data", true);
                                // If no camera app exists, the exception is only printed and
                                // nothing is shown.
                                startActivityForResult(intent, PICK_FROM_CAMERA);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        if (item == 1) {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_GET_CONTENT);
                            startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);

                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        builder.show();
    }

    /**
     * A cancelled or failed result returns early. The camera case reuses the URI stored before
     * launch, the gallery case takes the returned URI, and other request codes are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PICK_FROM_CAMERA:
                Log.i("mytag", "inside class:FragmentMyProfile \t pick from camara");
                docrop(mImageCaptureUri);
                break;

            case PICK_FROM_FILE:
                Log.i("mytag", "inside class:FragmentMyProfile \t pic from file");
                mImageCaptureUri = data.getData();
                docrop(mImageCaptureUri);
                break;
        }
    }

    /**
     * Opens a crop dialog for the image. Rotate turns it 90 degrees per tap; Crop saves a 200 by
     * 200 PNG and uploads it in the background, then caches and shows it if the server returns an
     * image value.
     */
    private void docrop(Uri imageUri) {

        final AppCompatDialog dialog = new AppCompatDialog(context);
        dialog.setContentView(R.layout.custom_dialog_crop);
        dialog.setTitle("");
        dialog.show();


        Button btnCrop = (Button) dialog.findViewById(R.id.btn_crop);
        Button btnRotate = (Button) dialog.findViewById(R.id.btn_roate);


        final CropImageView cropImageView = (CropImageView) dialog.findViewById(R.id.cropImageView);
        // The image loads asynchronously, so the dialog appears before the picture does.
        cropImageView.setImageUriAsync(imageUri);

        btnCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is taken before the dialog is dismissed, because the crop view
                // belongs to that dialog.
                final Bitmap bitmap = cropImageView.getCroppedImage(200, 200);
                dialog.dismiss();
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                // The Venue directory in external storage is created on first use.
                File myDir = new File(root + "/Venue");
                if (!myDir.exists()) {
                    myDir.mkdirs();


                }
                // Each crop gets a new file name from the current milliseconds, so earlier crops
                // are kept.
                String name = "Venue" + String.valueOf(System.currentTimeMillis());
                File file = new File(myDir, name + ".png");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so Bitmap.compress ignores the quality argument of 90.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);

                    out.flush();
                    out.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

                profile_image_file = file;

                // Marks the image as not yet uploaded. It stays "1" unless the response supplies a
                // data field, and onPostExecute treats "1" as "no new image".
                imageToString = "1";

                // onPreExecute and onPostExecute run on the main thread around the background
                // upload, so the progress indicator and view updates stay on the UI thread.
                new AsyncTask<Void, Void, String>() {
                    // Holds the joined response; it stays null if the upload throws.
                    String[] result = {null};

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        Progress.start(context);
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        try {
                            String url = "https://app-server.example/api/Profile/updateimage";
                            MultipartUtility mu = new MultipartUtility(url);

                            // Sends the cropped file under the form field user_image.
                            mu.addFilePart("user_image", profile_image_file);

                            // finish returns the response lines, which are joined with tabs, so
                            // lines "a" and "b" become "a\tb\t".
                            List<String> response = mu.finish();

                            StringBuilder sb = new StringBuilder();
                            for (String line : response) {
                                sb.append(line).append("\t");
                            }
                            result[0] = sb.toString();
                            Utils.getInstance().d(" URL Upload ::" + sb.toString());
                        } catch (Exception ex) {
                            System.err.println(ex);
                        }
                        // Returns null when the upload failed, which onPostExecute then treats as
                        // an error.
                        return result[0];
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        Progress.stop();
                        try {
                            // A null or non-JSON result lands in the catch below, which shows the
                            // no-connection toast, and imageToString stays "1".
                            JSONObject jObj = new JSONObject(result);
                            imageToString = jObj.getString("data");
                            Log.i("mytag", "imagetostring" + imageToString);
                            // On success the cropped bitmap, in string form, replaces the cached
                            // "image" pref for loadImage. The server value stays in imageToString
                            // for the next save.
                            if (!imageToString.equals("1") && !imageToString.equals(null)) {
                                String value = Utils.getInstance().bitmapToString(bitmap);
                                Prefs.getPrefInstance().setValue(context, "image", value);
                                iv_image.setImageBitmap(bitmap);
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();

                        }


                    }
                }.execute();
            }
        });

        btnRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap rotates the image 90 degrees, so four taps return it to the start.
                cropImageView.rotateImage(90);
            }
        });
    }


}
