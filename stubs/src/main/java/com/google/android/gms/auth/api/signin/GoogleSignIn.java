package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In, with no Google service. The sign-in screen is not written: the
 * result of the client's sign-in intent carries the account as the string extras EXTRA_ID,
 * EXTRA_DISPLAY_NAME and, optionally, EXTRA_PHOTO_URL. A result without an id is a cancelled
 * sign-in. The signed-in account is remembered, under the same keys, in the app's preferences.
 */
public class GoogleSignIn {

    public static final String EXTRA_ID = "id";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_PHOTO_URL = "photoUrl";

    private static SharedPreferences accounts;

    private static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("GoogleSignIn", Context.MODE_PRIVATE);
    }

    private static GoogleSignInAccount account(SharedPreferences last) {
        String id = last.getString(EXTRA_ID, null);
        String photoUrl = last.getString(EXTRA_PHOTO_URL, null);
        return id == null ? null : new GoogleSignInAccount(id, last.getString(EXTRA_DISPLAY_NAME, null), photoUrl == null ? null : Uri.parse(photoUrl));
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        accounts = accounts(activity);
        return new GoogleSignInClient(accounts);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return account(accounts(context));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        // Every failure reports CANCELED here; Google Sign-In gives the sign-in result's own
        // status.
        if (data == null || data.getStringExtra(EXTRA_ID) == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        // Works only after getClient has set accounts; Google Sign-In's
        // getSignedInAccountFromIntent needs no client call first.
        accounts.edit()
                .putString(EXTRA_ID, data.getStringExtra(EXTRA_ID))
                .putString(EXTRA_DISPLAY_NAME, data.getStringExtra(EXTRA_DISPLAY_NAME))
                .putString(EXTRA_PHOTO_URL, data.getStringExtra(EXTRA_PHOTO_URL))
                .apply();
        return Tasks.forResult(account(accounts));
    }
}
