/*
 * Contract by which each ad manager lists the Godot signals it emits.
 */
package games.qkabi.godot.tapadn

import org.godotengine.godot.plugin.SignalInfo

interface IManager {
    val signals: List<SignalInfo>
}
