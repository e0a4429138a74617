/*
 * Robolectric tests of the results screen that Main shows after a search, driven through the
 * AppTest helpers that launch it, read its rows and wait for frames. Each test starts from
 * search(query, place) and then works the arrows, the filter spinner, the search panel, the drawer
 * and the row popup. The checks cover list order, header text and visibility, and what the app
 * hands on: a Facebook share intent, the map details fragment and Base's shared order and map
 * fields. Row indexes follow the current sort and filter, so a filter must be applied before a row
 * is picked.
 */
package com.search.bion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.search.bion.Custom.CSVParser;
import com.search.bion.Custom.CustomTypeFaceSpan;
import com.search.bion.Fragments.BusinessDetailsFragment;
import com.search.bion.Main.Base;
import com.search.bion.Main.Main;
import com.search.bion.Models.BusinessModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ResultsTest extends AppTest {

    /**
     * The six names an empty search lists, in ascending name order; the order tests compare
     * against it or against its reverse.
     */
    static final List<String> SORTED = Arrays.asList("Авто Сервис Брзо", "Аптека Здравје", "Кафе Дон",
            "Ресторан Скопско Мезе", "Тврдина", "Хотел Ресторан Панорама");

    /**
     * Reads every adapter position rather than the visible children, so rows that are off screen
     * are counted too.
     */
    List<String> shown(Main main) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(main).getAdapter().getCount(); i++) {
            names.add(rowName(main, i));
        }
        return names;
    }

    void filter(Main main, int position) {
        ((Spinner) main.findViewById(R.id.homeSpineer)).setSelection(position);
        // A spinner posts its selection callback instead of calling it at once, so the main looper
        // is idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> reversed(List<String> names) {
        // Reverses a copy so that the shared SORTED constant is left unchanged for the other
        // tests.
        List<String> list = new ArrayList<>(names);
        Collections.reverse(list);
        return list;
    }

    @Test
    public void listShowsRowsSortedByNameWithTheirReplacements() {
        // Empty query and place list every company under the "Сите компании" header.
        Main main = search("", "");
        assertEquals(SORTED, shown(main));
        assertEquals("Сите компании", text(main, R.id.homeText));

        // Row 0 has neither a district nor an address, so both fields show their fallback texts,
        // while Тврдина at row 4 shows its real ones.
        View autoService = row(main, 0);
        assertEquals(string(R.string.district_no_text), text(autoService, R.id.businessDistance));
        assertEquals("Нема адреса", text(autoService, R.id.businessLikes));
        View tvrdina = row(main, 4);
        assertEquals("Центар", text(tvrdina, R.id.businessDistance));
        assertEquals("ул. Македонија 10", text(tvrdina, R.id.businessLikes));

        // On a dense screen the toolbar clears the status bar's height, not 24 pixels.
        RuntimeEnvironment.setQualifiers("xxhdpi");
        // A second launch is needed because the new density only applies to activities created
        // after the qualifier change.
        Main dense = search("", "");
        assertEquals(Base.getStatusBarHeight(dense), dense.findViewById(R.id.toolbar).getPaddingTop());
    }

    @Test
    public void headerJoinsBothWordsAndAnEmptyResultShowsTheHolder() {
        Main both = search("Хотели", "Карпош");
        TextView header = (TextView) both.findViewById(R.id.homeText);
        assertEquals("Хотели во Карпош", header.getText().toString());
        // The joined header carries three CustomTypeFaceSpan ranges, not plain text.
        assertEquals(3, ((Spanned) header.getText()).getSpans(0, header.length(), CustomTypeFaceSpan.class).length);

        // A query with no match hides the list completely and shows the empty holder.
        Main none = search("Кино", "");
        assertEquals("Кино", text(none, R.id.homeText));
        assertEquals(View.GONE, list(none).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.mainNoItemHolder).getVisibility());
    }

    @Test
    public void upShowsDescendingDownAscendingAndTheActiveArrowChangesNothing() {
        Main main = search("", "");
        // Down is already active on a fresh screen, so clicking it keeps the ascending order; a
        // second Up below likewise changes nothing.
        main.findViewById(R.id.homeDown).performClick();
        assertEquals(SORTED, shown(main));

        main.findViewById(R.id.homeUp).performClick();
        assertEquals(reversed(SORTED), shown(main));
        main.findViewById(R.id.homeUp).performClick();
        assertEquals(reversed(SORTED), shown(main));

        main.findViewById(R.id.homeDown).performClick();
        assertEquals(SORTED, shown(main));
    }

    @Test
    public void filtersKeepPremiumOrMoreThanFiftyLikesInTheArrowsOrder() {
        Main main = search("", "");
        // Position 1 keeps Кафе Дон, Тврдина and Панорама; position 2 leaves out Панорама, so its
        // like bound is strictly greater than fifty.
        filter(main, 1);
        assertEquals(Arrays.asList("Кафе Дон", "Тврдина", "Хотел Ресторан Панорама"), shown(main));
        // Панорама has exactly 50 likes, Кафе Дон 51.
        filter(main, 2);
        assertEquals(Arrays.asList("Кафе Дон", "Ресторан Скопско Мезе", "Тврдина"), shown(main));

        // After Up, every later filter change keeps the descending order, and position 0 brings
        // back all six rows.
        main.findViewById(R.id.homeUp).performClick();
        filter(main, 0);
        assertEquals(reversed(SORTED), shown(main));
        filter(main, 1);
        assertEquals(reversed(Arrays.asList("Кафе Дон", "Тврдина", "Хотел Ресторан Панорама")), shown(main));
        filter(main, 0);
        assertEquals(reversed(SORTED), shown(main));
    }

    @Test
    public void newSearchRunsInPlaceAndResetsArrowsAndFilter() {
        Main main = search("", "");
        View panel = main.findViewById(R.id.searchPopMain);
        // The panel is hidden with INVISIBLE, not GONE, after its own clear button.
        main.findViewById(R.id.homeClear).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        main.findViewById(R.id.searchPopClear).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // Up and a filter are set first, so that the new search has something to reset.
        main.findViewById(R.id.homeUp).performClick();
        filter(main, 1);
        main.findViewById(R.id.homeClear).performClick();
        // The search field's suggestions include business names.
        assertTrue(HomeTest.items(((AutoCompleteTextView) main.findViewById(R.id.searchPopSearch))
                .getAdapter()).contains("Кафе Дон"));
        ((TextView) main.findViewById(R.id.searchPopSearch)).setText("Ресторан");
        ((TextView) main.findViewById(R.id.searchPopNearby)).setText("Центар");
        main.findViewById(R.id.searchPopEnter).performClick();
        // Idled so that the work posted by Enter has run before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Тврдина", "Хотел Ресторан Панорама"), shown(main));
        assertEquals("Ресторан во Центар", text(main, R.id.homeText));
        // The arrow tags, the spinner and Base's order field all return to their starting values,
        // and the panel closes with an emptied field.
        assertEquals("12", main.findViewById(R.id.homeDown).getTag());
        assertEquals("10", main.findViewById(R.id.homeUp).getTag());
        assertEquals(0, ((Spinner) main.findViewById(R.id.homeSpineer)).getSelectedItemPosition());
        assertEquals(0, ((Base) main.getApplication()).order);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals("", text(main, R.id.searchPopSearch));

        // Entering with empty fields runs a search over all six companies.
        main.findViewById(R.id.homeClear).performClick();
        main.findViewById(R.id.searchPopEnter).performClick();
        assertEquals(SORTED, shown(main));
    }

    @Test
    public void drawerListsTheCategoriesAndShowsThePickedOne() {
        Main main = search("", "");
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The drawer toggle is found by its type among the toolbar's children, not by id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        frames(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.START));

        ListView navList = (ListView) main.findViewById(R.id.navList);
        assertEquals("Хотели", navList.getAdapter().getItem(2));
        // Item 2, "Хотели", narrows the list to the single hotel and becomes the header.
        navList.performItemClick(null, 2, 2);
        assertEquals(Arrays.asList("Хотел Ресторан Панорама"), shown(main));
        assertEquals("Хотели", text(main, R.id.homeText));
    }

    @Test
    public void rowActionsOpenAndCloseThePopupLikeAndShare() throws IOException {
        Main main = search("", "");
        View row = row(main, 0);
        View popHolder = row.findViewById(R.id.popHolder);
        row.findViewById(R.id.businessDots).performClick();
        assertEquals(View.VISIBLE, popHolder.getVisibility());
        row.findViewById(R.id.popClear).performClick();
        ListView list = list(main);
        // Rebinding the same row through the adapter must keep the popup closed, so the closed
        // state survives view reuse.
        assertEquals(View.GONE, list.getAdapter().getView(0, row, list).findViewById(R.id.popHolder).getVisibility());

        row.findViewById(R.id.popLike).performClick();
        // Like is not available yet and only shows a toast.
        assertEquals("Наскоро", ShadowToast.getTextOfLatestToast());

        // Авто Сервис Брзо has no description and no logo, but an image.
        row.findViewById(R.id.popShare).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // The share arguments sit in a "params" bundle nested inside Facebook's method-arguments
        // extra; the description falls back to the name and the picture to the first image.
        Bundle params = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals("Авто Сервис Брзо", params.getString("name"));
        assertEquals("Авто Сервис Брзо", params.getString("description"));
        assertEquals("http://images.example/brzo-1.jpg", params.getString("picture"));
        assertEquals("http://listing-site.example", params.getString("link"));

        // Аптека Здравје has no logo; here it has no images either.
        BusinessModel pharmacy = CSVParser.getBusinesses(main).get(2);
        pharmacy.setBusinessImages(new String[0]);
        Main alone = alone(pharmacy);
        row(alone, 0).findViewById(R.id.popShare).performClick();
        // With no image at all, sharing still opens FacebookActivity.
        assertEquals(FacebookActivity.class.getName(), shadowOf(alone).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mapOpensTheTappedRowsBusinessOnLocationAfterAFilter() {
        Main main = search("", "");
        // Filtering first puts Кафе Дон at row 0, so the test shows that the map follows the
        // filtered row, not the unfiltered position.
        filter(main, 2);
        row(main, 0).findViewById(R.id.popMap).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(content(main) instanceof BusinessDetailsFragment);
        assertEquals("Кафе Дон", text(main, R.id.businessDTitle));
        // The details open on pager page 1, and Base's map flag is false again afterwards.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.detailsPager)).getCurrentItem());
        assertEquals(false, ((Base) main.getApplication()).map);
    }
}
