// Plain stand-in for Google sign-in (not served as a jar): nobody is signed in until the sign-in screen's
// result carries an account, as the string extra EXTRA_ACCOUNT (the player's e-mail)
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";
    /**
     * Kept in memory only; the real sign-in survives an app restart.
     */
    static GoogleSignInAccount s_cAccount;

    public static GoogleSignInClient getClient(Context cContext, GoogleSignInOptions cOptions) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context cContext) {
        return s_cAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent cData) {
        String szEmail = cData == null ? null : cData.getStringExtra(EXTRA_ACCOUNT);
        if (szEmail == null) {
            return new Task<>(null, new ApiException("12501: sign-in cancelled"));
        }
        s_cAccount = new GoogleSignInAccount(szEmail);
        return new Task<>(s_cAccount, null);
    }
}
