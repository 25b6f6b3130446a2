// Plain stand-in for the AWS S3 client (not served as a jar): it holds the credentials; TransferUtility does the work
package com.amazonaws.services.s3;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

public class AmazonS3Client {
    private final CognitoCachingCredentialsProvider m_cCredentials;

    public AmazonS3Client(CognitoCachingCredentialsProvider cCredentials) {
        m_cCredentials = cCredentials;
    }
}
