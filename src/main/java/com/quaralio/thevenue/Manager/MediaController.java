package com.quaralio.thevenue.Manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.quaralio.thevenue.Model.PojoSongForPlayer;
import com.quaralio.thevenue.TheVenueApp;
import com.quaralio.thevenue.Utils.Prefs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The app's one audio player. It streams a song's URL with MediaPlayer, steps through
 * MusicPreferance.playlist (or shuffledPlaylist when Prefs "isdhuffel" is "1"), and reports
 * every change to the screens through NotificationManager. All calls are expected on the main
 * thread, so the events are delivered there too.
 */
public class MediaController {

    private static MediaController instance;

    private MediaPlayer audioPlayer;
    // true whenever no song should be sounding: before the first song, after pauseAudio and
    // after cleanupPlayer
    private boolean isPaused = true;
    /**
     * True only between onPrepared and releasePlayer. Outside that window, start, pause and seek
     * on the MediaPlayer must be skipped.
     */
    private boolean isPrepared = false;
    /**
     * Tags are handed out as 0, 1, 2 and so on; they are not thread-safe.
     */
    private int lastTag = 0;
    /**
     * Ticks run on the main thread. The runnable reposts itself every second until it is removed.
     */
    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Not synchronized; this relies on the main-thread-only rule.
     */
    public static MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    public int generateObserverTag() {
        return lastTag++;
    }

    public PojoSongForPlayer getPlayingSongDetail() {
        return MusicPreferance.playingSongDetail;
    }

    /**
     * True when this song (same id) is the one loaded in the player, whether playing or paused.
     */
    public boolean isPlayingAudio(PojoSongForPlayer song) {
        PojoSongForPlayer playing = MusicPreferance.playingSongDetail;
        // Matches by id, so a different object for the same song still counts as loaded.
        return audioPlayer != null && song != null && playing != null && playing.getS_id().equals(song.getS_id());
    }

    public boolean isAudioPaused() {
        return isPaused;
    }

    /**
     * Copies the list into MusicPreferance.playlist, makes a shuffled copy that starts with the
     * chosen song, and plays that song. The two int arguments are not used (callers pass -1).
     */
    public void setPlaylist(ArrayList<PojoSongForPlayer> list, PojoSongForPlayer current, int type, int id) {
        MusicPreferance.playlist.clear();
        MusicPreferance.playlist.addAll(list);
        MusicPreferance.shuffledPlaylist.clear();
        MusicPreferance.shuffledPlaylist.addAll(list);
        // Example: the list is A, B, C and B is chosen. A shuffle of C, A, B becomes B, C, A after
        // the next two steps, so "next" after B plays C.
        Collections.shuffle(MusicPreferance.shuffledPlaylist);
        MusicPreferance.shuffledPlaylist.remove(current);
        MusicPreferance.shuffledPlaylist.add(0, current);
        playAudio(current);
    }

    /**
     * Resumes the song if it is the one loaded in the player; otherwise starts it from the
     * beginning.
     */
    public boolean playAudio(PojoSongForPlayer song) {
        if (song == null) {
            return false;
        }
        if (isPlayingAudio(song)) {
            if (isPaused) {
                isPaused = false;
                // While still preparing, only the flag is cleared; onPrepared then starts playback
                // because isPaused is false.
                if (isPrepared) {
                    audioPlayer.start();
                    startProgressTimer();
                }
                NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, song);
            }
            return true;
        }
        return startSong(song);
    }

    public boolean pauseAudio(PojoSongForPlayer song) {
        if (!isPlayingAudio(song) || isPaused) {
            return false;
        }
        isPaused = true;
        stopProgressTimer();
        // If still preparing, onPrepared sees isPaused and does not start.
        if (isPrepared) {
            audioPlayer.pause();
        }
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioPlayStateChanged, song);
        return true;
    }

    /**
     * Seeks the loaded song to a fraction (0..1) of its length.
     */
    public boolean seekToProgress(PojoSongForPlayer song, float progress) {
        if (!isPlayingAudio(song) || !isPrepared) {
            return false;
        }
        int duration = audioPlayer.getDuration();
        // Example: a 200000 ms song at 0.25 seeks to 50000 ms, giving an audioProgressSec of 50.
        audioPlayer.seekTo((int) (duration * progress));
        PojoSongForPlayer playing = MusicPreferance.playingSongDetail;
        playing.audioProgress = progress;
        playing.audioProgressSec = (int) (duration * progress / 1000);
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioProgressDidChanged, playing);
        return true;
    }

    public boolean playNextSong() {
        return playStep(1);
    }

    public boolean playPreviousSong() {
        return playStep(-1);
    }

    /**
     * Releases the player and marks playback as paused with the progress back at 0. The song
     * stays in MusicPreferance.playingSongDetail (callers clear it when they want). With notify,
     * audioDidReset is posted with args (song, shutdown). The context is not needed.
     */
    public void cleanupPlayer(Context context, boolean notify, boolean shutdown) {
        releasePlayer();
        isPaused = true;
        // The song is kept on purpose so the screens can still show it, reset to 0.
        PojoSongForPlayer song = MusicPreferance.playingSongDetail;
        if (song != null) {
            song.audioProgress = 0;
            song.audioProgressSec = 0;
        }
        if (notify) {
            NotificationManager.getInstance().postNotificationName(NotificationManager.audioDidReset, song, shutdown);
        }
    }

    /**
     * Moves one song forward or back in the playlist (the shuffled one when Prefs "isdhuffel" is
     * "1") and starts it. Past either end it wraps round when Prefs "isRepear" is "1"; otherwise
     * nothing changes and false is returned.
     */
    private boolean playStep(int step) {
        ArrayList<PojoSongForPlayer> list = isOn("isdhuffel") ? MusicPreferance.shuffledPlaylist : MusicPreferance.playlist;
        PojoSongForPlayer current = MusicPreferance.playingSongDetail;
        if (current == null || list.isEmpty()) {
            return false;
        }
        // Stays -1 when the current song is not in the list. Step 1 then plays the first song.
        // Step -1 gives -2, which fails without repeat and otherwise wraps to size-2 when there
        // are at least two songs.
        int index = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getS_id().equals(current.getS_id())) {
                index = i;
                break;
            }
        }
        int next = index + step;
        if (next < 0 || next >= list.size()) {
            if (!isOn("isRepear")) {
                return false;
            }
            // Example with 5 songs: 5 wraps to 0 and -1 wraps to 4.
            next = (next + list.size()) % list.size();
        }
        return startSong(list.get(next));
    }

    private boolean startSong(final PojoSongForPlayer song) {
        // Stops the old song and its progress ticks before the new player exists.
        releasePlayer();
        song.audioProgress = 0;
        song.audioProgressSec = 0;
        // Set before preparing, so isPlayingAudio already matches this song and play or pause
        // during buffering act on it.
        MusicPreferance.playingSongDetail = song;
        // Saved on every start, so a restart can show the last song.
        MusicPreferance.saveLastSong(TheVenueApp.applicationContext, song);

        audioPlayer = new MediaPlayer();
        audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // Honours a pause pressed while the stream was still preparing.
                if (!isPaused) {
                    mp.start();
                    startProgressTimer();
                }
                // Posted even when paused, so screens learn the duration is known.
                NotificationManager.getInstance().postNotificationName(NotificationManager.audioDidStarted, song);
            }
        });
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // at the end of the list with repeat off, playback stops on this song
                if (!playNextSong()) {
                    // Leaves playingSongDetail set, so the finished song stays selected with
                    // progress 0.
                    cleanupPlayer(TheVenueApp.applicationContext, true, false);
                }
            }
        });
        audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // handled here so that MediaPlayer does not go on to onCompletion and skip songs
                cleanupPlayer(TheVenueApp.applicationContext, true, false);
                return true;
            }
        });
        try {
            audioPlayer.setDataSource(song.getS_url());
        } catch (IOException e) {
            e.printStackTrace();
            cleanupPlayer(TheVenueApp.applicationContext, true, false);
            return false;
        }
        // Must be cleared before prepareAsync so that onPrepared starts playback.
        isPaused = false;
        audioPlayer.prepareAsync();
        // Posted before audio is ready; playback begins later, in onPrepared.
        NotificationManager.getInstance().postNotificationName(NotificationManager.newaudioloaded, song);
        return true;
    }

    private void updateProgress() {
        PojoSongForPlayer song = MusicPreferance.playingSongDetail;
        if (audioPlayer == null || !isPrepared || song == null) {
            return;
        }
        int position = audioPlayer.getCurrentPosition();
        int duration = audioPlayer.getDuration();
        // Example: position 30000 with duration 120000 gives 0.25 and 30 s. A duration that is
        // unknown or 0 gives 0 instead of dividing.
        song.audioProgress = duration > 0 ? (float) position / duration : 0;
        song.audioProgressSec = position / 1000;
        NotificationManager.getInstance().postNotificationName(NotificationManager.audioProgressDidChanged, song);
    }

    private void startProgressTimer() {
        // Removing first means repeated starts never run two tick loops.
        progressHandler.removeCallbacks(progressRunnable);
        // post, not postDelayed, so the first update comes at once.
        progressHandler.post(progressRunnable);
    }

    private void stopProgressTimer() {
        progressHandler.removeCallbacks(progressRunnable);
    }

    private void releasePlayer() {
        stopProgressTimer();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // Cleared even when there was no player, so no later call touches a released one.
        isPrepared = false;
    }

    private boolean isOn(String key) {
        // A missing key defaults to "0", so a switch is on only when its stored value is exactly
        // "1".
        return Prefs.getPrefInstance().getValue(TheVenueApp.applicationContext, key, "0").equals("1");
    }
}
