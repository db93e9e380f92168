@file:JvmName("Launcher")

package games.qkabi.godot.example

import android.content.pm.PackageManager
import android.os.Looper
import android.util.Log
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

private const val CALLS_PROPERTY = "gdap.calls"

/**
 * Starts the host under Robolectric, prints each loaded plugin with its class, then runs the calls
 * given as arguments, one an argument: `PLUGIN METHOD ARG...` or `tap TEXT`.
 */
fun main(args: Array<String>) {
    // Robolectric runs only under its JUnit runner, in a sandbox whose classes don't share statics
    // with this one, so the calls go over as a system property.
    System.setProperty(CALLS_PROPERTY, args.joinToString("\n"))
    val result = JUnitCore.runClasses(LauncherRun::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
class LauncherRun {
    @Test
    fun run() {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val driver = Driver(host)
        host.plugins.forEach { (name, plugin) -> println("$name: ${plugin.javaClass.name}") }
        for (call in System.getProperty(CALLS_PROPERTY).lines().map { it.trim() }.filter { it.isNotEmpty() }) {
            println("> $call")
            val words = call.split(Regex("\\s+"))
            try {
                if (words[0] == "tap") {
                    driver.tap(call.removePrefix("tap").trim())
                } else {
                    val result = driver.call(words[0], words.getOrElse(1) { "" }, words.drop(2))
                    if (result != Unit) {
                        println("= $result")
                    }
                }
            } catch (e: Exception) {
                println("! $e")
            }
            shadowOf(Looper.getMainLooper()).idle()
            printEffects(host)
        }
    }

    /** Prints what a call leaves outside the signals: started intents and log lines from INFO up. */
    private fun printEffects(host: HostActivity) {
        generateSequence { shadowOf(host).nextStartedActivity }.forEach { intent ->
            if (intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS) {
                val permissions = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
                println("? permissions ${permissions.joinToString()} asked for (tap Allow or Deny)")
            } else {
                val extras = intent.extras?.keySet()?.sorted()?.joinToString { "$it=${intent.extras!!.get(it)}" }
                println("started ${intent.action} ${intent.data ?: ""} ${extras ?: ""}")
            }
        }
        ShadowLog.getLogs().filter { it.type >= Log.INFO }.forEach { println("log ${it.tag}: ${it.msg}") }
        ShadowLog.clear()
    }
}
