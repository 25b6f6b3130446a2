// Stand-in for the AWS S3 TransferUtility (not served as a jar)
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    /**
     * only COMPLETED here; the SDK's enum has more states, such as IN_PROGRESS and FAILED
     */
    COMPLETED
}
