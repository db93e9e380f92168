/*
 * Loads a TapAd rewarded video for a given ad space and reward, shows it as soon as it is cached,
 * and forwards every load and playback event to Godot as a plugin signal. A load failure reaches
 * only the load listener, while later events come through the interaction listener attached just
 * before showing. The manager keeps no state, so each load request stands alone and shows its own
 * ad.
 */
package games.qkabi.godot.tapadn.reward

import android.util.Log

import com.tapsdk.tapad.AdRequest
import com.tapsdk.tapad.TapAdManager
import com.tapsdk.tapad.TapAdNative
import com.tapsdk.tapad.TapRewardVideoAd

import games.qkabi.godot.tapadn.GdapTapAdn
import games.qkabi.godot.tapadn.IManager

import org.godotengine.godot.plugin.SignalInfo

/**
 * Signal names that Godot scripts connect to; each must also appear in getSignals or emitting it
 * would not reach scripts.
 */
const val REWARD_VIDEO_SHOWN = "reward_video_shown"
const val REWARD_VIDEO_CLOSED = "reward_video_closed"
const val REWARD_VIDEO_COMPLETED = "reward_video_completed"
const val REWARD_VIDEO_ERRORED = "reward_video_errored"
const val REWARD_VIDEO_SKIPPED = "reward_video_skipped"
const val REWARD_VIDEO_CLICKED = "reward_video_clicked"
const val REWARD_VIDEO_VERIFIED = "reward_video_verified"

class RewardVideoAdManager(private val _plugin: GdapTapAdn) : IManager {
    /**
     * Argument classes here must match, in order and type, the values passed to emitSignal for
     * that name; boxed classes are used because the emitted Int and Boolean values are passed as
     * objects.
     */
    override fun getSignals() = listOf(
        SignalInfo(REWARD_VIDEO_SHOWN),
        SignalInfo(REWARD_VIDEO_CLOSED),
        SignalInfo(REWARD_VIDEO_COMPLETED),
        SignalInfo(REWARD_VIDEO_ERRORED, Int::class.javaObjectType, String::class.java),
        SignalInfo(REWARD_VIDEO_SKIPPED),
        SignalInfo(REWARD_VIDEO_CLICKED),
        SignalInfo(
            REWARD_VIDEO_VERIFIED,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java
        )
    )

    fun loadRewardedVideoAd(spaceId: Int, rewardName: String, rewardAmount: Int) {
        Log.d(_plugin.pluginName, "Loading rewarded video ad: $rewardName-$rewardAmount")
        // A new native loader is created on every call, so overlapping calls each show their own
        // ad when cached.
        TapAdManager.get().createAdNative(_plugin.activity)
            .loadRewardVideoAd(AdRequest.Builder().withSpaceId(spaceId).withRewordName(rewardName)
                .withRewordAmount(rewardAmount).build(), object : TapAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    Log.e(
                        _plugin.pluginName, "Failed to load reward video ad: $code-$message"
                    )
                    // A null SDK message becomes "Unknown" so the signal always carries a String.
                    _plugin.emitSignal(REWARD_VIDEO_ERRORED, code, message ?: "Unknown")
                }

                // Showing waits for the cached callback, so nothing is done when loading finishes.
                override fun onRewardVideoAdLoad(rewardVideoAd: TapRewardVideoAd?) {}

                // A null ad is only logged, so Godot gets no signal in that case.
                override fun onRewardVideoCached(rewardVideoAd: TapRewardVideoAd?) {
                    if (rewardVideoAd == null) {
                        Log.e(_plugin.pluginName, "Failed to load reward video ad")
                        return
                    }
                    Log.d(_plugin.pluginName, "Successfully loaded reward video ad")
                    // The listener is attached before showing so the show event is not missed.
                    rewardVideoAd.setRewardAdInteractionListener(createInteractionListener())
                    rewardVideoAd.showRewardVideoAd(_plugin.activity)
                }
            })
    }

    private fun createInteractionListener(): TapRewardVideoAd.RewardAdInteractionListener {
        return object : TapRewardVideoAd.RewardAdInteractionListener {
            override fun onVideoComplete() = _plugin.emitSignal(REWARD_VIDEO_COMPLETED)

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String,
                code: Int,
                msg: String
            ) = _plugin.emitSignal(
                REWARD_VIDEO_VERIFIED, rewardVerify, rewardAmount, rewardName, code, msg
            )

            override fun onSkippedVideo() = _plugin.emitSignal(REWARD_VIDEO_SKIPPED)

            /**
             * Playback errors carry no SDK details, so a fixed code 999 with "Unknown" reuses the
             * load error's signal shape.
             */
            override fun onVideoError() = _plugin.emitSignal(REWARD_VIDEO_ERRORED, 999, "Unknown")

            override fun onAdShow() = _plugin.emitSignal(REWARD_VIDEO_SHOWN)

            override fun onAdClick() = _plugin.emitSignal(REWARD_VIDEO_CLICKED)

            override fun onAdClose() = _plugin.emitSignal(REWARD_VIDEO_CLOSED)

        }
    }
}
