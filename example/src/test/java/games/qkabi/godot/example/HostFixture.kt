package games.qkabi.godot.example

import android.os.Looper
import androidx.core.content.FileProvider
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the host before each test and makes calls and taps as the launcher does. */
abstract class HostFixture {
    lateinit var host: HostActivity
    lateinit var driver: Driver

    @Before
    fun startHost() {
        // androidx's FileProvider keeps its roots in a static cache, while each test has new dirs.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        driver = Driver(host)
    }

    fun call(plugin: String, method: String, vararg args: String): Any? =
        driver.call(plugin, method, args.toList()).also { shadowOf(Looper.getMainLooper()).idle() }

    fun tap(text: String) {
        driver.tap(text)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
