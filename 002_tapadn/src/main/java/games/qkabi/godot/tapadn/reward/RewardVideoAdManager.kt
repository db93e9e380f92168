/*
 * Requests a TapAd rewarded video and plays it as soon as it is cached, relaying each step to
 * Godot as signals. `loadRewardedVideoAd` builds a request from the space id, reward name and
 * amount. Its load listener reports failures as `reward_video_errored`, and once the video is
 * cached it attaches an interaction listener and shows the ad on the plugin's activity. That
 * listener turns the show, close, complete, error, skip, click and reward-verify callbacks into
 * the signals declared here. No state is kept between calls, so each load runs on its own.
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

const val REWARD_VIDEO_SHOWN = "reward_video_shown"
/**
 * 广告关闭回调
 */
const val REWARD_VIDEO_CLOSED = "reward_video_closed"
const val REWARD_VIDEO_COMPLETED = "reward_video_completed"
/**
 * Carries an int code and a string for both load failures and playback errors, so one Godot
 * handler covers both cases.
 */
const val REWARD_VIDEO_ERRORED = "reward_video_errored"
/**
 * Carries the SDK's verify flag, reward amount, reward name, code and message, typed as in the
 * `SignalInfo` below.
 */
const val REWARD_VIDEO_VERIFIED = "reward_video_verified"
const val REWARD_VIDEO_SKIPPED = "reward_video_skipped"
const val REWARD_VIDEO_CLICKED = "reward_video_clicked"

/**
 * 激励视频广告管理器
 *
 * 此类负责管理和操作激励视频广告，提供加载、播放以及处理相关事件的功能
 *
 * 激励视频在缓存完成后会立即开始播放
 */
class RewardVideoAdManager(private val _plugin: GdapTapAdn) : IManager {
    /**
     * 获取信号列表
     *
     * 此属性返回一个信号列表，用于通知激励视频广告的不同状态变化。
     * 每个信号都用 SignalInfo 对象表示，包含信号的名称和可能携带的参数。
     */
    override val signals: List<SignalInfo> = listOf(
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
            String::class.java,
        )
    )

    /**
     * 加载并显示一个激励视频广告。
     *
     * @param spaceId 广告空间ID，用于标识广告位置。
     * @param rewardName 奖励名称，用于区分不同类型的奖励。
     * @param rewardAmount 奖励数量，表示观看完广告后应得的奖励数量。
     * @return 此函数不返回结果，广告加载和显示过程异步执行。
     */
    fun loadRewardedVideoAd(spaceId: Int, rewardName: String, rewardAmount: Int) {
        Log.d(_plugin.pluginName, "Loading rewarded video ad: $rewardName-$rewardAmount")

        val adNative = TapAdManager.get().createAdNative(_plugin.activity)
        // The reward name and amount travel with the request; what Godot finally receives as the
        // reward comes from the SDK's verify callback, not from these arguments.
        val request = AdRequest.Builder().run {
            withSpaceId(spaceId) // 广告位 id
            withRewordName(rewardName) // 奖励名称（可在此设置）
            withRewordAmount(rewardAmount) // 奖励数量（可在此设置）
            build()
        }
        // 请求广告
        adNative.loadRewardVideoAd(request, object : TapAdNative.RewardVideoAdListener {
            // The message may be null, so it becomes "Unknown" to fill the signal's String
            // argument.
            override fun onError(code: Int, message: String?) {
                Log.e(_plugin.pluginName, "Failed to load reward video ad: $code-$message")

                _plugin.emitSignal(REWARD_VIDEO_ERRORED, code, message ?: "Unknown")
            }

            override fun onRewardVideoAdLoad(rewardVideoAd: TapRewardVideoAd?) {
                // 广告在缓存完成后再展示
            }

            override fun onRewardVideoCached(rewardVideoAd: TapRewardVideoAd?) {
                // A null ad is only logged; no signal is emitted, so Godot sees neither an error
                // nor a show for this request.
                if (rewardVideoAd == null) {
                    Log.e(_plugin.pluginName, "Failed to load reward video ad")
                    return
                }

                Log.d(_plugin.pluginName, "Successfully loaded reward video ad")

                // The listener is attached before `showRewardVideoAd` so events from playback
                // reach Godot.
                rewardVideoAd.setRewardAdInteractionListener(createInteractionListener())
                // 展示广告
                rewardVideoAd.showRewardVideoAd(_plugin.activity)
            }
        })
    }

    /**
     * 创建并返回用于处理激励广告交互事件的监听器。
     *
     * 此方法创建并设置一系列回调，用于响应激励广告的各种用户交互，如广告展示、关闭、结束、错误、跳过、点击以及奖励验证事件。
     *
     * @return RewardAdInteractionListener 一个监听器实例，用于处理激励广告的交互事件。
     */
    private fun createInteractionListener(): TapRewardVideoAd.RewardAdInteractionListener {
        // A new listener per ad; it holds no state and only forwards each callback as a signal.
        return object : TapRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                _plugin.emitSignal(REWARD_VIDEO_SHOWN)
            }

            override fun onAdClose() {
                _plugin.emitSignal(REWARD_VIDEO_CLOSED)
            }

            override fun onVideoComplete() {
                _plugin.emitSignal(REWARD_VIDEO_COMPLETED)
            }

            override fun onVideoError() {
                // This callback supplies no code or message, so the fixed pair 999 and "Unknown"
                // fills the same two arguments that load errors use.
                _plugin.emitSignal(REWARD_VIDEO_ERRORED, 999, "Unknown")
            }

            override fun onSkippedVideo() {
                _plugin.emitSignal(REWARD_VIDEO_SKIPPED)
            }

            override fun onAdClick() {
                _plugin.emitSignal(REWARD_VIDEO_CLICKED)
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String,
                code: Int,
                msg: String
            ) {
                // Arguments keep the callback's order, matching the `reward_video_verified`
                // declaration: flag, amount, name, code, message.
                _plugin.emitSignal(
                    REWARD_VIDEO_VERIFIED,
                    rewardVerify,
                    rewardAmount, rewardName, code, msg
                )
            }
        }
    }
}
