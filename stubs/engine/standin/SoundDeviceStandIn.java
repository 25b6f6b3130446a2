// Plain stand-in for the sound device, a Robolectric shadow of SoundPool (whose own shadow cannot load from an
// AssetFileDescriptor): each load gets the next id and is reported complete on the main thread; each play is kept
package standin;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(SoundPool.class)
public class SoundDeviceStandIn extends ShadowSoundPool {
    // each play: sound id, left volume, right volume
    public static final List<float[]> s_aPlayed = new CopyOnWriteArrayList<>();

    @RealObject
    private SoundPool m_cPool;
    private SoundPool.OnLoadCompleteListener m_cListener;
    private int m_nNextId = 1;

    @Implementation
    @Override
    protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener cListener) {
        m_cListener = cListener;
    }

    @Implementation
    protected int load(AssetFileDescriptor cAfd, int nPriority) {
        final int nId = m_nNextId++;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (m_cListener != null) {
                    m_cListener.onLoadComplete(m_cPool, nId, 0);
                }
            }
        });
        return nId;
    }

    @Implementation
    protected int _play(int nSoundId, float fLeft, float fRight, int nPriority, int nLoop, float fRate, int nPlayerIId) {
        s_aPlayed.add(new float[] {nSoundId, fLeft, fRight});
        return nSoundId;
    }
}
