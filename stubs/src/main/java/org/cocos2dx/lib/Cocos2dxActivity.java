package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity: a plain Activity whose content view is
 * mFrameLayout. There is no GL thread here, so runOnGLThread runs the task on the UI thread.
 */
public class Cocos2dxActivity extends Activity {

    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine adds a GL surface view here; this frame stays empty.
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
