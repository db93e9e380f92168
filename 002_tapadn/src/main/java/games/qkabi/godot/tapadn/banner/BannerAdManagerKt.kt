@file:JvmName("BannerAdManagerKt")

package games.qkabi.godot.tapadn.banner

/**
 * Signal names that Godot scripts connect to, which must match exactly.
 */
const val BANNER_SHOWN = "banner_shown"
/**
 * 横幅广告点击，不代表奖励
 */
const val BANNER_CLICKED = "banner_clicked"
/**
 * 横幅广告下载点击，不代表奖励
 */
const val BANNER_DOWNLOAD_CLICKED = "banner_download_clicked"
/**
 * 用户主动关闭，进行移除
 */
const val BANNER_MANUAL_CLOSED = "banner_manual_closed"
