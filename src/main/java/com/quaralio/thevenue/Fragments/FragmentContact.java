/*
 * Loads the logged-in user's chat message list from the server and shows it in a RecyclerView. The
 * three-argument constructor stores the context, the shared header layout and a fragment manager.
 * onCreateView fills in the header, binds the views in init, then calls CAllConnectListApi. That
 * method posts the user id on a background thread, and on the main thread turns the returned data
 * array into PojoConnectListData items behind a new AdapterConnectListData. refreshConnectList,
 * also reached through updateContact, sends the same request without a progress indicator, and on
 * status "2" goes back instead of going home.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Adapter.AdapterConnectListData;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.PojoConnectListData;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FragmentContact extends Fragment {

    private View rootView;
    private TextView tv_more;
    private Button btn_contact;
    private RecyclerView rv_connect_list;
    private AdapterConnectListData adapterConnectListData;
    /**
     * Each load replaces this with a fresh list before filling it, and the new adapter is then
     * handed that list.
     */
    private ArrayList<PojoConnectListData> arrayList = new ArrayList<>();
    /**
     * The header is only set by the three-argument constructor, and onCreateView reads views from
     * it, so the fragment must be built through that constructor.
     */
    private RelativeLayout rl_fragments_header, rel_connect, rel_connect_list;
    private FragmentManager fragmentManager;
    private Context context;

    /**
     * Leaves context, header and fragment manager null.
     */
    public FragmentContact() {
    }

    /**
     * Stores the collaborators used by every load and by the adapter. The lint suppression
     * silences the warning about non-default fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public FragmentContact(Context context, RelativeLayout rl_fragments_header, FragmentManager fragmentManager)
    {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Public entry point for callers outside the fragment; it reloads the list the same way as
     * refreshConnectList.
     */
    public void updateContact() {
        refreshConnectList();
    }

    /**
     * Both panels are bound in init, so this needs onCreateView to have run first.
     */
    private void ChangeVisibleConnect() {
        rel_connect.setVisibility(View.GONE);
        rel_connect_list.setVisibility(View.VISIBLE);

    }

    /**
     * Silent reload: the same request and parsing as CAllConnectListApi, but with no progress
     * indicator and no error toast. On status "2" it goes back instead of going home.
     */
    public void refreshConnectList() {

            if (Utils.getInstance().isConnectivity(context)) {
                // A new list keeps a reload from appending to the previous entries. The old
                // adapter keeps showing its own list until a new adapter is set.
                arrayList = new ArrayList<>();
                new AsyncTask<Void, Void, String>()
                {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids)
                    {
                        JSONObject jsonObject = new JSONObject();
                        String data = null;

                        try {
                            // The stored login id is sent as user_id, and an empty string is sent
                            // if none is saved.
                            jsonObject.put("user_id", Prefs.getPrefInstance().getValue(context, "login_id",""));
                            data = WebInterface.getInstance().doPostRequest("https://backend.example/api/Chat/MessageList", jsonObject.toString());
                        } catch (Exception e) {
                            // A failed request leaves data null. That null still reaches
                            // onPostExecute and fails to parse there.
                            e.printStackTrace();
                        }
                        Utils.getInstance().d("CHat History Response : " + data);

                        return data;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                        try {

                            // A null or malformed response throws inside this try. The exception
                            // is only logged, and the list on screen stays as it was.
                            JSONObject jsonObject = new JSONObject(s);
                            // Status "1" means the data array is parsed. For example, three
                            // elements give three items. getString throws if any key is missing,
                            // which aborts the loop before the adapter is set.
                            if (jsonObject.getString("status").equals("1")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    String str_message_id, str_date, str_name, str_image, str_user_id, str_event_id, str_other_id, str_time, str_text, str_seen_status;
                                    JSONObject jsonObject2 = data.getJSONObject(i);

                                    str_message_id = jsonObject2.getString("message_id");
                                    str_date = jsonObject2.getString("date");
                                    str_name = jsonObject2.getString("name");
                                    str_image = jsonObject2.getString("image");
                                    str_user_id = jsonObject2.getString("user_id");
                                    str_event_id = jsonObject2.getString("event_id");
                                    str_other_id = jsonObject2.getString("other_id");
                                    str_time = jsonObject2.getString("time");
                                    str_text = jsonObject2.getString("text");
                                    str_seen_status = jsonObject2.getString("seen_status");
                                    arrayList.add(new PojoConnectListData(str_message_id,str_date, str_name, str_image,str_user_id,str_event_id, str_other_id,str_time,str_text ,str_seen_status));

                                }
                                // A new adapter is built on each successful load rather than
                                // notifying the old one.
                                adapterConnectListData = new AdapterConnectListData(context, arrayList, fragmentManager, rl_fragments_header);
                                rv_connect_list.setAdapter(adapterConnectListData);

                            }
                            // Status "2" shows the server's msg in a dialog that cannot be
                            // cancelled. OK closes it and calls onBackPressed, which requires
                            // context to be an Activity.
                            if (jsonObject.getString("status").equals("2")) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage(jsonObject.getString("msg"));
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ((Activity)context).onBackPressed();
                                    }
                                });
                                alertDialog.show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }.execute();
            } else {
                Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
            }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The header and views must be ready before the request starts, because the async callback
        // writes into rv_connect_list.
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        // Sets the title in the shared header and hides its menu button while this screen is
        // shown.
        CustomHeader.setOuterFragment(getActivity(), rl_fragments_header, "Contact");

        ImageView ivMenu = (ImageView) rl_fragments_header.findViewById(R.id.btn_menu);
        ivMenu.setVisibility(View.INVISIBLE);

        // init must run before listner and the API call, because both use the views it binds.
        init();
        listner();

        // Offline, only this toast appears and no request is made.
        if (Utils.getInstance().isConnectivity(context)) {

            CAllConnectListApi();

        } else {

            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    private void init()
    {
        btn_contact = (Button) rootView.findViewById(R.id.btn_contact);
        rel_connect = (RelativeLayout) rootView.findViewById(R.id.rel_connect);
        rel_connect_list = (RelativeLayout) rootView.findViewById(R.id.rel_connect_list);
        rv_connect_list = (RecyclerView) rootView.findViewById(R.id.rv_connect_list);
        // A LinearLayoutManager gives a vertical list; without a layout manager the RecyclerView
        // draws nothing.
        rv_connect_list.setLayoutManager(new LinearLayoutManager(context));
    }

    private void listner()
    {
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
            }
        });
    }

    /**
     * Initial load, with a progress indicator. On status "2" it sends the user to the home screen,
     * and on any parsing error it shows a retry toast.
     */
    private void CAllConnectListApi()
    {
        if (Utils.getInstance().isConnectivity(context))
        {
            arrayList = new ArrayList<>();
            new AsyncTask<Void, Void, String>()
            {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The indicator is stopped first thing in onPostExecute, so it closes even
                    // when parsing fails.
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... voids)
                {
                    JSONObject jsonObject = new JSONObject();
                    String data = null;

                    try {
                        jsonObject.put("user_id", Prefs.getPrefInstance().getValue(context, "login_id",""));
                        data = WebInterface.getInstance().doPostRequest("https://backend.example/api/Chat/MessageList", jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("CHat History Response : " + data);

                    return data;
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);
                    Progress.stop();
                    try {

                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray data = jsonObject.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                String str_message_id, str_date, str_name, str_image, str_user_id, str_event_id, str_other_id, str_time, str_text, str_seen_status;
                                JSONObject jsonObject2 = data.getJSONObject(i);

                                str_message_id = jsonObject2.getString("message_id");
                                str_date = jsonObject2.getString("date");
                                str_name = jsonObject2.getString("name");
                                str_image = jsonObject2.getString("image");
                                str_user_id = jsonObject2.getString("user_id");
                                str_event_id = jsonObject2.getString("event_id");
                                str_other_id = jsonObject2.getString("other_id");
                                str_time = jsonObject2.getString("time");
                                str_text = jsonObject2.getString("text");
                                str_seen_status = jsonObject2.getString("seen_status");
                                arrayList.add(new PojoConnectListData(str_message_id,str_date, str_name, str_image,str_user_id,str_event_id, str_other_id,str_time,str_text ,str_seen_status));

                            }
                            adapterConnectListData = new AdapterConnectListData(context, arrayList, fragmentManager, rl_fragments_header);
                            rv_connect_list.setAdapter(adapterConnectListData);

                        }
                        if (jsonObject.getString("status").equals("2")) {

                            // The result can arrive after the fragment is detached. The dialog is
                            // skipped then, because there is no host to show it on.
                            if (FragmentContact.this.isAdded() && context != null) {
                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                alertDialog.setCancelable(false);
                                alertDialog.setMessage(jsonObject.getString("msg"));
                                alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        ((MainActivity) context).setLayout(1);
                                        pushFragment(new FragmentHome(context, rl_fragments_header, fragmentManager), "Home", false);
                                    }
                                });
                                alertDialog.show();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Covers a null response, invalid JSON and missing keys alike.
                        Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                    }

                }
            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

    }

    /* Set fragment as a root fragment*/
    private void pushFragment(Fragment fragment, String fragmentName, boolean isAddToBackStack) {
        // Without a host activity there is no support fragment manager, so nothing happens.
        if(this.getActivity() != null) {

            if (this.getActivity().getSupportFragmentManager() !=null) {

                // Replaces the stored manager with the activity's own manager, which owns the
                // R.id.fragment container.
                fragmentManager = this.getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fragment, fragment, fragmentName);
                // Pops every back-stack entry. The pop and the replace are both queued on the
                // manager, the pop first, so the new fragment becomes the only root.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                if (isAddToBackStack)
                    ft.addToBackStack(fragmentName);
                // Allowing state loss keeps a commit made after the activity saved its state from
                // throwing. The change may then be lost on restore.
                ft.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Replaces the container's content through this fragment's own manager and keeps the existing
     * back stack. A plain commit throws if it runs after state has been saved.
     */
    private void pushInnerFragment(Fragment fragment, String fragmentName, boolean isAddToBackStack) {
        fragmentManager = getFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment, fragment, fragmentName);
        if (isAddToBackStack)
            ft.addToBackStack(fragmentName);
        ft.commit();
    }
}
