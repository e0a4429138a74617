package com.search.bion;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.search.bion.Main.Base;

/**
 * Base as installed on a device without Google's ad-id service: the manifest's INTERNET, a normal
 * permission, is granted at install, and the ad-id bind is refused, as a device refuses it, instead
 * of Robolectric's null binder, on which Facebook's event logger throws.
 */
public class TestBase extends Base {

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Set before super.onCreate so they are in place while Base starts up.
        super.onCreate();
    }
}
