// Ad SDK stand-in (see TTAdSdk): an orange placeholder saying 跳过; a tap or 3 s end it.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final TextView splashView;
    private AdInteractionListener listener;

    TTSplashAd(Context context) {
        splashView = new TextView(context);
        splashView.setText("跳过");
        splashView.setBackgroundColor(0xFFFF9800);
        splashView.setGravity(Gravity.CENTER);
        // A tap anywhere counts as a skip; the real SDK reports taps on the ad through
        // onAdClicked.
        splashView.setOnClickListener(v -> end(true));
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).postDelayed(() -> end(false), 3000);
    }

    private void end(boolean skipped) {
        AdInteractionListener ended = listener;
        listener = null;
        if (ended == null) {
            return;
        }
        if (skipped) {
            ended.onAdSkip();
        } else {
            ended.onAdTimeOver();
        }
    }
}
