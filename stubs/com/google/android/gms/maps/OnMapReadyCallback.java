// Stand-in for Google Play services Maps' com.google.android.gms.maps.OnMapReadyCallback
// (play-services-maps for android.support is not served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
