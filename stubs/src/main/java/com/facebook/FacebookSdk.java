package com.facebook;

import android.content.Context;

/** Stand-in for the Facebook SDK's set-up, which has nothing to set up here. */
public class FacebookSdk {

    /**
     * Does nothing here; the Facebook SDK's sdkInitialize loads settings such as the app id from
     * the manifest.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
