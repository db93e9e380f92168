/*
 * Groups a text path, three color strings, and the agree and cancel ButtonConfig values.
 */
package games.qkabi.godot.privacypolicy

data class Config(
    val textPath: String,
    val backgroundColor: String,
    val panelColor: String,
    val textColor: String,
    val agreeButton: ButtonConfig,
    val cancelButton: ButtonConfig
)
