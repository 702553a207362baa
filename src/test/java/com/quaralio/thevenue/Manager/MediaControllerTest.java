/*
 * Checks how the MediaController singleton steps through a three-song playlist with next and
 * previous, with repeat off and on, and in shuffle mode. setUp registers each song URL with
 * ShadowMediaPlayer, giving a 180000 ms duration and no prepare delay, then clears the shared
 * player and MusicPreferance.playingSongDetail so no song carries over from an earlier test. The
 * prefs "isdhuffel" and "isRepear" are set before each playlist starts, and playingId idles the
 * looper before reading the current song.
 */
package com.quaralio.thevenue.Manager;

import android.content.Context;
import android.os.Looper;

import com.quaralio.thevenue.Model.PojoSongForPlayer;
import com.quaralio.thevenue.TheVenueApp;
import com.quaralio.thevenue.Utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {

    private Context context;
    private ArrayList<PojoSongForPlayer> songs;
    private MediaController player;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Assigned before getInstance() so code reading this static field finds the test
        // application.
        TheVenueApp.applicationContext = context;
        songs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            String url = "https://music-backend.example/uploads/song" + i + ".mp3";
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(180000, 0));
            // The last argument is the id that playingId returns, "1" to "3" in list order.
            songs.add(new PojoSongForPlayer("Song " + i, "180000", url, "", "DJ", String.valueOf(i)));
        }
        player = MediaController.getInstance();
        // The instance is shared across tests, so it is cleaned up first.
        player.cleanupPlayer(context, false, true);
        MusicPreferance.playingSongDetail = null;
    }

    private String playingId() {
        // Idling runs the playback work the last call posted before the current song is read.
        shadowOf(Looper.getMainLooper()).idle();
        return player.getPlayingSongDetail().getS_id();
    }

    @Test
    public void nextAndPreviousStopAtTheEndsUnlessRepeatIsOn() {
        Prefs.getPrefInstance().setValue(context, "isdhuffel", "0");
        Prefs.getPrefInstance().setValue(context, "isRepear", "0");

        // Starts on the second song; with repeat off, next moves 2 to 3 and then stays on 3 at the
        // end.
        player.setPlaylist(songs, songs.get(1), -1, -1);
        assertEquals("2", playingId());
        assertFalse(player.isAudioPaused());
        player.playNextSong();
        assertEquals("3", playingId());
        player.playNextSong();
        assertEquals("3", playingId());

        // With repeat on, next from 3 wraps to 1, and previous from 1 wraps back to 3.
        Prefs.getPrefInstance().setValue(context, "isRepear", "1");
        player.playNextSong();
        assertEquals("1", playingId());
        player.playPreviousSong();
        assertEquals("3", playingId());
    }

    @Test
    public void shuffleStepsThroughTheShuffledPlaylist() {
        Prefs.getPrefInstance().setValue(context, "isdhuffel", "1");
        Prefs.getPrefInstance().setValue(context, "isRepear", "0");

        player.setPlaylist(songs, songs.get(0), -1, -1);
        // The shuffled order starts with the chosen song; next walks order 0, 1, 2, stays at 2 at
        // the end since repeat is off, and previous then returns to order 1.
        ArrayList<PojoSongForPlayer> order = MusicPreferance.shuffledPlaylist;
        assertEquals("1", order.get(0).getS_id());
        assertEquals("1", playingId());
        player.playNextSong();
        assertEquals(order.get(1).getS_id(), playingId());
        player.playNextSong();
        assertEquals(order.get(2).getS_id(), playingId());
        player.playNextSong();
        assertEquals(order.get(2).getS_id(), playingId());
        player.playPreviousSong();
        assertEquals(order.get(1).getS_id(), playingId());
    }
}
