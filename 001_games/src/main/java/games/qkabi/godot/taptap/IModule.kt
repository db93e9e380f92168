/*
 * Contract for feature modules: each lists the Godot signals it emits.
 */
package games.qkabi.godot.taptap

import org.godotengine.godot.plugin.SignalInfo

interface IModule {
    fun getSignals(): List<SignalInfo>
}
