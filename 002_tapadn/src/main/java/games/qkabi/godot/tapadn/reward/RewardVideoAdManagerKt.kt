@file:JvmName("RewardVideoAdManagerKt")

package games.qkabi.godot.tapadn.reward

/**
 * Signal names emitted to Godot. ERRORED carries code and message, and VERIFIED carries verified,
 * amount, name, code and msg.
 */
const val REWARD_VIDEO_SHOWN = "reward_video_shown"
/**
 * 广告关闭回调
 */
const val REWARD_VIDEO_CLOSED = "reward_video_closed"
const val REWARD_VIDEO_COMPLETED = "reward_video_completed"
const val REWARD_VIDEO_ERRORED = "reward_video_errored"
const val REWARD_VIDEO_VERIFIED = "reward_video_verified"
const val REWARD_VIDEO_SKIPPED = "reward_video_skipped"
const val REWARD_VIDEO_CLICKED = "reward_video_clicked"
