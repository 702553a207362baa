package com.quaralio.thevenue.Utils;

/** Holds the city chosen in the city dialog. */
public class STClass {

    private static STClass instance;
    /**
     * Zero until a city is picked; it is a plain field, so it resets when the process restarts.
     */
    public int cityid;

    public static STClass getInstance() {
        if (instance == null) {
            instance = new STClass();
        }
        return instance;
    }
}
