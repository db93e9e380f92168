/*
 * Contract for plugin modules to declare the Godot signals they emit.
 */
package games.qkabi.godot.taptap.cn

import org.godotengine.godot.plugin.SignalInfo

interface IModule {
    fun getSignals(): List<SignalInfo>
}
