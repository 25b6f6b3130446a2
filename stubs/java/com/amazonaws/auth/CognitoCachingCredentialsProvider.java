// Plain stand-in for AWS Cognito (not served as a jar): the identity pool is held, no credentials are fetched
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider {
    private final String m_szIdentityPoolId;

    public CognitoCachingCredentialsProvider(Context cContext, String szIdentityPoolId, Regions eRegion) {
        m_szIdentityPoolId = szIdentityPoolId;
    }
}
