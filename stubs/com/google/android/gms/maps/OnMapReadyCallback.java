/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a renderer backed by Google
 * Play services that no registry here serves for the support library: told when the map can be used.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
