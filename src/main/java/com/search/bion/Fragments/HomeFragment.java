/*
 * Shows a list of businesses from the fragment arguments, sorted with CompanyComparator, under a
 * header that renders the "###"-joined search words. It also hosts a search panel (searchPopMain)
 * that swaps places with the header (mainHolder). Entering a search queries CSVParser by category,
 * name and district, merges and sorts the hits, and resets the spinner filter and arrows. Three
 * pieces of state work together: `businesses` is the list the adapter shows and the arrows reverse
 * in place; `filteredBusinesses` is the sorted snapshot of the latest search that spinner filters
 * read from; `base.order` records the arrow direction. onCreate must load the arguments before
 * onCreateView builds views from them.
 */
package com.search.bion.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.search.bion.Adapters.BusinessAdapter;
import com.search.bion.Adapters.SpinnerAdapter;
import com.search.bion.Custom.CSVParser;
import com.search.bion.Custom.CompanyComparator;
import com.search.bion.Custom.CustomTypeFaceSpan;
import com.search.bion.Main.Base;
import com.search.bion.Main.Main;
import com.search.bion.Models.BusinessModel;
import com.search.bion.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

public class HomeFragment extends Fragment {
    /**
     * Bundle key for the parcelable business list handed over by newInstance.
     */
    private static final String BUSINESSES = "businesses";
    /**
     * Bundle key for the search string, which has either one part or two parts joined by "###".
     */
    private static final String SEARCH_WORDS = "search_words";

    private OnFragmentInteractionListener mListener;
    private FragmentManager fragmentManager;

    private Toolbar toolbar;
    private TextView homeText;
    private ImageView homeClear;
    private TextView homeFilter;
    private Spinner homeSpinner;
    private ImageView arrowDown;
    private ImageView arrowUp;
    private ListView homeList;
    private RelativeLayout mainNoItemHolder;
    private TextView mainNoItemText;
    private RelativeLayout mainHolder;
    private RelativeLayout searchPopMain;
    private ImageView searchPopClear;
    private TextView searchPopTitle;
    private TextView searchPopDesc;
    private AutoCompleteTextView searchPopSearch;
    private AutoCompleteTextView searchPopNearby;
    private ImageView searchPopEnter;
    private SpinnerAdapter spinnerAdapter;
    private Base base;

    /**
     * The list currently shown. Arrow clicks reverse it in place, and the spinner and search
     * handlers replace it with a new list.
     */
    private ArrayList<BusinessModel> businesses;
    /**
     * Sorted copy of the last search result. Spinner filters rebuild `businesses` from it, so it
     * is never reversed or filtered itself.
     */
    private ArrayList<BusinessModel> filteredBusinesses;
    private BusinessAdapter businessAdapter;
    private ArrayList<String> filters;
    /**
     * Search text in the form "what###where", or only one of the two, or "". setSearchText renders
     * it into homeText.
     */
    private String searchWords;

    /**
     * Starts at -1 from the constructor and is not changed elsewhere in this class.
     */
    public int selected;

    /**
     * 0 until the spinner's first onItemSelected call, which is swallowed so the initial selection
     * does not rebuild the list.
     */
    private int firstTimeSpinner = 0;

    private TextView toolbarTitle;

    /**
     * Read by checkOrder: any non-zero value makes it reverse a list. It starts at 0.
     */
    private int ascending = 0;

    /**
     * Passes the data through a Bundle rather than the constructor, so the arguments survive when
     * the framework recreates the fragment using its empty constructor.
     */
    public static HomeFragment newInstance(ArrayList<BusinessModel> businesses, String searchWords) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUSINESSES, businesses);
        args.putString(SEARCH_WORDS, searchWords);
        fragment.setArguments(args);

        return fragment;
    }

    public HomeFragment() {
        selected = -1;
    }

    /**
     * Both the list and the search words come only from the arguments. Without arguments,
     * `businesses` and `searchWords` stay null for onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            businesses = getArguments().getParcelableArrayList(BUSINESSES);
            // Sorts the argument list in place, so the list and filteredBusinesses both start in
            // the ascending order that the down arrow represents.
            Collections.sort(businesses, new CompanyComparator());
            filteredBusinesses = new ArrayList<>(businesses);
            searchWords = getArguments().getString(SEARCH_WORDS);
        }
    }

    /**
     * Consumes the home/up item by returning true. The toolbar's navigation click listener set in
     * initViews opens the drawer instead.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        Log.d("PECAK", "onCreateView");
        // The steps below depend on each other: initViews sets `base`, `filters` and every view,
        // and the adapter and listener setup that follows reads them.
        View mainView = inflater.inflate(R.layout.fragment_home, container, false);

        initViews(mainView);
        initSpinnerAdapter();
        initListeners();
        initListview(businesses);
        // The search box suggests category names followed by business names. The nearby box
        // suggests the entries of the places array.
        initAutoCompleteSearchAdapter(addBusinessesToSearch());
        initAutoCompleteNearbyAdapter(new ArrayList<>(Arrays.asList(base.resources.getStringArray(R.array.places))));
        // This runs last because it may replace this fragment with the details screen.
        setSearchText();
        return mainView;
    }

    /**
     * Looks up the views and shared resources, and styles the activity toolbar for the results
     * screen.
     */
    private void initViews(View mainView) {
        fragmentManager = getActivity().getSupportFragmentManager();
        // The application object supplies the shared resources, the typefaces and the `order` flag
        // used by the arrows and the filters.
        base = (Base) getContext().getApplicationContext();
        // Spinner entries. filterBusinessesByType compares the chosen entry against "Сите" and
        // "Премиум".
        filters = new ArrayList<>(Arrays.asList(base.resources.getStringArray(R.array.filters)));
        homeText = (TextView) mainView.findViewById(R.id.homeText);
        homeClear = (ImageView) mainView.findViewById(R.id.homeClear);
        homeFilter = (TextView) mainView.findViewById(R.id.homeFilter);
        homeSpinner = (Spinner) mainView.findViewById(R.id.homeSpineer);
        arrowDown = (ImageView) mainView.findViewById(R.id.homeDown);
        arrowUp = (ImageView) mainView.findViewById(R.id.homeUp);
        homeList = (ListView) mainView.findViewById(R.id.homeList);
        mainNoItemHolder = (RelativeLayout) mainView.findViewById(R.id.mainNoItemHolder);
        mainNoItemText = (TextView) mainView.findViewById(R.id.mainNoItemText);
        mainHolder = (RelativeLayout) mainView.findViewById(R.id.mainHolder);
        searchPopMain = (RelativeLayout) mainView.findViewById(R.id.searchPopMain);

        // The margin values are raw pixels, not dp. Below KitKat the panel is pushed down 24 px;
        // from KitKat on the margin is reset to 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) searchPopMain.getLayoutParams();
            relativeParams.setMargins(0, 24, 0, 0);
            searchPopMain.setLayoutParams(relativeParams);
        } else {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) searchPopMain.getLayoutParams();
            relativeParams.setMargins(0, 0, 0, 0);
            searchPopMain.setLayoutParams(relativeParams);
        }

        searchPopSearch = (AutoCompleteTextView) mainView.findViewById(R.id.searchPopSearch);
        searchPopNearby = (AutoCompleteTextView) mainView.findViewById(R.id.searchPopNearby);
        searchPopClear = (ImageView) mainView.findViewById(R.id.searchPopClear);
        searchPopTitle = (TextView) mainView.findViewById(R.id.searchPopTitle);
        searchPopDesc = (TextView) mainView.findViewById(R.id.searchPopDesc);
        searchPopEnter = (ImageView)  mainView.findViewById(R.id.searchPopEnter);
        // The toolbar belongs to the activity layout, not this fragment's view, so the title, icon
        // and listener set here stay on it after this view is gone.
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(base.resources.getString(R.string.search_results));
        toolbar.setNavigationIcon(R.drawable.menu_new);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Main) getActivity()).openDrawer();
            }
        });

        toolbarTitle.setTypeface(base.gothamMedium);
        searchPopTitle.setTypeface(base.gothamMedium);
        searchPopDesc.setTypeface(base.gothamThin);
        searchPopSearch.setTypeface(base.gothamThin, Typeface.BOLD);
        searchPopNearby.setTypeface(base.gothamThin, Typeface.BOLD);
        mainNoItemText.setTypeface(base.gothamMedium);
        homeFilter.setTypeface(base.gothamMedium);
    }

    /**
     * Renders searchWords into homeText. A single part is shown as plain medium text. Two parts
     * become "first во second", styled by setSpannableString. An empty string clears the header.
     */
    private void setSearchText() {
        if(!searchWords.isEmpty()) {
            // Example: "A###B" splits to ["A", "B"] and renders as "A во B". "A" alone renders as
            // "A".
            String[] searchSplit = searchWords.split("###");

            // If the first part is exactly "Премиум", the fragment jumps straight to the details
            // of the first business. That replace is not added to the back stack; it runs after
            // onCreateView, since the manager may not execute transactions while creating this view.
            if (searchSplit[0].equals("Премиум")){
                // With one part the raw searchWords are shown unchanged.
                if(searchSplit.length <= 1) {
                    homeText.setTypeface(base.gothamMedium);
                    homeText.setText(searchWords);
                }else {
                    setSpannableString(homeText, searchSplit[0] + " во " + searchSplit[1]);
                }

                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                        .replace(R.id.mainContent, BusinessDetailsFragment.newInstance(businesses, 0)).commit();
            }else {
                if(searchSplit.length <= 1) {
                    homeText.setTypeface(base.gothamMedium);
                    homeText.setText(searchWords);
                }else {
                    setSpannableString(homeText, searchSplit[0] + " во " + searchSplit[1]);
                }
            }
        }else {
            // A null searchWords (fragment created without arguments) would fail at isEmpty above
            // before reaching this line.
            homeText.setText("");
        }
    }

    /**
     * Joins the two inputs with "###" only when both are non-empty. Examples: ("A","B") gives
     * "A###B", ("A","") gives "A", ("","B") gives "B", and ("","") gives "".
     */
    private void setupSearchText(String searchText, String nearbyText) {
        StringBuilder sb = new StringBuilder();
        if (!searchText.isEmpty()) {
            if (!nearbyText.isEmpty()) {
                sb.append(searchText).append("###").append(nearbyText);
            } else {
                sb.append(searchText);
            }
        } else {
            if (!nearbyText.isEmpty()) {
                sb.append(nearbyText);
            } else {
                sb.append("");
            }
        }

        searchWords = sb.toString();
    }

    /**
     * Leaves the search panel: fades it out and fades the results header in over 200 ms, moves the
     * list under the header, and restores the white action bar with the menu icon and title.
     */
    private void goToMainView() {
        YoYo.with(Techniques.FadeOutRight)
                .duration(200)
                .playOn(searchPopMain);
        mainHolder.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeInRight)
                .duration(200)
                .playOn(mainHolder);

        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams)homeList.getLayoutParams();
        // addRule with BELOW overwrites the earlier BELOW anchor, so the list follows whichever
        // panel was shown last.
        relParams.addRule(RelativeLayout.BELOW, mainHolder.getId());
        homeList.setLayoutParams(relParams);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // goToSearchView made the toolbar transparent, so it is repainted white here.
        toolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        activity.getSupportActionBar().show();
        toolbar.setNavigationIcon(R.drawable.menu_new);
        toolbarTitle.setText(base.resources.getString(R.string.search_results));

        searchPopMain.setVisibility(View.INVISIBLE);
    }

    /**
     * Mirror of goToMainView: shows the search panel, anchors the list below it, and hides the
     * action bar with up navigation off and an empty title.
     */
    private void goToSearchView() {
        YoYo.with(Techniques.FadeOutRight)
                .duration(200)
                .playOn(mainHolder);
        searchPopMain.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FadeInRight)
                .duration(200)
                .playOn(searchPopMain);

        RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams)homeList.getLayoutParams();
        relParams.addRule(RelativeLayout.BELOW, searchPopMain.getId());
        homeList.setLayoutParams(relParams);

        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The leading "00" is the alpha byte of an ARGB color, so the toolbar becomes fully
        // transparent while the panel is open.
        toolbar.setBackgroundColor(Color.parseColor("#00232830"));
        activity.getSupportActionBar().hide();
        toolbarTitle.setText("");

        mainHolder.setVisibility(View.INVISIBLE);
    }

    /**
     * Reads the platform's "status_bar_height" dimension in pixels. If the resource id is not
     * found (0), it returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void initAutoCompleteSearchAdapter(ArrayList<String> categories) {
        // Each adapter gets its own copy of the list, so later changes to the caller's list do not
        // reach the suggestions.
        searchPopSearch.setAdapter(new SpinnerAdapter(getContext(), R.layout.spinner_item, new ArrayList<>(categories)));
    }

    private void initAutoCompleteNearbyAdapter(ArrayList<String> districts) {
        searchPopNearby.setAdapter(new SpinnerAdapter(getContext(), R.layout.spinner_item, new ArrayList<>(districts)));
    }

    private void initSpinnerAdapter() {
        // Unlike the autocomplete adapters, this one is given the `filters` field itself.
        spinnerAdapter = new SpinnerAdapter(getContext(), R.layout.spinner_item, filters);
        homeSpinner.setAdapter(spinnerAdapter);
    }

    /**
     * An empty list hides the ListView and shows the no-items holder. It keeps the old adapter and
     * does not create one from the empty list.
     */
    private void initListview(ArrayList<BusinessModel> businesses) {
        if (businesses.size() != 0) {
            businessAdapter = new BusinessAdapter(getContext(), businesses);
            homeList.setAdapter(businessAdapter);
            homeList.setVisibility(View.VISIBLE);
            mainNoItemHolder.setVisibility(View.GONE);
        } else {
            homeList.setVisibility(View.GONE);
            mainNoItemHolder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires up every interaction: the panel inputs, the order arrows, the panel toggles, list item
     * clicks, the search button and the spinner filter.
     */
    private void initListeners() {
        searchPopSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchPopSearch.showDropDown();
                // Returning false lets the field still handle the touch normally (focus, cursor)
                // after the dropdown opens.
                return false;
            }
        });

        searchPopNearby.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchPopNearby.showDropDown();
                return false;
            }
        });

        searchPopSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    searchPopSearch.dismissDropDown();
                }
                // Returning false keeps the default handling of the editor action after the
                // dropdown is dismissed.
                return false;
            }
        });

        searchPopNearby.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    searchPopNearby.dismissDropDown();
                }
                return false;
            }
        });

        searchPopNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion closes the soft keyboard.
                InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });

        searchPopSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
            }
        });

        // Tags mark the arrow states: "12" is the active arrow and "10" the inactive one. Clicking
        // the arrow that is already active does nothing, so the list is reversed once per real
        // change of direction.
        arrowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check keeps an empty list from reaching businessAdapter, which
                // initListview leaves unset until it gets a non-empty list.
                if(businesses.size() != 0) {
                    if (!view.getTag().equals("12")) {
                        arrowUp.setTag("12");
                        arrowDown.setTag("10");
                        arrowUp.setImageResource(R.drawable.up_arrow_green);
                        arrowDown.setImageResource(R.drawable.down_arrow_grey);

                        // Reverses the shown list in place and notifies the adapter built from it.
                        // Example: [A, B, C] becomes [C, B, A].
                        Collections.reverse(businesses);
                        businessAdapter.notifyDataSetChanged();
                        // 1 means descending. filterBusinessesByType reads it so later filters
                        // keep this direction.
                        base.order = 1;
                    }
                }
            }
        });

        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(businesses.size() != 0) {
                    if (!view.getTag().equals("12")) {
                        arrowDown.setTag("12");
                        arrowUp.setTag("10");
                        arrowDown.setImageResource(R.drawable.down_arrow_green);
                        arrowUp.setImageResource(R.drawable.up_arrow_grey);

                        Collections.reverse(businesses);
                        businessAdapter.notifyDataSetChanged();
                        // 0 means ascending, the order produced by CompanyComparator.
                        base.order = 0;
                    }
                }
            }
        });

        homeClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSearchView();
            }
        });

        searchPopClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               goToMainView();
            }
        });

        // The clicked position indexes `businesses`, the same list the adapter shows, so reversed
        // or filtered order maps to the right item.
        homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Unlike the "Премиум" jump in setSearchText, this replace goes on the back stack,
                // so Back returns to this list.
                fragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.right_in, R.anim.left_out, R.anim.left_in, R.anim.right_out)
                    .replace(R.id.mainContent, BusinessDetailsFragment.newInstance(businesses, i)).addToBackStack(null).commit();
                // Runs the queued replace right away instead of waiting for the next main-loop
                // pass. Only after that does it style the toolbar for the details screen.
                fragmentManager.executePendingTransactions();

                AppCompatActivity activity = (AppCompatActivity) getActivity();
                toolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
                activity.getSupportActionBar().show();}
        });

        // Runs a new search from the two panel fields. Exactly one of four cases applies,
        // depending on which fields are empty. Each case replaces businesses and
        // filteredBusinesses, rewrites the header, rebuilds the list, then resets the spinner and
        // arrows and closes the panel.
        searchPopEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String searchText = searchPopSearch.getText().toString();
                String nearbyText = searchPopNearby.getText().toString();
                InputMethodManager in = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                // Both fields empty loads every business from the CSV and labels the header "Сите
                // компании".
                if(searchText.isEmpty() && nearbyText.isEmpty()) {
                    try {
                        // If the CSV read throws, the rest of this block is skipped: the list,
                        // snapshot and header keep their old values, while the resets after the
                        // branches still run.
                        businesses = CSVParser.getBusinesses(getContext());
                        Collections.sort(businesses, new CompanyComparator());
                        filteredBusinesses = new ArrayList<>(businesses);
                        searchText = "Сите компании";
                        setupSearchText(searchText, nearbyText);
                        setSearchText();
                        initListview(businesses);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else if(!searchText.isEmpty() && nearbyText.isEmpty()){
                    ArrayList<BusinessModel> businessesCategories = new ArrayList<>();
                    ArrayList<BusinessModel> businessesNames = new ArrayList<>();
                    try {
                        // If the first read throws, both lists stay empty. If only the second
                        // throws, the category hits are kept.
                        businessesCategories = CSVParser.getBusinessesByCategory(getContext(), searchText);
                        businessesNames = CSVParser.getBusinessesByName(getContext(), searchText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(businessesCategories.size() != 0){
                        if(businessesNames.size() != 0){
                            // The TreeSet keeps one item per group that compares equal under
                            // CompanyComparator. Example: category hits [A, B] and name hits [B,
                            // C] give [A, B, C].
                            TreeSet<BusinessModel> set = new TreeSet<BusinessModel>(new CompanyComparator());
                            set.addAll(businessesCategories);
                            set.addAll(businessesNames);
                            businesses = new ArrayList<>(set);
                            Collections.sort(businesses, new CompanyComparator());
                            filteredBusinesses = new ArrayList<>(businesses);
                            setupSearchText(searchText, nearbyText);
                            setSearchText();
                            initListview(businesses);
                        }else{
                            businesses = new ArrayList<>(businessesCategories);
                            Collections.sort(businesses, new CompanyComparator());
                            filteredBusinesses = new ArrayList<>(businesses);
                            setupSearchText(searchText, nearbyText);
                            setSearchText();
                            initListview(businesses);
                        }
                    }else{
                        if(businessesNames.size() != 0){
                            businesses = new ArrayList<>(businessesNames);
                            Collections.sort(businesses, new CompanyComparator());
                            filteredBusinesses = new ArrayList<>(businesses);
                            setupSearchText(searchText, nearbyText);
                            setSearchText();
                            initListview(businesses);
                        }else{
                            // No hits give an empty list, so initListview shows the no-items
                            // holder.
                            businesses = new ArrayList<>();
                            filteredBusinesses = new ArrayList<>(businesses);
                            setupSearchText(searchText, nearbyText);
                            setSearchText();
                            initListview(businesses);
                        }
                    }
                }else if(searchText.isEmpty() && !nearbyText.isEmpty()){
                    // Only a district: list the businesses located in it.
                    try {
                        businesses = CSVParser.getBusinessesByDistrict(getContext(), nearbyText);
                        Collections.sort(businesses, new CompanyComparator());
                        filteredBusinesses = new ArrayList<>(businesses);
                        setupSearchText(searchText, nearbyText);
                        setSearchText();
                        initListview(businesses);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else if(!searchText.isEmpty() && !nearbyText.isEmpty()){
                    // Both fields set: category within the district, and name within the district,
                    // merged the same way as the search-term-only case.
                    ArrayList<BusinessModel> businessesCatDis = new ArrayList<>();
                    ArrayList<BusinessModel> businessesBusDis = new ArrayList<>();
                    try {
                        businessesCatDis = CSVParser.getBusinessesByCategoryAndDistrict(getContext(), searchText, nearbyText);
                        businessesBusDis = CSVParser.getBusinessesByNameAndDistrict(getContext(), searchText, nearbyText);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if(businessesCatDis.size() != 0){
                        if(businessesBusDis.size() != 0){
                            TreeSet<BusinessModel> set = new TreeSet<BusinessModel>(new CompanyComparator());
                            set.addAll(businessesCatDis);
                            set.addAll(businessesBusDis);
                            businesses = new ArrayList<>(set);
                            Collections.sort(businesses, new CompanyComparator());
                            filteredBusinesses = new ArrayList<>(businesses);
                            setupSearchText(searchText, nearbyText);
                            setSearchText();
                            initListview(businesses);
                        }else{
                            businesses = new ArrayList<>(businessesCatDis);
                            Collections.sort(businesses, new CompanyComparator());
                            filteredBusinesses = new ArrayList<>(businesses);
                            setupSearchText(searchText, nearbyText);
                            setSearchText();
                            initListview(businesses);
                        }
                    }else{
                        if(businessesBusDis.size() != 0){
                            businesses = new ArrayList<>(businessesBusDis);
                            Collections.sort(businesses, new CompanyComparator());
                            filteredBusinesses = new ArrayList<>(businesses);
                            setupSearchText(searchText, nearbyText);
                            setSearchText();
                            initListview(businesses);
                        }else{
                            // The empty-result path of this case also runs a sort, which leaves
                            // the empty list unchanged.
                            businesses = new ArrayList<>();
                            Collections.sort(businesses, new CompanyComparator());
                            filteredBusinesses = new ArrayList<>(businesses);
                            setupSearchText(searchText, nearbyText);
                            setSearchText();
                            initListview(businesses);
                        }
                    }
                }

                // If the spinner was on another entry, this change fires its listener, which
                // rebuilds the list from the new filteredBusinesses using filters.get(0).
                homeSpinner.setSelection(0);
                // The new results are sorted ascending, so the down arrow is made active and
                // base.order is set to 0 to match.
                arrowDown.setTag("12");
                arrowUp.setTag("10");
                arrowDown.setImageResource(R.drawable.down_arrow_green);
                arrowUp.setImageResource(R.drawable.up_arrow_grey);
                base.order = 0;
                goToMainView();

                // The inputs are cleared after the search, so the panel opens empty next time.
                searchPopSearch.setText("");
                searchPopNearby.setText("");
            }
        });

        searchPopSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When the search field is emptied, the suggestion list is reopened without
                // waiting for the autocomplete threshold.
                if(charSequence.length() == 0){
                    searchPopSearch.showDropDown();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });

        homeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Spinner calls onItemSelected once when it is first laid out. That call only sets
                // the flag; later picks filter the list.
                if(firstTimeSpinner != 0) {
                    // filterBusinessesByType already stores its result in `businesses`. This line
                    // stores a new copy of it there again and rebuilds the adapter.
                    businesses = new ArrayList<>(filterBusinessesByType(filters.get(i)));
                    initListview(businesses);
                }else{
                    firstTimeSpinner = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    /**
     * Reverses the given list in place when ascending is non-zero and returns the same list
     * object.
     */
    private ArrayList<BusinessModel> checkOrder(ArrayList<BusinessModel> businesses) {
        if (ascending != 0)
            Collections.reverse(businesses);

        return businesses;
    }

    /**
     * Rebuilds the shown list from `filteredBusinesses`. "Сите" keeps everything, "Премиум" keeps
     * getBusinessPremium() == 1, and any other value keeps more than 50 likes (exactly 50 is
     * excluded). When base.order is 1 the result is reversed to match the up arrow.
     */
    private ArrayList<BusinessModel> filterBusinessesByType(String type) {
        // Assigns the field directly, so `businesses` holds the new list before the method
        // returns.
        businesses = new ArrayList<>();

        // Each branch builds a new list from filteredBusinesses, so filters never stack. Choosing
        // "Премиум" and then "Сите" restores every business from the last search.
        if(type.equals("Сите")){
            // A copy is reversed, so the snapshot keeps its ascending order for later filters.
            businesses.addAll(filteredBusinesses);
            if(base.order == 1){
                Collections.reverse(businesses);
            }
            return businesses;
        }else if(type.equals("Премиум")){
            // Example: premium values [1, 0, 1] keep the first and third business.
            for(int i = 0; i < filteredBusinesses.size(); i++){
                if(filteredBusinesses.get(i).getBusinessPremium() == 1){
                    businesses.add(filteredBusinesses.get(i));
                }
            }

            if(base.order == 1){
                Collections.reverse(businesses);
            }
            return businesses;
        }else{
            for(int i = 0; i < filteredBusinesses.size(); i++){
                // Example: likes [10, 50, 51] keep only the business with 51.
                if(filteredBusinesses.get(i).getBusinessLikes() > 50){
                    businesses.add(filteredBusinesses.get(i));
                }
            }

            if(base.order == 1){
                Collections.reverse(businesses);
            }
            return businesses;
        }
    }

    /**
     * Builds the suggestion source for the search box: category names from resources first, then
     * business names read from the CSV.
     */
    private ArrayList<String> addBusinessesToSearch() {
        ArrayList<String> categories = new ArrayList<>(Arrays.asList(base.resources.getStringArray(R.array.categories)));
        ArrayList<String> businesses = new ArrayList<>();
        try {
            // On an IOException the name list stays empty, so only categories are suggested.
            businesses = CSVParser.getBusinessesByName(getContext());
        } catch (IOException e) {
            e.printStackTrace();
        }

        ArrayList<String> catBus = new ArrayList<>(categories);
        catBus.addAll(businesses);
        return catBus;
    }

    /**
     * 0 makes only the search panel controls clickable. Any other value makes only the arrows and
     * spinner clickable.
     */
    private void setClickable(int which) {
        if(which == 0){
            arrowUp.setClickable(false);
            arrowDown.setClickable(false);
            homeSpinner.setClickable(false);
            searchPopSearch.setClickable(true);
            searchPopClear.setClickable(true);
            searchPopNearby.setClickable(true);
        }else{
            arrowUp.setClickable(true);
            arrowDown.setClickable(true);
            homeSpinner.setClickable(true);
            searchPopSearch.setClickable(false);
            searchPopClear.setClickable(false);
            searchPopNearby.setClickable(false);
        }
    }

    /**
     * Gives the text three typeface spans. Example "A во B" (length 6, "во" at 2): indices 0..1
     * ("A") get medium, 1..2 (the space) gets thin, and 4..6 (" B") gets medium. The word "во" at
     * 2..4 has no span.
     */
    private void setSpannableString(TextView textView, String string) {
        SpannableString spannableString = new SpannableString(string);
        // indexOf finds the first "во" and lastIndexOf the last one. If the first part itself
        // contains "во", these span bounds move with it.
        spannableString.setSpan(new CustomTypeFaceSpan("", base.gothamMedium), 0, string.indexOf("во") - 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new CustomTypeFaceSpan("", base.gothamThin), string.indexOf("во") - 1, string.lastIndexOf("во"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new CustomTypeFaceSpan("", base.gothamMedium), string.lastIndexOf("во") + 2, string.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        homeText.setText(spannableString);
    }

    /**
     * Forwards a Uri to the host activity, if it is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener. Otherwise attaching
        // throws a RuntimeException.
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
        // Drops the activity reference, so onButtonPressed does nothing after detach.
        mListener = null;
    }

    /**
     * Implemented by the host activity to receive the Uri passed through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Callback with an item position. HomeFragment itself does not call it.
     */
    public interface OnHeadlineSelectedListener {
        public void onItemSelected(int position);
    }
}
