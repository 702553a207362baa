/*
 * Holds one chat message's six string values, set by the constructor.
 */
package com.quaralio.thevenue.Model;

/** A chat message. */
public class MSG {
    /**
     * id and to_id are stored but have no getters, so neither can be read outside this class.
     */
    private String id;
    private String from_user_id;
    private String to_id;
    private String msg;
    private String chat_time;
    private String chat_date;

    public MSG(String id, String from_user_id, String to_id, String msg, String chat_time, String chat_date) {
        this.id = id;
        this.from_user_id = from_user_id;
        this.to_id = to_id;
        this.msg = msg;
        this.chat_time = chat_time;
        this.chat_date = chat_date;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * getTime and getDate return chat_time and chat_date unparsed, exactly as the strings that
     * were passed in.
     */
    public String getTime() {
        return chat_time;
    }

    public String getDate() {
        return chat_date;
    }
}
