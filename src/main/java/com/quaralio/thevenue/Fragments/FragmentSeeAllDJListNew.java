/*
 * Shows a two-column grid of DJs downloaded from the backend, with a mini audio player underneath
 * that mirrors and drives the shared MediaController. onCreateView binds the views, wires the seek
 * bar and the shuffle and repeat toggles, starts the DJ download on a background task and, when
 * online, attaches the next, previous and play buttons. The player views are refreshed by
 * NotificationManager callbacks, which are registered in onResume and dropped in onPause and
 * onDestroy, so updates only arrive while the screen is in front. Shuffle and repeat state live in
 * Prefs as "1" or "0" under keys that init reads back.
 */
package com.quaralio.thevenue.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralio.thevenue.Adapter.SeeAllDjAdapter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Manager.MediaController;
import com.quaralio.thevenue.Manager.MusicPreferance;
import com.quaralio.thevenue.Manager.NotificationManager;
import com.quaralio.thevenue.Model.AllDJList;
import com.quaralio.thevenue.Model.PojoSongForPlayer;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.BufferData;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Utils;
import com.quaralio.thevenue.Utils.WebInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the notification delegate so the player views follow start, play-state, reset and
 * progress events from the shared audio controller.
 */
@SuppressLint("ValidFragment")
public class FragmentSeeAllDJListNew extends Fragment implements NotificationManager.NotificationCenterDelegate {

    private View rootView;
    private RecyclerView rv_all_dj;
    private Toolbar toolbar;
    private TextView tv_more, tv_dj_no_found;


    private Bundle args;
    private Context context;
    private RelativeLayout rl_fragments_header;
    private FragmentManager fm;
    private SeeAllDjAdapter rewardsAdapter;

    /**
     * Request code passed to requestPermissions in checkPermission and matched in
     * onRequestPermissionsResult; any other code is handed to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 114;

    String event_address, event_city, event_image, event_name;
    private SeeAllDjAdapter djAdapter;
    private ArrayList<AllDJList> arrayList = new ArrayList<>();


    private ArrayList<AllDJList> djList = new ArrayList<>();
    private String city_id;

    private int TAG_Observer;


    private TextView tv_SongName, tv_duration;
    private ImageView iv_next, iv_playPause;
    private ImageView iv_previous;
    private ImageView iv_shuffle;
    private ImageView iv_repeat;
    private SeekBar sb_player;
    private TextView tv_current_duration, tv_total_duration;
    private ImageView iv_image;
    /**
     * Seek bar position last written by updateProgress, in hundredths of the song: an
     * audioProgress of 0.375 is stored as 37.
     */
    private int progressValue = 0;

    public FragmentSeeAllDJListNew() {
    }

    /**
     * Constructor the screen is opened with; onCreateView uses the context and header given here
     * directly, so they must not be null. The DJ grid itself is built from the download result,
     * not from the list passed in.
     */
    @SuppressLint("ValidFragment")
    public FragmentSeeAllDJListNew(Context context, RelativeLayout rl_fragments_header, FragmentManager fm, ArrayList<AllDJList> djList) {
        this.context = context;
        this.rl_fragments_header = rl_fragments_header;
        this.fm = fm;
        this.djList = djList;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_see_all_artist_new, container, false);
        // The shared header is shown and retitled with the DJ string, and its share icon is made
        // INVISIBLE, which keeps its space in the header layout.
        rl_fragments_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_fragments_header, context.getResources().getString(R.string.dj));
        ImageView iv_share = (ImageView) rl_fragments_header.findViewById(R.id.iv_share);
        iv_share.setVisibility(View.INVISIBLE);
        // init must run before listner, because listner attaches handlers to the seek bar and
        // toggles that init looks up.
        init();
        listner();


        // The DJ download and the player buttons are each skipped when offline, each with its own
        // toast, so with no connection two toasts are queued and next, previous and play/pause get
        // no handlers.
        if (Utils.getInstance().isConnectivity(context)) {

            getDJSList();

        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }

        if (Utils.getInstance().isConnectivity(context)) {
            playerListener();

        } else {
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        checkPermission();

        // Observers are registered again on each resume because onPause removes them;
        // loadAlreadyPlayng then fills the player views for a song already running.
        addObserver();

        loadAlreadyPlayng();

    }

    /**
     * Fills the player with the saved last song only while audio is playing; with no saved song,
     * or with audio paused, the views keep what init set.
     */
    private void loadAlreadyPlayng()
    {
        //load notification and player
        boolean paused = MediaController.getInstance().isAudioPaused();
        PojoSongForPlayer song = MusicPreferance.getLastSong(context);
        if(song != null && paused == false)
        {
            // updateTitle refreshes from the controller's current song, then loadSongsDetails
            // writes the saved last song's name, total time and progress over it.
            updateTitle(false);
            loadSongsDetails(song);
        }
    }
    @Override
    public void onDestroy() {
        removeObserver();

        // Leaving the screen stops audio only when it is paused: the player is released and the
        // saved last song and both playlists are cleared, so later screens start empty. Audio that
        // is playing keeps running.
        if(MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().cleanupPlayer(context, true, true);

            MusicPreferance.playingSongDetail = null;
            MusicPreferance.saveLastSong(getContext(), null);

            MusicPreferance.playlist.clear();
            MusicPreferance.shuffledPlaylist.clear();

        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with addObserver in onResume so that callbacks never reach this fragment's views
        // while it is paused.
        removeObserver();
    }


    /**
     * The adapter created here is bound to the initial empty list; getDJSList later replaces both
     * the list and the adapter. The grid and the empty message both start hidden until the
     * download finishes.
     */
    private void init() {

        rv_all_dj = (RecyclerView) rootView.findViewById(R.id.rv_all_dj);

        tv_dj_no_found = (TextView) rootView.findViewById(R.id.tv_dj_no_found);
        tv_dj_no_found.setVisibility(View.GONE);


        rv_all_dj.setLayoutManager(new GridLayoutManager(context,2));
        djAdapter = new SeeAllDjAdapter(context, arrayList, fm, rl_fragments_header);
        rv_all_dj.setAdapter(djAdapter);


        rv_all_dj.setVisibility(View.GONE);
        tv_dj_no_found.setText("No DJ Found!");


        tv_SongName = (TextView) rootView.findViewById(R.id.tv_SongName);
        tv_duration = (TextView) rootView.findViewById(R.id.tv_duration);


        iv_next = (ImageView) rootView.findViewById(R.id.iv_next);
        iv_playPause = (ImageView) rootView.findViewById(R.id.iv_playPause);
        iv_playPause.setSelected(false);
        iv_previous  = (ImageView) rootView.findViewById(R.id.iv_previous);

        tv_current_duration  = (TextView) rootView.findViewById(R.id.tv_current_duration);
        tv_total_duration  = (TextView) rootView.findViewById(R.id.tv_total_duration);


        sb_player = (SeekBar) rootView.findViewById(R.id.sb_player);

        iv_shuffle = (ImageView) rootView.findViewById(R.id.iv_shuffle);

        iv_repeat= (ImageView) rootView.findViewById(R.id.iv_repeat);



        // A stored "1" selects a toggle; anything else, including the empty default when the key
        // was never set, leaves it unselected.
        String repeat = Prefs.getPrefInstance().getValue(context, "isRepear", "");
        String shuffle = Prefs.getPrefInstance().getValue(context, "isdhuffel", "");

        if (repeat.equals("1")){

            Log.d("mytag", " repeat - 1 ");
            iv_repeat.setSelected(true);
        }else {

            Log.d("mytag", " repeat - 0 ");
            iv_repeat.setSelected(false);
        }

        if (shuffle.equals("1")){
            iv_shuffle.setSelected(true);
            Log.d("mytag", " shuffle - 1 ");
        }else {
            Log.d("mytag", " shuffle - 0 ");
            iv_shuffle.setSelected(false);
        }



    }

    /**
     * On API 23 and up, READ_PHONE_STATE is requested only when it is not granted and the app also
     * may not write system settings; below 23 nothing is requested.
     */
    public void checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (result != PackageManager.PERMISSION_GRANTED
                    && !Settings.System.canWrite(context)) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                // READ_PHONE_STATE defaults to granted, so a result with empty arrays, such as an
                // interrupted request, shows no toast; only an explicit denial in the results
                // does.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                // Fill with results
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for READ_PHONE_STATE
                if (perms.get(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }


                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The shared header is made visible again when leaving, since screens opened from here may
        // hide it. An instance the system restored has no header and is dropped before its views exist.
        if (rl_fragments_header != null) {
            rl_fragments_header.setVisibility(View.VISIBLE);
        }
    }

    private void listner() {

     // Seeking happens only when the user lets go of the thumb, so a drag causes one seek rather
     // than one per step.
     sb_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progressValues, boolean fromUser) {

         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {

         }

         @Override
         public void onStopTrackingTouch(SeekBar seekBar) {
             // Progress is in hundredths because updateProgress writes audioProgress*100, so
             // dividing by 100 gives the fraction the controller takes: 37 becomes 0.37.
             int progress = seekBar.getProgress();
             MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingSongDetail(), progress / 100.0f);
         }
     });

     iv_shuffle.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             // Each toggle flips its selected state and stores the new value, "0" when switched
             // off and "1" when switched on, under the same key init reads.
             if (iv_shuffle.isSelected()) {
                 iv_shuffle.setSelected(!iv_shuffle.isSelected());
                 Log.d("mytag", " shuffle - 0 ");
                 Prefs.getPrefInstance().setValue(context, "isdhuffel", "0");
             }else {
                 iv_shuffle.setSelected(!iv_shuffle.isSelected());
                 Log.d("mytag", " shuffle - 1 ");
                 Prefs.getPrefInstance().setValue(context, "isdhuffel", "1");
             }
         }
     });
     iv_repeat.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

             if (iv_repeat.isSelected()) {
                 iv_repeat.setSelected(!iv_repeat.isSelected());
                 Log.d("mytag", " repeat - 0 ");
                 Prefs.getPrefInstance().setValue(context, "isRepear", "0");
             }else {
                 iv_repeat.setSelected(!iv_repeat.isSelected());
                 Log.d("mytag", " repeat - 1 ");
                 Prefs.getPrefInstance().setValue(context, "isRepear", "1");
             }
         }
     });

     }

    /**
     * A selected play/pause icon means playing: paused audio is resumed, otherwise it is paused,
     * and the icon is set to match. Only reached when a song is current.
     */
    private void PlayPauseEvent() {

        if (MediaController.getInstance().isAudioPaused()) {
            MediaController.getInstance().playAudio(MediaController.getInstance().getPlayingSongDetail());
            iv_playPause.setSelected(true);
        } else {
            MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
            iv_playPause.setSelected(false);
        }
    }

    /**
     * Replaces arrayList with a new empty list, then downloads the DJs off the main thread, with a
     * progress spinner shown until onPostExecute runs.
     */
    private void getDJSList() {
        arrayList = new ArrayList<>();

        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                com.quaralio.thevenue.Utils.Progress.start(context);
            }

            @Override
            protected String doInBackground(Void... voids) {
                // Any exception from the request is printed, and the null response is still logged
                // and returned.
                String response = null;
                try {
                    response = WebInterface.getInstance().doGet("http://music-backend.example/api/Music/allDjs");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.getInstance().d("DJ List Response : " + response);


                return response;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                com.quaralio.thevenue.Utils.Progress.stop();
                try {
                    // A null response from a failed request throws here, and the catch shows the
                    // "No DJ Found!" message as a failed status does.
                    JSONObject jSONObject = new JSONObject(s);

                    // "1" is the only success status. Every entry needs dj_id, dj_name, dj_image
                    // and dj_date; a missing key throws, and the catch hides the whole grid,
                    // including entries already parsed.
                    if(jSONObject.getString("status").equals("1")){
                        JSONArray jsonArray = jSONObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jSONObject1 = jsonArray.getJSONObject(i);
                            String dj_id = jSONObject1.getString("dj_id");
                            String dj_name = jSONObject1.getString("dj_name");
                            String dj_image = jSONObject1.getString("dj_image");
                            String dj_date = jSONObject1.getString("dj_date");
                            arrayList.add(new AllDJList(dj_id, dj_name, dj_image, dj_date));
                        }
                        // The grid is shown before the adapter swap; the emptiness check below may
                        // hide it again.
                        rv_all_dj.setVisibility(View.VISIBLE);
                        tv_dj_no_found.setVisibility(View.GONE);

                        // A new adapter is needed because arrayList was replaced after init built
                        // the first one; this one takes getFragmentManager() rather than the fm
                        // passed to the constructor.
                        djAdapter = new SeeAllDjAdapter(context, arrayList, getFragmentManager(), rl_fragments_header);
                        rv_all_dj.setAdapter(djAdapter);


                        // An empty data array with status "1" shows the "No DJ Found!" message
                        // instead of an empty grid.
                        if (jsonArray.length() == 0 && arrayList.isEmpty()) {
                            rv_all_dj.setVisibility(View.GONE);
                            tv_dj_no_found.setVisibility(View.VISIBLE);
                        }
                    }else {
                        rv_all_dj.setVisibility(View.GONE);
                        tv_dj_no_found.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    rv_all_dj.setVisibility(View.GONE);
                    tv_dj_no_found.setVisibility(View.VISIBLE);
                }
            }
        };

        asyncTask.execute();

    }

    /**
     * Registers for five audio events; removeObserver removes the same five one by one, so the two
     * lists must stay in step. TAG_Observer gets a fresh tag on every call.
     */
    public void addObserver() {
        TAG_Observer = MediaController.getInstance().generateObserverTag();

        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.newaudioloaded);
    }

    public void removeObserver() {
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.newaudioloaded);


    }

    /**
     * Example: audioProgress 0.375 and audioProgressSec 3725 set the bar to 37 and both time
     * labels to "01:02:05" (3725/3600 = 1 hour, 125/60 = 2 minutes, 125%60 = 5 seconds).
     */
    private void updateProgress(PojoSongForPlayer mSongDetail) {
        if (sb_player == null) {
            return;
        }
        progressValue = (int)(mSongDetail.audioProgress*100);
        sb_player.setProgress(progressValue);

        String dur = String.format("%02d:%02d:%02d", mSongDetail.audioProgressSec / 3600,(mSongDetail.audioProgressSec%3600) / 60, ((mSongDetail.audioProgressSec)%3600) % 60);
        tv_current_duration.setText(dur);
        tv_duration.setText(dur);
        final ProgressDialog dialog = BufferData.getInstance().getUniversalProgressLoader();
        if(dialog != null && dialog.isShowing())
        {
            // hide the buffering loader once playback has moved past the first second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs 500 ms later and reads the label, so its last two characters
                    // are the seconds shown by then: "01:02:05" gives 5, and with sec also above 1
                    // the loader is dismissed. At 0 or 1 seconds it stays until a later update.
                    String audioSec = tv_current_duration.getText().toString();
                    String lastTwo = audioSec.substring(audioSec.length() - 2);
                    int sec = mSongDetail.audioProgressSec%60;
                    if(Integer.parseInt(lastTwo) > 1 && sec > 1) {
                        dialog.dismiss();
                    }
                }
            },500);
        }


    }

    /**
     * Returns early when no song is current; otherwise it refreshes the progress, sets the
     * play/pause icon from the controller's paused state, and shows the name and total time.
     */
    private void updateTitle(boolean shutdown) {
        PojoSongForPlayer mSongDetail = MediaController.getInstance().getPlayingSongDetail();
        // With no current song there is nothing to show, whether or not the reset was a shutdown.
        if (mSongDetail == null) {
            return;
        }

        updateProgress(mSongDetail);
        if (MediaController.getInstance().isAudioPaused()) {
            iv_playPause.setSelected(false);
        } else {
            iv_playPause.setSelected(true);
        }

        PojoSongForPlayer mTimeSong = MediaController.getInstance().getPlayingSongDetail();
        loadSongsDetails(mTimeSong);
        if (tv_total_duration != null) {
            // s_duration is parsed with Long.valueOf, which throws NumberFormatException for
            // non-numeric text; a value of 0 is shown as "00:00:00".
            long val = Long.valueOf(mTimeSong.getS_duration());
            if (val != 0) {
                tv_total_duration.setText(Utils.getInstance().milliToString(val));
            }
            else{
                tv_total_duration.setText("00:00:00");
            }
        }
    }

    /**
     * Shows the given song's name, total time and progress; both updateTitle and loadAlreadyPlayng
     * pass songs here.
     */
    public void loadSongsDetails(PojoSongForPlayer mSong) {
        tv_SongName.setText(mSong.getS_name());
        if (tv_total_duration != null) {
            long val = Long.valueOf(mSong.getS_duration());
            if (val != 0) {
                tv_total_duration.setText(Utils.getInstance().milliToString(val));
            }
            else{
                tv_total_duration.setText("00:00:00");
            }
        }
        updateProgress(mSong);


    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Start, play-state change and reset each refresh the whole player. For a reset, args[1]
        // is cast to boolean, so that event must carry a Boolean in its second slot.
        if (id == NotificationManager.audioDidStarted || id == NotificationManager.audioPlayStateChanged || id == NotificationManager.audioDidReset) {
            if (id == NotificationManager.audioDidReset && (boolean)args[1]) {
                updateTitle(true);
            }
            else{
                updateTitle(id == NotificationManager.audioDidReset && (boolean)args[1] ? true : false);
            }
        }
        else if(id == NotificationManager.audioProgressDidChanged) {
            PojoSongForPlayer mUpdateSong = MediaController.getInstance().getPlayingSongDetail();
            updateProgress(mUpdateSong);
        }
    }

    @Override
    public void newSongLoaded(Object... args) {

    }

    /**
     * Next and previous show the shared buffering loader before switching track. They act only
     * when a song is current and the loader exists and is not already showing, so taps while it
     * buffers are ignored; updateProgress dismisses the loader once playback passes the first
     * second.
     */
    private void playerListener()
    {
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.getInstance().d("onClick");
                if(MediaController.getInstance().getPlayingSongDetail() != null)
                {
                    ProgressDialog dialog = BufferData.getInstance().getUniversalProgressLoader();
                    if(dialog != null)
                    {
                        Utils.getInstance().d("not null");
                        if(dialog.isShowing() == false)
                        {
                            Utils.getInstance().d("not showing");
                            dialog.show();
                            MediaController.getInstance().playNextSong();
                        }
                    }
                }

            }
        });
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(MediaController.getInstance().getPlayingSongDetail() != null)
                {
                    ProgressDialog dialog = BufferData.getInstance().getUniversalProgressLoader();
                    if(dialog != null)
                    {
                        Utils.getInstance().d("not null");
                        if(dialog.isShowing() == false)
                        {
                            Utils.getInstance().d("not showing");
                            dialog.show();
                            MediaController.getInstance().playPreviousSong();
                        }
                    }
                }

            }
        });
        iv_playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Play/pause does nothing until the controller has a current song.
                if(MediaController.getInstance().getPlayingSongDetail() != null)
                {
                    PlayPauseEvent();
                }
            }
        });
    }

}
