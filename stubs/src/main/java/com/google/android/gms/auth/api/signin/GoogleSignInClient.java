package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Google Sign-In's client: see GoogleSignIn. */
public class GoogleSignInClient {

    private final SharedPreferences accounts;

    GoogleSignInClient(SharedPreferences accounts) {
        this.accounts = accounts;
    }

    /** The sign-in screen is Google's: a run answers this intent with the extras GoogleSignIn names. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> signOut() {
        accounts.edit().clear().apply();
        return Tasks.forResult(null);
    }

    /**
     * Only clears stored accounts like signOut; Google's client also revokes granted access
     * server-side.
     */
    public Task<Void> revokeAccess() {
        return signOut();
    }
}
