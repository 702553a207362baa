package com.quaralio.thevenue.Utils;

import android.app.ProgressDialog;

/**
 * Holds the shared "buffering" dialog that the music screens show while the next track starts and
 * dismiss once playback has advanced. The screen host creates it and hands it over with the setter.
 */
public class BufferData {

    private static BufferData instance;
    private ProgressDialog universalProgressLoader;

    /**
     * Lazy and unsynchronised, so call it from the UI thread. The dialog getter returns null until
     * the host sets one, so callers must check.
     */
    public static BufferData getInstance() {
        if (instance == null) {
            instance = new BufferData();
        }
        return instance;
    }

    public ProgressDialog getUniversalProgressLoader() {
        return universalProgressLoader;
    }

    public void setUniversalProgressLoader(ProgressDialog universalProgressLoader) {
        this.universalProgressLoader = universalProgressLoader;
    }
}
