/*
 * Holds a venue's values as strings, set once by the constructor; getters cover user_id,
 * club_name, country, address and image.
 */
package com.quaralio.thevenue.Model;

/** A venue (club) of the home list. */
public class VenueDetails {
    private String user_id;
    private String fname;
    private String lname;
    private String club_name;
    private String country;
    private String address;
    private String club_dec;
    private String image;
    private String prefer_city;

    /**
     * Nine positional String parameters, with fname and lname before club_name, so a shifted
     * argument compiles but fills the wrong field.
     */
    public VenueDetails(String user_id, String fname, String lname, String club_name, String country, String address, String club_dec, String image, String prefer_city) {
        this.user_id = user_id;
        this.fname = fname;
        this.lname = lname;
        this.club_name = club_name;
        this.country = country;
        this.address = address;
        this.club_dec = club_dec;
        this.image = image;
        this.prefer_city = prefer_city;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getCountry() {
        return country;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }
}
