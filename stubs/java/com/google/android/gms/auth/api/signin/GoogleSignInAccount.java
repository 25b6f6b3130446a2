// Plain stand-in for Google sign-in (not served as a jar): a signed-in player
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String m_szEmail;

    GoogleSignInAccount(String szEmail) {
        m_szEmail = szEmail;
    }

    public String getEmail() {
        return m_szEmail;
    }
}
