/*
 * Loads at most one TapAd banner at a time and places it under the Godot view in the plugin's
 * `mainView`. `loadBannerAd` starts an asynchronous request guarded by `_loading` and
 * `_bannerView`. The load callback stores the banner view and adds it on the UI thread.
 * `closeBannerAd` or the user's own close removes the view and clears `_bannerView`, which allows
 * the next load. The banner's interaction callbacks are forwarded to Godot as the four signals
 * declared below.
 */
package games.qkabi.godot.tapadn.banner

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tapsdk.tapad.AdRequest
import com.tapsdk.tapad.TapAdManager
import com.tapsdk.tapad.TapAdNative
import com.tapsdk.tapad.TapBannerAd
import games.qkabi.godot.tapadn.GdapTapAdn
import games.qkabi.godot.tapadn.IManager
import org.godotengine.godot.plugin.SignalInfo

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

class BannerAdManager(private val _plugin: GdapTapAdn) : IManager {
    override val signals: List<SignalInfo> = listOf(
        SignalInfo(BANNER_SHOWN),
        SignalInfo(BANNER_CLICKED),
        SignalInfo(BANNER_DOWNLOAD_CLICKED),
        SignalInfo(BANNER_MANUAL_CLOSED)
    )

    /**
     * The banner now attached to `mainView`, or null; while it is non-null, new loads are refused.
     */
    private var _bannerView: View? = null

    /**
     * True from a request until its answer, so a second load waits for the first.
     */
    private var _loading = false

    fun loadBannerAd(spaceId: Int): Boolean {
        // Returns false without requesting anything while a banner is held or being loaded.
        if (_bannerView != null || _loading) {
            return false
        }
        _loading = true

        Log.d(_plugin.pluginName, "Loading banner ad")

        val adNative = TapAdManager.get().createAdNative(_plugin.activity)
        val request = AdRequest.Builder()
            .withSpaceId(spaceId) // 广告位 id
            .build()
        val listener = object : TapAdNative.BannerAdListener {
            override fun onError(code: Int, message: String) {
                // Clearing the flag lets the next `loadBannerAd` try again; no signal tells Godot
                // about this failure.
                _loading = false
                Log.e(_plugin.pluginName, "Failed to load banner ad: $code - $message")
            }

            override fun onBannerAdLoad(bannerAd: TapBannerAd) {
                Log.d(_plugin.pluginName, "Successfully loaded banner ad")
                _loading = false

                // Routes this banner's show, click, download-click and close callbacks to Godot
                // signals.
                bannerAd.setBannerInteractionListener(createInteractionListener())
                val bannerAdLayoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )

                // Stored right away, outside the UI-thread block, so the load guard sees a held
                // banner at once.
                _bannerView = bannerAd.bannerView

                // Adding to `mainView` is posted to the UI thread, where Android requires view
                // hierarchy changes to happen.
                _plugin.activity.runOnUiThread {
                    _plugin.mainView.addView(_bannerView, bannerAdLayoutParams)
                }
                Log.d(_plugin.pluginName, "Ad displaying")
            }
        }
        // 请求广告
        adNative.loadBannerAd(request, listener)

        return true
    }

    fun closeBannerAd(): Boolean {
        if (_bannerView == null) {
            return false
        }

        // `_bannerView` is cleared only when the posted block runs, so until then `loadBannerAd`
        // still returns false.
        _plugin.activity.runOnUiThread {
            _plugin.mainView.removeView(_bannerView)
            _bannerView = null
        }

        return true
    }

    private fun createInteractionListener(): TapBannerAd.BannerInteractionListener {
        return object : TapBannerAd.BannerInteractionListener {
            override fun onAdShow() {
                _plugin.emitSignal(BANNER_SHOWN)
            }

            override fun onAdClick() {
                _plugin.emitSignal(BANNER_CLICKED)
            }

            override fun onDownloadClick() {
                _plugin.emitSignal(BANNER_DOWNLOAD_CLICKED)
            }

            override fun onAdClose() {
                // A user close clears the banner in the same way as `closeBannerAd`, then informs
                // Godot so the game can react.
                _plugin.mainView.removeView(_bannerView)
                _bannerView = null

                _plugin.emitSignal(BANNER_MANUAL_CLOSED)
            }
        }
    }
}
