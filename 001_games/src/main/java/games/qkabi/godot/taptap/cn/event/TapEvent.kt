/*
 * Logs named analytics events through the SDK, turning an optional JSON string into the event's
 * properties object.
 */
package games.qkabi.godot.taptap.cn.event

import android.util.Log
import com.taptap.sdk.core.TapTapEvent
import games.qkabi.godot.taptap.cn.GdapTapTap
import games.qkabi.godot.taptap.cn.IModule
import org.godotengine.godot.plugin.SignalInfo
import org.json.JSONObject

class TapEvent(private val _plugin: GdapTapTap) : IModule {
    override fun getSignals() = emptyList<SignalInfo>()

    fun logEvent(name: String, json: String?) {
        Log.d(_plugin.pluginName, "Logging event: $name\n$json")
        // A null json sends no properties; malformed JSON makes the JSONObject constructor throw,
        // and that exception goes to the caller.
        TapTapEvent.logEvent(name, if (json == null) null else JSONObject(json))
    }
}
