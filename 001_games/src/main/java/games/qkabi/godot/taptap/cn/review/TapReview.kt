/*
 * Exposes a module with no signals whose openReview call opens the TapTap review screen through
 * the SDK, logging before and after under the plugin's name.
 */
package games.qkabi.godot.taptap.cn.review

import android.util.Log
import com.taptap.sdk.review.TapTapReview
import games.qkabi.godot.taptap.cn.GdapTapTap
import games.qkabi.godot.taptap.cn.IModule
import org.godotengine.godot.plugin.SignalInfo

class TapReview(private val _plugin: GdapTapTap) : IModule {

  override fun getSignals(): List<SignalInfo> = listOf()

  fun openReview() {
    Log.d(_plugin.pluginName, "Opening review")
    TapTapReview.openReview()
    Log.d(_plugin.pluginName, "Review opened")
  }
}
