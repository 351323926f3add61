/*
 * Shows a full-screen splash ad inside a FrameLayout and reports when it is finished through one
 * callback. The caller invokes init with a code id and a listener. If the id is empty or the
 * config turns splash off, the callback runs at once. Otherwise the load waits until the view has
 * a width, then requests an ad sized to the screen through the lazily built TTAdNative. Load
 * error, timeout, skip and countdown end all lead to fireAdComplete.
 */
package com.solneto.xbqad.csj

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.solneto.xbqad.utils.AdConfig
import com.solneto.xbqad.utils.screenSizePx

class TTSplashView : FrameLayout {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    val TAG: String = TTSplashView::class.java.simpleName

    /**
     * Built on first access inside loadSplashAd, so no SDK object is created when init skips
     * loading.
     */
    val mTTAdNative: TTAdNative by lazy {
        TTCsjBaseAd.createTTAdNative(this)
    }
    /**
     * Passed as the SDK's load timeout; when it elapses, onTimeout completes the splash.
     */
    private val AD_TIME_OUT = 3000

    private var mIsExpress = false
    /**
     * Stays empty until init accepts a non-empty id, and loadSplashAd does nothing while it is
     * empty.
     */
    private var mCodeId = ""
    private var adView : View? = null

    fun init(codeId: String, onAdListener: (() -> Unit)?) {
        // Set before the branch so the immediate completion in the else path can reach it.
        this.onAdListener = onAdListener
        if (codeId.isNotEmpty() && AdConfig.showKaiping()){
            this.mCodeId = codeId
            // Before the first layout, width is 0 and this returns without loading, so
            // onSizeChanged makes the actual request.
            loadSplashAd()
        } else {
            fireAdComplete()
        }
    }

    /**
     * Width is only known after layout, so loading is retried here, on the first width only.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldw == 0) loadSplashAd() // 到这里的时候，view 大小才初始化成功
    }

    private fun loadSplashAd() {
        if (mCodeId.isEmpty() || width == 0) return

        //开屏广告图片的大小，因为开屏广告要一屏显示，所以宽高要和屏幕宽高一致
        val screenSize = screenSizePx(context)
        // Both branches ask for the full screen pixel size, for example 1080 by 2340, as floats
        // for express or as ints for image.
        val adSlot =  if (mIsExpress) {
            AdSlot.Builder()
                .setCodeId(mCodeId)
                .setExpressViewAcceptedSize(screenSize.x.toFloat(), screenSize.y.toFloat())
                .build()
        } else {
            AdSlot.Builder()
                .setCodeId(mCodeId)
                .setImageAcceptedSize(screenSize.x, screenSize.y)
                .build()
        }

        mTTAdNative.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener{
            override fun onError(code: Int, message: String) {
                Log.d(TAG, "onError: $message")
                fireAdComplete()
            }

            override fun onTimeout() {
                Log.d(TAG, "onAdClicked: 开屏广告加载超时")
                fireAdComplete()
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                Log.d(TAG, "开屏广告请求成功")
                adView = ad.splashView

                // Clearing first leaves the new splash view as the only child.
                removeAllViews()
                addView(adView)

                Log.d(TAG, "onSplashAdLoad: thread : ${Thread.currentThread().id}")
                // Only skip and countdown end finish the splash; click and show are just logged.
                ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener{
                    override fun onAdClicked(view: View, type: Int) {
                        Log.d(TAG, "onAdClicked: 开屏广告点击")
                    }

                    override fun onAdShow(view: View, type: Int) {
                        Log.d(TAG, "onAdShow: 开屏广告展示")
                    }

                    override fun onAdSkip() {
                        Log.d(TAG, "onAdSkip: 开屏广告跳过")
                        fireAdComplete()
                    }

                    override fun onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver: 开屏广告倒计时结束")
                        fireAdComplete()
                    }
                })
            }

        }, AD_TIME_OUT)

    }

    /**
     * Run by fireAdComplete; while null, completion goes unreported.
     */
    var onAdListener : (() -> Unit)? = null

    private fun fireAdComplete() {
        onAdListener?.invoke()
    }

}
