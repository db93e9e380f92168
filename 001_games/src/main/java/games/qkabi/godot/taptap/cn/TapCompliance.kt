/*
 * Wraps the SDK compliance API for Godot. init registers a callback that turns results into the
 * compliance_completed signal. startCompliance starts a check for a user on the plugin's activity.
 * The getters pass the SDK's age range and remaining time straight through as ints.
 */
package games.qkabi.godot.taptap.cn

import android.util.Log
import com.taptap.sdk.compliance.TapTapCompliance
import org.godotengine.godot.Dictionary
import org.godotengine.godot.plugin.SignalInfo

class TapCompliance(private val _plugin: GdapTapTap) : IModule {
    /**
     * Declares an Int result code and a Dictionary of extras, matching the arguments that
     * TapComplianceCallback emits.
     */
    override fun getSignals() = listOf(
        SignalInfo(
            COMPLIANCE_COMPLETED,
            Int::class.javaObjectType,
            Dictionary::class.java
        )
    )

    fun init() {
        TapTapCompliance.registerComplianceCallback(TapComplianceCallback(_plugin))
    }

    fun startCompliance(userId: String) {
        Log.d(_plugin.pluginName, "Starting compliance check")
        // The check's outcome is not returned here; it reaches Godot through the callback
        // registered in init.
        TapTapCompliance.startup(_plugin.activity, userId)
    }

    fun getAgeRange(): Int {
        Log.d(_plugin.pluginName, "Retrieving age range")
        val age = TapTapCompliance.getAgeRange()
        Log.d(_plugin.pluginName, "Age range retrieved: $age")
        return age
    }

    fun getRemainingTime(): Int {
        Log.d(_plugin.pluginName, "Retrieving remaining time")
        val time = TapTapCompliance.getRemainingTime()
        Log.d(_plugin.pluginName, "Remaining time retrieved: $time")
        return time
    }

    fun exitCompliance() {
        Log.d(_plugin.pluginName, "Exiting compliance")
        TapTapCompliance.exit()
        Log.d(_plugin.pluginName, "Compliance exited successfully")
    }
}
