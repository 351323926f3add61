/*
 * Makes an ad loader from a view's Context through TTAdManagerHolder's manager.
 */
package com.solneto.xbqad.csj

import android.view.View
import com.bytedance.sdk.openadsdk.TTAdNative

object TTCsjBaseAd {
    fun createTTAdNative(view: View): TTAdNative = TTAdManagerHolder.get().createAdNative(view.context)
}
