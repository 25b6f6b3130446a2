// Stand-in for the AWS S3 TransferUtility (not served as a jar): tells one transfer's listener its outcome
package com.amazonaws.mobileconnectors.s3.transferutility;

public class TransferObserver {
    final int m_nId;
    TransferListener m_cListener;

    TransferObserver(int nId) {
        m_nId = nId;
    }

    public void setTransferListener(TransferListener cListener) {
        m_cListener = cListener;
    }
}
