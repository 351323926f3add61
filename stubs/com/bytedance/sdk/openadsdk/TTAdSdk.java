// Stand-in for the CSJ ad SDK (an ad service): it keeps its app id and fetches nothing.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static String appId;
    private static final TTAdManager MANAGER = new TTAdManager();

    public static void init(Context context, String appId) {
        TTAdSdk.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
