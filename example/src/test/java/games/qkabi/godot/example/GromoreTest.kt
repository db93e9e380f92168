/*
 * Tests the gdap-gromore plugin in a running HostActivity against the ad SDK classes under stubs,
 * where a load answers at once and a shown video plays to its end. Each test reads the plugin's
 * answers from host.signals, either whole or as the leading status codes picked out by codes().
 */
package games.qkabi.godot.example

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import games.qkabi.godot.gromore.PERMISSION_REQUEST_CODE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The key of the plugin in host.plugins and the prefix of each of its signal lines.
 */
private const val GROMORE = "gdap-gromore"

@RunWith(RobolectricTestRunner::class)
class GromoreTest : HostFixture() {
    /** The status codes that the host's signals carry, each checked to come on [signal]. */
    private fun codes(signal: String) = host.signals.map {
        // Any signal other than the one named fails here, so a test clears host.signals before
        // each new phase. Each line also needs a comma after the code: "gdap-gromore:
        // reward_video_callback(304, 0: Reward verified)" gives 304, but a lone "(200)" would
        // leave "200)" and toInt would throw.
        assertTrue(it, it.startsWith("$GROMORE: $signal("))
        it.substringAfter("(").substringBefore(",").toInt()
    }

    @Test
    fun permissionsAreAnsweredThroughTheActivityResult() {
        assertEquals(true, call(GROMORE, "shouldRequestPermissions"))
        call(GROMORE, "requestPermissions")
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(PERMISSION_REQUEST_CODE, request.requestCode)
        assertEquals(listOf(READ_PHONE_STATE, ACCESS_FINE_LOCATION), request.requestedPermissions.toList())

        val permissions = request.requestedPermissions
        // The three results go straight to the host, which hands each to every plugin. Only two
        // signals are expected: false for the mixed answer, nothing for the other request code,
        // and true once both are granted.
        host.onRequestPermissionsResult(PERMISSION_REQUEST_CODE, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_DENIED))
        host.onRequestPermissionsResult(PERMISSION_REQUEST_CODE + 1, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        host.onRequestPermissionsResult(PERMISSION_REQUEST_CODE, permissions, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED))
        assertEquals(listOf("$GROMORE: permissions_callback(false)", "$GROMORE: permissions_callback(true)"), host.signals)
    }

    @Test
    fun requestPermissionsAnswersAtOnceWhenBothAreGranted() {
        shadowOf(host.application).grantPermissions(READ_PHONE_STATE, ACCESS_FINE_LOCATION)
        assertEquals(false, call(GROMORE, "shouldRequestPermissions"))
        // With both permissions already held, no request reaches Robolectric and the answer comes
        // as a signal at once.
        call(GROMORE, "requestPermissions")
        assertNull(shadowOf(host).lastRequestedPermission)
        assertEquals(listOf("$GROMORE: permissions_callback(true)"), host.signals)
    }

    @Test
    fun interstitialPlaysQueuedAdsAndLoadsWhenTheQueueIsEmpty() {
        // TTAdSdk.start succeeds here because the app id is not empty. Each argument is a string
        // that Driver turns into its parameter's type.
        call(GROMORE, "init", "5001", "Game", "false")
        call(GROMORE, "loadInterstitialVideoAd", "i1", "1", "false")
        assertEquals(listOf(200, 201), codes("interstitial_video_callback"))

        host.signals.clear()
        call(GROMORE, "showInterstitialVideoAd", "i1", "1")
        // The stub's show calls onAdShow, onVideoComplete and onAdClose in that order, one code
        // each.
        assertEquals(listOf(300, 303, 302), codes("interstitial_video_callback"))

        host.signals.clear()
        call(GROMORE, "showInterstitialVideoAd", "i1", "1")
        // The queue is empty now, so the same show first loads (200, 201) and then plays.
        assertEquals(listOf(200, 201, 300, 303, 302), codes("interstitial_video_callback"))
    }

    @Test(expected = IllegalArgumentException::class)
    fun orientationOtherThanOneOrTwoThrows() {
        // The throw is expected even without init, and Driver rethrows the plugin's own exception.
        call(GROMORE, "loadInterstitialVideoAd", "i1", "3", "false")
    }

    @Test
    fun rewardShowWithAnEmptyQueueLoadsPlaysAndVerifies() {
        call(GROMORE, "init", "5001", "Game", "false")
        call(GROMORE, "showRewardVideoAd", "r1", "2")
        assertEquals(listOf(200, 201, 300, 303, 304, 302), codes("reward_video_callback"))
        // Index 4 is the fifth signal, the one with code 304; it carries the stub's error code 0
        // and its message.
        assertEquals("$GROMORE: reward_video_callback(304, 0: Reward verified)", host.signals[4])
    }

    @Test
    fun loadBeforeASuccessfulStartErrs() {
        // An empty app id makes TTAdSdk.start fail, so the load fails with "not started". The list
        // holds that single signal, so the failed init adds nothing to reward_video_callback.
        call(GROMORE, "init", "", "Game", "false")
        call(GROMORE, "loadRewardVideoAd", "r1", "1", "false")
        assertEquals(listOf("$GROMORE: reward_video_callback(500, TTAdSdk is not started)"), host.signals)
    }
}
