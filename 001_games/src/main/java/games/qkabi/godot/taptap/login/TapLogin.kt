/*
 * Handles TapTap account login and logout. login starts an asynchronous scoped login, and its
 * callback reports the outcome through the login_completed signal as a string.
 * getCurrentTapAccount reads the stored account synchronously and serializes it to JSON text.
 * Login success links later events to the account's openId, and logout clears that link again.
 */
package games.qkabi.godot.taptap.login

import android.util.Log

import com.taptap.sdk.core.TapTapEvent
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.TapTapAccount
import com.taptap.sdk.login.TapTapLogin

import games.qkabi.godot.taptap.GdapTapTap
import games.qkabi.godot.taptap.IModule

import kotlinx.serialization.encodeToString

import org.godotengine.godot.plugin.SignalInfo
import org.json.JSONException

const val LOGIN_COMPLETED = "login_completed"

class TapLogin(plugin: GdapTapTap) : IModule {

    private val _plugin = plugin

    /**
     * The one String argument holds the account JSON, an empty string, or the fixed error text.
     */
    override fun getSignals(): List<SignalInfo> {
        return listOf(
            SignalInfo(LOGIN_COMPLETED, String::class.java),
        )
    }

    @Throws(JSONException::class)
    fun login() {
        Log.d(_plugin.pluginName, "Attempting to login")
        // Only the public_profile scope is requested.
        val permission = mutableSetOf<String>()
        permission.add("public_profile")
        TapTapLogin.loginWithScopes(
            _plugin.getActivity(),
            permission.toTypedArray(),
            object : TapTapCallback<TapTapAccount> {
                // Cancel and failure both emit an empty string, so a script sees the same value
                // for either; only the log line differs.
                override fun onCancel() {
                    Log.d(_plugin.pluginName, "Login canceled")
                    _plugin.emitSignal(
                        LOGIN_COMPLETED,
                        ""
                    )
                }

                override fun onFail(exception: TapTapException) {
                    Log.d(_plugin.pluginName, "Login failed: ${exception.message}")
                    _plugin.emitSignal(
                        LOGIN_COMPLETED,
                        ""
                    )
                }

                override fun onSuccess(result: TapTapAccount) {
                    Log.d(_plugin.pluginName, "Login successful")
                    val openId = result.openId
                    // Links later TapTapEvent logs to this account's openId; logout undoes this
                    // with clearUser.
                    TapTapEvent.setUserId(openId)

                    var accountJson: String? = null
                    // If serialization throws, the error is logged and the signal carries "json
                    // convert error", so a non-empty result is not always JSON.
                    try {
                        accountJson = TapJson.json.encodeToString(result)
                    } catch (e: Exception) {
                        TapLogger.loge("TapJson", throwable = e)
                    }
                    _plugin.emitSignal(
                        LOGIN_COMPLETED, accountJson
                            ?: "json convert error"
                    )
                }
            }
        )
    }

    /**
     * Returns null when no account is stored, otherwise the account JSON or "json convert error"
     * if serialization fails.
     */
    fun getCurrentTapAccount(): String? {
        Log.d(_plugin.pluginName, "Retrieving current account")
        val account = TapTapLogin.getCurrentTapAccount()
        var userCurrent: String? = null
        if (account != null) {
            try {
                userCurrent = TapJson.json.encodeToString(account)
            } catch (e: Exception) {
                TapLogger.loge("TapJson", throwable = e)
            }
            if (userCurrent == null) {
                userCurrent = "json convert error"
            }
        }
        Log.d(_plugin.pluginName, "User retrieved: $userCurrent")
        return userCurrent
    }

    fun logout() {
        Log.d(_plugin.pluginName, "Logging out")
        TapTapLogin.logout()
        // Clears the event user id that login set, so later events are no longer tied to the old
        // account.
        TapTapEvent.clearUser()
        Log.d(_plugin.pluginName, "Successfully logged out")
    }
}
