// Ad SDK stand-in (see TTAdSdk): an error before init, else a placeholder splash ad.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * Ignores the slot and timeout; the real SDK fetches an ad for the slot.
     */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        if (TTAdSdk.getAppId() == null) {
            listener.onError(-1, "ad sdk not initialised");
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
        }
    }
}
