/*
 * Holds one chat-list row with every value kept as a string, set once by the constructor and read
 * through getters. getMessage, getChat_date and getChat_time return text, date and time under
 * different names.
 */
package com.quaralio.thevenue.Model;

/** A conversation row of the chat list. */
public class PojoConnectListData {
    private String message_id;
    private String date;
    private String name;
    private String image;
    private String user_id;
    private String event_id;
    private String other_id;
    private String time;
    private String text;
    private String seen_status;

    /**
     * Ten String parameters bound by position; a swapped pair compiles and fills the wrong field.
     */
    public PojoConnectListData(String message_id, String date, String name, String image, String user_id, String event_id, String other_id, String time, String text, String seen_status) {
        this.message_id = message_id;
        this.date = date;
        this.name = name;
        this.image = image;
        this.user_id = user_id;
        this.event_id = event_id;
        this.other_id = other_id;
        this.time = time;
        this.text = text;
        this.seen_status = seen_status;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return text;
    }

    public String getChat_date() {
        return date;
    }

    public String getChat_time() {
        return time;
    }

    /**
     * seen_status is text, so callers compare it as a string rather than as a boolean.
     */
    public String getSeen_status() {
        return seen_status;
    }

    /**
     * Returns other_id, a different field from the stored user_id.
     */
    public String getOther_id() {
        return other_id;
    }

    public String getEvent_id() {
        return event_id;
    }
}
