/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a renderer backed by Google
 * Play services that no registry here serves for the support library: the camera position a move asks for.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
