/*
 * Results screen opened by Home, which passes a business list and the search and nearby texts as
 * intent extras. It sets up a toolbar that opens a navigation drawer of categories and shows a
 * HomeFragment in mainContent, built from the list and a title parameter joined from the two
 * texts. Picking a drawer category re-queries CSVParser and replaces that fragment without adding
 * a back-stack entry. goToMap pushes a details fragment onto the back stack, and onBackPressed
 * finishes the activity once only the first fragment's entry is left.
 */
package com.search.bion.Main;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.search.bion.Adapters.NavListAdapter;
import com.search.bion.Custom.CSVParser;
import com.search.bion.Fragments.AboutFragment;
import com.search.bion.Fragments.BusinessDetailsFragment;
import com.search.bion.Fragments.HomeFragment;
import com.search.bion.Fragments.LocationFragment;
import com.search.bion.Fragments.PromotionsFragment;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class Main extends AppCompatActivity implements HomeFragment.OnFragmentInteractionListener,BusinessDetailsFragment.OnFragmentInteractionListener,
        AboutFragment.OnFragmentInteractionListener, LocationFragment.OnFragmentInteractionListener,PromotionsFragment.OnFragmentInteractionListener {

    private Toolbar toolbar;
    private FragmentManager fragmentManager;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private RelativeLayout navLayout;
    private ListView navList;
    private Base base;
    /**
     * Replaced by the category query whenever a drawer item is picked.
     */
    private ArrayList<BusinessModel> businesses;
    private ArrayList<String> categories;
    private TextView toolbarTitle;
    /**
     * Must not be null: initFirstTimeFragment calls isEmpty on both, and Home's goToMain always
     * passes both extras.
     */
    private String searchText,nearbyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A missing extra yields null here.
        businesses = getIntent().getParcelableArrayListExtra("businesses");
        searchText = getIntent().getStringExtra("search");
        nearbyText = getIntent().getStringExtra("nearby");
        // initViews assigns navList, mDrawerLayout and fragmentManager, which the listener, drawer
        // and fragment steps need. setupDrawer must also run before onPostCreate uses
        // mDrawerToggle.
        initViews();
        initListeners();
        setupDrawer();
        initListView();
        initFirstTimeFragment(true);
    }

    private void initViews() {
        base = (Base) getApplicationContext();
        // The same list backs the drawer, so a click at position i means categories.get(i).
        categories = new ArrayList<>(Arrays.asList(base.resources.getStringArray(R.array.categories)));
        navLayout = (RelativeLayout)findViewById(R.id.navLayout);

        // Below KitKat the drawer is pushed down 24 raw pixels, not dp. On newer versions the
        // toolbar is padded by the status bar's height instead, because the status bar there is
        // treated as translucent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            DrawerLayout.LayoutParams relativeParams = (DrawerLayout.LayoutParams) navLayout.getLayoutParams();
            relativeParams.setMargins(0, 24, 0, 0);
            navLayout.setLayoutParams(relativeParams);
        } else {
            DrawerLayout.LayoutParams relativeParams = (DrawerLayout.LayoutParams) navLayout.getLayoutParams();
            // The zero margin on KitKat and later overrides any top margin set in the layout.
            relativeParams.setMargins(0, 0, 0, 0);
            navLayout.setLayoutParams(relativeParams);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbarTitle = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(Base.gothamMedium,Typeface.BOLD);
        navList = (ListView)findViewById(R.id.navList);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Called after the toolbar and drawer lookups, since it installs the toolbar as the action
        // bar.
        setToolbar();
        fragmentManager = getSupportFragmentManager();
    }

    public void setToolbar() {
        setSupportActionBar(toolbar);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            toolbar.setPadding(0, 0, 0, 0);
        } else {
            // getStatusBarHeight gives 0 if the dimen is missing, leaving the toolbar unpadded.
            toolbar.setPadding(0, Base.getStatusBarHeight(this), 0, 0);
        }
        // The action bar's own title is hidden; the layout's toolbar_title view is the one styled
        // above.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The navigation icon opens the drawer instead of navigating up.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    /**
     * Shows details for index i of the given list. The back-stack entry makes Back return to the
     * results, and the pop animations play the reverse direction. executePendingTransactions runs
     * the replace at once, before the toolbar is turned white and shown.
     */
    public void goToMap(ArrayList<BusinessModel> businesses, int i) {
        fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.right_in, R.anim.left_out,
                        R.anim.left_in, R.anim.right_out)
                .replace(R.id.mainContent,BusinessDetailsFragment.newInstance(businesses,i))
                .addToBackStack(null)
                .commit();
        fragmentManager.executePendingTransactions();

        toolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        getSupportActionBar().show();
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    private void initListView() {
        // The adapter's positions match categories' indexes, which the click listener relies on.
        navList.setAdapter(new NavListAdapter(this, categories));
    }

    private void initListeners() {
        navList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The drawer is closed first, so it also closes when the read below fails.
                mDrawerLayout.closeDrawers();
                try {
                    // If the read fails, the previous list and its title are kept.
                    businesses = CSVParser.getBusinessesByCategory(Main.this,categories.get(i));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                // Clearing nearbyText makes the title parameter just the category name.
                nearbyText = "";
                searchText = categories.get(i);
                // Passing false replaces the fragment without a new back-stack entry, so the count
                // stays at one and Back still finishes the activity.
                initFirstTimeFragment(false);
            }
        });
    }

    /**
     * Builds the title parameter from the two texts: "Food" and "Center" give "Food###Center",
     * search alone gives "Food", nearby alone gives "Center", and both empty give "".
     */
    private void initFirstTimeFragment(boolean addToBackStack) {
        StringBuilder param = new StringBuilder();
        if(!searchText.isEmpty()) {
            if(!nearbyText.isEmpty()) {
                param.append(searchText);
                param.append("###");
                param.append(nearbyText);
            } else {
                param.append(searchText);
            }
        }
        else {
            if(!nearbyText.isEmpty()) {
                param.append(nearbyText);
            }
            else {
                param.append("");
            }
        }

        // Only the first call adds to the back stack, giving the single entry that onBackPressed
        // treats as the bottom screen.
        if(addToBackStack)
            fragmentManager.beginTransaction().replace(R.id.mainContent, HomeFragment.newInstance(businesses,param.toString())).addToBackStack(null).commit();
        else
            fragmentManager.beginTransaction().replace(R.id.mainContent, HomeFragment.newInstance(businesses,param.toString())).commit();

        // Runs the commit synchronously, so the new fragment is attached before this method
        // returns.
        fragmentManager.executePendingTransactions();
    }

    private void setupDrawer() {
        // invalidateOptionsMenu rebuilds the options menu each time the drawer finishes opening or
        // closing.
        mDrawerToggle = new ActionBarDrawerToggle(Main.this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        mDrawerLayout.addDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // syncState aligns the toggle with the drawer's restored state; the custom icon is set
        // after it so the toggle's own indicator does not replace it.
        mDrawerToggle.syncState();
        toolbar.setNavigationIcon(R.drawable.menu_new);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can update its indicator when the configuration changes.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home item; other items fall through to the default handling.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void popUpBackStack() {
        FragmentManager fm = getSupportFragmentManager();
        // The count is read once, and that many entries are popped synchronously, which empties
        // the back stack.
        int entryCount = fm.getBackStackEntryCount();

        for (int i = 0; i < entryCount; i++) {
            fm.popBackStackImmediate();
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // The first HomeFragment is itself a back-stack entry, so a count of one means the results
        // list is showing. Popping it would leave mainContent empty, so the activity finishes
        // instead. After goToMap the count is 2, and Back returns to the list.
        if(fm.getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }
}
