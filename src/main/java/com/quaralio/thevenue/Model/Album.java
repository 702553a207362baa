/*
 * Holds an album's id, name and image as strings. The constructor sets them once and getters only
 * read them back.
 */
package com.quaralio.thevenue.Model;

/** A music album shown in the cover flow. */
public class Album {
    private String id;
    private String name;
    private String image;

    public Album(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
