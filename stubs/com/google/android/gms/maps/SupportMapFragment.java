/*
 * Stand-in for Google Maps (com.google.android.gms:play-services-maps), a renderer backed by Google
 * Play services that no registry here serves for the support library: the fragment holding the map; its view is
 * a text of what was drawn, and it hands the map over as soon as that view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {

    private TextView mapText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapText = new TextView(getContext());
        return mapText;
    }

    /** Must be called once the view exists, as LocationFragment does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // Calls back at once, not later as Google Maps does.
        callback.onMapReady(new GoogleMap(mapText));
    }
}
