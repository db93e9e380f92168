/*
 * Exercises the gdap-tapadn plugin's banner and reward video through HostFixture. Each test starts
 * after an init, and a tap presses a view that the plugin shows.
 */
package games.qkabi.godot.example

import android.os.Looper
import games.qkabi.godot.tapadn.GdapTapAdn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

private const val TAPADN = "gdap-tapadn"

@RunWith(RobolectricTestRunner::class)
class TapAdnTest : HostFixture() {
    /**
     * Read on each use, because a new host and plugin come with every test.
     */
    private val mainView get() = (host.plugins.getValue(TAPADN) as GdapTapAdn).mainView

    @Before
    fun init() {
        call(TAPADN, "init", "client", "1001", "Game", "key", "false")
    }

    @Test
    fun bannerShowsUnderTheGodotViewUntilClosedByItsButton() {
        // A load returns true when accepted. The banner becomes the second child after godotView,
        // and a second load while it is held is refused.
        assertEquals(true, call(TAPADN, "loadBannerAd", "3"))
        assertSame(host.godotView, mainView.getChildAt(0))
        assertEquals(2, mainView.childCount)
        assertEquals(false, call(TAPADN, "loadBannerAd", "3"))

        // Driver climbs from the matching text to its nearest clickable parent. "×" closes the
        // banner, which leaves only godotView, and a new load then succeeds.
        tap("Ad 3")
        tap("Download")
        tap("×")
        assertEquals(1, mainView.childCount)
        assertEquals(
            listOf("banner_shown()", "banner_clicked()", "banner_download_clicked()", "banner_manual_closed()")
                .map { "$TAPADN: $it" },
            host.signals
        )
        assertEquals(true, call(TAPADN, "loadBannerAd", "4"))
    }

    @Test
    fun aSecondBannerLoadBeforeTheFirstArrivesIsRefused() {
        // driver.call does not idle the looper, so the first banner has not arrived when the
        // second load is refused. After idling, only one banner is present.
        assertEquals(true, driver.call(TAPADN, "loadBannerAd", listOf("3")))
        assertEquals(false, driver.call(TAPADN, "loadBannerAd", listOf("4")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, mainView.childCount)
    }

    @Test
    fun closeBannerAdRemovesOnlyAHeldBanner() {
        // closeBannerAd returns whether it removed a banner, so it gives false both before a load
        // and after a close.
        assertEquals(false, call(TAPADN, "closeBannerAd"))
        call(TAPADN, "loadBannerAd", "3")
        assertEquals(true, call(TAPADN, "closeBannerAd"))
        assertEquals(1, mainView.childCount)
        assertEquals(false, call(TAPADN, "closeBannerAd"))
    }

    @Test
    fun rewardVideoPlaysThroughAndVerifiesTheReward() {
        call(TAPADN, "loadRewardVideoAd", "7", "gem", "5")
        // The verified signal carries the requested amount 5 and name "gem", then error code 0 and
        // its message.
        assertEquals(
            listOf(
                "reward_video_shown()",
                "reward_video_completed()",
                "reward_video_verified(true, 5, gem, 0, Reward verified)",
                "reward_video_closed()"
            ).map { "$TAPADN: $it" },
            host.signals
        )
    }

    @Test
    fun rewardVideoOfSpaceIdZeroErrs() {
        call(TAPADN, "loadRewardVideoAd", "0", "gem", "5")
        // Space id 0 gives an error signal instead of the four play signals.
        assertEquals(listOf("$TAPADN: reward_video_errored(-2, Invalid space id: 0)"), host.signals)
    }
}
