/*
 * Holds an entry's title, description and date as strings. The constructor sets them once and each
 * has one getter.
 */
package com.quaralio.thevenue.Model;

/** A notification or promotion entry. */
public class NotificationData {
    private String title;
    private String desc;
    private String date;

    public NotificationData(String title, String desc, String date) {
        this.title = title;
        this.desc = desc;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }
}
