/*
 * Holds one module for the whole process: init stores it and runs its onCreate, and every other
 * method forwards to it at once on the caller's thread, with no check. Every call must come after
 * init, since sdk is null until then and any forwarder would throw NullPointerException.
 */
package com.norravio.Fannybase;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

/**
 * Keeps the SDK that the activity hands over in onCreate, and forwards messages and the
 * activity's events to it.
 */
public class SdkDispatcher {

    private static SdkDispatcher instance = null;

    private BaseFannySdk sdk = null;

    public static SdkDispatcher getInstance() {
        if (instance == null) {
            instance = new SdkDispatcher();
        }
        return instance;
    }

    public void init(BaseFannySdk sdk) {
        // The module is stored before onCreate runs, so code that onCreate reaches can already get
        // it through getSdk.
        this.sdk = sdk;
        sdk.onCreate();
    }

    public BaseFannySdk getSdk() {
        return sdk;
    }

    public String getSdkType() {
        // Reads the runtime class, so the result is the concrete module's own class name, without
        // its package.
        return sdk.getClass().getSimpleName();
    }

    public void handleMessage(Message msg) {
        sdk.handleMessage(msg);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigChanged(Configuration config) {
        sdk.onConfigurationChanged(config);
    }

    public void onDestroy() {
        sdk.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        sdk.onNewIntent(intent);
    }

    public void onPause() {
        sdk.onPause();
    }

    public void onRequestPermissions(int requestCode, String[] permissions, int[] grantResults) {
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        sdk.onRestart();
    }

    public void onResume() {
        sdk.onResume();
    }

    public void onStart() {
        sdk.onStart();
    }

    public void onStop() {
        sdk.onStop();
    }
}
