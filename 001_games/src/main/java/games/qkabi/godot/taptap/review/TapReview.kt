/*
 * Opens the TapTap review pop-up through the SDK for a GDAP module, logging under the plugin's
 * name before and after the call. It declares no signals.
 */
package games.qkabi.godot.taptap.review

import android.util.Log
import com.taptap.sdk.review.TapTapReview
import games.qkabi.godot.taptap.GdapTapTap
import games.qkabi.godot.taptap.IModule
import org.godotengine.godot.plugin.SignalInfo

/**
 * TapTap review pop-up module of GDAP.
 */
class TapReview(private val plugin: GdapTapTap) : IModule {

    /**
     * The list is empty because nothing in this module emits a signal.
     */
    override fun getSignals(): List<SignalInfo> {
        return emptyList()
    }

    /** Opens TapTap review pop-up window  */
    fun openReview() {
        Log.d(plugin.pluginName, "Opening review")

        TapTapReview.openReview()

        Log.d(plugin.pluginName, "Review opened")
    }
}
