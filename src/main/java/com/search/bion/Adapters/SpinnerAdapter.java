package com.search.bion.Adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.search.bion.Main.Base;

import java.util.ArrayList;

/**
 * Adapter for the filter spinner and the search fields' suggestions; ArrayAdapter's filter lets an
 * AutoCompleteTextView narrow the rows as the user types. The layout's root must be a TextView.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int layout, ArrayList<String> items) {
        super(context, layout, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return setFont(super.getView(position, view, parent));
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return setFont(super.getDropDownView(position, view, parent));
    }

    /**
     * The closed spinner and the drop-down rows both pass through here. A row layout whose root is
     * not a TextView throws ClassCastException.
     */
    private View setFont(View view) {
        ((TextView) view).setTypeface(Base.gothamMedium);
        return view;
    }
}
