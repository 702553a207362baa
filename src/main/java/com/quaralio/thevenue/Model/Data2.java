package com.quaralio.thevenue.Model;

/** An event listing with a name and a drawable image. */
public class Data2 {
    private String event_name;
    /**
     * A drawable resource id, not an image URL as in the other models.
     */
    private int img;

    public String getEvent_name() {
        return event_name;
    }

    public int getImg() {
        return img;
    }
}
