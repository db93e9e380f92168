/*
 * Handles TapTap login for Godot. login asks for the public_profile scope and reports the outcome
 * later through login_completed, while getCurrentTapAccount returns the stored account right away.
 * Both encode the account as JSON and fall back to the text "json convert error" if encoding
 * throws. A successful login sets the user id for event logging, and logout clears it.
 */
package games.qkabi.godot.taptap.cn.login

import android.util.Log
import com.taptap.sdk.core.TapTapEvent
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin
import games.qkabi.godot.taptap.cn.GdapTapTap
import games.qkabi.godot.taptap.cn.IModule
import org.godotengine.godot.plugin.SignalInfo

const val LOGIN_COMPLETED = "login_completed"

class TapLogin(private val _plugin: GdapTapTap) : IModule {
    /**
     * The single String argument is the account JSON on success and an empty string on cancel or
     * failure.
     */
    override fun getSignals() = listOf(SignalInfo(LOGIN_COMPLETED, String::class.java))

    fun login() {
        Log.d(_plugin.pluginName, "Attempting to login")
        TapTapLogin.loginWithScopes(
            _plugin.activity,
            arrayOf("public_profile"),
            object : TapTapCallback<TapTapAccount> {
                override fun onSuccess(result: TapTapAccount) {
                    Log.d(_plugin.pluginName, "Login successful")
                    // Events logged after this point are tied to the account's openId.
                    TapTapEvent.setUserId(result.openId)
                    var json: String? = null
                    try {
                        json = TapJson.encodeToString(result)
                    } catch (e: Exception) {
                        TapLogger.loge("TapJson", e = e)
                    }

                    // If encoding fails the signal still fires, carrying the fallback text, so not
                    // every non-empty value is valid JSON.
                    _plugin.emitSignal(LOGIN_COMPLETED, json ?: "json convert error")
                }

                override fun onCancel() {
                    Log.d(_plugin.pluginName, "Login canceled")
                    _plugin.emitSignal(LOGIN_COMPLETED, "")
                }

                override fun onFail(exception: TapTapException) {
                    Log.d(_plugin.pluginName, "Login failed: ${exception.message}")
                    // Failure emits the same empty string as cancel; the exception message appears
                    // only in the log.
                    _plugin.emitSignal(LOGIN_COMPLETED, "")
                }
            }
        )
    }

    fun getCurrentTapAccount(): String? {
        Log.d(_plugin.pluginName, "Retrieving current account")
        // Returns null when no account is stored; the elvis turns an encoding failure into the
        // fallback text instead of null.
        val json = TapTapLogin.getCurrentTapAccount()?.let {
            try {
                TapJson.encodeToString(it)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", e = e)
                null
            } ?: "json convert error"
        }

        Log.d(_plugin.pluginName, "User retrieved: $json")
        return json
    }

    fun logout() {
        Log.d(_plugin.pluginName, "Logging out")
        TapTapLogin.logout()
        // Clears the event user so later events are no longer tied to the logged-out account.
        TapTapEvent.clearUser()
        Log.d(_plugin.pluginName, "Successfully logged out")
    }
}
