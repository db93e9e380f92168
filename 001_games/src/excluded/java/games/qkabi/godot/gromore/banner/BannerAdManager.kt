/*
 * Loads express banner ads through the ad SDK, queues them, and shows one at a time in the
 * plugin's banner container. Each stage is reported to Godot as a banner_callback signal carrying
 * a Code value and a message. Loading adds ads to _adQueue. Showing takes the oldest queued ad,
 * or, with an empty queue, loads one with playOnCached set so the load listener shows it when it
 * arrives. _currentBanner holds the ad on screen; closeBannerAd or the dislike callback clears it,
 * and only then can the next show proceed.
 */
package games.qkabi.godot.gromore.banner

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import games.qkabi.godot.gromore.Code
import games.qkabi.godot.gromore.GdapGromore
import games.qkabi.godot.gromore.IManager
import kotlin.collections.ArrayDeque
import org.godotengine.godot.plugin.SignalInfo

/**
 * Signal name used for every event this manager emits; receivers tell the events apart by the
 * integer code.
 */
const val BANNER_CALLBACK = "banner_callback"

class BannerAdManager(plugin: GdapGromore) : IManager {
    private var _currentBanner: TTNativeExpressAd? = null
    private var _plugin: GdapGromore = plugin
    private val _adQueue = ArrayDeque<TTNativeExpressAd>()

    /**
     * Declares one signal with an Int code and a String message, and every emitSignal call below
     * passes its arguments in that order.
     */
    override val signals: List<SignalInfo>
        get() {
            return listOf(
                SignalInfo(
                    BANNER_CALLBACK,
                    Int::class.javaObjectType,
                    String::class.java
                )
            )
        }

    /**
     * Requests a single express banner of the given size. The ads arrive in the listener from
     * createListener, which queues them and, when playOnCached is true, shows one at once.
     * showBannerAd calls this with playOnCached true when the queue is empty.
     */
    fun loadBannerAd(id: String, width: Int, height: Int, playOnCached: Boolean) {
        val adNative = TTAdSdk.getAdManager().createAdNative(_plugin.activity)
        adNative.loadBannerExpressAd(
            AdSlot.Builder()
                .setCodeId(id) // 广告位id
                .setExpressViewAcceptedSize(
                    width.toFloat(),
                    height.toFloat()
                ) // 期望模板广告view的size
                .setAdCount(1)
                .build(), createListener(playOnCached)
        )
    }

    /**
     * id, width and height are used only when the queue is empty and a load is needed; a queued ad
     * keeps the size it was loaded with.
     */
    fun showBannerAd(id: String, width: Int, height: Int) {
        _plugin.activity.runOnUiThread {
            // Only one banner is tracked. Further show calls are ignored until closeBannerAd or the
            // dislike callback clears _currentBanner. The check runs on the UI thread, which fills
            // the slot, so two calls posted together cannot both pass it.
            if (_currentBanner != null) {
                Log.d(_plugin.pluginName, "Banner ad already showing")
                return@runOnUiThread
            }

            if (_adQueue.isEmpty()) {
                loadBannerAd(id, width, height, true)
            } else {
                val ad = _adQueue.removeFirst()
                _currentBanner = ad
                // Clears any leftover view so the container holds only this banner.
                _plugin.bannerContainer.removeAllViews()
                _plugin.bannerContainer.addView(
                    ad.expressAdView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
                // An express ad's view stays blank until rendered; rendering fires its render and
                // shown callbacks.
                ad.render()
            }
        }
    }

    /**
     * Returns false when no banner is tracked. The field is cleared before the removal is posted
     * to the UI thread, so a repeated call returns false instead of handing the same ad to destroy
     * again.
     */
    fun closeBannerAd(): Boolean {
        Log.d(_plugin.pluginName, _currentBanner.toString())
        if (_currentBanner == null) return false

        val ad = _currentBanner
        _currentBanner = null
        _plugin.activity.runOnUiThread {
            _plugin.bannerContainer.removeAllViews()
            ad!!.destroy()
            Log.d(_plugin.pluginName, "Banner closed")
        }
        return true
    }

    /**
     * playOnCached is captured per request, so each load decides on its own whether its result is
     * shown when it arrives.
     */
    private fun createListener(playOnCached: Boolean): TTAdNative.NativeExpressAdListener {
        return object : TTAdNative.NativeExpressAdListener {
            /**
             * A load failure emits ERRORED with the SDK's message; the SDK's error code is not
             * forwarded.
             */
            override fun onError(code: Int, message: String) {
                _plugin.emitSignal(
                    BANNER_CALLBACK,
                    Code.ERRORED.value,
                    message
                )
            }

            /**
             * Each ad gets its interaction and dislike listeners before it is queued, so its
             * events are reported whenever it is later shown. A null list queues nothing but still
             * emits LOADED, and the log then reports a count of 0.
             */
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                ads?.forEach { ad ->
                    ad.setExpressInteractionListener(createInteractionListener())
                    ad.setDislikeCallback(_plugin.activity, createDislikeCallback(ad))
                    _adQueue.addLast(ad)
                }

                Log.d(_plugin.pluginName, "Banner ad loaded: count = ${ads?.size ?: 0}")
                _plugin.emitSignal(
                    BANNER_CALLBACK,
                    Code.LOADED.value,
                    ""
                )

                // showBannerAd posts to the UI thread. The ad just queued is shown there unless a
                // banner is already tracked; in that case it stays queued for a later show.
                if (playOnCached) {
                    showBannerAd("", 0, 0)
                }
            }
        }
    }

    private fun createInteractionListener(): TTNativeExpressAd.ExpressAdInteractionListener {
        return object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, code: Int) {
                Log.d(_plugin.pluginName, "Banner ad clicked")
                _plugin.emitSignal(
                    BANNER_CALLBACK,
                    Code.CLICKED.value,
                    ""
                )
            }

            /**
             * SHOWN comes from the SDK after render() is called, not from showBannerAd itself.
             */
            override fun onAdShow(view: View?, code: Int) {
                Log.d(_plugin.pluginName, "Banner ad shown")
                _plugin.emitSignal(
                    BANNER_CALLBACK,
                    Code.SHOWN.value,
                    ""
                )
            }

            /**
             * The SDK code is folded into the message text, since the signal's integer slot
             * already holds ERRORED.
             */
            override fun onRenderFail(view: View?, message: String?, code: Int) {
                Log.d(_plugin.pluginName, "Banner ad failed to render ($code): $message")
                _plugin.emitSignal(
                    BANNER_CALLBACK,
                    Code.ERRORED.value,
                    "Failed to render banner ad ($code): $message"
                )
            }

            /**
             * Render success is only logged; Godot learns that a banner is visible from SHOWN in
             * onAdShow.
             */
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.d(_plugin.pluginName, "Banner ad rendered")
            }
        }
    }

    /**
     * The callback is bound to one ad, so it removes and destroys that ad even if a different
     * banner is current by then.
     */
    private fun createDislikeCallback(ad: TTNativeExpressAd): TTAdDislike.DislikeInteractionCallback {
        return object : TTAdDislike.DislikeInteractionCallback {
            override fun onShow() {
                Log.d(_plugin.pluginName, "Banner ad dislike shown")
            }

            override fun onSelected(code: Int, message: String?, bool: Boolean) {
                Log.d(
                    _plugin.pluginName,
                    "Banner ad dislike selected: code=$code, message=$message, bool=$bool"
                )
                _plugin.bannerContainer.removeView(ad.expressAdView)
                // This check keeps a dislike on one ad from clearing the tracking of a different
                // banner that is on screen.
                if (ad == _currentBanner) {
                    _currentBanner = null
                }
                ad.destroy()
            }

            override fun onCancel() {
                Log.d(_plugin.pluginName, "Banner ad dislike cancelled")
            }
        }
    }
}
