/*
 * Shows the promotions page for the business at currentIndex, using the same argument round trip
 * as the details screen. newInstance writes the list and index into a Bundle, onCreate reads them,
 * and onCreateView puts the business name into the layout. The host must implement this class's
 * own listener interface, which is checked in onAttach.
 */
package com.search.bion.Fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.search.bion.Main.Base;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.util.ArrayList;

/**
 * Promotions tab of the details screen. The data holds no promotions, so it shows the business's
 * name with the "no promotions" text.
 */
public class PromotionsFragment extends Fragment {

    /**
     * These keys must match between newInstance and onCreate.
     */
    private static final String BUSINESSES = "businesses";
    private static final String CURRENT_INDEX = "current_index";

    private OnFragmentInteractionListener mListener;

    private ArrayList<BusinessModel> businesses;
    private int currentIndex;

    public PromotionsFragment() {

    }

    /**
     * This is the only path that fills the arguments that onCreateView depends on.
     */
    public static PromotionsFragment newInstance(ArrayList<BusinessModel> businesses, int currentIndex) {
        PromotionsFragment fragment = new PromotionsFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUSINESSES, businesses);
        args.putInt(CURRENT_INDEX, currentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, businesses stays null, so this fragment has to be made through
        // newInstance before its view is built.
        if (getArguments() != null) {
            this.businesses = getArguments().getParcelableArrayList(BUSINESSES);
            this.currentIndex = getArguments().getInt(CURRENT_INDEX);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_promotions, container, false);
        TextView promotionsName = (TextView) mainView.findViewById(R.id.promotionsName);
        TextView promotionsText = (TextView) mainView.findViewById(R.id.promotionsText);

        promotionsName.setTypeface(Base.gothamBold);
        // gothamThin is asked for in its bold style. Only the name gets gothamBold, and
        // promotionsText keeps the text the layout gives it.
        promotionsText.setTypeface(Base.gothamThin, Typeface.BOLD);
        // currentIndex must lie within businesses. The tabs get the index from the details
        // screen's list.
        promotionsName.setText(businesses.get(currentIndex).getBusinessName());
        return mainView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked as soon as the fragment attaches, so a wrong activity fails
        // immediately.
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
        // Cleared so the detached fragment holds no reference to its activity.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
