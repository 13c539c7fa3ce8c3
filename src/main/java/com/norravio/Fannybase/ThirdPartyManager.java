/*
 * A lazily created singleton around one analytics logger. init must run before any logging, since
 * logger stays null until then, and every event goes out with its value under the single parameter
 * key "value".
 */
package com.norravio.Fannybase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * Starts the third-party analytics tool and reports events and actions through it.
 */
public class ThirdPartyManager {

    private static ThirdPartyManager instance = null;

    private AppEventsLogger logger = null;

    public static ThirdPartyManager getInstance() {
        if (instance == null) {
            instance = new ThirdPartyManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        // A second init replaces the logger with one bound to the new activity.
        logger = AppEventsLogger.newLogger(activity);
    }

    public void logEvent(String eventCode, String eventValue) {
        Bundle params = new Bundle();
        params.putString("value", eventValue);
        logger.logEvent(eventCode, params);
    }

    public void logAction(String actionCode, String actionValue) {
        // Actions take the same path as events, so the tool sees an action as an event named by
        // its code.
        logEvent(actionCode, actionValue);
    }

    // The analytics tool takes no activity or permission results.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissions(int requestCode, String[] permissions, int[] grantResults) {
    }
}
