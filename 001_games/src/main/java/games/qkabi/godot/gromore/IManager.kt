/*
 * Gives each ad manager a way to report the Godot signals it emits.
 */
package games.qkabi.godot.gromore

import org.godotengine.godot.plugin.SignalInfo

interface IManager {
    val signals: List<SignalInfo>
}
