package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app-events logger, with no Facebook server: an event is logged
 * as "name parameters" under the tag "AppEventsLogger".
 */
public class AppEventsLogger {

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * Empty here; the Facebook SDK's activateApp logs an app-activation event.
     */
    public static void activateApp(Context context) {
    }

    public void logEvent(String eventName, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + parameters);
    }
}
