/*
 * Subclass of PojoUpcomingEvents that adds no fields or methods; every value and getter comes from
 * the parent.
 */
package com.quaralio.thevenue.Model;

/** A "just for you" event: the same fields as an upcoming event. */
public class PojoJustForYou1 extends PojoUpcomingEvents {

    /**
     * Forwards all 18 arguments in the same order, so any change to the parent constructor's
     * parameter list must be mirrored here.
     */
    public PojoJustForYou1(String event_id, String user_id, String image, String title, String date, String location, String wear, String cant_wear, String music, String crowd, String latitude, String longtitude, String ticket_starting, String table_starting, String description, String club_name, String tile_image, String street) {
        super(event_id, user_id, image, title, date, location, wear, cant_wear, music, crowd, latitude, longtitude, ticket_starting, table_starting, description, club_name, tile_image, street);
    }
}
