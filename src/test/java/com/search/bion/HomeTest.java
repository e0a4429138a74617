/*
 * Checks Home's start screen and the intents that its enter button and premium cards send to Main.
 * Static helpers turn business lists and intents into names and read adapter items as Strings.
 * NAMES, the data's name order, is also used by CSVParserTest. The tests cover startup (fonts, the
 * Facebook SDK, fullscreen, suggestions), the premium cards, the empty search, and searches by
 * text, by place or by both.
 */
package com.search.bion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.facebook.FacebookSdk;
import com.search.bion.Fragments.BusinessDetailsFragment;
import com.search.bion.Main.Base;
import com.search.bion.Main.Home;
import com.search.bion.Main.Main;
import com.search.bion.Models.BusinessModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTest extends AppTest {

    /**
     * These are the businesses in data file order, which the empty search also returns.
     */
    static final List<String> NAMES = Arrays.asList("Тврдина", "Хотел Ресторан Панорама", "Аптека Здравје",
            "Ресторан Скопско Мезе", "Кафе Дон", "Авто Сервис Брзо");

    static List<String> names(List<BusinessModel> businesses) {
        List<String> names = new ArrayList<>();
        for (BusinessModel business : businesses) {
            names.add(business.getBusinessName());
        }
        return names;
    }

    /**
     * Main's intent carries the list under "businesses", the same key alone() uses.
     */
    static List<String> names(Intent intent) {
        return names(intent.<BusinessModel>getParcelableArrayListExtra("businesses"));
    }

    /**
     * Each item is cast to String, so the adapter must hold Strings, as the search fields'
     * adapters do.
     */
    static List<String> items(ListAdapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void startLoadsFontsAndFacebookAndOffersCategoriesThenNamesAndPlaces() {
        Home home = home();
        // The launcher entry must resolve to Home.
        Intent launcher = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
        assertEquals(Home.class.getName(), launcher.getComponent().getClassName());
        Base base = (Base) home.getApplicationContext();

        assertNotNull(Base.gothamBold);
        assertNotNull(Base.gothamThin);
        assertNotNull(Base.gothamMedium);
        assertTrue(FacebookSdk.isInitialized());
        // FLAG_FULLSCREEN is one bit among the window flags, so it is tested with a mask.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(string(R.string.start_title), text(home, R.id.startTitle));

        // Search suggestions are every category from resources, followed by every business name in
        // data order. Place suggestions are just the places array.
        List<String> suggestions = new ArrayList<>(Arrays.asList(base.resources.getStringArray(R.array.categories)));
        suggestions.addAll(NAMES);
        assertEquals(suggestions, items(((AutoCompleteTextView) home.findViewById(R.id.startSearch)).getAdapter()));
        assertEquals(Arrays.asList(base.resources.getStringArray(R.array.places)),
                items(((AutoCompleteTextView) home.findViewById(R.id.startNearby)).getAdapter()));
    }

    @Test
    public void premiumCardOpensMainStraightOnItsDetails() {
        Home home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.startPager);
        // Three premium businesses give three cards, and the pager starts on the middle one (index
        // 1).
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, home.findViewById(R.id.startIndicator).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.noItemsContainer).getVisibility());

        // The pager holds only the cards it has created, in no fixed child order, so Кафе Дон's
        // card is found by its text.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.premiumName).equals("Кафе Дон")) {
                pager.getChildAt(i).performClick();
            }
        }
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Arrays.asList("Кафе Дон"), names(intent));
        // A card sends "Премиум" as the search text and an empty place.
        assertEquals("Премиум", intent.getStringExtra("search"));
        assertEquals("", intent.getStringExtra("nearby"));

        Main main = main(intent);
        // Given that intent, Main shows the details screen straight away instead of the list.
        assertTrue(content(main) instanceof BusinessDetailsFragment);
        assertEquals("Кафе Дон", text(main, R.id.businessDTitle));
    }

    @Test
    public void enterWithEmptyFieldsOpensMainWithEveryBusinessAndClearsTheFields() {
        Home home = home();
        Intent intent = enter(home, "", "");

        assertEquals(Main.class.getName(), intent.getComponent().getClassName());
        // An empty search is sent as "Сите компании", together with every business.
        assertEquals("Сите компании", intent.getStringExtra("search"));
        assertEquals(NAMES, names(intent));

        // After an enter, both fields are emptied, whatever they held.
        enter(home, "Кафе", "Центар");
        assertEquals("", text(home, R.id.startSearch));
        assertEquals("", text(home, R.id.startNearby));
    }

    @Test
    public void textPlaceAndBothSearchTheirColumnsAndMergeOncePerName() {
        Home home = home();
        // "Ресторан" is in two categories' rows and in two names; Скопско Мезе has both.
        Intent text = enter(home, "Ресторан", "");
        // Скопско Мезе matches both by category and by name, yet it appears once.
        assertEquals(Arrays.asList("Ресторан Скопско Мезе", "Тврдина", "Хотел Ресторан Панорама"), names(text));
        assertEquals("Ресторан", text.getStringExtra("search"));
        // Панорама's cell lists "Карпош,Центар".
        Intent place = enter(home, "", "центар");
        // The place search ignores case and matches a substring. The lowercase text is passed on
        // unchanged as "nearby".
        assertEquals(Arrays.asList("Тврдина", "Хотел Ресторан Панорама"), names(place));
        assertEquals("центар", place.getStringExtra("nearby"));
        // When both fields are filled, a business must match the text and the place at once.
        assertEquals(Arrays.asList("Тврдина", "Хотел Ресторан Панорама"), names(enter(home, "Ресторан", "Центар")));
        assertEquals(Arrays.asList("Хотел Ресторан Панорама"), names(enter(home, "Хотели", "Карпош")));

        // A search with no matches still opens Main, with an empty list.
        Intent none = enter(home, "Кино", "Сарај");
        assertEquals(Main.class.getName(), none.getComponent().getClassName());
        assertEquals(0, names(none).size());
    }
}
