@file:JvmName("TapUpdateKt")

package games.qkabi.godot.taptap.update

/**
 * getSignals and emitSignal both use this name, so they always match.
 */
const val UPDATE_CANCELED = "update_canceled"
