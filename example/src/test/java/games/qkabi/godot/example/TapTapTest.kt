/*
 * Runs one set of cases against each TapTap plugin, named by the runner's parameter. The cases
 * cover init, login answered by Allow or Deny, compliance state, a cancelled update, the share
 * intent with its image, review, event logging and malformed JSON.
 */
package games.qkabi.godot.example

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.util.Base64
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Runs for each TapTap plugin, which reach the SDK through code of their own. */
@RunWith(ParameterizedRobolectricTestRunner::class)
class TapTapTest(private val plugin: String) : HostFixture() {
    /**
     * Each array is the constructor argument of one run, and "{0}" labels the run with the
     * plugin's name.
     */
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun plugins() = listOf(arrayOf("gdap-taptap"), arrayOf("gdap-taptap-cn"))
    }

    private fun init() = call(plugin, "init", "client-1", "token", "false")

    @Test
    fun initNeedsAClientIdAndLoginWaitsForInit() {
        // An empty client id throws. A login without a successful init still completes, with no
        // account.
        assertThrows(IllegalStateException::class.java) { call(plugin, "init", "", "token", "false") }
        call(plugin, "login")
        assertEquals(listOf("$plugin: login_completed()"), host.signals)
    }

    @Test
    fun allowedLoginIsTheCurrentAccountUntilLogout() {
        init()
        call(plugin, "login")
        // Driver presses a view showing "Allow", or failing that, grants a pending permission
        // request. The signal's only argument is the account as JSON.
        tap("Allow")
        val json = host.signals.single().removePrefix("$plugin: login_completed(").removeSuffix(")")
        assertTrue(JSONObject(json).getString("openId").isNotEmpty())
        assertEquals(json, call(plugin, "getCurrentTapAccount"))

        call(plugin, "logout")
        // After logout there is no current account, and a null return passes through Driver
        // unchanged.
        assertNull(call(plugin, "getCurrentTapAccount"))
    }

    @Test
    fun deniedLoginCompletesEmpty() {
        init()
        call(plugin, "login")
        tap("Deny")
        assertEquals(listOf("$plugin: login_completed()"), host.signals)
    }

    @Test
    fun complianceGettersFollowStartupAndExit() {
        init()
        call(plugin, "startCompliance", "user-7")
        // Startup gives code 0 with the user id. The getters then report an age range of 18 and
        // some remaining time, while exit gives code 1, -1 and 0.
        assertEquals(listOf("$plugin: compliance_completed(0, {user_id=user-7})"), host.signals)
        assertEquals(18, call(plugin, "getAgeRange"))
        assertTrue(call(plugin, "getRemainingTime") as Int > 0)

        call(plugin, "exitCompliance")
        assertEquals("$plugin: compliance_completed(1, {})", host.signals.last())
        assertEquals(-1, call(plugin, "getAgeRange"))
        assertEquals(0, call(plugin, "getRemainingTime"))
    }

    @Test
    fun cancelledUpdateEmitsUpdateCanceled() {
        // No init is needed. "Cancel" must be a shown view, since Driver takes only "Allow" or
        // "Deny" for a permission prompt.
        call(plugin, "updateGame")
        tap("Cancel")
        assertEquals(listOf("$plugin: update_canceled()"), host.signals)
    }

    @Test
    fun shareSendsTheTextsAndTheImage() {
        // A 4×3 PNG built in memory with the JVM's ImageIO, outside Android.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", it) }
            .toByteArray()
        // gdap-taptap gets the path of a temporary file; gdap-taptap-cn gets a JSON object mapping
        // a name to the PNG in unwrapped base64.
        val image = if (plugin == "gdap-taptap") {
            File.createTempFile("shot", ".png").apply { writeBytes(png) }.path
        } else {
            JSONObject().put("shot", Base64.encodeToString(png, Base64.NO_WRAP)).toString()
        }
        assertEquals(true, call(plugin, "share", "Title", "Hello", "12", "g1", "https://fail", image))

        // nextStartedActivity takes the oldest started intent off the queue.
        val intent = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, intent.action)
        assertEquals(listOf("Title", "Hello", "12", "g1", "https://fail"), listOf(
            intent.getStringExtra(Intent.EXTRA_TITLE),
            intent.getStringExtra(Intent.EXTRA_TEXT),
            intent.getStringExtra("com.taptap.sdk.share.HASHTAG_IDS"),
            intent.getStringExtra("com.taptap.sdk.share.GROUP_LABEL_ID"),
            intent.getStringExtra("com.taptap.sdk.share.FAIL_URL"),
        ))
        val uri = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.single()
        // Dropping the file name, so ".../pictures/x.png" becomes ".../pictures/", checks the
        // FileProvider authority and path. HostFixture clears FileProvider's cache because each
        // test has new dirs.
        assertEquals("content://${host.packageName}.fileprovider/pictures/", uri.toString().substringBeforeLast("/") + "/")
        val shared = ImageIO.read(File(host.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!))
        // Reading the shared file back and finding 4×3 shows the image data reached the picture
        // dir.
        assertEquals(4 to 3, shared.width to shared.height)
    }

    @Test
    fun reviewAndEventsReachTheSdk() {
        init()
        call(plugin, "openReview")
        assertEquals(Intent.ACTION_VIEW, shadowOf(host.application).nextStartedActivity.action)

        call(plugin, "logEvent", "level_up", """{"level":3}""")
        // ShadowLog keeps Log calls. single() requires exactly one line under that tag, holding
        // the event's JSON.
        assertTrue(ShadowLog.getLogsForTag("TapTapEvent").single().msg.contains("""{"level":3}"""))
    }

    @Test
    fun malformedJsonThrows() {
        // Driver rethrows the JSONException raised inside the plugin. Only gdap-taptap-cn parses
        // its image argument as JSON, so only its share is checked.
        assertThrows(JSONException::class.java) { call(plugin, "logEvent", "level_up", "{bad") }
        if (plugin == "gdap-taptap-cn") {
            assertThrows(JSONException::class.java) { call(plugin, "share", "Title", "", "", "", "", "{bad") }
        }
    }
}
