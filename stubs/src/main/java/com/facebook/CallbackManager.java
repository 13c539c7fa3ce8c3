package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

/**
 * Stand-in for the Facebook SDK's callback manager. It takes the result of the login screen that
 * LoginManager starts (request code LoginManager.REQUEST_CODE): RESULT_CANCELED is a cancel,
 * RESULT_OK with the extras LoginManager names is a success, RESULT_OK without a token an error.
 * As with a fetch from the server, the profile of a success becomes current only after onSuccess,
 * on the main thread.
 */
public class CallbackManager {

    private FacebookCallback<LoginResult> callback = null;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void setCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null) {
            return false;
        }
        // The Facebook SDK reads its own login result from the intent, not these plain string
        // extras, and it fetches the profile from its server.
        String token = data == null ? null : data.getStringExtra(LoginManager.EXTRA_TOKEN);
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else if (token == null) {
            callback.onError(new FacebookException("The login result has no access token."));
        } else {
            final Profile profile = new Profile(data.getStringExtra(LoginManager.EXTRA_ID), data.getStringExtra(LoginManager.EXTRA_NAME));
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Profile.setCurrentProfile(profile);
                }
            });
            callback.onSuccess(new LoginResult(new AccessToken()));
        }
        return true;
    }
}
