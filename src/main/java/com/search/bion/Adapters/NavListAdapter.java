/*
 * Shows category names as navigation rows in the Gotham medium typeface from the Base application.
 * Rows are recycled through a holder stored in the view tag, and getItem returns the category
 * string at that position.
 */
package com.search.bion.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.search.bion.Main.Base;
import com.search.bion.R;

import java.util.ArrayList;

public class NavListAdapter extends BaseAdapter {

    private NavListHolder navListHolder;
    private Context context;
    private ArrayList<String> categories;
    private Base base;
    private LayoutInflater lf;

    /**
     * The application object must be a Base or the cast throws; it supplies the typeface used in
     * getView.
     */
    public NavListAdapter(Context context, ArrayList<String> categories) {
        this.context = context;
        this.categories = categories;
        this.base = (Base) context.getApplicationContext();
        this.lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a new row inflates the layout and looks up its views; a recycled row reuses its tagged
     * holder. Typeface and text are set on every bind so the row shows category i.
     */
    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            navListHolder = new NavListHolder();
            view = lf.inflate(R.layout.nav_list_item, parent, false);
            navListHolder.main = (LinearLayout) view.findViewById(R.id.navMain);
            navListHolder.item = (TextView) view.findViewById(R.id.navText);
            view.setTag(navListHolder);
        } else {
            navListHolder = (NavListHolder) view.getTag();
        }

        navListHolder.item.setTypeface(base.gothamMedium);
        navListHolder.item.setText(categories.get(i));

        return view;
    }

    private class NavListHolder {
        LinearLayout main;
        TextView item;
    }
}
