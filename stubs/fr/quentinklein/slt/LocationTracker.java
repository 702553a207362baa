// Stand-in for the fr.quentinklein.slt location tracker library's LocationTracker (not served).
// Listens through LocationManager to the providers its TrackerSettings enable and passes every
// fix to onLocationFound.
package fr.quentinklein.slt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.List;

public abstract class LocationTracker implements LocationListener {

    private final LocationManager locationManager;
    private final TrackerSettings settings;

    public LocationTracker(Context context, TrackerSettings settings) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.settings = settings;
    }

    /**
     * Updates arrive on the calling thread's looper. The caller must hold the location
     * permissions; a provider the device lacks is skipped.
     */
    @SuppressLint("MissingPermission")
    public void startListening() {
        List<String> providers = locationManager.getAllProviders();
        if (settings.useGPS) {
            listen(providers, LocationManager.GPS_PROVIDER);
        }
        if (settings.useNetwork) {
            listen(providers, LocationManager.NETWORK_PROVIDER);
        }
        if (settings.usePassive) {
            listen(providers, LocationManager.PASSIVE_PROVIDER);
        }
    }

    /** Stops every update that startListening asked for. */
    public void stopListening() {
        locationManager.removeUpdates(this);
    }

    @SuppressLint("MissingPermission")
    private void listen(List<String> providers, String provider) {
        if (providers.contains(provider)) {
            locationManager.requestLocationUpdates(provider, settings.timeBetweenUpdates,
                    settings.metersBetweenUpdates, this);
        }
    }

    public abstract void onLocationFound(@NonNull Location location);

    /** The settings the callers use set no time limit, so this is never called. */
    public abstract void onTimeout();

    @Override
    public void onLocationChanged(@NonNull Location location) {
        onLocationFound(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }
}
