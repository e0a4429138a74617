/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a renderer backed by Google
 * Play services that no registry here serves for the support library: the map the app draws on; it
 * keeps the map type, markers and camera it is given and shows them as text in its fragment's view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final TextView mapText;
    private final UiSettings uiSettings = new UiSettings();
    private final StringBuilder markers = new StringBuilder();
    private int mapType;
    private String camera = "";

    GoogleMap(TextView mapText) {
        this.mapText = mapText;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        show();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Returns nothing here; Google Maps returns the added Marker.
     */
    public void addMarker(MarkerOptions markerOptions) {
        markers.append(String.format(Locale.US, "Marker %s at %.4f, %.4f\n", markerOptions.getTitle(),
                markerOptions.getPosition().latitude, markerOptions.getPosition().longitude));
        show();
    }

    public void moveCamera(CameraUpdate update) {
        camera = String.format(Locale.US, "Camera at %.4f, %.4f zoom %.0f",
                update.target.latitude, update.target.longitude, update.zoom);
        show();
    }

    private void show() {
        mapText.setText("Map type " + mapType + "\n" + markers + camera);
    }
}
