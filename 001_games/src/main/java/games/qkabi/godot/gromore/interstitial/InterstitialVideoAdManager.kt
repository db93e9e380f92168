/*
 * Loads full-screen video ads for Godot and either plays them once cached or keeps them for later,
 * with one queue per orientation. A load builds an ad slot from the code id and orientation and
 * passes a listener from createListener, which the SDK calls back with load, cache or error
 * events. Cached ads get an interaction listener and are then queued or shown at once, depending
 * on playOnCached. showInterstitialVideoAd takes the oldest queued ad for its orientation, or
 * falls back to a load that plays on cache. Every event reaches Godot as
 * INTERSTITIAL_VIDEO_CALLBACK with one of the codes below and a message.
 */
package games.qkabi.godot.gromore.interstitial

import android.util.Log

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

import games.qkabi.godot.gromore.GdapGromore
import games.qkabi.godot.gromore.IManager

import org.godotengine.godot.plugin.SignalInfo

const val INTERSTITIAL_VIDEO_CALLBACK = "interstitial_video_callback"

/**
 * These codes are sent as the Int argument of the signal: the 2xx codes cover loading, the 3xx
 * codes cover playback, and 500 covers a failed load.
 */
const val LOADED = 200
const val CACHED = 201
const val SHOWN = 300
const val CLICKED = 301
const val CLOSED = 302
const val COMPLETED = 303
const val SKIPPED = 306
const val ERRORED = 500

class InterstitialVideoAdManager(private val _plugin: GdapGromore) : IManager {
    /**
     * The keys match the orientations the plugin accepts. Any other orientation finds no queue,
     * and the safe call quietly drops the ad.
     */
    private val _adQueue: Map<Int, ArrayDeque<TTFullScreenVideoAd>> = mapOf(
        1 to ArrayDeque(),
        2 to ArrayDeque()
    )

    /**
     * The (Int, String) signature must match every emitSignal call in this class, because Godot
     * checks the arguments against the registered signal.
     */
    override val signals: List<SignalInfo>
        get() = listOf(
            SignalInfo(
                INTERSTITIAL_VIDEO_CALLBACK,
                Int::class.javaObjectType,
                String::class.java
            )
        )

    fun loadInterstitialVideoAd(
        id: String, orientation: Int, playOnCached: Boolean
    ) {
        val adNative = TTAdSdk.getAdManager().createAdNative(_plugin.activity)
        adNative.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId(id)
                .setOrientation(orientation)
                .build(), createListener(orientation, playOnCached)
        )
    }

    fun showInterstitialVideoAd(id: String, orientation: Int) {
        val ad = _adQueue[orientation]?.removeFirstOrNull()
        if (ad != null) {
            ad.showFullScreenVideoAd(_plugin.activity)
        } else {
            // With the queue empty, the ad plays as soon as it is cached and is never queued, so
            // the caller sees LOADED and CACHED before SHOWN. The id is used only on this path.
            loadInterstitialVideoAd(id, orientation, true)
        }
    }

    private fun createListener(
        orientation: Int, playOnCached: Boolean = false
    ): TTAdNative.FullScreenVideoAdListener {
        return object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String) {
                Log.e(_plugin.pluginName, "Interstitial video ad failed to load ($code): $message")
                _plugin.emitSignal(INTERSTITIAL_VIDEO_CALLBACK, ERRORED, message)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                Log.d(_plugin.pluginName, "Interstitial video ad loaded")
                // The ad is not kept at this stage; only the cached callback queues or plays it.
                _plugin.emitSignal(INTERSTITIAL_VIDEO_CALLBACK, LOADED, "")
            }

            override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd) {
                Log.d(_plugin.pluginName, "Interstitial video ad cached")
                // The listener is attached before the ad is queued or shown, so that every
                // playback event reaches Godot.
                ad.setFullScreenVideoAdInteractionListener(createInteractionListener())
                // Add ad to the queue if playOnCached is false
                if (!playOnCached) {
                    _adQueue[orientation]?.addLast(ad)
                }
                // CACHED is emitted after queueing, so a script that calls show in response finds
                // the ad already waiting.
                _plugin.emitSignal(INTERSTITIAL_VIDEO_CALLBACK, CACHED, "")
                if (playOnCached) {
                    ad.showFullScreenVideoAd(_plugin.activity)
                }
            }

            /**
             * Only the overload that receives the ad does any work; this one is left empty.
             */
            @Deprecated("Deprecated in Java", ReplaceWith("Unit"))
            override fun onFullScreenVideoCached() {}
        }
    }

    private fun createInteractionListener(): TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
        // Each cached ad gets its own listener. Every event emits the same signal with a fixed
        // message.
        return object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                Log.d(_plugin.pluginName, "Interstitial video ad shown")
                _plugin.emitSignal(INTERSTITIAL_VIDEO_CALLBACK, SHOWN, "Interstitial video ad shown")
            }

            override fun onAdVideoBarClick() {
                Log.d(_plugin.pluginName, "Interstitial video ad bar clicked")
                _plugin.emitSignal(INTERSTITIAL_VIDEO_CALLBACK, CLICKED, "Interstitial video ad bar clicked")
            }

            override fun onAdClose() {
                Log.d(_plugin.pluginName, "Interstitial video ad closed")
                _plugin.emitSignal(INTERSTITIAL_VIDEO_CALLBACK, CLOSED, "Interstitial video ad closed")
            }

            override fun onVideoComplete() {
                Log.d(_plugin.pluginName, "Interstitial video ad completed")
                _plugin.emitSignal(INTERSTITIAL_VIDEO_CALLBACK, COMPLETED, "Interstitial video ad completed")
            }

            override fun onSkippedVideo() {
                Log.d(_plugin.pluginName, "Interstitial video ad skipped")
                _plugin.emitSignal(INTERSTITIAL_VIDEO_CALLBACK, SKIPPED, "Interstitial video ad skipped")
            }
        }
    }
}
