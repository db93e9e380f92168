/*
 * Loads splash ads through the ad SDK and shows them in the plugin's splash container, reporting
 * each stage to Godot as a splash_callback signal with a Code value and a message. A load emits
 * LOADED, then RENDERED once the SDK has rendered the ad, and only at that point is the ad queued.
 * showSplashAd takes the oldest queued ad, attaches the interaction listener and adds its view.
 * With an empty queue it loads instead, with playOnCached true, so the render callback shows the
 * ad. Closing removes the view and emits CLOSED.
 */
package games.qkabi.godot.gromore.splash

import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import games.qkabi.godot.gromore.Code
import games.qkabi.godot.gromore.GdapGromore
import games.qkabi.godot.gromore.IManager
import games.qkabi.godot.gromore.UIUtils
import kotlin.collections.ArrayDeque
import org.godotengine.godot.plugin.SignalInfo

const val SPLASH_CALLBACK = "splash_callback"

class SplashAdManager(plugin: GdapGromore) : IManager {
    private var _plugin: GdapGromore = plugin
    private val _adQueue = ArrayDeque<CSJSplashAd>()

    override val signals: List<SignalInfo>
        get() {
            return listOf(
                SignalInfo(
                    SPLASH_CALLBACK,
                    Int::class.javaObjectType,
                    String::class.java
                )
            )
        }

    /**
     * Nothing is returned here; results reach the callbacks from createListener, and playOnCached
     * decides whether the rendered ad is shown at once.
     */
    fun loadSplashAd(id: String, widthPx: Int, heightPx: Int, durationMs: Int, playOnCached: Boolean) {
        val adNative = TTAdSdk.getAdManager().createAdNative(_plugin.activity)
        adNative.loadSplashAd(
            AdSlot.Builder()
                // 开屏广告id
                .setCodeId(id)
                // 设置图片的宽和高, 单位px
                .setImageAcceptedSize(widthPx, heightPx)
                .build(),
            createListener(playOnCached),
            // 开屏广告展示时长, 单位ms
            durationMs
        )
    }

    /**
     * No current splash is tracked, so every call that finds a queued ad adds another splash view
     * to the container. The id, size and duration are used only when the queue is empty and a load
     * is needed.
     */
    fun showSplashAd(id: String, widthPx: Int, heightPx: Int, durationMs: Int) {
        if (_adQueue.isEmpty()) {
            loadSplashAd(id, widthPx, heightPx, durationMs, true)
        } else {
            val ad = _adQueue.removeFirst()
            // The interaction listener is attached at show time, so SHOWN, CLICKED and CLOSED come
            // only from ads that were actually displayed.
            ad.setSplashAdListener(createInteractionListener())
            // addView throws for a view that still has a parent, so the view is passed through
            // UIUtils.removeFromParent first.
            UIUtils.removeFromParent(ad.splashView)
            _plugin.splashContainer.addView(ad.splashView)
        }
    }

    private fun createListener(playOnCached: Boolean): TTAdNative.CSJSplashAdListener {
        return object : TTAdNative.CSJSplashAdListener {
            /**
             * LOADED fires before rendering and the ad is not queued yet, so a show call made at
             * this point would start a new load.
             */
            override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                Log.d(_plugin.pluginName, "Splash ad loaded")
                _plugin.emitSignal(
                    SPLASH_CALLBACK,
                    Code.LOADED.value,
                    ""
                )
            }

            override fun onSplashLoadFail(error: CSJAdError) {
                val message = "Splash ad failed to load (${error.code}): ${error.msg}"
                Log.e(_plugin.pluginName, message)
                _plugin.emitSignal(
                    SPLASH_CALLBACK,
                    Code.ERRORED.value,
                    message
                )
            }

            override fun onSplashRenderSuccess(ad: CSJSplashAd) {
                Log.d(_plugin.pluginName, "Splash ad rendered")
                _plugin.emitSignal(
                    SPLASH_CALLBACK,
                    Code.RENDERED.value,
                    ""
                )
                // Only a rendered ad is queued, so no blank or failed splash is shown. The ad is
                // queued before the show call below, so showSplashAd takes the queue branch and
                // never reads the zero arguments.
                _adQueue.addLast(ad)

                if (playOnCached) {
                    showSplashAd("", 0, 0, 0)
                }
            }

            /**
             * A render failure emits ERRORED, and the ad is never queued, so it cannot be shown.
             */
            override fun onSplashRenderFail(ad: CSJSplashAd, error: CSJAdError) {
                val message = "Splash ad failed to render (${error.code}): ${error.msg}"
                Log.e(_plugin.pluginName, message)
                _plugin.emitSignal(
                    SPLASH_CALLBACK,
                    Code.ERRORED.value,
                    message
                )
            }
        }
    }

    private fun createInteractionListener(): CSJSplashAd.SplashAdListener {
        return object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdShow(ad: CSJSplashAd) {
                Log.d(_plugin.pluginName, "Splash ad shown")
                _plugin.emitSignal(
                    SPLASH_CALLBACK,
                    Code.SHOWN.value,
                    ""
                )
            }

            override fun onSplashAdClick(ad: CSJSplashAd) {
                Log.d(_plugin.pluginName, "Splash ad clicked")
                _plugin.emitSignal(
                    SPLASH_CALLBACK,
                    Code.CLICKED.value,
                    ""
                )
            }

            /**
             * Removing the view is the only cleanup here. closeType is not forwarded, so every
             * close emits the same CLOSED code.
             */
            override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
                _plugin.splashContainer.removeView(ad.splashView)
                Log.d(_plugin.pluginName, "Splash ad closed")
                _plugin.emitSignal(
                    SPLASH_CALLBACK,
                    Code.CLOSED.value,
                    ""
                )
            }
        }
    }
}
