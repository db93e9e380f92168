/*
 * Converts each compliance result from the SDK into one compliance_completed signal, copying the
 * result code and the extras into Godot types.
 */
package games.qkabi.godot.taptap.compliance

import android.util.Log

import com.taptap.sdk.compilance.TapTapComplianceCallback

import games.qkabi.godot.taptap.GdapTapTap

import org.godotengine.godot.Dictionary

const val COMPLIANCE_COMPLETED = "compliance_completed"

class TapComplianceCallback(private val _plugin: GdapTapTap) : TapTapComplianceCallback {
    override fun onComplianceResult(code: Int, extra: Map<String, Any>?) {
        Log.d(_plugin.pluginName, "Compliance completed: $code")
        val dict = Dictionary()
        // A null extra map leaves the Dictionary empty, so the signal always carries two
        // arguments.
        extra?.forEach {
            dict[it.key] = it.value
        }
        _plugin.emitSignal(
            COMPLIANCE_COMPLETED,
            code,
            dict
        )
    }
}
