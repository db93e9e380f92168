/*
 * Holds a button's text and its two colors as plain strings.
 */
package games.qkabi.godot.privacypolicy

data class ButtonConfig(
    val text: String,
    val backgroundColor: String,
    val textColor: String
)
