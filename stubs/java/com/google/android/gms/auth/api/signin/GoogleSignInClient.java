// Plain stand-in for Google sign-in (not served as a jar): silent sign-in succeeds only for a player
// already signed in on the sign-in screen
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.s_cAccount == null) {
            return new Task<>(null, new ApiException("4: sign-in required"));
        }
        return new Task<>(GoogleSignIn.s_cAccount, null);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        GoogleSignIn.s_cAccount = null;
        return new Task<>(null, null);
    }
}
