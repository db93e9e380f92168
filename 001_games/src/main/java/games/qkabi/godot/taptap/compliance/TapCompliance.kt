/*
 * Wraps the SDK's compliance checks. init registers a callback that turns results into the
 * compliance_completed signal. startCompliance begins a check for one user. The getters then read
 * the SDK's current values synchronously and log what they return.
 */
package games.qkabi.godot.taptap.compliance

import android.util.Log

import com.taptap.sdk.compilance.TapTapCompliance

import games.qkabi.godot.taptap.GdapTapTap
import games.qkabi.godot.taptap.IModule

import org.godotengine.godot.Dictionary
import org.godotengine.godot.plugin.SignalInfo

class TapCompliance(plugin: GdapTapTap) : IModule {

    private val _plugin = plugin

    /**
     * Argument types here must match what TapComplianceCallback emits: an Int result code and a
     * Dictionary of extras.
     */
    override fun getSignals(): List<SignalInfo> {
        return listOf(
            SignalInfo(
                COMPLIANCE_COMPLETED,
                Int::class.javaObjectType,
                Dictionary::class.java
            )
        )
    }

    fun init() {
        TapTapCompliance.registerComplianceCallback(TapComplianceCallback(_plugin))
    }

    fun startCompliance(userId: String) {
        Log.d(_plugin.pluginName, "Starting compliance check")
        // Uses the plugin's non-null Activity, so this throws if the plugin is not attached to
        // one.
        TapTapCompliance.startup(_plugin.getActivity(), userId)
    }

    fun getAgeRange(): Int {
        Log.d(_plugin.pluginName, "Retrieving age range")
        val code = TapTapCompliance.getAgeRange()
        Log.d(_plugin.pluginName, "Age range retrieved: $code")
        return code
    }

    fun getRemainingTime(): Int {
        Log.d(_plugin.pluginName, "Retrieving remaining time")
        // The value is returned exactly as the SDK reports it, with no conversion.
        val code = TapTapCompliance.getRemainingTime()
        Log.d(_plugin.pluginName, "Remaining time retrieved: $code")
        return code
    }

    fun exitCompliance() {
        Log.d(_plugin.pluginName, "Exiting compliance")
        TapTapCompliance.exit()
        Log.d(_plugin.pluginName, "Compliance exited successfully")
    }
}
