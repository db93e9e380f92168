/*
 * Forwards each compliance result to Godot as compliance_completed. The signal carries the SDK's
 * code and its extra entries, copied into a Godot Dictionary.
 */
package games.qkabi.godot.taptap.cn

import android.util.Log
import com.taptap.sdk.compliance.TapTapComplianceCallback
import org.godotengine.godot.Dictionary

const val COMPLIANCE_COMPLETED = "compliance_completed"

class TapComplianceCallback(private val _plugin: GdapTapTap) : TapTapComplianceCallback {
    override fun onComplianceResult(code: Int, extra: Map<String, Any>?) {
        Log.d(_plugin.pluginName, "Compliance completed: $code")
        val signalDic = Dictionary()
        // A null extra map still emits the signal, with an empty dictionary.
        extra?.forEach { (key, value) ->
            signalDic[key] = value
        }
        _plugin.emitSignal(COMPLIANCE_COMPLETED, code, signalDic)
    }
}
