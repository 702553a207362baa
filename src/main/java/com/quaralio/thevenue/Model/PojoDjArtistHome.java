package com.quaralio.thevenue.Model;

/** A DJ/artist tile with image and name. */
public class PojoDjArtistHome {
    private String image;
    private String name;

    /**
     * No constructor or setter in this class assigns image or name.
     */
    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
