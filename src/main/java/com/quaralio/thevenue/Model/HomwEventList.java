/*
 * Holds the seventeen string fields of one spotlight event. They are passed positionally to a
 * single constructor and read back through getters.
 */
package com.quaralio.thevenue.Model;

/** A spotlight event of the home slider. */
public class HomwEventList {
    private String event_id;
    /**
     * user_id is the only field without a getter, so it cannot be read outside this class.
     */
    private String user_id;
    private String image;
    private String title;
    private String date;
    private String location;
    private String wear;
    private String cant_wear;
    private String music;
    private String crowd;
    /**
     * Latitude and longtitude are kept as strings, so a caller must parse them before using them
     * as map coordinates.
     */
    private String latitude;
    private String longtitude;
    /**
     * The starting ticket and table values are kept as the strings passed in; this class does no
     * numeric parsing or formatting.
     */
    private String ticket_starting;
    private String table_starting;
    private String description;
    private String club_name;
    private String street;

    /**
     * All seventeen parameters are Strings. Swapping two arguments, for example latitude and
     * longtitude or title and description, still compiles and silently stores the values in the
     * wrong fields, so callers must keep this exact order.
     */
    public HomwEventList(String event_id, String user_id, String image, String title, String date, String location, String wear, String cant_wear, String music, String crowd, String latitude, String longtitude, String ticket_starting, String table_starting, String description, String club_name, String street) {
        this.event_id = event_id;
        this.user_id = user_id;
        this.image = image;
        this.title = title;
        this.date = date;
        this.location = location;
        this.wear = wear;
        this.cant_wear = cant_wear;
        this.music = music;
        this.crowd = crowd;
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.ticket_starting = ticket_starting;
        this.table_starting = table_starting;
        this.description = description;
        this.club_name = club_name;
        this.street = street;
    }

    public String getEvent_id() {
        return event_id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getLocation() {
        return location;
    }

    public String getWear() {
        return wear;
    }

    public String getCant_wear() {
        return cant_wear;
    }

    public String getMusic() {
        return music;
    }

    public String getCrowd() {
        return crowd;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongtitude() {
        return longtitude;
    }

    public String getTicket_starting() {
        return ticket_starting;
    }

    public String getTable_starting() {
        return table_starting;
    }

    public String getDescription() {
        return description;
    }

    public String getClub_name() {
        return club_name;
    }

    public String getStreet() {
        return street;
    }
}
