/*
 * Checks the cloud paths: S3 upload and download, Lambda calls, and purchase verification. Each
 * call answers asynchronously, so results are waited for through Await or Until. The bucket
 * property and the server's verify code are reset after every test.
 */
package com.obsavik.happymall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.amazonaws.mobileconnectors.lambdainvoker.GameServer;
import com.obsavik.util.IAPChecker;
import com.obsavik.util.aws.AmazonManager;
import com.obsavik.util.billing_util.Purchase;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.EngineStandIn;

public class CloudTest extends GameTest {
    @Rule
    public TemporaryFolder m_cFolder = new TemporaryFolder();

    /**
     * "c" is the verdict code in force when a test starts; the first Verify below maps it to
     * PURCHASE_CHEAT.
     */
    @After
    public void Restore() {
        System.clearProperty("happymall.s3.dir");
        GameServer.SetVerifyCode("c");
    }

    @Test
    public void filesGoUpToTheBucketAndComeBackDown() throws Exception {
        File cBucket = m_cFolder.newFolder();
        // The property points the bucket at a local folder. Keys are stored under
        // "happymallstory/", so "saves/1.dat" lands at happymallstory/saves/1.dat.
        System.setProperty("happymall.s3.dir", cBucket.getPath());
        AmazonManager.UploadFile("saves/1.dat", new byte[] {1, 2, 3});
        assertArrayEquals(new Object[] {true}, Await("OnUploadFileReply").get(0));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(cBucket, "happymallstory/saves/1.dat").toPath()));

        File cLocal = m_cFolder.newFolder();
        // Downloads are written into this folder under the local name, here save.dat.
        AmazonManager.SetFilePath(cLocal.getPath());
        AmazonManager.TryDownload("saves/1.dat", "save.dat");
        assertArrayEquals(new Object[] {true}, Await("OnDownloadFileReply").get(0));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(cLocal, "save.dat").toPath()));

        // Cleared so that the next Await sees the failed download, not the earlier success.
        EngineStandIn.s_aCalls.clear();
        AmazonManager.TryDownload("saves/none.dat", "none.dat");
        assertArrayEquals(new Object[] {false}, Await("OnDownloadFileReply").get(0));
        // Pointing the bucket at a plain file makes the upload fail and report false.
        System.setProperty("happymall.s3.dir", m_cFolder.newFile().getPath());
        AmazonManager.UploadFile("saves/1.dat", new byte[] {1});
        assertArrayEquals(new Object[] {false}, Await("OnUploadFileReply").get(0));
    }

    @Test
    public void lambdaGetsEveryFieldAndFailuresAreTold() throws Exception {
        // Every field the request can carry is set, so the result must come back exactly equal to
        // the JSON sent.
        String szJson = "{\"id\":1,\"model\":\"m\",\"delete\":2,\"lang\":3,\"target_id\":4,\"follower\":5,\"appeal\":6,"
                + "\"name\":\"n\",\"avatar\":7,\"lv\":8,\"diamond\":9,\"duration\":10,\"coin\":11,\"dtime\":12,\"support_id\":13,"
                + "\"receipt\":\"r\",\"signature\":\"s\",\"gameid\":\"g\",\"allow_duplicate\":true,\"remove_ad\":14}";
        AmazonManager.CallLambda(5, "hms_get_user", szJson);
        assertArrayEquals(new Object[] {5, 0, szJson}, Await("OnLambdaCallback").get(0));

        EngineStandIn.s_aCalls.clear();
        // Failure is result 1 with a null string after the function index. An unknown function
        // name and malformed JSON both give it.
        AmazonManager.CallLambda(6, "hms_unknown", "{}");
        assertArrayEquals(new Object[] {6, 1, null}, Await("OnLambdaCallback").get(0));
        EngineStandIn.s_aCalls.clear();
        AmazonManager.CallLambda(7, "hms_get_user", "{oops");
        assertArrayEquals(new Object[] {7, 1, null}, Await("OnLambdaCallback").get(0));
    }

    /**
     * Starts one verification and waits until its result is appended. Results keep their order, so
     * the whole list is compared at the end.
     */
    private static void Verify(List<Object> aResults) throws InterruptedException {
        int nBefore = aResults.size();
        IAPChecker.Verify(new Purchase("{\"orderId\":\"1\"}", "sig"), (nResult, cPurchase) -> aResults.add(nResult));
        Until(() -> aResults.size() > nBefore);
    }

    @Test
    public void purchaseCheckPingsAndMapsEachVerdictRefusingByDefault() throws Exception {
        List<Object> aResults = new ArrayList<>();
        IAPChecker.PingServer(aResults::add);
        Until(() -> !aResults.isEmpty());
        Verify(aResults);
        // "o", "d" and "x" map to PURCHASE_SUCCESS, PURCHASE_DUPLICATE and PURCHASE_RETRY. They
        // follow the ping's true and the default's PURCHASE_CHEAT in the list.
        for (String szCode : new String[] {"o", "d", "x"}) {
            GameServer.SetVerifyCode(szCode);
            Verify(aResults);
        }
        assertEquals(Arrays.asList(true, IAPChecker.PURCHASE_CHEAT, IAPChecker.PURCHASE_SUCCESS, IAPChecker.PURCHASE_DUPLICATE,
                IAPChecker.PURCHASE_RETRY), aResults);
    }
}
