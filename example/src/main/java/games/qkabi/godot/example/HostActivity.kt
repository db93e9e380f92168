package games.qkabi.godot.example

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.FrameLayout
import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin

const val PLUGIN_PREFIX = "org.godotengine.plugin.v2."

/**
 * Does Godot's app part for the plugins: its content view stands for Godot's view; it loads each
 * plugin that a v2 meta-data entry of the manifest names, adds the views they return, forwards
 * permission results to them and prints every signal they emit as `plugin: signal(args)`.
 */
class HostActivity : Activity() {
    lateinit var godotView: FrameLayout
    val plugins = linkedMapOf<String, GodotPlugin>()
    val signals = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        godotView = FrameLayout(this)
        setContentView(godotView)

        val godot = Godot(this)
        godot.setSignalListener { pluginName, signalName, signalArgs ->
            val line = "$pluginName: $signalName(${signalArgs.joinToString()})"
            signals += line
            println(line)
        }
        val metaData = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        for (key in metaData.keySet().filter { it.startsWith(PLUGIN_PREFIX) }.sorted()) {
            val plugin = Class.forName(metaData.getString(key)!!)
                .getConstructor(Godot::class.java)
                .newInstance(godot) as GodotPlugin
            plugins[plugin.pluginName] = plugin
        }
        for (plugin in plugins.values) {
            plugin.onMainCreate(this)?.let { godotView.addView(it) }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (plugin in plugins.values) {
            plugin.onMainRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
