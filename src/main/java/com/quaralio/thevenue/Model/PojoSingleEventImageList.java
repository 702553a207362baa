/*
 * Holds one guest entry with image, user id, name and two chat values, all strings set once by the
 * constructor and exposed only through getters.
 */
package com.quaralio.thevenue.Model;

/** A guest of an event. */
public class PojoSingleEventImageList {
    private String image;
    private String user_id;
    private String name;
    private String chat_status;
    private String chat_msg;

    /**
     * Positional String parameters with image first and user_id second; swapping them still
     * compiles.
     */
    public PojoSingleEventImageList(String image, String user_id, String name, String chat_status, String chat_msg) {
        this.image = image;
        this.user_id = user_id;
        this.name = name;
        this.chat_status = chat_status;
        this.chat_msg = chat_msg;
    }

    public String getImage() {
        return image;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getChat_status() {
        return chat_status;
    }

    public String getChat_msg() {
        return chat_msg;
    }
}
