/*
 * Turns each battery-changed broadcast into a whole percent held in one static field shared by all
 * instances, so getBatteryLevel gives 0 until the first such broadcast arrives.
 */
package com.norravio.Fannybase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, for the Lua side, which reads it through getBatteryLevel.
 */
public class FannyBootReceiver extends BroadcastReceiver {

    private static int batteryLevel = 0;

    public static int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Integer division truncates: level 30 of scale 50 gives 3000 / 50 = 60, and level 1
            // of scale 3 gives 33.
            batteryLevel = level * 100 / scale;
        }
    }
}
