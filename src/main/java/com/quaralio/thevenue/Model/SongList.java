/*
 * Holds one album song. Its identity and display values are fixed at construction, while
 * nowPlaying, like_status and likes have setters so a caller can update one row in place without
 * rebuilding the object.
 */
package com.quaralio.thevenue.Model;

/** A song of an album with its like and now-playing state. */
public class SongList {
    private String music_name;
    private String dj_name;
    private String duration;
    private String music_file;
    private String music_id;
    private String music_image;
    private String like_status;
    private String likes;
    private String is_favourite;
    private String nowPlaying;

    /**
     * Ten positional String parameters whose order must match the field list, because a swap still
     * compiles.
     */
    public SongList(String music_name, String dj_name, String duration, String music_file, String music_id, String music_image, String like_status, String likes, String is_favourite, String nowPlaying) {
        this.music_name = music_name;
        this.dj_name = dj_name;
        this.duration = duration;
        this.music_file = music_file;
        this.music_id = music_id;
        this.music_image = music_image;
        this.like_status = like_status;
        this.likes = likes;
        this.is_favourite = is_favourite;
        this.nowPlaying = nowPlaying;
    }

    public String getSongName() {
        return music_name;
    }

    public String getArtistName() {
        return dj_name;
    }

    public String getDuration() {
        return duration;
    }

    public String getSongUrl() {
        return music_file;
    }

    public String getSongId() {
        return music_id;
    }

    /**
     * getSongImage and getImage both return music_image.
     */
    public String getSongImage() {
        return music_image;
    }

    public String getLike_status() {
        return like_status;
    }

    /**
     * Returns likes, the count kept as a string; setTotle_like replaces it.
     */
    public String getTotle_like() {
        return likes;
    }

    /**
     * nowPlaying is a string flag, and callers decide which values mark the playing song.
     */
    public String getNowPlaying() {
        return nowPlaying;
    }

    public String getImage() {
        return music_image;
    }

    /**
     * Returns is_favourite, not music_id; getSongId is the getter that returns music_id.
     */
    public String getMusic_id() {
        return is_favourite;
    }

    public void setNowPlaying(String nowPlaying) {
        this.nowPlaying = nowPlaying;
    }

    public void setLike_status(String like_status) {
        this.like_status = like_status;
    }

    public void setTotle_like(String likes) {
        this.likes = likes;
    }
}
