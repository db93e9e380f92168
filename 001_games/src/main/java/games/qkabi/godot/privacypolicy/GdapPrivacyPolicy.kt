/*
 * A Godot plugin that only supplies its name, gdap-privacy-policy, to the engine.
 */
package games.qkabi.godot.privacypolicy

import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin

class GdapPrivacyPolicy(godot: Godot) : GodotPlugin(godot) {
    override fun getPluginName() = "gdap-privacy-policy"
}
