/*
 * Sends analytics events to the SDK and parses an optional JSON string into event properties; this
 * module emits no signals.
 */
package games.qkabi.godot.taptap.event

import android.util.Log

import com.taptap.sdk.core.TapTapEvent

import games.qkabi.godot.taptap.GdapTapTap
import games.qkabi.godot.taptap.IModule

import org.godotengine.godot.plugin.SignalInfo
import org.json.JSONException
import org.json.JSONObject

class TapEvent(plugin: GdapTapTap) : IModule {

    private val _plugin = plugin
    override fun getSignals(): List<SignalInfo> {
        return emptyList()
    }

    @Throws(JSONException::class)
    fun logEvent(name: String, json: String?) {
        Log.d(_plugin.pluginName, "Logging event: $name\n$json")
        // Parsing happens before the SDK call, so invalid JSON stops the event from being logged
        // at all.
        TapTapEvent.logEvent(
            eventName = name,
            properties = if (json != null) JSONObject(json) else null
        )
    }
}
