/*
 * Shows the selected business's locations on a map. The list and index arrive as arguments from
 * newInstance and are read back in onCreate. onCreateView inflates a layout holding a child
 * SupportMapFragment and requests its map asynchronously; onMapReady then adds one marker per
 * coordinate pair, each titled with the business name. When the first latitude or longitude is 0,
 * a single marker at fixed coordinates is used instead. The host must implement
 * OnFragmentInteractionListener, or attach fails.
 */
package com.search.bion.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.search.bion.Main.Base;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link LocationFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link LocationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LocationFragment extends Fragment implements OnMapReadyCallback {

    private static final String BUSINESSES = "businesses";
    private static final String CURRENT_INDEX = "current_index";

    private OnFragmentInteractionListener mListener;

    private String mParam1;
    private String mParam2;

    /**
     * Restored from the arguments; onMapReady indexes the list with currentIndex, so the index
     * must be within it.
     */
    private ArrayList<BusinessModel> businesses;
    private int currentIndex;

    private Base base;

    private SupportMapFragment supportMapFragment;
    private GoogleMap googleMap;

    /**
     * Parallel arrays: latitudes[i] and longitudes[i] form one location, so longitudes must be at
     * least as long as latitudes.
     */
    private float[] latitudes, longitudes;

    /**
     * Boxed values set only on the fallback path; the marker loop uses its own local doubles.
     */
    private Double latitude, longitude;

    public LocationFragment() {
        // Required empty public constructor
    }

    public static LocationFragment newInstance(ArrayList<BusinessModel> businesses, int currentIndex) {
        LocationFragment fragment = new LocationFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUSINESSES, businesses);
        args.putInt(CURRENT_INDEX, currentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.businesses = getArguments().getParcelableArrayList(BUSINESSES);
            this.currentIndex = getArguments().getInt(CURRENT_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_location, container, false);
        initMap();
        return mainView;
    }

    private void initMap() {
        // The map fragment is found in the child fragment manager by its id in the layout just
        // inflated. getMapAsync later calls onMapReady on this fragment once the map is usable.
        supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.businessMap);
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        latitudes = businesses.get(currentIndex).getBusinessLatitude();
        longitudes = businesses.get(currentIndex).getBusinessLongitude();
        // Only the first pair is checked, and one zero value there chooses the fallback even if
        // later pairs are set. Reading index 0 also requires both arrays to be non-empty.
        if(latitudes[0] == 0 || longitudes[0] == 0) {
            // No coordinates: fall back to a fixed default position
            latitude = 41.9973;
            longitude = 21.4280;
            LatLng latLng = new LatLng(latitude, longitude);
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(latLng)
                    .title(businesses.get(currentIndex).getBusinessName());
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            googleMap.getUiSettings().setScrollGesturesEnabled(true);
            googleMap.addMarker(markerOptions);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        } else {
            // The camera moves on every pass, so it ends on the last pair. Zoom is 9 when there
            // are several locations and 15 for one; for example, three pairs leave the view at
            // zoom 9 over the third.
            for (int i = 0; i < latitudes.length; i++) {
                double latitude = latitudes[i];
                double longitude = longitudes[i];
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .title(businesses.get(currentIndex).getBusinessName());
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                googleMap.getUiSettings().setZoomControlsEnabled(true);
                googleMap.getUiSettings().setScrollGesturesEnabled(true);
                googleMap.addMarker(markerOptions);
                if (latitudes.length > 1) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 9));
                } else {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }
            }
        }
    }

    /**
     * Forwards a URI to the attached host, and does nothing once onDetach has cleared mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Throws a RuntimeException unless the host context implements the listener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
