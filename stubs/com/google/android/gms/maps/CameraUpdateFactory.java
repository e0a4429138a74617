/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a renderer backed by Google
 * Play services that no registry here serves for the support library: builds camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
