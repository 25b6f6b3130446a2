// Stand-in for the AWS S3 TransferUtility (not served as a jar): a local folder stands in for S3, the system
// property "happymall.s3.dir" (default java.io.tmpdir/happymall-s3) holding a folder per bucket. A transfer
// copies between the file and bucket/key a moment later on the main thread, and reports COMPLETED or an error.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TransferUtility {
    private static int s_nNextId = 1;

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String szBucket, String szKey, File cFile) {
        return Transfer(cFile, Object(szBucket, szKey));
    }

    public TransferObserver download(String szBucket, String szKey, File cFile) {
        return Transfer(Object(szBucket, szKey), cFile);
    }

    private static File Object(String szBucket, String szKey) {
        String szRoot = System.getProperty("happymall.s3.dir", new File(System.getProperty("java.io.tmpdir"), "happymall-s3").getPath());
        return new File(new File(szRoot, szBucket), szKey);
    }

    /**
     * reports only COMPLETED or an error, never progress, unlike the SDK, which also sends
     * onProgressChanged and other states
     */
    private static TransferObserver Transfer(final File cFrom, final File cTo) {
        final TransferObserver cObserver = new TransferObserver(s_nNextId++);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    cTo.getAbsoluteFile().getParentFile().mkdirs();
                    Files.copy(cFrom.toPath(), cTo.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception e) {
                    cObserver.m_cListener.onError(cObserver.m_nId, e);
                    return;
                }
                cObserver.m_cListener.onStateChanged(cObserver.m_nId, TransferState.COMPLETED);
            }
        });
        return cObserver;
    }

    public static class Builder {
        /**
         * ignored here; the SDK transfers through this client
         */
        public Builder s3Client(AmazonS3Client cClient) {
            return this;
        }

        public Builder context(Context cContext) {
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility();
        }
    }
}
