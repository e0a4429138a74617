package com.search.bion.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.ion.Ion;
import com.search.bion.Main.Base;
import com.search.bion.Main.Home;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.util.ArrayList;

/**
 * Pager adapter for Home's premium cover flow: one card per premium business. Tapping a card opens
 * Main with a list of just that business and the search text "Премиум", which HomeFragment turns
 * straight into the details screen.
 */
public class PremiumAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<BusinessModel> premiums;
    private LayoutInflater lf;

    public PremiumAdapter(Context context, ArrayList<BusinessModel> premiums) {
        this.context = context;
        this.premiums = premiums;
        this.lf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return premiums.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, which instantiateItem returns, so a page matches
        // its object only by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = lf.inflate(R.layout.premium_item, container, false);
        ImageView logo = (ImageView) view.findViewById(R.id.premiumLogo);
        TextView name = (TextView) view.findViewById(R.id.premiumName);

        name.setTypeface(Base.gothamBold);
        name.setText(premiums.get(position).getBusinessName());
        // Ion loads the logo asynchronously: white_gray shows until the logo arrives, and no_logo
        // shows if the load fails.
        Ion.with(logo).error(R.drawable.no_logo).placeholder(R.color.white_gray).load(premiums.get(position).getBusinessLogo());

        // The context must be Home, or this cast throws.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<BusinessModel> business = new ArrayList<>();
                // position is fixed when the page is built, so a tap reads whatever premiums holds
                // at that index at tap time.
                business.add(premiums.get(position));
                ((Home) context).goToMain(business, "Премиум", "");
            }
        });
        // A PagerAdapter must add the page to the container itself; destroyItem later removes this
        // same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
