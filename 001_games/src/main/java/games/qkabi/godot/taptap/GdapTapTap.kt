/*
 * Connects a Godot game to the TapTap SDK. Each @UsedByGodot method forwards a script call to one
 * feature module. Results that arrive later through SDK callbacks go back to the game as Godot
 * signals. Every module holds this plugin and uses its public emitSignal and getActivity, so those
 * calls need the plugin attached to an Activity. init configures the SDK first and then registers
 * the compliance callback, and compliance results become signals only after that registration.
 */
package games.qkabi.godot.taptap

import android.app.Activity
import android.util.Log

import com.taptap.sdk.compilance.option.TapTapComplianceOptions
import com.taptap.sdk.core.TapTapLanguage
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.core.TapTapSdkOptions

import games.qkabi.godot.taptap.compliance.TapCompliance
import games.qkabi.godot.taptap.event.TapEvent
import games.qkabi.godot.taptap.login.TapLogin
import games.qkabi.godot.taptap.review.TapReview
import games.qkabi.godot.taptap.share.TapShare
import games.qkabi.godot.taptap.update.TapUpdate

import java.io.FileNotFoundException

import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin
import org.godotengine.godot.plugin.SignalInfo
import org.godotengine.godot.plugin.UsedByGodot
import org.json.JSONException

public class GdapTapTap(godot: Godot) : GodotPlugin(godot) {

    /**
     * Each module keeps this plugin as its route to the Activity and the signal emitter; modules
     * are built when the plugin is constructed.
     */
    private val _tapLogin = TapLogin(this)
    private val _tapUpdate = TapUpdate(this)
    private val _tapCompliance = TapCompliance(this)
    private val _tapShare = TapShare(this)
    private val _tapReview = TapReview(this)
    private val _tapEvent = TapEvent(this)

    override fun getPluginName(): String {
        return "gdap-taptap"
    }

    /**
     * GodotPlugin checks emitted signal names against this set, so a module's signals count only
     * if its getSignals list is merged here.
     */
    override fun getPluginSignals(): MutableSet<SignalInfo> {
        return (_tapUpdate.getSignals() +
                _tapCompliance.getSignals() +
                _tapLogin.getSignals() +
                _tapReview.getSignals()).toMutableSet()
    }

    // 提供一个公开的方法来发送信号
    public override fun emitSignal(signalName: String, vararg signalArgs: Any?) {
        super.emitSignal(signalName, *signalArgs)
    }

    /**
     * The !! turns a missing Activity into a NullPointerException here, so login and compliance
     * startup fail at this call instead of handing null to the SDK.
     */
    public override fun getActivity(): Activity {
        return super.getActivity()!!
    }

    @UsedByGodot
    fun init(clientId: String, clientToken: String, debug: Boolean) {
        Log.d(this.pluginName, "Initializing TapSDK")
        // Credentials and the debug flag come from the script; the region value and the Simplified
        // Chinese language are fixed.
        val config = TapTapSdkOptions(
            clientId = clientId,
            clientToken = clientToken,
            regionType = 0,
            enableDebug = debug,
            preferredLanguage = TapTapLanguage.ZH_HANS
        )
        val compliance = TapTapComplianceOptions(enableAgeRange = true, enableTimerOnMinor = true)
        // this.activity goes through the overridden getActivity above, so init throws if the
        // plugin has no Activity yet.
        TapTapSdk.init(this.activity, config, compliance)
        // Must follow TapTapSdk.init so the SDK is configured before the callback is registered.
        _tapCompliance.init()
        Log.d(this.pluginName, "Successfully initialized TapSDK")
    }

    @UsedByGodot
    @Throws(JSONException::class)
    fun login() {
        _tapLogin.login()
    }

    @UsedByGodot
    fun getCurrentTapAccount(): String? {
        return _tapLogin.getCurrentTapAccount()
    }

    @UsedByGodot
    fun logout() {
        _tapLogin.logout()
    }

    @UsedByGodot
    fun updateGame() {
        _tapUpdate.updateGame()
    }

    @UsedByGodot
    fun startCompliance(userId: String) {
        _tapCompliance.startCompliance(userId)
    }

    @UsedByGodot
    fun getAgeRange(): Int {
        return _tapCompliance.getAgeRange()
    }

    @UsedByGodot
    fun getRemainingTime(): Int {
        return _tapCompliance.getRemainingTime()
    }

    @UsedByGodot
    fun exitCompliance() {
        _tapCompliance.exitCompliance()
    }

    /**
     * image arrives as a byte array, which is how Godot passes a PackedByteArray to Android
     * plugins.
     */
    @UsedByGodot
    @Throws(FileNotFoundException::class)
    fun share(
        title: String,
        content: String,
        hashtag: String,
        group: String,
        failUrl: String,
        image: ByteArray
    ): Boolean {
        return _tapShare.share(
            title,
            content,
            hashtag,
            group,
            failUrl,
            image
        )
    }

    @UsedByGodot
    @Throws(JSONException::class)
    fun openReview() {
        _tapReview.openReview()
    }

    /**
     * A null json logs the event without properties; text that is not a JSON object makes
     * JSONObject throw JSONException back to the caller.
     */
    @UsedByGodot
    @Throws(JSONException::class)
    fun logEvent(name: String, json: String?) {
        _tapEvent.logEvent(name, json)
    }

}
