/*
 * Application subclass whose onCreate runs once per process, before any activity is created. It
 * opens private preferences named after the package, caches the Resources, starts the Facebook SDK
 * and app-event logging, and loads three typefaces from assets into static fields that the
 * activities read when styling their text. getStatusBarHeight reads the platform status bar height
 * for toolbar padding.
 */
package com.search.bion.Main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class Base extends Application {
    public SharedPreferences prefs;
    public int order = 0;
    public boolean map = false;
    public Resources resources;
    public String url = "http://directory.example/app/businesses.csv";
    /**
     * Static so activities can use the fonts without holding the application object; they stay
     * null until onCreate has loaded them.
     */
    public static Typeface gothamBold;
    public static Typeface gothamThin;
    public static Typeface gothamMedium;

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        resources = getResources();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        gothamBold = Typeface.createFromAsset(getAssets(), "fonts/GothamProBold.ttf");
        gothamThin = Typeface.createFromAsset(getAssets(), "fonts/GothamProLight.ttf");
        gothamMedium =  Typeface.createFromAsset(getAssets(), "fonts/GothamProMedium.ttf");
    }

    /**
     * Looks up the framework dimen by name; getIdentifier gives 0 when no such resource exists, so
     * the method then returns 0 instead of throwing.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
