package com.quaralio.thevenue;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Application class: keeps the application context for code without one and initialises the
 * image loader used by every list and screen.
 */
public class TheVenueApp extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any activity starts. Code that reads it before onCreate sees null.
        applicationContext = getApplicationContext();
        // ImageLoader must be initialised before its first use, and doing it here covers every
        // screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
