// Stand-in for TapTap sign-in: a plain authorization dialog instead of the TapTap app or web page.
// Allow signs in an account whose openId comes from the client id and this install, so it is the
// same on each login; Deny cancels.
package com.taptap.sdk.login

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException
import java.util.UUID

object TapTapLogin {
    private var currentAccount: TapTapAccount? = null

    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val options = TapTapSdk.options ?: return callback.onFail(TapTapException("TapTapSdk is not initialized"))
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setTitle("Sign in with TapTap")
                .setMessage("${options.clientId} asks for: ${scopes.joinToString()}")
                .setCancelable(false)
                .setPositiveButton("Allow") { _, _ ->
                    val account = TapTapAccount(openId(activity, options.clientId), scopes.toList())
                    currentAccount = account
                    callback.onSuccess(account)
                }
                .setNegativeButton("Deny") { _, _ -> callback.onCancel() }
                .show()
        }
    }

    fun getCurrentTapAccount(): TapTapAccount? = currentAccount

    fun logout() {
        currentAccount = null
    }

    private fun openId(context: Context, clientId: String): String {
        val preferences = context.getSharedPreferences("tapsdk", Context.MODE_PRIVATE)
        val installId = preferences.getString("install_id", null)
            ?: UUID.randomUUID().toString().also { preferences.edit().putString("install_id", it).apply() }
        return UUID.nameUUIDFromBytes("$clientId/$installId".toByteArray()).toString()
    }
}
