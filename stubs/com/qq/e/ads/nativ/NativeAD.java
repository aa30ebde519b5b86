// Stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no ad server can be reached, so no ad is ever loaded and the listener hears onNoAD.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.AdError;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;

import java.util.List;

/**
 * Loads native ads for a placement. No ad can be fetched: each load ends, on the main thread,
 * with onNoAD(AdError.NO_AD).
 */
public class NativeAD {
    private final NativeAdListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownAPPConfirmPolicy confirmPolicy = DownAPPConfirmPolicy.Default;

    /** Told the ads loaded, their changes and errors. */
    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, int errorCode);
    }

    public NativeAD(Context context, String appId, String placementId, NativeAdListener listener) {
        this.listener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        confirmPolicy = policy;
    }

    /** Loads up to count ads. */
    public void loadAD(int count) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.NO_AD);
            }
        });
    }
}
