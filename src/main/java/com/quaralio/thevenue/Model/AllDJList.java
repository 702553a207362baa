/*
 * Holds the four string values of a DJ tile, set once by the constructor.
 */
package com.quaralio.thevenue.Model;

/** A DJ/artist tile from /api/Music/allDjs. */
public class AllDJList {
    private String dj_id;
    private String dj_name;
    private String dj_image;
    /**
     * dj_date is stored but has no getter, so only the id, name and image can be read.
     */
    private String dj_date;

    public AllDJList(String dj_id, String dj_name, String dj_image, String dj_date) {
        this.dj_id = dj_id;
        this.dj_name = dj_name;
        this.dj_image = dj_image;
        this.dj_date = dj_date;
    }

    public String getDj_id() {
        return dj_id;
    }

    public String getDj_name() {
        return dj_name;
    }

    public String getDj_image() {
        return dj_image;
    }
}
