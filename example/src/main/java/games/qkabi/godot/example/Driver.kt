package games.qkabi.godot.example

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.godotengine.godot.plugin.UsedByGodot
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Plays the script's and the player's part against a running host: calls plugin methods as Godot
 * does, and taps what is shown.
 */
class Driver(private val host: HostActivity) {
    /**
     * Calls the plugin's @UsedByGodot method of that name and argument count, each argument
     * converted to its parameter type (a ByteArray is read from the file at that path). Returns
     * Unit for a void method.
     */
    fun call(pluginName: String, methodName: String, args: List<String>): Any? {
        val plugin = host.plugins[pluginName] ?: throw IllegalArgumentException("No plugin $pluginName")
        val method = plugin.javaClass.methods.firstOrNull {
            it.name == methodName && it.parameterCount == args.size && it.isAnnotationPresent(UsedByGodot::class.java)
        } ?: throw IllegalArgumentException("No method $methodName with ${args.size} arguments in $pluginName")
        val values = method.parameterTypes.zip(args) { type, arg -> convert(type, arg) }
        val result = try {
            method.invoke(plugin, *values.toTypedArray())
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
        return if (method.returnType == Void.TYPE) Unit else result
    }

    private fun convert(type: Class<*>, arg: String): Any? = when (type) {
        Int::class.javaPrimitiveType -> arg.toInt()
        Long::class.javaPrimitiveType -> arg.toLong()
        Boolean::class.javaPrimitiveType -> arg.toBooleanStrict()
        ByteArray::class.java -> File(arg).readBytes()
        else -> when (arg) {
            "null" -> null
            "\"\"" -> ""
            else -> arg
        }
    }

    /**
     * Presses the view showing [text] in the newest dialog, if one is showing, or else in the
     * activity; like a finger, the press goes to the nearest clickable view holding that text.
     * With no such view, "Allow" or "Deny" answers the system's prompt for a pending permission
     * request.
     */
    fun tap(text: String) {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        var view = findText((dialog?.window ?: host.window).decorView, text)
        if (view == null) {
            return answerPermissions(text)
        }
        while (!view!!.isClickable && view.parent is View) {
            view = view.parent as View
        }
        view.performClick()
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    private fun answerPermissions(text: String) {
        require(text == "Allow" || text == "Deny") { "Nothing shows \"$text\"" }
        // Android asks through an activity started for a result, and lets one request wait at a time.
        val prompt = generateSequence { shadowOf(host).nextStartedActivityForResult }
            .firstOrNull { it.intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
            ?: throw IllegalArgumentException("Nothing shows \"$text\"")
        val permissions = prompt.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        val result = if (text == "Allow") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        if (text == "Allow") {
            shadowOf(host.application).grantPermissions(*permissions)
        }
        val answer = Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, IntArray(permissions.size) { result })
        shadowOf(host).internalCallDispatchActivityResult("@android:requestPermissions:", prompt.requestCode, Activity.RESULT_OK, answer)
    }
}
