/*
 * Drives the details screen from Home to Main's list and back. Each test enters an empty search,
 * taps a list row and then checks the three tabs and the About fields. It also checks the like
 * heart stored in Base's preferences and the intents that the call, website, email and image rows
 * start. Helpers read the current content fragment, the pager, the heart's source resource and the
 * text of the map inside the Location page. Row positions are list positions, not data indices.
 * Тврдина is index 0 in the data but row 4 here.
 */
package com.search.bion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.search.bion.Custom.CSVParser;
import com.search.bion.Fragments.BusinessDetailsFragment;
import com.search.bion.Fragments.HomeFragment;
import com.search.bion.Fragments.LocationFragment;
import com.search.bion.Main.Base;
import com.search.bion.Main.ImageViewer;
import com.search.bion.Main.Main;
import com.search.bion.Models.BusinessModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

public class DetailsTest extends AppTest {

    /** Rows of the all-businesses list, sorted by name. */
    static final int PHARMACY = 1, CAFE = 2, MEZE = 3, TVRDINA = 4, PANORAMA = 5;

    /**
     * The row is clicked with a null view, and the position is passed as both position and id.
     * Idling the main looper lets the fragment swap to details finish before views are read.
     */
    Main open(Main main, int position) {
        list(main).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Empty fields give every business, so the row constants apply.
     */
    Main open(int position) {
        return open(search("", ""), position);
    }

    ViewPager pager(Main main) {
        return (ViewPager) main.findViewById(R.id.detailsPager);
    }

    /**
     * Robolectric records which resource a drawable came from, and that tells the filled heart
     * from the empty one.
     */
    int heart(Main main) {
        return shadowOf(((ImageView) main.findViewById(R.id.businessDLike)).getDrawable()).getCreatedFromResId();
    }

    String map(Main main) {
        // The Location page is a child of the details fragment, and the map is a child of that
        // page. The map's view is read as a TextView that lists the map type, markers and camera.
        for (Fragment page : content(main).getChildFragmentManager().getFragments()) {
            if (page instanceof LocationFragment) {
                return ((TextView) page.getChildFragmentManager().findFragmentById(R.id.businessMap).getView()).getText().toString();
            }
        }
        // Returns null when the pager has not yet created the Location page.
        return null;
    }

    @Test
    public void rowOpensDetailsWithThreeTabsAndBackReturnsToTheList() {
        Main main = open(TVRDINA);
        assertTrue(content(main) instanceof BusinessDetailsFragment);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.detailsTabs);
        assertEquals("About", tabs.getTabAt(0).getText());
        assertEquals("Location", tabs.getTabAt(1).getText());
        assertEquals("Promotions", tabs.getTabAt(2).getText());
        // With Base.map unset, the pager opens on page 0, About.
        assertEquals(0, pager(main).getCurrentItem());
        assertEquals("Тврдина", text(main, R.id.businessDTitle));

        // The first Back pops the details screen back to the list. The second finishes Main,
        // because the list is its first screen.
        main.onBackPressed();
        assertTrue(content(main) instanceof HomeFragment);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aboutShowsEveryFieldAndReadMoreTogglesTheDescription() {
        Main main = open(TVRDINA);
        assertEquals("Ресторани", text(main, R.id.businessDCategory));
        assertTrue(text(main, R.id.businessDDescription).startsWith("Традиционална македонска кујна"));
        assertEquals("+38923111222", text(main, R.id.businessDCallText));
        assertEquals("08:00-23:00", text(main, R.id.businessDDaysText));
        assertEquals("http://tvrdina.example", text(main, R.id.businessDWebsiteText));
        assertEquals("info@tvrdina.example", text(main, R.id.businessDEmailText));

        TextView description = (TextView) main.findViewById(R.id.businessDDescription);
        View more = main.findViewById(R.id.businessDMore);
        assertEquals("Read more", text(main, R.id.businessDMore));
        // Read more raises maxLines from 4 to 100, and Show less brings it back to 4.
        assertEquals(4, description.getMaxLines());
        more.performClick();
        assertEquals("Show less", text(main, R.id.businessDMore));
        assertEquals(100, description.getMaxLines());
        more.performClick();
        assertEquals("Read more", text(main, R.id.businessDMore));
        assertEquals(4, description.getMaxLines());
    }

    @Test
    public void missingValuesShowTheirTextsAndToastsInsteadOfActions() {
        Main main = open(PHARMACY);
        assertEquals(string(R.string.description_no_text), text(main, R.id.businessDDescription));
        assertEquals(string(R.string.work_time_no_text), text(main, R.id.businessDDaysText));

        // Each entry lists the clickable row, its text view, and the string that is both shown and
        // toasted when the value is missing.
        int[][] rows = {{R.id.first, R.id.businessDCallText, R.string.phone_no_text},
                {R.id.third, R.id.businessDWebsiteText, R.string.website_no_text},
                {R.id.fourth, R.id.businessDEmailText, R.string.email_no_text}};
        for (int[] row : rows) {
            assertEquals(string(row[2]), text(main, row[1]));
            main.findViewById(row[0]).performClick();
            assertEquals(string(row[2]), ShadowToast.getTextOfLatestToast());
        }
        // None of the clicks started an activity, so a missing value never leads to a call, web or
        // mail intent.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void heartLikesThenUnlikesAndIsKeptPerBusinessId() {
        Main main = open(TVRDINA);
        assertEquals(R.drawable.heart_white, heart(main));
        main.findViewById(R.id.businessDLike).performClick();
        assertEquals(R.drawable.heart_white_full, heart(main));
        // The like is kept as an int under the business id followed by " liked". Тврдина's id is
        // 1.
        assertEquals(1, ((Base) main.getApplication()).prefs.getInt("1 liked", 0));

        // Тврдина is second among "Ресторани", Скопско Мезе fifth among all.
        assertEquals(R.drawable.heart_white_full, heart(open(search("Ресторани", ""), 1)));
        // Position 0 among "Ресторани" is Скопско Мезе, which sorts before Тврдина. It stays
        // unliked, so likes follow the id, not the row.
        assertEquals(R.drawable.heart_white, heart(open(search("Ресторани", ""), 0)));
        assertEquals(R.drawable.heart_white, heart(open(MEZE)));

        // A second tap on a liked business removes the like, and a fresh details screen shows it
        // empty.
        Main again = open(TVRDINA);
        again.findViewById(R.id.businessDLike).performClick();
        assertEquals(R.drawable.heart_white, heart(again));
        assertEquals(R.drawable.heart_white, heart(open(TVRDINA)));
    }

    @Test
    public void callExplainsAndAsksForThePermissionThenCalls() {
        Main main = open(TVRDINA);
        main.findViewById(R.id.first).performClick();
        // Without the permission, the first tap shows an explanation dialog before any request is
        // made.
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(string(R.string.call_title_text), shadowOf(explanation).getTitle());
        explanation.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
        // Robolectric starts a request-permissions activity. Taking it here leaves the later null
        // check to catch any call intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denial shows a dialog and places no call.
        assertEquals(string(R.string.call_denied_title_text),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Once the permission is granted, the same tap calls at once, with the phone number as a
        // tel: URI.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.findViewById(R.id.first).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+38923111222", call.getDataString());
    }

    /** Details of Тврдина alone, with this site and these images. */
    Main tvrdina(String webSite, String... images) throws IOException {
        // Index 0 of the data is Тврдина. The edits reach Main only through alone(), which lists
        // this one model.
        BusinessModel tvrdina = CSVParser.getBusinesses(RuntimeEnvironment.getApplication()).get(0);
        tvrdina.setBusinessWebSite(webSite);
        tvrdina.setBusinessImages(images);
        return open(alone(tvrdina), 0);
    }

    @Test
    public void websiteAndEmailOpenTheirApps() throws IOException {
        Main main = open(TVRDINA);
        main.findViewById(R.id.third).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://tvrdina.example", web.getDataString());
        Main bare = tvrdina("tvrdina.example", "http://images.example/tvrdina-1.jpg");
        bare.findViewById(R.id.third).performClick();
        assertEquals("http://tvrdina.example", shadowOf(bare).getNextStartedActivity().getDataString());

        main.findViewById(R.id.fourth).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The mail intent is wrapped in a chooser. The address is carried in EXTRA_EMAIL.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("info@tvrdina.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void imageOpensTheViewerWithEveryImageAndEmptyImageOnError() throws IOException {
        // With no images, the screen shows empty_image, hides the progress view and ignores taps.
        Main none = tvrdina("http://tvrdina.example");
        assertEquals(R.drawable.empty_image, shadowOf(((ImageView) none.findViewById(R.id.businessDImage)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, none.findViewById(R.id.imgProgress).getVisibility());
        none.findViewById(R.id.businessDImage).performClick();
        assertEquals(null, shadowOf(none).getNextStartedActivity());

        Main main = open(TVRDINA);
        main.findViewById(R.id.businessDImage).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewer.class.getName(), intent.getComponent().getClassName());

        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, intent).setup().get();
        LinearLayout images = (LinearLayout) viewer.findViewById(R.id.imageList);
        // The viewer builds one ImageView for each of Тврдина's two images.
        assertEquals(2, images.getChildCount());
        // images.example does not resolve, so each load fails onto empty_image.
        Bitmap empty = BitmapFactory.decodeResource(viewer.getResources(), R.drawable.empty_image);
        for (int i = 0; i < images.getChildCount(); i++) {
            // The test reads layer 2 of Ion's layered drawable. A negative intrinsic width there
            // means no result has arrived yet.
            LayerDrawable image = (LayerDrawable) ((ImageView) images.getChildAt(i)).getDrawable();
            // Ion fails the load on its own thread, in real time, so the wait is bounded in real time.
            for (long end = System.currentTimeMillis() + 20000;
                    image.getDrawable(2).getIntrinsicWidth() < 0 && System.currentTimeMillis() < end; ) {
                frames(viewer);
            }
            assertTrue(((BitmapDrawable) image.getDrawable(2)).getBitmap().sameAs(empty));
        }
    }

    @Test
    public void locationMarksEveryPairWithTheNameAndFallsBackForZero() {
        // One location gives one marker, with the camera on it at zoom 15.
        assertEquals("Map type 1\nMarker Тврдина at 41.9961, 21.4316\nCamera at 41.9961, 21.4316 zoom 15",
                map(open(TVRDINA)));
        // Two location pairs give one marker each, and the camera sits on the last pair at zoom 9.
        assertEquals("Map type 1\nMarker Хотел Ресторан Панорама at 42.0050, 21.3900\n"
                        + "Marker Хотел Ресторан Панорама at 41.9950, 21.4300\nCamera at 41.9950, 21.4300 zoom 9",
                map(open(PANORAMA)));
        // Аптека Здравје is the case the test name calls zero. It still gets one marker and the
        // single-location zoom of 15.
        assertEquals("Map type 1\nMarker Аптека Здравје at 41.9973, 21.4280\nCamera at 41.9973, 21.4280 zoom 15",
                map(open(PHARMACY)));
    }

    @Test
    public void promotionsShowTheNameAndNoPromotions() {
        Main main = open(CAFE);
        // Promotions is page 2. Idling lets the pager create that page's fragment before its views
        // are read.
        pager(main).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Кафе Дон", text(main, R.id.promotionsName));
        assertEquals(string(R.string.no_promotions_text), text(main, R.id.promotionsText));
    }
}
