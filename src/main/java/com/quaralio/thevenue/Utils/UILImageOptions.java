package com.quaralio.thevenue.Utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Universal-Image-Loader display options for the app's image kinds; all cache in memory and on disk. */
public class UILImageOptions {

    public static DisplayImageOptions eventOption() {
        return cached();
    }

    public static DisplayImageOptions latinOption() {
        return cached();
    }

    public static DisplayImageOptions newsOption() {
        return cached();
    }

    public static DisplayImageOptions userOptions() {
        return cached();
    }

    /**
     * Builds a new options object on each call; all four public methods share it, so a change here
     * affects every image kind.
     */
    private static DisplayImageOptions cached() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
