/*
 * Runs a chat screen between the logged-in user and one other participant within a single event.
 * The argument constructor fills shared static fields before the view exists. onCreateView then
 * wires the views, and initViews loads the history through a POST and shows it in a RecyclerView
 * through AdapterMessages. Sending posts the text and, on success, appends it locally instead of
 * reloading. Pull-to-refresh and the static updateChat reload the whole history, so updateChat
 * only works after onCreateView has set rv_msg, fragmentManager and rl_header. MsgId links the two
 * flows: it is read from each history response and sent with every outgoing message.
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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quaralio.thevenue.Adapter.AdapterMessages;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Model.MSG;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Silences the lint check that flags fragments with non-default constructors, since this class
 * keeps one that takes arguments.
 */
@SuppressLint("ValidFragment")
public class FragmentChatRoom extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Id of the other chat participant. It is static, so every instance and the static refresh
     * path share the value most recently set by a constructor.
     */
    public static String req_id;
    /**
     * Replaced with a new adapter on each history load. sendMsg appends to whichever adapter is
     * current.
     */
    private static AdapterMessages adapterMessages;
    private static ArrayList<MSG> msgArrayList;
    private static String title;
    private static RecyclerView rv_msg;
    /**
     * Static copy of the constructor context so the static refreshMessages can check connectivity,
     * read prefs and show dialogs without an instance.
     */
    public static Context context1;
    /**
     * Starts at "0" until a history response supplies "msg_id". Each sent message carries it, and
     * it also becomes the id of the locally appended MSG.
     */
    private static String MsgId = "0";
    public static String owner_status = "0";
    public static String arrived_status = "0";
    /**
     * Set in onCreateView so the static refresh path can hand a FragmentManager to the adapter it
     * builds.
     */
    public static FragmentManager fragmentManager;
    private static RelativeLayout rl_header;
    /**
     * Event scope for both history and send requests, shared statically like req_id.
     */
    private static String Event_id;
    private final String TAG = getClass().getSimpleName();
    private EditText edt_msg;
    private ImageView iv_send;
    private Button btn_confirm;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View rootView;
    /**
     * Instance context used by the non-static methods. Only the argument constructor assigns it.
     */
    private Context context;
    private boolean IsCheck;


    /**
     * Leaves every field as it is: the instance context stays null, and the static fields keep
     * whatever the last argument constructor set.
     */
    public FragmentChatRoom() {
    }

    /**
     * Fills the static fields, which the view setup and every request read later, so it must run
     * before the fragment is shown.
     */
    @SuppressLint("ValidFragment")
    public FragmentChatRoom(Context context, RelativeLayout relativeLayout, String req_id, String title, String eventId, boolean checkStatus) {

        this.context = context;
        context1 = context;

        // title, req_id and rl_header are static, so these assignments overwrite the values of any
        // other instance too.
        this.title = title;
        this.req_id = req_id;
        this.rl_header = relativeLayout;
        Event_id = eventId;
        IsCheck = checkStatus;

    }

    /**
     * Entry point for other code to reload the open chat without holding this instance.
     */
    public static void updateChat() {
        refreshMessages();
    }

    /**
     * Mirrors getMessages but relies only on static state. It shows no progress indicator, and its
     * status-2 dialog can be cancelled.
     */
    private static void refreshMessages() {
        if (Utils.getInstance().isConnectivity(context1)) {
            // A fresh list is built on each reload, so the parsed history replaces the old
            // messages rather than adding to them.
            msgArrayList = new ArrayList<>();

            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(Void... voids) {
                    // The request names the current user, the other participant and the event. The
                    // response stays null if building or posting throws.
                    JSONObject jsonObject = new JSONObject();
                    String response = null;
                    try {
                        jsonObject.put("user_id", Prefs.getPrefInstance().getValue(context1, "login_id", ""));
                        jsonObject.put("other_id", req_id);
                        jsonObject.put("event_id", Event_id);
                        response = WebInterface.getInstance().doPostRequest("https://venue-api.example/api/Chat/MessageHistory", jsonObject.toString());
                        Utils.getInstance().d("Get Message Json Object : " + jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Get Message Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only status "1" fills the list and status "2" shows the server message.
                        // Any other status, or a result that cannot be parsed, leaves the screen
                        // unchanged.
                        if (jsonObject.getString("status").equals("1")) {

                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                String id = object.getString("id");
                                String from_user_id = object.getString("from_user_id");
                                String msg = object.getString("text");
                                String chat_time = object.getString("chat_time");
                                String chat_date = object.getString("chat_date");

                                // History entries carry no recipient, so an empty string is passed
                                // in that slot.
                                msgArrayList.add(new MSG(id, from_user_id, "", msg, chat_time, chat_date));
                            }

                            // Keeps the server's msg_id so the next sendMsg call uses it.
                            MsgId = jsonObject.getString("msg_id");

                            // A new adapter is bound instead of notifying the old one, so the list
                            // and adapter always match.
                            adapterMessages = new AdapterMessages(context1, rl_header, msgArrayList, fragmentManager);
                            rv_msg.setAdapter(adapterMessages);
                            // Jumps to the newest message; with 5 messages the position is 4, the
                            // last index.
                            rv_msg.scrollToPosition(adapterMessages.getItemCount() - 1);

                        }

                        if (jsonObject.getString("status").equals("2")) {

                            // Shows the server text, and pressing OK dismisses the dialog and then
                            // leaves the screen via the activity's back handling.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context1);
                            builder.setMessage(jsonObject.getString("msg"));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    ((Activity) context1).onBackPressed();
                                }
                            });
                            builder.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.execute();

        } else {
            // Without connectivity nothing is requested, and the current list stays on screen.
            Toast.makeText(context1, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: rootView must exist before initViews looks up views, and
        // fragmentManager is stored for the static refresh path.
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        CustomHeader.setInnerFragment(getActivity(), rl_header, title);

        fragmentManager = getActivity().getSupportFragmentManager();
        initViews();
        listener();
        return rootView;
    }

    private void initViews() {

        rv_msg = (RecyclerView) rootView.findViewById(R.id.rv_msg);
        // A vertical linear layout lists messages from oldest at the top to newest at the bottom,
        // which matches the scroll-to-last-index calls.
        rv_msg.setLayoutManager(new LinearLayoutManager(context));
        edt_msg = (EditText) rootView.findViewById(R.id.edt_msg);
        iv_send = (ImageView) rootView.findViewById(R.id.iv_send);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // An empty adapter is bound first so the RecyclerView has an adapter until the history
        // arrives.
        msgArrayList = new ArrayList<>();
        adapterMessages = new AdapterMessages(context, rl_header, msgArrayList, getActivity().getSupportFragmentManager());
        rv_msg.setAdapter(adapterMessages);
        // getMessages checks connectivity again itself, so this outer check only controls when the
        // toast appears.
        if (Utils.getInstance().isConnectivity(context)) {
            getMessages();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    private void listener() {

        iv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming means whitespace-only input counts as empty and is ignored without
                // feedback.
                String msg = edt_msg.getText().toString().trim();
                if (!TextUtils.isEmpty(msg)) {
                    if (Utils.getInstance().isConnectivity(context)) {
                        // Passes the static req_id, which the sendMsg parameter of the same name
                        // then shadows.
                        sendMsg(msg, req_id);
                    } else {
                        Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Posts one message and shows a progress indicator during the request. On success the message
     * is appended locally with the server's time and date, without reloading the history.
     */
    private void sendMsg(final String msg, final String req_id) {
        if (Utils.getInstance().isConnectivity(context)) {
            final String[] time = {""};
            new AsyncTask<Void, Void, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    JSONObject jsonObject = new JSONObject();
                    String response = null;
                    try {
                        jsonObject.put("from_user_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        // Sends the MsgId from the last history load, or "0" if no history has
                        // loaded yet.
                        jsonObject.put("msg_id", MsgId);
                        jsonObject.put("text", msg);
                        jsonObject.put("event_id", Event_id);
                        jsonObject.put("to_user_id", req_id);

                        response = WebInterface.getInstance().doPostRequest("https://venue-api.example/api/Chat/message_send", jsonObject.toString());
                        Utils.getInstance().d("Msg Send Json  object : " + jsonObject.toString());

                        SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss aa");
                        Date todayDate = new Date();
                        time[0] = currentDate.format(todayDate);

                    } catch (Exception e) {

                    }
                    Utils.getInstance().d("Msg Send Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // The progress indicator is stopped before parsing, so it closes whether the
                    // request succeeded or not.
                    Progress.stop();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The input box is cleared only on status "1", so a failed send keeps the
                        // typed text for a retry.
                        if (jsonObject.getString("status").equals("1")) {
                            edt_msg.setText("");
                            String chat_time = jsonObject.getString("chat_time");
                            String chat_date = jsonObject.getString("chat_date");

                            // The local copy uses the current MsgId as its id, the stored login id
                            // as sender, and req_id as recipient.
                            adapterMessages.addItem(new MSG(MsgId, Prefs.getPrefInstance().getValue(context, "login_id", ""), req_id, msg, chat_time, chat_date));
                            rv_msg.scrollToPosition(adapterMessages.getItemCount() - 1);
                        }

                    } catch (Exception e) {
                        // Any failure while parsing the result ends here with a retry toast. A
                        // status other than "1" shows nothing.
                        Toast.makeText(context, "Please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Instance version of the history load. It shows Progress for the request, and it uses
     * getActivity() for the fragment manager and for leaving the screen.
     */
    private void getMessages() {
        if (Utils.getInstance().isConnectivity(context)) {
            // Reset before the request so the loop below starts from an empty list.
            msgArrayList = new ArrayList<>();
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    Progress.start(context);
                }

                @Override
                protected String doInBackground(Void... voids) {
                    JSONObject jsonObject = new JSONObject();
                    String response = null;
                    try {
                        jsonObject.put("user_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
                        jsonObject.put("other_id", req_id);
                        jsonObject.put("event_id", Event_id);
                        response = WebInterface.getInstance().doPostRequest("https://venue-api.example/api/Chat/MessageHistory", jsonObject.toString());
                        Utils.getInstance().d("Get Message Json Object : " + jsonObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Utils.getInstance().d("Get Message Response : " + response);
                    return response;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    Progress.stop();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("status").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject object = jsonArray.getJSONObject(i);

                                String id = object.getString("id");
                                String from_user_id = object.getString("from_user_id");
                                String msg = object.getString("text");
                                String chat_time = object.getString("chat_time");
                                String chat_date = object.getString("chat_date");

                                msgArrayList.add(new MSG(id, from_user_id, "", msg, chat_time, chat_date));
                            }

                            // Stores the msg_id used by later sends; the new adapter below
                            // replaces the one created in initViews.
                            MsgId = jsonObject.getString("msg_id");
                            adapterMessages = new AdapterMessages(context, rl_header, msgArrayList, getActivity().getSupportFragmentManager());
                            rv_msg.setAdapter(adapterMessages);
                            rv_msg.scrollToPosition(adapterMessages.getItemCount() - 1);

                        }
                        if (jsonObject.getString("status").equals("2")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            // Not cancellable, so the user must press OK, which dismisses the
                            // dialog and goes back.
                            builder.setCancelable(false);
                            builder.setMessage(jsonObject.getString("msg"));
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    getActivity().onBackPressed();
                                }
                            });
                            builder.show();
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

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once; getMessages shows its own progress indicator while
        // it reloads.
        swipeRefreshLayout.setRefreshing(false);
        if (Utils.getInstance().isConnectivity(context)) {
            getMessages();
        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

    }
}
