/*
 * Exposes TapTap SDK features to Godot as a plugin. Each @UsedByGodot method forwards to one of
 * six module objects, and each module holds a reference back to this plugin so it can reach the
 * activity and emit signals. The plugin's signal set is built from the update, compliance, login
 * and review modules. init starts the SDK and registers the compliance callback, so compliance
 * results reach Godot only after init has run.
 */
package games.qkabi.godot.taptap.cn

import android.util.Log
import com.taptap.sdk.compliance.option.TapTapComplianceOptions
import com.taptap.sdk.core.TapTapLanguage
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.core.TapTapSdkOptions
import games.qkabi.godot.taptap.cn.event.TapEvent
import games.qkabi.godot.taptap.cn.login.TapLogin
import games.qkabi.godot.taptap.cn.review.TapReview
import games.qkabi.godot.taptap.cn.share.TapShare
import games.qkabi.godot.taptap.cn.update.TapUpdate
import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin
import org.godotengine.godot.plugin.UsedByGodot

class GdapTapTap(godot: Godot) : GodotPlugin(godot) {
    override fun getPluginName() = "gdap-taptap-cn"

    /**
     * Only the update, compliance, login and review modules contribute signals here; the share and
     * event modules are not asked for theirs.
     */
    override fun getPluginSignals() =
        (_tapUpdate.getSignals() + _tapCompliance.getSignals() + _tapLogin.getSignals() + _tapReview.getSignals()).toMutableSet()

    /**
     * Made public so the module classes can emit signals through the plugin.
     */
    public override fun emitSignal(signalName: String, vararg signalArgs: Any?) =
        super.emitSignal(signalName, *signalArgs)

    /**
     * The non-null assertion throws if the plugin has no activity when a module asks for it.
     */
    public override fun getActivity() = super.getActivity()!!

    @UsedByGodot
    fun init(clientId: String, clientToken: String, debug: Boolean) {
        Log.d(pluginName, "Initializing TapSDK")

        // The SDK language is fixed to Simplified Chinese whatever the device locale.
        val language = TapTapLanguage.ZH_HANS
        val options = TapTapSdkOptions(clientId, clientToken, 0, enableLog = debug, preferredLanguage = language)
        val complianceOptions = TapTapComplianceOptions(true, true)
        TapTapSdk.init(activity, options, complianceOptions)
        // Registers the compliance result callback only after the SDK itself has been initialised.
        _tapCompliance.init()

        Log.d(pluginName, "Successfully initialized TapSDK")
    }

    @UsedByGodot fun login() = _tapLogin.login()
    @UsedByGodot fun getCurrentTapAccount() = _tapLogin.getCurrentTapAccount()
    @UsedByGodot fun logout() = _tapLogin.logout()


    @UsedByGodot fun updateGame() = _tapUpdate.updateGame()

    @UsedByGodot fun startCompliance(userId: String) = _tapCompliance.startCompliance(userId)
    @UsedByGodot fun getAgeRange() = _tapCompliance.getAgeRange()
    @UsedByGodot fun getRemainingTime() = _tapCompliance.getRemainingTime()
    @UsedByGodot fun exitCompliance() = _tapCompliance.exitCompliance()

    @UsedByGodot fun share(title: String, content: String, hashtag: String, group: String, failUrl: String, images: String) =
        _tapShare.share(title, content, hashtag, group, failUrl, images)

    @UsedByGodot fun openReview() = _tapReview.openReview()

    @UsedByGodot fun logEvent(name: String, json: String?) = _tapEvent.logEvent(name, json)

    /**
     * Each module is created once per plugin instance and is given this plugin, so modules share
     * its activity and signal emitter.
     */
    private val _tapLogin = TapLogin(this)
    private val _tapUpdate = TapUpdate(this)
    private val _tapCompliance = TapCompliance(this)
    private val _tapShare = TapShare(this)
    private val _tapReview = TapReview(this)
    private val _tapEvent = TapEvent(this)
}
