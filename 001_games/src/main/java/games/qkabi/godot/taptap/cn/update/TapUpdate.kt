/*
 * Registers one signal, update_canceled, and runs the TapTap update flow on the activity's UI
 * thread, emitting that signal to Godot when the SDK reports a cancel.
 */
package games.qkabi.godot.taptap.cn.update

import android.util.Log
import com.taptap.sdk.update.TapTapUpdate
import com.taptap.sdk.update.TapTapUpdateCallback
import games.qkabi.godot.taptap.cn.GdapTapTap
import games.qkabi.godot.taptap.cn.IModule
import org.godotengine.godot.plugin.SignalInfo

const val UPDATE_CANCELED = "update_canceled"

class TapUpdate(private val _plugin: GdapTapTap) : IModule {
  override fun getSignals(): List<SignalInfo> = listOf(
    SignalInfo(UPDATE_CANCELED))

  fun updateGame() {
    Log.d(_plugin.pluginName, "Attempting to update game")
    // The SDK call is posted to the UI thread, so updateGame returns before the update flow
    // starts.
    _plugin.activity.runOnUiThread {
      TapTapUpdate.updateGame(_plugin.activity, object : TapTapUpdateCallback {
        override fun onCancel() {
          Log.d(_plugin.pluginName, "Update canceled")
          _plugin.emitSignal(UPDATE_CANCELED)
        }
      })
    }
  }
}
