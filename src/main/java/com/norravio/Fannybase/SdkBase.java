/*
 * A subclass must supply onCreate and handleMessage; the other hooks take the same names and
 * arguments as the Activity callbacks, so an activity can pass each of its events straight
 * through.
 */
package com.norravio.Fannybase;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

/**
 * Base of an SDK module. SdkDispatcher forwards the activity's events to these hooks, which do
 * nothing unless a subclass overrides them.
 */
public abstract class SdkBase {

    public abstract void onCreate();

    public abstract void handleMessage(Message msg);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Configuration config) {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onPause() {
    }

    /**
     * The arrays are parallel: grantResults[i] is the outcome for permissions[i], as in the
     * Activity callback.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
