// Plain stand-in for the engine, libhappymall.so (native code that is not in this repository): Robolectric shadows
// of the project's native methods. It prints and keeps each call it receives, says it is a debug build, and lists
// as its sound effects the files under the assets' se/ folder.
package standin;

import com.obsavik.happymall.OpenGLRenderer;
import com.obsavik.util.GooglePlayManager;
import com.obsavik.util.NativeMain;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EngineStandIn {
    // each call: its name, then its arguments
    public static final List<Object[]> s_aCalls = new CopyOnWriteArrayList<>();

    static void Keep(String szName, Object... aArgs) {
        Object[] aCall = new Object[aArgs.length + 1];
        aCall[0] = szName;
        System.arraycopy(aArgs, 0, aCall, 1, aArgs.length);
        s_aCalls.add(aCall);
        StringBuilder cLine = new StringBuilder("engine <- ").append(szName).append('(');
        for (int i = 0; i < aArgs.length; i++) {
            cLine.append(i == 0 ? "" : ", ").append(aArgs[i] instanceof int[] ? "int[" + ((int[]) aArgs[i]).length + "]" : aArgs[i]);
        }
        System.out.println(cLine.append(')'));
    }

    // the arguments of each call of that name, in order
    public static List<Object[]> Calls(String szName) {
        List<Object[]> aCalls = new ArrayList<>();
        for (Object[] aCall : s_aCalls) {
            if (aCall[0].equals(szName)) {
                aCalls.add(Arrays.copyOfRange(aCall, 1, aCall.length));
            }
        }
        return aCalls;
    }

    static String[] SoundEffects() {
        try {
            return RuntimeEnvironment.getApplication().getAssets().list("se");
        } catch (IOException e) {
            return new String[0];
        }
    }

    @Implements(NativeMain.class)
    public static class ShadowNativeMain {
        @Implementation
        protected static boolean IsDebug() {
            return true;
        }

        @Implementation
        protected static int GetNumSE() {
            return SoundEffects().length;
        }

        @Implementation
        protected static String GetSEPath(int nIndex) {
            return "se/" + SoundEffects()[nIndex];
        }

        @Implementation
        protected static void OnResume() {
            Keep("OnResume");
        }

        @Implementation
        protected static void OnPause() {
            Keep("OnPause");
        }

        @Implementation
        protected static void OnBackPressed() {
            Keep("OnBackPressed");
        }

        @Implementation
        protected static void SendTouchEvents(int nAction, int nPointerIndex, float fX, float fY) {
            Keep("SendTouchEvents", nAction, nPointerIndex, fX, fY);
        }

        @Implementation
        protected static void SimpleHttpPostCallback(boolean bSuccess, String szResponse, long ulNodeID) {
            Keep("SimpleHttpPostCallback", bSuccess, szResponse, ulNodeID);
        }

        @Implementation
        protected static void OnTextChangeCallback() {
            Keep("OnTextChangeCallback");
        }

        @Implementation
        protected static void OnInterstitialLoadReply(boolean bLoaded) {
            Keep("OnInterstitialLoadReply", bLoaded);
        }

        @Implementation
        protected static void OnRewardOpen() {
            Keep("OnRewardOpen");
        }

        @Implementation
        protected static void OnRewardClose() {
            Keep("OnRewardClose");
        }

        @Implementation
        protected static void OnReceiveNativeAd(int nAdId, int[] pPixels, int nWidth, int nHeight) {
            Keep("OnReceiveNativeAd", nAdId, pPixels, nWidth, nHeight);
        }

        @Implementation
        protected static void OnWatchFinishedRewardedAds() {
            Keep("OnWatchFinishedRewardedAds");
        }

        @Implementation
        protected static void OnUploadFileReply(boolean bSuccess) {
            Keep("OnUploadFileReply", bSuccess);
        }

        @Implementation
        protected static void OnDownloadFileReply(boolean bSuccess) {
            Keep("OnDownloadFileReply", bSuccess);
        }

        @Implementation
        protected static void OnLambdaCallback(int nFuncIndex, int nResult, String szResult) {
            Keep("OnLambdaCallback", nFuncIndex, nResult, szResult);
        }
    }

    @Implements(OpenGLRenderer.class)
    public static class ShadowRenderer {
        @Implementation
        protected static void nativeSetPath(String szPath) {
            Keep("SetPath", szPath);
        }

        @Implementation
        protected static void nativeSetRedirectParam(String szHost, String szAction, String szQuery) {
            Keep("SetRedirectParam", szHost, szAction, szQuery);
        }
    }

    @Implements(GooglePlayManager.class)
    public static class ShadowGooglePlay {
        @Implementation
        protected static void onGetAchievementDataNative(String szData) {
            Keep("onGetAchievementDataNative", szData);
        }
    }
}
