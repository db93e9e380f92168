/*
 * Exposes Android ad features to Godot scripts as a plugin: scripts call the @UsedByGodot methods
 * to start the ad SDK, check and request two runtime permissions, and load or show interstitial
 * and reward video ads. Each ad call first checks the orientation and then hands off to one
 * manager per ad type. Each manager is built with this plugin so it can reach the activity and
 * emit signals. Results reach Godot only as signals: permission outcomes through
 * PERMISSIONS_CALLBACK and ad events through the managers' own signals, which must all be declared
 * in getPluginSignals.
 */
package games.qkabi.godot.gromore

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

import games.qkabi.godot.gromore.interstitial.InterstitialVideoAdManager
import games.qkabi.godot.gromore.reward.RewardVideoAdManager

import org.godotengine.godot.Godot
import org.godotengine.godot.plugin.GodotPlugin
import org.godotengine.godot.plugin.SignalInfo
import org.godotengine.godot.plugin.UsedByGodot

const val PERMISSIONS_CALLBACK = "permissions_callback"
const val PERMISSION_REQUEST_CODE = 6064

/**
 * A Godot plugin that integrates Gromore ads into the Godot Engine.
 */
class GdapGromore(godot: Godot) : GodotPlugin(godot) {
    /**
     * The !! turns a missing activity into a NullPointerException here, so the managers and the
     * permission checks can use the activity without null handling.
     */
    public override fun getActivity(): Activity {
        return super.getActivity()!!
    }

    /**
     * Both managers keep this plugin, which gives them the activity and the now-public emitSignal.
     */
    private val _interstitialVideoAdManager = InterstitialVideoAdManager(this)
    private val _rewardVideoAdManager = RewardVideoAdManager(this)

    override fun getPluginName() = "gdap-gromore"

    override fun getPluginSignals(): MutableSet<SignalInfo> {
        // Godot registers only the signals listed here, so the set is the union of both managers'
        // lists and the plugin's own PERMISSIONS_CALLBACK.
        return _interstitialVideoAdManager.signals.plus(_rewardVideoAdManager.signals)
            .plus(SignalInfo(PERMISSIONS_CALLBACK, Boolean::class.javaObjectType)).toMutableSet()
    }

    /**
     * Answers a dialog opened by requestPermissions: true only if every asked permission was granted.
     */
    override fun onMainRequestPermissionsResult(requestCode: Int, permissions: Array<String>?, grantResults: IntArray?) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty array, which Android delivers when the request is interrupted, counts as
            // denied. Asking for both permissions and granting only location gives [DENIED,
            // GRANTED], so the result is false.
            val granted = grantResults != null && grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            emitSignal(PERMISSIONS_CALLBACK, granted)
        }
    }

    // Made public so the ad managers can emit signals through the plugin
    public override fun emitSignal(signalName: String, vararg signalArgs: Any) {
        super.emitSignal(signalName, *signalArgs)
    }

    @UsedByGodot
    fun init(appId: String, appName: String, debug: Boolean) {
        Log.d(
            pluginName, "Initializing Gromore: appId=$appId, appName=$appName, debug=$debug"
        )
        // Mediation is switched on for every app; only the id, name and debug flag come from the
        // script.
        val config = TTAdConfig.Builder()
            .appId(appId)
            .appName(appName)
            .debug(debug)
            .useMediation(true)
            .build()

        TTAdSdk.init(activity, config)
        // Success or failure of start is only logged, so no signal tells the Godot script whether
        // the SDK came up.
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                Log.d(pluginName, "Successfully initialized Gromore")
            }

            override fun fail(code: Int, message: String?) {
                Log.e(pluginName, "Failed to initialize Gromore: code=$code, message=$message")
            }
        })
    }

    @UsedByGodot
    fun shouldRequestPermissions(): Boolean {
        // True when either permission is missing, which matches the two checks that
        // requestPermissions makes.
        return !isPermissionGranted(Manifest.permission.READ_PHONE_STATE) || !isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @UsedByGodot
    fun requestPermissions() {
        Log.d(pluginName, "Requesting TapAdn permissions")
        // Only missing permissions are collected, so the dialog never asks again for one already
        // granted.
        val permissionsToRequest = mutableListOf<String>()

        // Check if READ_PHONE_STATE is granted
        if (!isPermissionGranted(Manifest.permission.READ_PHONE_STATE)) {
            permissionsToRequest.add(Manifest.permission.READ_PHONE_STATE)
        }

        // Check if ACCESS_FINE_LOCATION is granted
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsToRequest.add(Manifest.permission.ACCESS_FINE_LOCATION)
        }

        if (permissionsToRequest.isNotEmpty()) {
            // Request any permissions not already granted
            ActivityCompat.requestPermissions(
                activity,
                permissionsToRequest.toTypedArray(),
                PERMISSION_REQUEST_CODE
            )
        } else {
            // Both permissions are already granted, so no need to request
            Log.d(pluginName, "Permissions already granted")
            // Emitting at once gives the script the same signal whether or not a dialog was
            // needed.
            emitSignal(PERMISSIONS_CALLBACK, true)
        }
    }

    @UsedByGodot
    fun loadInterstitialVideoAd(
        id: String,
        orientation: Int,
        playOnCached: Boolean,
    ) {
        Log.d(pluginName, "Loading interstitial video ad: id=$id")
        // An invalid orientation throws back to the Godot caller before the manager is touched;
        // valid values also key the manager's ad queues.
        assertOrientation(orientation)
        _interstitialVideoAdManager.loadInterstitialVideoAd(id, orientation, playOnCached)
    }

    @UsedByGodot
    fun showInterstitialVideoAd(id: String, orientation: Int) {
        Log.d(pluginName, "Showing interstitial video ad")
        assertOrientation(orientation)
        _interstitialVideoAdManager.showInterstitialVideoAd(id, orientation)
    }

    @UsedByGodot
    fun loadRewardVideoAd(id: String, orientation: Int, playOnCached: Boolean) {
        Log.d(pluginName, "Loading reward video ad: id=$id")
        assertOrientation(orientation)
        _rewardVideoAdManager.loadRewardVideoAd(
            id, orientation, playOnCached
        )
    }

    @UsedByGodot
    fun showRewardVideoAd(id: String, orientation: Int) {
        Log.d(pluginName, "Showing reward video ad")
        assertOrientation(orientation)
        _rewardVideoAdManager.showRewardVideoAd(id, orientation)
    }

    /**
     * Accepts exactly 1 or 2; any other value, such as 0, raises IllegalArgumentException.
     */
    private fun assertOrientation(orientation: Int) {
        // TTAdConstant.HORIZONTAL || TTAdConstant.VERTICAL
        if (orientation != 1 && orientation != 2) {
            throw IllegalArgumentException(
                "Orientation must be 1 or 2"
            )
        }
    }

    private fun isPermissionGranted(permission: String): Boolean {
        // Checked against the activity's context at call time, so a permission revoked in settings
        // shows up on the next call.
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }
}
