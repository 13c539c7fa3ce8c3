package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's login, with no Facebook server. The login screen is not
 * written: its result, for REQUEST_CODE, carries the string extras EXTRA_TOKEN, EXTRA_ID and
 * EXTRA_NAME, and goes to the registered CallbackManager.
 */
public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent("com.facebook.LOGIN").putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.setCallback(callback);
    }

    /**
     * Only the profile is cleared here; the Facebook SDK's logOut also clears the current access
     * token.
     */
    public void logOut() {
        Profile.setCurrentProfile(null);
    }
}
