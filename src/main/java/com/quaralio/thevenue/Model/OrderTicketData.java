/*
 * Holds one order's display values as strings, with no setters, so they are fixed once built. The
 * 11-argument constructor sets every field. The 7-argument constructor delegates to it with null
 * for time, person, venue and club_name, so getTime, getPerson, getVenue and getClub_name return
 * null for objects made that way.
 */
package com.quaralio.thevenue.Model;

/** A booked ticket, or a membership purchase (7-argument form). */
public class OrderTicketData {
    private String image;
    private String event_name;
    private String artist;
    private String address;
    private String purchased_on;
    private String price;
    private String tile_image;
    private String time;
    private String person;
    private String venue;
    private String club_name;

    /**
     * Every parameter is a String, so swapped arguments still compile and silently land in the
     * wrong field.
     */
    public OrderTicketData(String image, String event_name, String artist, String address, String purchased_on, String price, String tile_image, String time, String person, String venue, String club_name) {
        this.image = image;
        this.event_name = event_name;
        this.artist = artist;
        this.address = address;
        this.purchased_on = purchased_on;
        this.price = price;
        this.tile_image = tile_image;
        this.time = time;
        this.person = person;
        this.venue = venue;
        this.club_name = club_name;
    }

    public OrderTicketData(String image, String event_name, String artist, String address, String purchased_on, String price, String tile_image) {
        // Delegating keeps all field assignment in one constructor; the last four fields stay
        // null.
        this(image, event_name, artist, address, purchased_on, price, tile_image, null, null, null, null);
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns event_name.
     */
    public String getName() {
        return event_name;
    }

    public String getArtist() {
        return artist;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Returns purchased_on, which callers read under the name date.
     */
    public String getDate() {
        return purchased_on;
    }

    public String getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public String getPerson() {
        return person;
    }

    public String getVenue() {
        return venue;
    }

    public String getClub_name() {
        return club_name;
    }
}
