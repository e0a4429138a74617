/*
 * Supplies a view pager with three fixed pages for one business: about, location and promotions,
 * each built from the full business list and the selected index. FragmentStatePagerAdapter calls
 * getItem only when a page must be created, so each fragment is made on demand.
 */
package com.search.bion.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.search.bion.Fragments.AboutFragment;
import com.search.bion.Fragments.LocationFragment;
import com.search.bion.Fragments.PromotionsFragment;
import com.search.bion.Models.BusinessModel;

import java.util.ArrayList;

public class DetailsPagerAdapter extends FragmentStatePagerAdapter {

    private static final int ITEMS = 3;
    private ArrayList<BusinessModel> businesses;
    private int currentIndex;
    private FragmentManager fm;

    public DetailsPagerAdapter(FragmentManager fm, ArrayList<BusinessModel> businesses, int currentIndex) {
        super(fm);
        this.businesses = businesses;
        this.currentIndex = currentIndex;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f;
        // Positions 0 to 2 map to the three pages; any other position falls back to the about
        // page.
        switch (position) {
            case 0:
                f = AboutFragment.newInstance(businesses, currentIndex);
                break;
            case 1:
                f = LocationFragment.newInstance(businesses, currentIndex);
                break;
            case 2:
                f = PromotionsFragment.newInstance(businesses, currentIndex);
                break;
            default:
                f = AboutFragment.newInstance(businesses, currentIndex);
        }
        return f;
    }

    @Override
    public int getCount() {
        return ITEMS;
    }
}
