/*
 * Loads, caches and shows rewarded video ads through TTAdSdk, and reports their lifecycle to Godot
 * through one signal that carries an Int status code and a String message. loadRewardVideoAd only
 * requests an ad. When the ad is cached, the listener from createListener attaches a playback
 * listener and then either puts the ad in _adQueue under its orientation or, if playOnCached is
 * set, plays it at once. showRewardVideoAd takes the oldest queued ad for that orientation. If
 * none is queued, it loads one with playOnCached set.
 */
package games.qkabi.godot.gromore.reward

import android.os.Bundle
import android.util.Log
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import games.qkabi.godot.gromore.GdapGromore
import games.qkabi.godot.gromore.IManager
import org.godotengine.godot.plugin.SignalInfo

/**
 * This is the only signal declared in signals. Each emit pairs one of the status codes below with
 * a message, which is empty when there is nothing to report.
 */
const val REWARD_VIDEO_CALLBACK = "reward_video_callback"

/** The ad is loaded. */
const val LOADED = 200

/** The ad is cached and ready to be shown. */
const val CACHED = 201

/** The ad is shown. */
const val SHOWN = 300

/** The ad is clicked. */
const val CLICKED = 301

/** The ad is closed. */
const val CLOSED = 302

/** The ad is completed. */
const val COMPLETED = 303

/** The reward is verified. */
const val VERIFY_PASSED = 304

/** The reward is not verified. */
const val VERIFY_FAILED = 305

/** The ad is skipped. */
const val SKIPPED = 306

/** Error occurred. */
const val ERRORED = 500

/** Manages loading, caching and showing of Reward Video Ads. */
internal class RewardVideoAdManager(plugin: GdapGromore) : IManager {
    private val _plugin: GdapGromore = plugin

    // Cached ads, keyed by orientation.
    private val _adQueue: Map<Int, ArrayDeque<TTRewardVideoAd>> = mapOf(
        1 to ArrayDeque(),
        2 to ArrayDeque()
    )

    /**
     * The argument types must match every emitSignal call. javaObjectType gives the boxed Integer
     * class for the status code.
     */
    override val signals: List<SignalInfo> = listOf(
        SignalInfo(REWARD_VIDEO_CALLBACK, Int::class.javaObjectType, String::class.java)
    )

    /**
     * Each call creates a new TTAdNative for the plugin's activity, and the result arrives later
     * on the listener. With playOnCached false the cached ad is queued. With true it is shown
     * instead and never queued.
     */
    fun loadRewardVideoAd(id: String, orientation: Int, playOnCached: Boolean) {
        TTAdSdk.getAdManager().createAdNative(_plugin.activity)
            .loadRewardVideoAd(
                AdSlot.Builder().setCodeId(id).setOrientation(orientation).build(),
                createListener(orientation, playOnCached)
            )
    }

    fun showRewardVideoAd(id: String, orientation: Int) {
        // Only orientations 1 and 2 have queues, so any other value gives null and falls through
        // to a load. For example, with one ad queued under 1, the first call shows it and a second
        // call finds the queue empty and loads. When a queued ad is used, id is ignored.
        val ad = _adQueue[orientation]?.removeFirstOrNull()

        if (ad != null) {
            ad.showRewardVideoAd(_plugin.activity)
            return
        }

        // Nothing is queued, so Godot receives LOADED, then CACHED, then SHOWN from this one call.
        loadRewardVideoAd(id, orientation, true)
    }

    private fun createListener(
        orientation: Int,
        playOnCached: Boolean = false
    ): TTAdNative.RewardVideoAdListener {
        return object : TTAdNative.RewardVideoAdListener {
            /**
             * A load failure passes the SDK message through as the signal text.
             */
            override fun onError(code: Int, message: String) {
                Log.e(
                    _plugin.pluginName,
                    "Reward video ad failed to load ($code): $message"
                )

                _plugin.emitSignal(
                    REWARD_VIDEO_CALLBACK,
                    ERRORED,
                    message
                )
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad loaded"
                )

                // At this point the ad is not yet playable. Queueing and showing wait for the
                // cached callback.
                _plugin.emitSignal(REWARD_VIDEO_CALLBACK, LOADED, "")
            }

            override fun onRewardVideoCached(ad: TTRewardVideoAd) {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad cached"
                )

                // The listener is attached before the ad is queued or shown, so its playback
                // events reach Godot whenever it is played later.
                ad.setRewardAdInteractionListener(createInteractionListener())

                // An ad that plays right away stays out of the queue, so a later showRewardVideoAd
                // cannot pop an ad that has already been shown.
                if (!playOnCached) {
                    _adQueue[orientation]?.addLast(ad)
                }

                _plugin.emitSignal(
                    REWARD_VIDEO_CALLBACK,
                    CACHED,
                    ""
                )

                // This runs after the CACHED emit, so Godot sees CACHED before SHOWN.
                if (playOnCached) {
                    ad.showRewardVideoAd(_plugin.activity)
                }
            }

            /**
             * Left empty because the overload that receives the ad handles caching.
             */
            @Deprecated("Deprecated in Java", ReplaceWith("Unit"))
            override fun onRewardVideoCached() {
            }
        }
    }

    private fun createInteractionListener(): TTRewardVideoAd.RewardAdInteractionListener {
        return object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad shown"
                )

                _plugin.emitSignal(REWARD_VIDEO_CALLBACK, SHOWN, "")
            }

            override fun onAdVideoBarClick() {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad bar clicked"
                )

                _plugin.emitSignal(
                    REWARD_VIDEO_CALLBACK,
                    CLICKED,
                    ""
                )
            }

            override fun onAdClose() {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad closed"
                )

                _plugin.emitSignal(
                    REWARD_VIDEO_CALLBACK,
                    CLOSED,
                    ""
                )
            }

            override fun onVideoComplete() {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad completed"
                )

                _plugin.emitSignal(
                    REWARD_VIDEO_CALLBACK,
                    COMPLETED,
                    ""
                )
            }

            /**
             * A playback error reuses the load-failure code. The message is fixed because this
             * callback carries no details.
             */
            override fun onVideoError() {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad error"
                )

                _plugin.emitSignal(
                    REWARD_VIDEO_CALLBACK,
                    ERRORED,
                    "Unknown reward video ad error"
                )
            }

            @Deprecated("Deprecated in Java")
            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String,
                errorCode: Int,
                errorMsg: String
            ) {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad reward verified: $rewardVerify, amount: $rewardAmount, name: $rewardName, code: $errorCode, message: $errorMsg"
                )

                // The text is always "code: message", even when verification passes. For example,
                // errorCode 0 with an empty errorMsg gives "0: ".
                _plugin.emitSignal(
                    REWARD_VIDEO_CALLBACK,
                    if (rewardVerify) VERIFY_PASSED else VERIFY_FAILED,
                    "$errorCode: $errorMsg"
                )
            }

            /**
             * This is only logged and no signal is emitted, so Godot learns the reward outcome
             * from VERIFY_PASSED or VERIFY_FAILED.
             */
            override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, bundle: Bundle?) {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad reward arrived: $isRewardValid, type: $rewardType, bundle: $bundle"
                )
            }

            override fun onSkippedVideo() {
                Log.d(
                    _plugin.pluginName,
                    "Reward video ad skipped"
                )

                _plugin.emitSignal(REWARD_VIDEO_CALLBACK, SKIPPED, "")
            }
        }
    }
}
