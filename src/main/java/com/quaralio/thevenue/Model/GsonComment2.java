/*
 * Holds one song comment's four string values, set by the constructor.
 */
package com.quaralio.thevenue.Model;

/** A comment on a song. */
public class GsonComment2 {
    private String user_name;
    private String comment;
    /**
     * comment_id and comment_date are stored but have no getters, so only the user name and
     * comment text can be read.
     */
    private String comment_id;
    private String comment_date;

    public GsonComment2(String user_name, String comment, String comment_id, String comment_date) {
        this.user_name = user_name;
        this.comment = comment;
        this.comment_id = comment_id;
        this.comment_date = comment_date;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getComment() {
        return comment;
    }
}
