/*
 * Builds one DJ's player screen and keeps it in step with the shared MediaController. Creating the
 * view starts an album request; choosing a cover in the cover flow sets albumId and, after a
 * one-second debounce, requests that album's songs into the RecyclerView. Between onResume and
 * onPause the fragment observes NotificationManager events, which refresh the song name, seek bar,
 * times and play/pause button. songDetail links the two halves: it marks the now-playing row
 * whenever the song list is rebuilt. Shuffle and repeat are stored in Prefs as "1" or "0" and
 * restored when the views are built.
 */
package com.quaralio.thevenue.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;

import com.quaralio.thevenue.Adapter.AdapterMusicListNew;
import com.quaralio.thevenue.Adapter.XmlFancyAdpter;
import com.quaralio.thevenue.CustomView.CustomHeader;
import com.quaralio.thevenue.Manager.MediaController;
import com.quaralio.thevenue.Manager.MusicPreferance;
import com.quaralio.thevenue.Manager.NotificationManager;
import com.quaralio.thevenue.Model.Album;
import com.quaralio.thevenue.Model.PojoSongForPlayer;
import com.quaralio.thevenue.Model.SongList;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.BufferData;
import com.quaralio.thevenue.Utils.Prefs;
import com.quaralio.thevenue.Utils.Progress;
import com.quaralio.thevenue.Utils.RestClient;
import com.quaralio.thevenue.Utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_PHONE_STATE;

/**
 * Player screen for one DJ: loads that DJ's albums into a cover flow, loads the selected album's
 * songs into a list, and mirrors the shared MediaController state in the transport controls. Its
 * dependencies come through the constructor that takes arguments, so the lint check is suppressed;
 * the no-argument constructor lets the framework recreate it after process death.
 */
@SuppressLint("ValidFragment")
public class FragmentMusicListNew extends Fragment implements NotificationManager.NotificationCenterDelegate {

    private final String TAG = getClass().getSimpleName();
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches it to handle
     * the phone-state result here and hands any other code to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 114;
    private View rootView;
    private TextView tv_SongName, tv_duration, tv_current_duration, tv_total_duration;
    private ImageView iv_next, iv_playPause, iv_previous, iv_shuffle, iv_repeat;
    private SeekBar sb_player;
    private RecyclerView rv_song_list;
    private XmlFancyAdpter xmlFancyAdpter;
    private FancyCoverFlow fancyCoverFlow;
    private AdapterMusicListNew adapterMusicList;
    /**
     * Replaced by a new list on each songs response; onLoadSong rewrites the nowPlaying flag of
     * every entry in place.
     */
    private ArrayList<SongList> songListArrayList = new ArrayList<>();
    /**
     * Song the list treats as now playing, set from the saved last song in loadAlreadyPlayng or
     * from newSongLoaded; getAllSongs compares its id with each music_id.
     */
    private PojoSongForPlayer songDetail = null;
    /**
     * Seek bar position as a percent (0 to 100), derived from the song's fractional audioProgress.
     */
    private int progressValue = 0;
    private String djId = "";
    /**
     * Album whose songs getAllSongs requests: the first album after getAlbum, then whichever cover
     * is selected.
     */
    private String albumId = "";
    private ArrayList<Album> albumArrayList = new ArrayList<>();
    private Context context;
    private RelativeLayout rl_header;
    /**
     * Only posts the debounced songs load, so filterGetAllSongs can safely clear all of its
     * pending callbacks.
     */
    private Handler handler = new Handler();
    private String djname;
    /**
     * Given a fresh tag from MediaController each time addObserver runs.
     */
    private int TAG_Observer;

    /**
     * Leaves context, rl_header and djname null and djId empty; onCreateView and initViews read
     * context and rl_header, so they rely on the four-argument constructor having set them.
     */
    public FragmentMusicListNew() {
    }

    @SuppressLint("ValidFragment")
    public FragmentMusicListNew(Context context, RelativeLayout rl_header, String djId, String djname) {
        this.context = context;
        this.djId = djId;
        this.rl_header = rl_header;
        this.djname = djname;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_music_list, container, false);
        rl_header.setVisibility(View.VISIBLE);
        CustomHeader.setInnerFragment(getActivity(), rl_header, djname);
        ImageView iv_share = (ImageView) rl_header.findViewById(R.id.iv_share);
        // INVISIBLE rather than GONE keeps the share icon's space in the header, so the title does
        // not shift.
        iv_share.setVisibility(View.INVISIBLE);
        // initViews must run before listener, which attaches callbacks to the views it finds;
        // initViews also starts the album request.
        initViews();
        listener();

        // The transport buttons get click handlers only if the device is online when the view is
        // created; if not, they stay inert for the life of this view.
        if (Utils.getInstance().isConnectivity(context))
            playerListener();
        else
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order on resume: check the permission, subscribe to player events, then sync the screen
        // with the current song so updates that arrived while paused are not lost.
        checkPermission();
        addObserver();
        loadAlreadyPlayng();
    }

    private void loadAlreadyPlayng() {
        MediaController mediaController = MediaController.getInstance();
        boolean isPaused = mediaController.isAudioPaused();

        // Only when a saved song exists and the controller is not paused is it adopted as
        // songDetail, so a later getAllSongs marks its row as playing.
        PojoSongForPlayer songObject = MusicPreferance.getLastSong(context);

        if (songObject != null && !isPaused) {
            songDetail = songObject;
            updateTitle(false);
            loadSongsDetails(songObject);
        }
    }


    @Override
    public void onDestroy() {
        removeObserver();
        MediaController mediaController = MediaController.getInstance();
        // A paused session is torn down with the screen: player cleaned up and the saved song and
        // both playlists cleared. Audio that is still playing carries on after the fragment is
        // destroyed.
        if (mediaController.isAudioPaused()) {
            mediaController.cleanupPlayer(context, true, true);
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
        removeObserver();
    }

    private void initViews() {

        tv_SongName = (TextView) rootView.findViewById(R.id.tv_SongName);
        tv_duration = (TextView) rootView.findViewById(R.id.tv_duration);
        iv_next = (ImageView) rootView.findViewById(R.id.iv_next);
        iv_playPause = (ImageView) rootView.findViewById(R.id.iv_playPause);
        // Unselected shows the paused state; updateTitle selects it once the controller reports
        // playback.
        iv_playPause.setSelected(false);
        iv_previous = (ImageView) rootView.findViewById(R.id.iv_previous);
        tv_current_duration = (TextView) rootView.findViewById(R.id.tv_current_duration);
        tv_total_duration = (TextView) rootView.findViewById(R.id.tv_total_duration);
        sb_player = (SeekBar) rootView.findViewById(R.id.sb_player);
        rv_song_list = (RecyclerView) rootView.findViewById(R.id.rv_song_list);
        rv_song_list.setLayoutManager(new LinearLayoutManager(context));
        fancyCoverFlow = (FancyCoverFlow) rootView.findViewById(R.id.fancyCoverFlow);
        iv_shuffle = (ImageView) rootView.findViewById(R.id.iv_shuffle);
        iv_repeat = (ImageView) rootView.findViewById(R.id.iv_repeat);

        // These keys are also written by the shuffle and repeat click handlers; only the value "1"
        // counts as on, so the empty default leaves both off.
        String repeat = Prefs.getPrefInstance().getValue(context, "isRepear", "");
        String shuffle = Prefs.getPrefInstance().getValue(context, "isdhuffel", "");

        if (repeat.equals("1")) {
            Log.d("mytag", " repeat - 1 ");
            iv_repeat.setSelected(true);
        } else {
            Log.d("mytag", " repeat - 0 ");
            iv_repeat.setSelected(false);
        }

        if (shuffle.equals("1")) {
            iv_shuffle.setSelected(true);
            Log.d("mytag", " shuffle - 1 ");
        } else {
            Log.d("mytag", " shuffle - 0 ");
            iv_shuffle.setSelected(false);
        }


        // Albums are fetched on every onCreateView, because initViews runs there.
        if (Utils.getInstance().isConnectivity(context))
            getAlbum();
        else
            Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();
    }

    public void checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, READ_PHONE_STATE);
        // On API 23 and above the permission is requested at runtime; below that the check
        // short-circuits before Settings.System.canWrite, which only exists from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && result != PackageManager.PERMISSION_GRANTED) {

            if (!Settings.System.canWrite(context)) {
                final String[] PERMISSIONS = {
                        READ_PHONE_STATE,
                };
                requestPermissions(PERMISSIONS, REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Pre-filled as granted, so a cancelled request with empty result arrays leaves
                // the value granted and shows no toast; a real denial overwrites it through the
                // loop below.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);

                if (perms.get(READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(context, "Some Permission is Denied", Toast.LENGTH_SHORT).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void listener() {
        fancyCoverFlow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Utils.getInstance().isConnectivity(context)) {
                    // When online, each selection highlights the cover, records its album id and
                    // schedules the songs load; offline, only a toast is shown and albumId keeps
                    // its old value.
                    xmlFancyAdpter.setSelectedPosition(position);
                    albumId = albumArrayList.get(position).getId();
                    filterGetAllSongs();
                } else
                    Toast.makeText(context, "No Internet Connection.", Toast.LENGTH_SHORT).show();

                Log.d("mytag", "position : " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        sb_player.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar runs from 0 to 100, so the float cast and division give the
                // fraction the controller expects: releasing at 37 seeks to 0.37.
                int progress = seekBar.getProgress();
                MediaController.getInstance().seekToProgress(MediaController.getInstance().getPlayingSongDetail(), (float) progress / 100);
            }
        });

        iv_shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the selected state and persists the new value under the key that
                // initViews reads back.
                if (iv_shuffle.isSelected()) {
                    iv_shuffle.setSelected(!iv_shuffle.isSelected());
                    Log.d("mytag", " shuffle - 0 ");
                    Prefs.getPrefInstance().setValue(context, "isdhuffel", "0");
                } else {
                    iv_shuffle.setSelected(!iv_shuffle.isSelected());
                    Log.d("mytag", " shuffle - 1 ");
                    Prefs.getPrefInstance().setValue(context, "isdhuffel", "1");
                }
            }
        });

        iv_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as shuffle, persisted under the repeat key.
                if (iv_repeat.isSelected()) {
                    iv_repeat.setSelected(!iv_repeat.isSelected());
                    Log.d("mytag", " repeat - 0 ");
                    Prefs.getPrefInstance().setValue(context, "isRepear", "0");
                } else {
                    iv_repeat.setSelected(!iv_repeat.isSelected());
                    Log.d("mytag", " repeat - 1 ");
                    Prefs.getPrefInstance().setValue(context, "isRepear", "1");
                }
            }
        });
    }

    /**
     * Branches on the controller's paused state rather than the button's, so the button is
     * corrected to selected when playing and unselected when paused.
     */
    private void PlayPauseEvent() {
        MediaController mediaController = MediaController.getInstance();
        if (mediaController.isAudioPaused()) {
            mediaController.playAudio(mediaController.getPlayingSongDetail());
            iv_playPause.setSelected(true);
        } else {
            mediaController.pauseAudio(mediaController.getPlayingSongDetail());
            iv_playPause.setSelected(false);
        }
    }

    private void getAlbum() {
        // A new list per request keeps a reload from appending to the previous albums.
        albumArrayList = new ArrayList<>();

        JSONObject data = new JSONObject();
        try {
            data.put("dj_id", djId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Progress.start(context);
        RestClient restClient = RestClient.getInstance();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                try {
                    // getString throws JSONException on a missing key; control then jumps to the
                    // catch and skips the adapter setup below, even if some albums were already
                    // parsed.
                    JSONObject obj = new JSONObject(response);
                    JSONArray jsonArray = obj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObj = jsonArray.optJSONObject(i);
                        String a_id = dataObj.getString("a_id");
                        String a_name = dataObj.getString("a_name");
                        String a_image = dataObj.getString("a_image");

                        albumArrayList.add(new Album(a_id, a_name, a_image));
                    }

                    // With an empty data array, the cover flow keeps its previous adapter and
                    // albumId is not changed.
                    if (albumArrayList.size() > 0) {
                        xmlFancyAdpter = new XmlFancyAdpter(context, albumArrayList);
                        fancyCoverFlow.setAdapter(xmlFancyAdpter);
                        // albumId is preset to the first album so the songs request has an id as
                        // soon as the cover flow shows album zero.
                        albumId = albumArrayList.get(0).getId();
                        fancyCoverFlow.setSelection(0, true);
                        xmlFancyAdpter.setSelectedPosition(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Every callback stops the loader started above, so each outcome dismisses it.
                Progress.stop();
            }

            @Override
            public void onFail(String response) {
                Progress.stop();
            }

            @Override
            public void onNetworkError(String response) {
                Utils.getInstance().toast(((Activity) context), "No Internet Connection");
                Progress.stop();
            }
        });

        restClient.doPostRequest(context, "https://music-backend.example/api/Music/albums", data.toString());
    }

    // Debounces quick album changes so only the last selection loads its songs
    private void filterGetAllSongs() {
        // Dropping the pending load first means that with selections at 0 ms and 600 ms, only the
        // second one loads, at 1600 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAllSongs();
            }
        }, 1000);
    }

    /**
     * Sets "1" on the row whose id matches and "0" on all others, then rebinds the list. The
     * adapter is built inside the loop, so an empty list leaves the RecyclerView's current adapter
     * untouched.
     */
    public void onLoadSong(String songID) {
        Utils.getInstance().d("song id" + songID);
        for (SongList songList : songListArrayList) {
            if (songList.getSongId().equals(songID)) {
                songList.setNowPlaying("1");
            } else {
                songList.setNowPlaying("0");
            }

            adapterMusicList = new AdapterMusicListNew(context, songListArrayList);
            rv_song_list.setAdapter(adapterMusicList);
        }
    }

    private void getAllSongs() {
        JSONObject data = new JSONObject();
        try {
            data.put("a_id", albumId);
            // login_id falls back to an empty string when none is stored.
            data.put("login_id", Prefs.getPrefInstance().getValue(context, "login_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Progress.start(context);
        RestClient restClient = RestClient.getInstance();
        RestClient.setRestClientInterface(new RestClient.getRestClientInterface() {
            @Override
            public void onSuccess(String response) {
                Log.d("mytag", "songs response - " + response);
                try {
                    // Starts a fresh list so songs from the previously selected album never mix
                    // in.
                    songListArrayList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray == null)
                        Toast.makeText(context, "No Songs Found", Toast.LENGTH_SHORT).show();

                    // An empty array shows the toast, then the loop runs zero times and an empty
                    // adapter is bound, which clears the visible list.
                    if (jsonArray != null && jsonArray.length() == 0)
                        Toast.makeText(context, "No Songs Found", Toast.LENGTH_SHORT).show();


                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dataObj = jsonArray.optJSONObject(i);
                        String music_id = dataObj.getString("music_id");
                        String music_name = dataObj.getString("music_name");
                        String music_file = dataObj.getString("music_file");
                        String duration = dataObj.getString("duration");
                        String music_image = dataObj.getString("music_image");
                        String is_favourite = dataObj.getString("music_id");
                        String likes = dataObj.getString("likes");
                        String like_status = dataObj.getString("like_status");
                        String dj_name = dataObj.getString("dj_name");

                        Utils.getInstance().strToMilli(duration);

                        String nowPlaying = "0";
                        // Only the row whose music_id equals the current songDetail's id is
                        // flagged as playing; with no songDetail every row gets "0".
                        if (songDetail != null && songDetail.getS_id().equals(music_id)) {
                            nowPlaying = "1";
                        }

                        songListArrayList.add(new SongList(music_name, dj_name, duration, music_file, music_id, music_image, like_status, likes, is_favourite, nowPlaying));
                    }

                    // The adapter is rebuilt on each response, so row state comes only from the
                    // flags set above.
                    adapterMusicList = new AdapterMusicListNew(context, songListArrayList);
                    rv_song_list.setAdapter(adapterMusicList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Progress.stop();
            }

            @Override
            public void onFail(String response) {
                Utils.getInstance().toast(((Activity) context), "No Songs Found");
                Progress.stop();
                // A failed request clears the list by unbinding its adapter.
                rv_song_list.setAdapter(null);
            }

            @Override
            public void onNetworkError(String response) {
                Utils.getInstance().toast(((Activity) context), "No Internet Connection");
                Progress.stop();
            }
        });
        restClient.doPostRequest(context, "https://music-backend.example/api/Music/songs", data.toString());
    }

    public void addObserver() {
        // Subscribes to the same five events that removeObserver unsubscribes from, so the
        // onResume and onPause calls stay balanced.
        TAG_Observer = MediaController.getInstance().generateObserverTag();
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().addObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().addObserver(this, NotificationManager.newaudioloaded );

    }

    public void removeObserver() {
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidReset);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioPlayStateChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioDidStarted);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.audioProgressDidChanged);
        NotificationManager.getInstance().removeObserver(this, NotificationManager.newaudioloaded );
    }

    private void updateProgress(final PojoSongForPlayer mSongDetail) {
        if (sb_player != null) {
            // audioProgress is a fraction, so 0.25 becomes 25 on the 0-to-100 seek bar.
            progressValue = (int) (mSongDetail.audioProgress * 100);
            sb_player.setProgress(progressValue);
            // audioProgressSec is split into hours, minutes and seconds: 3725 gives 3725/3600=1,
            // (3725%3600)/60=2 and 3725%60=5, shown as "01:02:05".
            String hh = String.format("%02d:%02d:%02d", mSongDetail.audioProgressSec / 3600, mSongDetail.audioProgressSec % 3600 / 60, mSongDetail.audioProgressSec % 60);
            tv_current_duration.setText(hh);
            tv_duration.setText(hh);

            final ProgressDialog progress = BufferData.getInstance().getUniversalProgressLoader();
            // While the shared buffering loader is showing, this check runs 500 ms later and
            // dismisses it once playback has moved past the first second.
            if (progress != null && progress.isShowing()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String duration = tv_current_duration.getText().toString();
                        // The last two characters of the "hh:mm:ss" text are the seconds field, so
                        // "00:00:03" gives 3.
                        String timeDigit = duration.substring(duration.length() - 2);

                        int sec = mSongDetail.audioProgressSec % 60;

                        // Both the shown seconds and the song's current seconds must exceed 1. At
                        // "00:01:01" the loader stays up for this tick, and a later progress
                        // update dismisses it.
                        if (Integer.parseInt(timeDigit) > 1 && sec > 1)
                            progress.dismiss();
                    }
                }, 500);
            }
        }
    }

    private void updateTitle(boolean shutdown) {
        PojoSongForPlayer mSongDetail = MediaController.getInstance().getPlayingSongDetail();
        // With no current song there is nothing to show, whether or not the reset was a shutdown.
        if (mSongDetail == null) {
            return;
        }
        updateProgress(mSongDetail);

        // The button follows the controller: selected means playing.
        if (MediaController.getInstance().isAudioPaused()) {
            iv_playPause.setSelected(false);
        } else {
            iv_playPause.setSelected(true);
        }

        PojoSongForPlayer songDetail = MediaController.getInstance().getPlayingSongDetail();
        loadSongsDetails(songDetail);

        if (tv_total_duration != null) {
            // s_duration is parsed as milliseconds; text that is not a number makes Long.valueOf
            // throw NumberFormatException.
            long duration = Long.valueOf(songDetail.getS_duration());

            // A zero duration shows "00:00:00" instead of a formatted time.
            if (duration != 0.0f) {
                tv_total_duration.setText(Utils.getInstance().milliToString(duration));
            } else {
                tv_total_duration.setText("00:00:00");
            }
        }

    }

    /**
     * Fills the song name, total time and progress from the given song; called with the saved song
     * by loadAlreadyPlayng and with the controller's song by updateTitle.
     */
    public void loadSongsDetails(PojoSongForPlayer songDetail) {
        tv_SongName.setText(songDetail.getS_name());


        if (tv_total_duration != null) {
            long duration = Long.valueOf(songDetail.getS_duration());

            if (duration != 0.0f) {
                tv_total_duration.setText(Utils.getInstance().milliToString(duration));
            } else {
                tv_total_duration.setText("00:00:00");
            }
        }

        updateProgress(songDetail);
    }

    @Override
    public void didReceivedNotification(int id, Object... args) {
        // Start, play-state change and reset all refresh the whole header. args[1] is read and
        // unboxed as a boolean only for a reset, because && short-circuits for the other two ids.
        if (id == NotificationManager.audioDidStarted || id == NotificationManager.audioPlayStateChanged || id == NotificationManager.audioDidReset) {
            updateTitle(id == NotificationManager.audioDidReset && (boolean) args[1]);
        } else if (id == NotificationManager.audioProgressDidChanged) {
            PojoSongForPlayer mSongDetail = MediaController.getInstance().getPlayingSongDetail();
            updateProgress(mSongDetail);
        }

    }

    @Override
    public void newSongLoaded(Object... args) {
        // args[0] carries the newly loaded song; it becomes songDetail so the list marks its row,
        // and later songs responses do the same.
        songDetail = (PojoSongForPlayer) args[0];
        onLoadSong(songDetail.getS_id());
    }

    private void playerListener() {
        // Next acts only when a song is loaded and the shared loader exists and is not showing, so
        // taps made while a change is buffering are ignored; updateProgress later dismisses the
        // loader.
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.getInstance().d("onClick");
                PojoSongForPlayer mSongDetail = MediaController.getInstance().getPlayingSongDetail();
                if (mSongDetail != null) {
                    final ProgressDialog progress = BufferData.getInstance().getUniversalProgressLoader();
                    if (progress != null) {
                        Utils.getInstance().d("not null");
                        if (!progress.isShowing()) {
                            Utils.getInstance().d("not showing");
                            progress.show();
                            MediaController.getInstance().playNextSong();
                        }
                    }

                }
            }
        });

        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the next handler, including the buffering guard, but steps back a song.
                PojoSongForPlayer mSongDetail = MediaController.getInstance().getPlayingSongDetail();
                if (mSongDetail != null) {
                    final ProgressDialog progress = BufferData.getInstance().getUniversalProgressLoader();
                    if (progress != null) {
                        Utils.getInstance().d("not null");
                        if (!progress.isShowing()) {
                            Utils.getInstance().d("not showing");
                            progress.show();
                            MediaController.getInstance().playPreviousSong();
                        }
                    }

                }
            }
        });

        iv_playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no song loaded, play/pause does nothing.
                PojoSongForPlayer mSongDetail = MediaController.getInstance().getPlayingSongDetail();
                if (mSongDetail != null) {
                    PlayPauseEvent();
                }

            }
        });
    }

}
