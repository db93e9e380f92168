/*
 * Godot Android plugin that shows TapAd banner and rewarded-video ads to game scripts. When the
 * activity is created, it re-parents the Godot view into a vertical LinearLayout so that a banner
 * can sit below the game. `init` must set up the SDK before either ad manager loads anything. The
 * two managers hold all ad state and report events through `emitSignal`, and their signal lists
 * are merged into the set that is registered with Godot.
 */
package games.qkabi.godot.tapadn

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.tapsdk.tapad.TapAdConfig
import com.tapsdk.tapad.TapAdCustomController
import com.tapsdk.tapad.TapAdManager
import com.tapsdk.tapad.TapAdSdk
import games.qkabi.godot.tapadn.banner.BannerAdManager
import games.qkabi.godot.tapadn.reward.RewardVideoAdManager
import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin
import org.godotengine.godot.plugin.SignalInfo
import org.godotengine.godot.plugin.UsedByGodot

class GdapTapAdn(godot: Godot) : GodotPlugin(godot) {
    override fun getPluginName(): String = "gdap-tapadn"

    /**
     * Joins both managers' lists so that every signal name they emit is registered under this
     * plugin.
     */
    override fun getPluginSignals(): Set<SignalInfo> =
        (_bannerAdManager.signals + _rewardVideoAdManager.signals).toMutableSet()

    private val _bannerAdManager = BannerAdManager(this)
    private val _rewardVideoAdManager = RewardVideoAdManager(this)

    /**
     * Set in `onMainCreate` and used by the banner code to add and remove the banner; because it
     * is lateinit, reading it before `onMainCreate` has run throws.
     */
    lateinit var mainView: LinearLayout

    /**
     * Made public and non-null so the managers can hand the activity to the SDK; the `!!` throws
     * if no activity is attached yet.
     */
    public override fun getActivity(): Activity = super.getActivity()!!

    override fun onMainCreate(activity: Activity?): View? {
        val rootView = activity!!.findViewById<ViewGroup>(android.R.id.content)

        mainView = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
        }
        // Takes the content view's first child as the Godot view; `removeAllViews` below detaches
        // every child, and only this one is re-added.
        val godotView = rootView.getChildAt(0)

        // Godot 视图占满剩余空间，横幅广告加在其下方
        val godotViewLayout = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            0
        ).apply {
            // Zero height with weight 1 gives the Godot view whatever the banner leaves, e.g. a
            // 1920 px screen with a 150 px banner leaves it 1770 px.
            weight = 1f
        }

        // The Godot view must leave its old parent before `mainView` adopts it, since Android
        // refuses to add a view that already has a parent.
        rootView.removeAllViews()
        rootView.addView(mainView)
        mainView.addView(godotView, godotViewLayout)

        // Null because the existing hierarchy was rearranged in place rather than a new view being
        // supplied.
        return null
    }

    /**
     * Public so the managers, which are separate classes, can fire this plugin's signals.
     */
    public override fun emitSignal(signalName: String, vararg signalArgs: Any) {
        super.emitSignal(signalName, *signalArgs)
    }

    /**
     * Sets up and starts the TapAd SDK from the caller's ids and key, while version, channel and
     * shake settings are fixed here; call it before loading any ad.
     */
    @UsedByGodot
    fun init(
        clientId: String,
        mediaId: Long,
        mediaName: String,
        mediaKey: String,
        debug: Boolean
    ) {
        Log.d(pluginName, "Initializing TapAdn")

        // 申请电话统计权限
        TapAdManager.get().requestPermissionIfNecessary(activity)

        // 进行 TapAd 配置
        val config = TapAdConfig.Builder().run {
            withMediaId(mediaId) // 填写后台的应用id
            withMediaName(mediaName) // 填写后台的应用名称
            withMediaKey(mediaKey) // 填写后台的密钥
            withMediaVersion("1") // 双方约定的广告版本
            withTapClientId(clientId) // 调用 kit 生成的 client id
            enableDebug(debug) // 调试日志
            withGameChannel("taptap") // 游戏渠道
            shakeEnabled(false) // 是否开启摇一摇跳转落地页功能
            withCustomController(object : TapAdCustomController() {
                // Tells the SDK it may read phone state.
                override fun isCanUsePhoneState(): Boolean = true
            })
            build()
        }

        TapAdSdk.init(activity, config)

        Log.d(pluginName, "Successfully initialized TapAd")
    }

    /**
     * False if a banner is already shown or still loading; true only means a request was sent.
     */
    @UsedByGodot
    fun loadBannerAd(spaceId: Int): Boolean =
        _bannerAdManager.loadBannerAd(spaceId)

    /**
     * False when no banner is held.
     */
    @UsedByGodot
    fun closeBannerAd(): Boolean =
        _bannerAdManager.closeBannerAd()

    /**
     * Returns nothing; the outcome arrives only as `reward_video_*` signals.
     */
    @UsedByGodot
    fun loadRewardVideoAd(spaceId: Int, rewardName: String, rewardAmount: Int) =
        _rewardVideoAdManager.loadRewardedVideoAd(spaceId, rewardName, rewardAmount)
}
