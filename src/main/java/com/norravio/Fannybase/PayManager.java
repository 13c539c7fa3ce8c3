/*
 * Each dispatch reaches the SDK by a direct call on the caller's thread, not through a Handler
 * queue, so the SDK has handled the message before dispatch returns.
 */
package com.norravio.Fannybase;

import android.os.Message;

/**
 * Turns a message from Lua into an SDK message: the method name gives the message id.
 */
public class PayManager {

    public interface SdkCallbackListener {
        void onImageUploadFinished(int callBackID, String urlString);

        void onSdkStateChanged(int code);
    }

    private static PayManager instance = null;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public void dispatch(String sdkType, String jsonParams, String orderType, String methodName) {
        Message msg = Message.obtain();
        // Needs SdkDispatcher.init to have run first, since getSdk is null until then.
        msg.what = SdkDispatcher.getInstance().getSdk().GetMethodID(methodName);
        msg.obj = jsonParams;
        SdkDispatcher.getInstance().handleMessage(msg);
    }
}
