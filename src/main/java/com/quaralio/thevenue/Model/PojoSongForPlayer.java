/*
 * Holds a track whose six descriptive strings are fixed at construction, plus two public fields
 * that callers update directly to track playback progress.
 */
package com.quaralio.thevenue.Model;

/** A track of the music player, with its playback progress. */
public class PojoSongForPlayer {
    private String s_name;
    private String s_duration;
    private String s_url;
    private String s_image;
    private String s_artist;
    private String s_id;
    /**
     * Public and not set by the constructor, so it starts at 0f until a caller writes it.
     */
    public float audioProgress;
    /**
     * Integer companion of audioProgress; it starts at 0 and changes only through direct field
     * writes.
     */
    public int audioProgressSec;

    /**
     * s_duration is kept as the given string and is not parsed here.
     */
    public PojoSongForPlayer(String s_name, String s_duration, String s_url, String s_image, String s_artist, String s_id) {
        this.s_name = s_name;
        this.s_duration = s_duration;
        this.s_url = s_url;
        this.s_image = s_image;
        this.s_artist = s_artist;
        this.s_id = s_id;
    }

    public String getS_name() {
        return s_name;
    }

    public String getS_duration() {
        return s_duration;
    }

    public String getS_url() {
        return s_url;
    }

    public String getS_image() {
        return s_image;
    }

    public String getS_artist() {
        return s_artist;
    }

    public String getS_id() {
        return s_id;
    }
}
