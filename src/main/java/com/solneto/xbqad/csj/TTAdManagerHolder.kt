/*
 * Starts the ad SDK once: later init calls return early whatever appId they pass, and get returns
 * the SDK's ad manager.
 */
package com.solneto.xbqad.csj

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object TTAdManagerHolder {
    private var sInit = false

    @JvmStatic
    fun init(context: Context, appId: String) {
        if (sInit) return
        TTAdSdk.init(context, appId)
        sInit = true
    }

    fun get(): TTAdManager = TTAdSdk.getAdManager()
}
