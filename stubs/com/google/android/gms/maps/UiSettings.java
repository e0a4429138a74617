/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a renderer backed by Google
 * Play services that no registry here serves for the support library: the map's gesture and control settings,
 * which a text map has no use for.
 */
package com.google.android.gms.maps;

public class UiSettings {

    /**
     * Ignored here, unlike Google Maps.
     */
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }
}
