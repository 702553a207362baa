package com.quaralio.thevenue.Manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.quaralio.thevenue.Model.PojoSongForPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Player state shared by MediaController and the music screens: the song loaded in the player, the
 * playlist in list order and in shuffled order, and the last started song, which is kept in
 * SharedPreferences so it survives a restart.
 */
public class MusicPreferance {

    /**
     * Static and in memory for the life of the process; only the last song is also kept on disk.
     */
    public static PojoSongForPlayer playingSongDetail;
    public static ArrayList<PojoSongForPlayer> playlist = new ArrayList<>();
    /**
     * After setPlaylist, its first entry is the song the user picked.
     */
    public static ArrayList<PojoSongForPlayer> shuffledPlaylist = new ArrayList<>();

    private static final String PREF_NAME = "music_player";
    private static final String KEY_LAST_SONG = "last_song";

    /**
     * Returns the song loaded in the player (the last one started, with its progress); after a
     * restart a new song object built from the saved fields (progress 0), or null when nothing is
     * saved.
     */
    public static PojoSongForPlayer getLastSong(Context context) {
        // The in-memory song wins over the saved copy, so its progress is kept.
        if (playingSongDetail != null) {
            return playingSongDetail;
        }
        String json = getPrefs(context).getString(KEY_LAST_SONG, null);
        if (json == null) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(json);
            // optString means a missing key does not fail the parse.
            return new PojoSongForPlayer(obj.optString("name"), obj.optString("duration"), obj.optString("url"),
                    obj.optString("image"), obj.optString("artist"), obj.optString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable saved data is treated like nothing saved.
            return null;
        }
    }

    /**
     * Saves the song's six constructor fields as JSON; null clears the saved song.
     */
    public static void saveLastSong(Context context, PojoSongForPlayer song) {
        // Called on every song start; apply writes in the background and does not block the main
        // thread.
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (song == null) {
            editor.remove(KEY_LAST_SONG);
        } else {
            JSONObject obj = new JSONObject();
            try {
                obj.put("name", song.getS_name());
                obj.put("duration", song.getS_duration());
                obj.put("url", song.getS_url());
                obj.put("image", song.getS_image());
                obj.put("artist", song.getS_artist());
                obj.put("id", song.getS_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            editor.putString(KEY_LAST_SONG, obj.toString());
        }
        editor.apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        // A separate private file, so these keys never mix with Prefs' values.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
