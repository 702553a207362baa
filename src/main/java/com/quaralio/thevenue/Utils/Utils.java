package com.quaralio.thevenue.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.util.Locale;

/**
 * Small app-wide helpers: logging, connectivity, toasts, song-duration conversions, image loading
 * and the Base64 PNG form in which the profile picture is kept in Prefs.
 */
public class Utils {

    private static Utils instance;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public void d(String message) {
        Log.d("mytag", message);
    }

    public boolean isConnectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public void toast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /** A song duration such as "03:25" or "01:02:05" (or plain seconds) in milliseconds. */
    public long strToMilli(String time) {
        long seconds = 0;
        // Each colon-separated part multiplies the total so far by 60: "01:02:05" gives 1*3600 +
        // 2*60 + 5 = 3725 s = 3725000 ms. A part that is not a number throws
        // NumberFormatException.
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }
        return seconds * 1000;
    }

    /** Milliseconds as "hh:mm:ss", the form of the player's time labels. */
    public String milliToString(long milli) {
        // The sub-second part is dropped, so 3725999 ms shows as "01:02:05"; hours are not wrapped
        // at 24.
        long seconds = milli / 1000;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public void loadGlide(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Returns null when the text is not a Base64 image (callers then show a placeholder). */
    public Bitmap stringToBitmap(String encoded) {
        try {
            // decode throws IllegalArgumentException on text that is not Base64, caught below;
            // decodeByteArray returns null for bytes that are no image, so both cases end in null.
            byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; DEFAULT flags wrap the Base64 text
        // into lines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
