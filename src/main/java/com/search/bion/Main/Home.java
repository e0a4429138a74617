/*
 * Start screen where the user picks what to search for and where. Premium businesses from
 * CSVParser fill a cover-flow pager, or a "no items" panel when there are none. Two autocomplete
 * fields are fed from resources and CSV names. The enter button chooses a CSVParser query by which
 * fields hold text, merges category and name matches, and hands the list and both texts to Main
 * through goToMain, which then clears the fields.
 */
package com.search.bion.Main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.search.bion.Adapters.PremiumAdapter;
import com.search.bion.Adapters.SpinnerAdapter;
import com.search.bion.Custom.CSVParser;
import com.search.bion.Custom.CompanyComparator;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;
import me.relex.circleindicator.CircleIndicator;

public class Home extends Activity {
    private Base base;
    private TextView startTitle, startDesc, noItemsText;
    private AutoCompleteTextView startSearch, startNearby;
    private ImageView startEnter;
    private ViewPager startPager;
    private CircleIndicator circleIndicator;
    private PagerContainer pagerContainer;
    private CoverFlow coverFlow;
    /**
     * Starts as an empty list so setupPremiumAdapter still has a list to check if the CSV read
     * throws.
     */
    private ArrayList<BusinessModel> premiums = new ArrayList<>();
    private RelativeLayout noItemsContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);

        // The cast assumes the application object is a Base; its resources field is already filled
        // because Application.onCreate runs before any activity.
        base = (Base) getApplicationContext();

        // Views must be looked up first, since the listener and adapter setup below dereference
        // them.
        initViews();
        initListeners();
        setupPremiumAdapter();

        // Search suggestions offer the categories, then every business name.
        initAutoCompleteSearchAdapter(addBusinessesToSearch());
        // The nearby field suggests the entries of the places string array.
        initAutoCompleteNearbyAdapter(new ArrayList<>(Arrays.asList(base.resources.getStringArray(R.array.places))));
    }

    private void initViews() {
        startTitle = (TextView) findViewById(R.id.startTitle);
        startDesc = (TextView) findViewById(R.id.startDesc);
        startSearch = (AutoCompleteTextView) findViewById(R.id.startSearch);
        startNearby = (AutoCompleteTextView) findViewById(R.id.startNearby);
        startEnter = (ImageView) findViewById(R.id.startEnter);
        startPager = (ViewPager) findViewById(R.id.startPager);
        circleIndicator = (CircleIndicator) findViewById(R.id.startIndicator);
        pagerContainer = (PagerContainer) findViewById(R.id.pager_container);
        noItemsContainer = (RelativeLayout)findViewById(R.id.noItemsContainer);
        noItemsText = (TextView)findViewById(R.id.noItemsText);

        // These typefaces come from Base's static fields, loaded in Base.onCreate.
        startTitle.setTypeface(Base.gothamBold);
        startDesc.setTypeface(Base.gothamThin);
        startSearch.setTypeface(Base.gothamThin,Typeface.BOLD);
        startNearby.setTypeface(Base.gothamThin,Typeface.BOLD);
        noItemsText.setTypeface(Base.gothamMedium);
    }

    private void initListeners() {

        // Touching the field opens its suggestions before any text is typed; returning false lets
        // normal touch handling such as focus and cursor placement continue.
        startSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                startSearch.showDropDown();
                return false;
            }
        });

        startNearby.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                startNearby.showDropDown();
                return false;
            }
        });

       // Done on the keyboard closes the suggestion list; returning false leaves the default IME
       // action handling in place.
       startSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
           @Override
           public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
               if (actionId == EditorInfo.IME_ACTION_DONE) {
                   startSearch.dismissDropDown();
               }
               return false;
           }
       });

        startNearby.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    startNearby.dismissDropDown();
                }
                return false;
            }
        });

        // Choosing a suggestion hides the soft keyboard so the enter button is visible.
        startNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });

        startSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d("PECAK","Clicked search");
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });

        // Four branches, picked by which of the two fields are empty, each ending in goToMain with
        // the matches found.
        startEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchText = startSearch.getText().toString();
                String nearbyText = startNearby.getText().toString();

                ArrayList<BusinessModel> businesses = new ArrayList<>();
                ArrayList<BusinessModel> businessesSearch = new ArrayList<>();
                ArrayList<BusinessModel> businessesName = new ArrayList<>();

                // With both fields empty, the whole dataset is loaded and searchText is replaced
                // by a fixed literal, which Main then uses for its title parameter.
                if (searchText.isEmpty() && nearbyText.isEmpty()) {
                    try {
                        searchText = "\u0421\u0438\u0442\u0435 \u043a\u043e\u043c\u043f\u0430\u043d\u0438\u0438";
                        businesses = CSVParser.getBusinesses(Home.this);
                        goToMain(businesses, searchText, nearbyText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (!searchText.isEmpty() && nearbyText.isEmpty()) {
                    try {
                        // If the category read throws, the name read is skipped and both lists
                        // stay empty; unlike the other branches, navigation still happens
                        // afterwards with whatever was read.
                        businessesSearch = CSVParser.getBusinessesByCategory(Home.this, searchText);
                        businessesName = CSVParser.getBusinessesByName(Home.this, searchText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(businessesSearch.size() != 0) {
                        if (businessesName.size() != 0) {
                            // The TreeSet keeps one entry per business that CompanyComparator
                            // ranks equal, so a business matched by both category and name appears
                            // once, and the list comes out in comparator order. Example: category
                            // matches [A, B] and name matches [B, C] give [A, B, C].
                            TreeSet <BusinessModel> set = new TreeSet<BusinessModel>(new  CompanyComparator ());
                            set.addAll(businessesSearch);
                            set.addAll(businessesName);
                            businesses = new ArrayList<>(set);
                            goToMain(businesses, searchText, nearbyText);
                        }
                        else {
                            businesses = businessesSearch;
                            goToMain(businesses, searchText, nearbyText);
                        }
                    } else if(businessesName.size() != 0) {
                        businesses = businessesName;
                        goToMain(businesses,searchText,nearbyText);
                    }
                    else {
                        // No matches at all: Main still opens, with an empty list.
                        goToMain(businesses, searchText, nearbyText);
                    }
                } else if (searchText.isEmpty() && !nearbyText.isEmpty()) {
                    try {
                        businesses = CSVParser.getBusinessesByDistrict(Home.this, nearbyText);
                        goToMain(businesses, searchText, nearbyText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if(!searchText.isEmpty() && !nearbyText.isEmpty()) {
                    try {
                        // Same merge as the search-only branch, with both queries restricted to
                        // the chosen district.
                        businessesSearch = CSVParser.getBusinessesByCategoryAndDistrict(Home.this, searchText, nearbyText);
                        businessesName = CSVParser.getBusinessesByNameAndDistrict(Home.this,searchText,nearbyText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if(businessesSearch.size() != 0) {
                        if (businessesName.size() != 0) {
                            TreeSet <BusinessModel> set = new TreeSet<BusinessModel>(new  CompanyComparator ());
                            set.addAll(businessesSearch);
                            set.addAll(businessesName);
                            businesses = new ArrayList<>(set);
                            goToMain(businesses, searchText, nearbyText);
                        }
                        else {
                            businesses = businessesSearch;
                            goToMain(businesses, searchText, nearbyText);
                        }
                    } else if(businessesName.size() != 0) {
                        businesses = businessesName;
                        goToMain(businesses,searchText,nearbyText);
                    }
                    else {
                        goToMain(businesses, searchText, nearbyText);
                    }
                }
            }
        });


        // When the text becomes empty, for example after deleting it, the suggestion list is
        // opened again.
        startSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    startSearch.showDropDown();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The extra keys "businesses", "search" and "nearby" are the ones Main.onCreate reads. The
     * fields are cleared after starting Main, so returning here shows empty inputs.
     */
    public void goToMain(ArrayList<BusinessModel> businesses, String searchText, String nearbyText) {
        Intent i = new Intent(Home.this, Main.class);
        i.putExtra("businesses", businesses);
        i.putExtra("search", searchText);
        i.putExtra("nearby", nearbyText);
        startActivity(i);
        startSearch.setText("");
        startNearby.setText("");
    }

    /**
     * Builds the search suggestions: category strings first, then business names, without removing
     * duplicates; e.g. categories [X, Y] and names [P] give [X, Y, P]. If the name read throws,
     * only the categories are returned.
     */
    private ArrayList<String> addBusinessesToSearch() {
        ArrayList<String> categories = new ArrayList<>(Arrays.asList(base.resources.getStringArray(R.array.categories)));
        ArrayList<String> businesses = new ArrayList<>();
        try {
            businesses = CSVParser.getBusinessesByName(Home.this);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<String> catBus = new ArrayList<>(categories);
        catBus.addAll(businesses);
        return catBus;
    }

    private void setupPremiumAdapter() {
        try {
            premiums = getPremiumBusinesses();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The null check also covers a parser that returns null instead of an empty list.
        if (premiums == null || premiums.size() == 0) {
            startPager.setVisibility(View.INVISIBLE);
            circleIndicator.setVisibility(View.INVISIBLE);
            noItemsContainer.setVisibility(View.VISIBLE);
        }
        else {
            startPager.setVisibility(View.VISIBLE);
            circleIndicator.setVisibility(View.VISIBLE);
            noItemsContainer.setVisibility(View.GONE);
            // Keeps two pages on each side alive, so the cover flow's neighbouring pages are
            // already laid out.
            startPager.setOffscreenPageLimit(2);
            startPager.setAdapter(new PremiumAdapter(Home.this, premiums));
            // Starts on the middle item so both sides have neighbours; e.g. five premiums open on
            // index 2, and one premium on index 0.
            startPager.setCurrentItem(premiums.size() / 2);
            // Bound after setAdapter, because the indicator reads its page count from the pager's
            // adapter.
            circleIndicator.setViewPager(startPager);
            checkForVersionAndSetupCoverflow();
        }
    }

    private void setupCoverFlow(int Margin, float scale, float space, float rotate) {
        // The negative margin makes adjacent pages overlap; scale, space and rotation are passed
        // straight to the cover-flow builder.
        coverFlow = new CoverFlow.Builder().with(startPager).pagerMargin(Margin).scale(scale).spaceSize(space).rotationY(rotate).build();
    }

    private void checkForVersionAndSetupCoverflow() {
        // Lollipop and later get a wider overlap (-80) than older versions (-50); scale is 0.2 in
        // both, with no spacing or rotation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            setupCoverFlow(-80, 0.2f, 0, 0);
        else
            setupCoverFlow(-50,0.2f,0,0);
    }

    private void initAutoCompleteSearchAdapter(ArrayList<String> categories) {
        // Hands the adapter its own copy of the list, so later changes to the caller's list do not
        // reach it.
        startSearch.setAdapter(new SpinnerAdapter(this,R.layout.spinner_item, new ArrayList<>(categories)));
    }

    private void initAutoCompleteNearbyAdapter(ArrayList<String> districts) {
        startNearby.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item, new ArrayList<>(districts)));
    }

    private ArrayList<BusinessModel> getPremiumBusinesses() throws IOException {
        return CSVParser.getPremiumBusinesses(this);
    }
}
