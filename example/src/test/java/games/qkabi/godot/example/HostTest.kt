/*
 * Checks what HostActivity sets up: one plugin per v2 meta-data entry of the manifest, keyed by
 * its pluginName, and the view tree after gdap-tapadn has placed its main view.
 */
package games.qkabi.godot.example

import android.view.ViewGroup
import games.qkabi.godot.tapadn.GdapTapAdn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostTest : HostFixture() {
    @Test
    fun loadsTheFivePluginsUnderTheirNames() {
        // mapOf equality ignores order, so this checks names and classes only, not the sorted
        // loading order.
        assertEquals(
            mapOf(
                "gdap-gromore" to "games.qkabi.godot.gromore.GdapGromore",
                "gdap-privacy-policy" to "games.qkabi.godot.privacypolicy.GdapPrivacyPolicy",
                "gdap-tapadn" to "games.qkabi.godot.tapadn.GdapTapAdn",
                "gdap-taptap" to "games.qkabi.godot.taptap.GdapTapTap",
                "gdap-taptap-cn" to "games.qkabi.godot.taptap.cn.GdapTapTap",
            ),
            host.plugins.mapValues { it.value.javaClass.name }
        )
    }

    @Test
    fun tapAdnWrapsTheGodotViewInItsMainView() {
        val mainView = (host.plugins.getValue("gdap-tapadn") as GdapTapAdn).mainView
        // godotView now sits inside the plugin's main view, and that view is the first child of
        // the content frame that setContentView filled with godotView.
        assertSame(host.godotView, mainView.getChildAt(0))
        assertSame(mainView, host.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
    }
}
