/*
 * No state held in memory, such as the static singletons of this package, outlives the restart.
 */
package com.norravio.Fannybase;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

/**
 * Restarts the app: its launch intent starts as a new task, then this process ends.
 */
public class ProcessPhoenix {

    public static void triggerRebirth(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK works only together with NEW_TASK; the pair drops the old task's activities
        // so the relaunched one stands alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        Process.killProcess(Process.myPid());
    }
}
