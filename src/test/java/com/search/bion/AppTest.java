package com.search.bion;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.search.bion.Main.Home;
import com.search.bion.Main.Main;
import com.search.bion.Models.BusinessModel;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Starts the app as a user does: Home from the launcher, then its fields and enter button. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    Home home() {
        // setupActivity runs create, start and resume, so Home's fields, adapters and pager exist
        // on return.
        return Robolectric.setupActivity(Home.class);
    }

    /** Types into Home's fields, taps enter and returns the intent that opens Main. */
    Intent enter(Home home, String search, String nearby) {
        ((TextView) home.findViewById(R.id.startSearch)).setText(search);
        ((TextView) home.findViewById(R.id.startNearby)).setText(nearby);
        home.findViewById(R.id.startEnter).performClick();
        // Robolectric does not start the activity. The intent is only recorded, and main() builds
        // it.
        return shadowOf(home).getNextStartedActivity();
    }

    Main main(Intent intent) {
        return Robolectric.buildActivity(Main.class, intent).setup().get();
    }

    /** Main with a list of just this business and no search words. */
    Main alone(BusinessModel business) {
        // This is the same one-business list a premium card sends, but with an empty search.
        return main(new Intent(RuntimeEnvironment.getApplication(), Main.class)
                .putParcelableArrayListExtra("businesses", new ArrayList<>(Arrays.asList(business)))
                .putExtra("search", "").putExtra("nearby", ""));
    }

    Main search(String search, String nearby) {
        return main(enter(home(), search, nearby));
    }

    /** Draws and idles for a second, so animations and Ion's loads run their course. */
    void frames(Activity activity) {
        // The 480×800 bitmap only gives draw() a target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // 20 rounds of 50 ms advance the main looper one second in all.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.homeList);
    }

    /** The row the list's own adapter binds at that position. */
    View row(Activity activity, int position) {
        ListView list = list(activity);
        // Passing a null convertView builds a fresh row, independent of which rows the ListView
        // has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    String rowName(Activity activity, int position) {
        return text(row(activity, position), R.id.businessName);
    }

    String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    Fragment content(Main main) {
        // Main swaps its screens in mainContent, so this returns whichever screen is showing now.
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
