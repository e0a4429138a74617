/*
 * Turns a list of businesses and one index into the details screen. newInstance packs both into
 * the fragment's arguments, onCreate reads them back, and onCreateView hands them to a
 * DetailsPagerAdapter behind a ViewPager that the TabLayout follows. The shared Base.map flag is
 * read in onCreateView, so it must be set before this fragment's view is created. The host
 * activity must implement this class's OnFragmentInteractionListener.
 */
package com.search.bion.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.search.bion.Adapters.DetailsPagerAdapter;
import com.search.bion.Main.Base;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.util.ArrayList;

/**
 * Details screen: tabs About, Location and Promotions over a pager of the business at
 * currentIndex. Opens on Location when a row's map button set base.map, and clears it.
 */
public class BusinessDetailsFragment extends Fragment {

    /**
     * These keys are shared by newInstance and onCreate, so renaming one side alone loses the
     * data.
     */
    private static final String BUSINESSES = "businesses";
    private static final String CURRENT_INDEX = "current_index";
    /**
     * Labels are applied by tab position, so the adapter must supply at least three pages, or
     * getTabAt returns null for the missing ones.
     */
    private static final String[] TABS = {"About", "Location", "Promotions"};

    private OnFragmentInteractionListener mListener;

    private ArrayList<BusinessModel> businesses;
    private int currentIndex;

    public BusinessDetailsFragment() {

    }

    /**
     * Data goes into arguments rather than fields, so the system can rebuild the fragment with the
     * same list. BusinessModel must be Parcelable for putParcelableArrayList.
     */
    public static BusinessDetailsFragment newInstance(ArrayList<BusinessModel> businesses, int currentIndex) {
        BusinessDetailsFragment fragment = new BusinessDetailsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUSINESSES, businesses);
        args.putInt(CURRENT_INDEX, currentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built without newInstance, businesses stays null and currentIndex 0.
        if (getArguments() != null) {
            this.businesses = getArguments().getParcelableArrayList(BUSINESSES);
            this.currentIndex = getArguments().getInt(CURRENT_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_business_details, container, false);
        Base base = (Base) getContext().getApplicationContext();
        ViewPager detailsPager = (ViewPager) mainView.findViewById(R.id.detailsPager);
        TabLayout detailsTabs = (TabLayout) mainView.findViewById(R.id.detailsTabs);

        // The tab pages are children of this fragment, so they go with it when Back pops it.
        detailsPager.setAdapter(new DetailsPagerAdapter(getChildFragmentManager(), businesses, currentIndex));
        // setupWithViewPager rebuilds the tabs from the adapter, so the text is set afterwards or
        // it would be replaced.
        detailsTabs.setupWithViewPager(detailsPager);
        for (int i = 0; i < TABS.length; i++) {
            detailsTabs.getTabAt(i).setText(TABS[i]);
        }

        // Page 1 is Location in TABS. Resetting the flag keeps a later details screen, opened by a
        // plain row tap, from also starting there.
        if (base.map) {
            detailsPager.setCurrentItem(1);
            base.map = false;
        }
        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here, at attach, surfaces a wrong host at once instead of at a later callback.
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
        // The reference is dropped so a detached fragment keeps no hold on the activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
