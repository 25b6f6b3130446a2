// Stand-in for the AWS S3 TransferUtility (not served as a jar)
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int nId, TransferState eState);

    void onProgressChanged(int nId, long nBytesCurrent, long nBytesTotal);

    void onError(int nId, Exception cException);
}
