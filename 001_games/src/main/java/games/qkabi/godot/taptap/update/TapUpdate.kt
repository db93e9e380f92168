/*
 * Starts TapTap's in-game update flow and declares one signal, update_canceled, for Godot. When
 * the user closes the update window, the callback logs the cancellation and emits that signal back
 * to the game.
 */
package games.qkabi.godot.taptap.update

import android.util.Log
import com.taptap.sdk.update.TapTapUpdate
import com.taptap.sdk.update.TapTapUpdateCallback
import games.qkabi.godot.taptap.GdapTapTap
import games.qkabi.godot.taptap.IModule
import org.godotengine.godot.plugin.SignalInfo

const val UPDATE_CANCELED = "update_canceled"

/**
 * TapTap update module of GDAP.
 *
 * Emits ${UPDATE_CANCELED} signal if the user closes the update window.
 */
class TapUpdate(private val plugin: GdapTapTap) : IModule {

    override fun getSignals(): List<SignalInfo> {
        return listOf(SignalInfo(UPDATE_CANCELED))
    }

    fun updateGame() {
        Log.d(plugin.pluginName, "Attempting to update game")
        // The SDK call is posted to the activity's UI thread, so updateGame returns without
        // waiting for the update window.
        plugin.activity.runOnUiThread {
            TapTapUpdate.updateGame(
                plugin.activity,
                object : TapTapUpdateCallback {
                    // Cancellation is the only callback handled here, so closing the window is the
                    // only outcome Godot receives as a signal.
                    override fun onCancel() {
                        Log.d(plugin.pluginName, "Update canceled")
                        plugin.emitSignal(UPDATE_CANCELED)
                    }
                }
            )
        }
    }
}
