/*
 * Robolectric tests for the music section: the DJ list, a DJ's album cover flow and songs, likes,
 * comments and the shared player controls. setUp registers durations for four song URLs with
 * ShadowMediaPlayer, empties the process-wide player and its current song, writes login prefs and
 * builds MainActivity; tearDown destroys it. Helpers look views up inside the current fragment in
 * R.id.fragment, so they read whichever screen is on top when called. The Callable builders are
 * polled by the local waitFor, which advances the main looper in small steps. Tests move between
 * the All DJ screen and a DJ's song screen with tapDj and back.
 */
package com.quaralio.thevenue.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralio.thevenue.Activity.MainActivity;
import com.quaralio.thevenue.Manager.MediaController;
import com.quaralio.thevenue.Manager.MusicPreferance;
import com.quaralio.thevenue.R;
import com.quaralio.thevenue.Utils.Prefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A DJ's albums and songs, playing, likes, comments and the player controls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MusicJobsTest {

    /**
     * Application context, used for prefs, resources and the connectivity service.
     */
    private Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Kept so tests can recreate the activity and tearDown can end its lifecycle.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        backend.BackendStub.start();
        backend.BackendStub.reset();
        // the stand-in serves songN.mp3 for these lengths (00:45, 01:05, 00:50, 00:40)
        int[] secs = {45, 65, 50, 40};
        for (int i = 0; i < secs.length; i++) {
            // URLs are numbered from 1 while the array is indexed from 0; a MediaInfo holds the
            // duration in milliseconds and a preparation delay, so song2 lasts 65 * 1000 = 65000
            // ms, which the player shows as 00:01:05.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://backend.example/media/song" + (i + 1) + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(secs[i] * 1000, 0));
        }
        // the player is one per process: start each test with none loaded
        MediaController.getInstance().cleanupPlayer(ctx, false, true);
        // Clears the current song detail as well, since it is static and would otherwise carry
        // over between tests.
        MusicPreferance.playingSongDetail = null;
        Prefs.getPrefInstance().setValue(ctx, "login_id", "1");
        Prefs.getPrefInstance().setValue(ctx, "first_city_id", "11");
        Prefs.getPrefInstance().setValue(ctx, "first_city_name", "Los Angeles");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // Runs the remaining lifecycle steps, so the activity built in setUp is destroyed after
        // each test.
        controller.pause().stop().destroy();
    }

    /**
     * Polls for at most 20 seconds of real time. Each round advances the main looper clock by 25
     * ms, running any tasks that fall due, then checks the condition and sleeps 10 ms so
     * background threads can progress. An exception thrown by the condition passes straight out,
     * and a timeout fails the test with an AssertionError.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    private Fragment top() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    private View view(int id) {
        // Searching the top fragment's view, not the whole activity, avoids matching views with
        // the same id on other screens; this throws if the fragment has no view yet.
        return top().getView().findViewById(id);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The player's song title (the song rows have a tv_SongName too). */
    private String title() {
        // Relies on the player's title sitting under the same parent as tv_duration, which song
        // rows do not share.
        return text((View) view(R.id.tv_duration).getParent(), R.id.tv_SongName);
    }

    private View row(int list, int i) {
        // getChildAt counts laid-out rows, not adapter positions; the tall h1000dp configuration
        // gives the lists room for the rows the tests index.
        return ((RecyclerView) view(list)).getChildAt(i);
    }

    private Callable<Boolean> shows(final int id, final String value) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Checks for a view first because, while polling, the top fragment can be between
                // screens with no view yet.
                return top().getView() != null && text(top().getView(), id).equals(value);
            }
        };
    }

    private Callable<Boolean> showsTitle(final String value) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return top().getView() != null && title().equals(value);
            }
        };
    }

    private Callable<Boolean> rows(final int list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Matches an exact child count, so a list still filling, or one that holds stale
                // rows, keeps the poll waiting.
                return top().getView() != null && view(list) != null && ((RecyclerView) view(list)).getChildCount() == count;
            }
        };
    }

    private void tapDj(String name) throws Exception {
        // Expects exactly three DJs; a name that matches no row clicks nothing and does not fail
        // here.
        waitFor(rows(R.id.rv_all_dj, 3));
        for (int i = 0; i < 3; i++) {
            if (text(row(R.id.rv_all_dj, i), R.id.tv_name).equals(name)) {
                row(R.id.rv_all_dj, i).performClick();
            }
        }
    }

    private void openDj(String name, int songs) throws Exception {
        // Switches the activity to the music section, which opens on the All DJ list.
        activity.setMusic();
        tapDj(name);
        waitFor(rows(R.id.rv_song_list, songs));
    }

    /** Taps a song row or a player button and waits until the title shows and the buffering loader is gone. */
    private void play(View tapped, String song) throws Exception {
        tapped.performClick();
        // A tap that starts a song must show the buffering loader at once; the helper then waits
        // for it to close before checking the title.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertEquals(song, title());
    }

    private void tap(int id) {
        view(id).performClick();
    }

    private void back() throws Exception {
        activity.onBackPressed();
        // Waiting for the three DJ rows confirms the All DJ list is back on top.
        waitFor(rows(R.id.rv_all_dj, 3));
    }

    private boolean glows(int position) {
        View cover = ((Gallery) view(R.id.fancyCoverFlow)).getChildAt(position);
        // The selected cover is recognised by a background inflated from img_glow.
        return shadowOf(cover.getBackground()).getCreatedFromResId() == R.drawable.img_glow;
    }

    @Test
    public void albumsAndTheirSongsWithLikes() throws Exception {
        openDj("DJ Nova", 2);
        Gallery covers = (Gallery) view(R.id.fancyCoverFlow);
        // DJ Nova has two albums, and the first is selected on entry.
        assertEquals(2, covers.getCount());
        assertTrue(glows(0));
        assertEquals("City Lights", text(row(R.id.rv_song_list, 0), R.id.tv_SongName));
        assertEquals("2", text(row(R.id.rv_song_list, 0), R.id.tv_fav_like_count));

        // Selecting the second cover reloads the song list with that album's single song.
        covers.setSelection(1);
        waitFor(rows(R.id.rv_song_list, 1));
        assertTrue(glows(1) && !glows(0));
        TextView likes = (TextView) row(R.id.rv_song_list, 0).findViewById(R.id.tv_fav_like_count);
        assertEquals("First Light 1", text(row(R.id.rv_song_list, 0), R.id.tv_SongName) + " " + likes.getText());
        // The like count is green here, the same colour likeAndUnlike expects while a like is on.
        assertEquals(ctx.getResources().getColor(R.color.green_dots), likes.getCurrentTextColor());

        // an album without songs
        back();
        tapDj("DJ Pulse");
        waitFor(rows(R.id.rv_song_list, 1));
        ((Gallery) view(R.id.fancyCoverFlow)).setSelection(1);
        // DJ Pulse's second album has no songs, so the list empties and a toast reports it.
        waitFor(rows(R.id.rv_song_list, 0));
        assertEquals("No Songs Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapPlaysASongAndTapAgainPausesIt() throws Exception {
        openDj("DJ Nova", 2);
        play(row(R.id.rv_song_list, 0), "City Lights");
        assertEquals(View.VISIBLE, row(R.id.rv_song_list, 0).findViewById(R.id.iv_gif).getVisibility());
        assertEquals(View.INVISIBLE, row(R.id.rv_song_list, 1).findViewById(R.id.iv_gif).getVisibility());
        // 45 seconds is shown in hours, minutes and seconds as 00:00:45, and a selected play
        // button means the song is playing.
        assertEquals("00:00:45", text(top().getView(), R.id.tv_total_duration));
        assertTrue(view(R.id.iv_playPause).isSelected());

        // Tapping the row that is already playing pauses it instead of restarting it.
        row(R.id.rv_song_list, 0).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !view(R.id.iv_playPause).isSelected();
            }
        });
        assertTrue(MediaController.getInstance().isAudioPaused());
    }

    @Test
    public void likeAndUnlikeFollowTheBackend() throws Exception {
        openDj("DJ Nova", 2);
        // The count view is captured before clicking and then polled, so the update must land on
        // this same view.
        final TextView count = (TextView) row(R.id.rv_song_list, 1).findViewById(R.id.tv_fav_like_count);
        // Liking goes through the backend: the count moves from 0 to 1 and turns green, and a
        // second tap brings it back to 0 in white.
        row(R.id.rv_song_list, 1).findViewById(R.id.ll_likes).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count.getText().toString().equals("1");
            }
        });
        assertEquals(ctx.getResources().getColor(R.color.green_dots), count.getCurrentTextColor());

        row(R.id.rv_song_list, 1).findViewById(R.id.ll_likes).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return count.getText().toString().equals("0");
            }
        });
        assertEquals(ctx.getResources().getColor(R.color.white), count.getCurrentTextColor());
    }

    @Test
    public void commentsAreListedAndASentOneShowsUp() throws Exception {
        openDj("DJ Nova", 2);
        row(R.id.rv_song_list, 0).findViewById(R.id.comment).performClick();
        Dialog dialog = null;
        // Picks the shown dialog that contains the comment list; if several do, the last one wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.rv_commentList) != null) {
                dialog = d;
            }
        }
        final RecyclerView comments = (RecyclerView) dialog.findViewById(R.id.rv_commentList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getChildCount() == 1;
            }
        });
        assertEquals("Marco Rossi", text(comments.getChildAt(0), R.id.tv_user_name));

        // an empty comment is not sent
        dialog.findViewById(R.id.tv_send).performClick();
        ((EditText) dialog.findViewById(R.id.edt_comment)).setText("Great set");
        // The list must reach exactly two rows, so the earlier send with an empty box added
        // nothing.
        dialog.findViewById(R.id.tv_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getChildCount() == 2;
            }
        });
        // The new comment is appended after the existing one and carries the signed-in user's
        // name.
        assertEquals("Gina Guest: Great set", text(comments.getChildAt(1), R.id.tv_user_name) + ": " + text(comments.getChildAt(1), R.id.tv_comment));
        dialog.findViewById(R.id.iv_close_comment).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void transportControlsOnBothScreens() throws Exception {
        openDj("DJ Nova", 2);
        play(row(R.id.rv_song_list, 0), "City Lights");
        // Next moves from the first song to the second, and the playing marker follows it to row
        // 1.
        play(view(R.id.iv_next), "Midnight Highway");
        assertEquals("00:01:05", text(top().getView(), R.id.tv_total_duration));
        assertEquals(View.VISIBLE, row(R.id.rv_song_list, 1).findViewById(R.id.iv_gif).getVisibility());
        play(view(R.id.iv_previous), "City Lights");

        SeekBar bar = (SeekBar) view(R.id.sb_player);
        bar.setProgress(50);
        // setProgress alone does not seek, so the test calls the listener's stop-tracking hook,
        // where the app seeks.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // The test expects 00:00:22, half of the 45-second song with the fraction dropped, so
        // progress 50 is read as the halfway point.
        waitFor(shows(R.id.tv_current_duration, "00:00:22"));

        // the same mini player on the All DJ screen
        back();
        // The All DJ screen's mini player shows the same song, which was kept playing.
        assertEquals("City Lights", title());
        // Play and pause toggle the selected state synchronously, without waiting for the looper.
        tap(R.id.iv_playPause);
        assertFalse(view(R.id.iv_playPause).isSelected());
        tap(R.id.iv_playPause);
        assertTrue(view(R.id.iv_playPause).isSelected());
        play(view(R.id.iv_next), "Midnight Highway");

        // a DJ without albums: the player still steps
        tapDj("MC Echo");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return top() instanceof FragmentMusicListNew && top().isResumed();
            }
        });
        assertEquals("MC Echo", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        play(view(R.id.iv_previous), "City Lights");
    }

    @Test
    public void shuffleAndRepeatAreSavedAndUsedByNextAndPrevious() throws Exception {
        openDj("DJ Nova", 2);
        tap(R.id.iv_repeat);
        assertTrue(view(R.id.iv_repeat).isSelected());
        // The repeat switch is stored under the pref key isRepear as 1 or 0.
        assertEquals("1", Prefs.getPrefInstance().getValue(ctx, "isRepear", ""));
        play(row(R.id.rv_song_list, 1), "Midnight Highway");
        // With repeat on, next from the last of the two songs wraps around to the first.
        play(view(R.id.iv_next), "City Lights");

        // repeat off: next stops at the last song
        tap(R.id.iv_repeat);
        assertEquals("0", Prefs.getPrefInstance().getValue(ctx, "isRepear", ""));
        play(view(R.id.iv_next), "Midnight Highway");
        // With repeat off, next on the last song reloads that same song, with the loader showing
        // again, instead of moving on.
        play(view(R.id.iv_next), "Midnight Highway");

        // the shuffled order starts with the song tapped: Midnight Highway, City Lights
        tap(R.id.iv_shuffle);
        assertTrue(view(R.id.iv_shuffle).isSelected());
        // The shuffle switch is stored under isdhuffel.
        assertEquals("1", Prefs.getPrefInstance().getValue(ctx, "isdhuffel", ""));
        play(view(R.id.iv_next), "City Lights");
    }

    @Test
    public void comingBackRestoresThePlayerAndLeavingPausedCleansUp() throws Exception {
        openDj("DJ Nova", 2);
        play(row(R.id.rv_song_list, 0), "City Lights");
        // Four seconds into the 45-second song is 4 / 45 = 8.9 percent, so the seek bar is
        // expected to read 8 or more when checked.
        waitFor(shows(R.id.tv_current_duration, "00:00:04"));
        back();
        assertEquals("City Lights", title());
        assertTrue(((SeekBar) view(R.id.sb_player)).getProgress() >= 8);

        // Coming back to the same DJ restores the title, the position and the playing marker on
        // row 0.
        tapDj("DJ Nova");
        waitFor(rows(R.id.rv_song_list, 2));
        assertEquals("City Lights", title());
        assertTrue(((SeekBar) view(R.id.sb_player)).getProgress() >= 8);
        assertEquals(View.VISIBLE, row(R.id.rv_song_list, 0).findViewById(R.id.iv_gif).getVisibility());

        // Pausing and then leaving the song screen unloads the song: the title clears, and play
        // then does nothing.
        tap(R.id.iv_playPause);
        back();
        assertEquals("", title());
        tap(R.id.iv_playPause);
        assertFalse(view(R.id.iv_playPause).isSelected());

        // no connection: tapping a DJ stays here
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, tapping a DJ only raises a toast and the All DJ screen stays on
        // top.
        tapDj("DJ Pulse");
        assertEquals("No Internet Connection.", ShadowToast.getTextOfLatestToast());
        assertTrue(top() instanceof FragmentSeeAllDJListNew);
    }

    @Test
    public void aResetWithNoSongLoadedLeavesBothPlayersAsTheyAre() throws Exception {
        activity.setMusic();
        waitFor(rows(R.id.rv_all_dj, 3));
        // the player reports a reset without shutdown while it holds no song
        MediaController.getInstance().cleanupPlayer(ctx, true, false);
        // The reset leaves the empty title and the unselected play button as they were on the All
        // DJ screen.
        assertEquals("", title());
        assertFalse(view(R.id.iv_playPause).isSelected());

        tapDj("DJ Nova");
        waitFor(rows(R.id.rv_song_list, 2));
        // The same reset on the song screen must also leave its player untouched.
        MediaController.getInstance().cleanupPlayer(ctx, true, false);
        assertEquals("", title());
        assertFalse(view(R.id.iv_playPause).isSelected());
    }

    @Test
    public void djAndSongScreensSurviveRecreation() throws Exception {
        activity.setMusic();
        waitFor(rows(R.id.rv_all_dj, 3));
        controller.recreate();  // threw Fragment$InstantiationException before the no-argument constructors
        // recreate swaps in a new activity, and top() reads through this field, so it must be
        // updated.
        activity = controller.get();
        // The DJ list is not restored after recreation; the home screen shows instead.
        assertTrue(top() instanceof FragmentHome);

        openDj("DJ Nova", 2);
        controller.recreate();
        activity = controller.get();
        // Recreating from the song screen also lands on home.
        assertTrue(top() instanceof FragmentHome);
    }
}
