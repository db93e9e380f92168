// Stand-in for the TapTap SDK's anti-addiction module. There is no real-name service behind it: a
// player started with a user id counts as a verified adult, whose play time has no limit.
package com.taptap.sdk.compliance

import android.app.Activity
import com.taptap.sdk.core.TapTapSdk

object TapTapCompliance {
    const val STARTUP_SUCCESS = 0
    const val EXITED = 1
    const val STARTUP_ERROR = -1
    const val ADULT_AGE_RANGE = 18

    private var callback: TapTapComplianceCallback? = null
    private var userId: String? = null

    fun registerComplianceCallback(callback: TapTapComplianceCallback) {
        this.callback = callback
    }

    fun startup(activity: Activity, userId: String) {
        this.userId = null
        when {
            TapTapSdk.options == null ->
                callback?.onComplianceResult(STARTUP_ERROR, mapOf("message" to "TapTapSdk is not initialized"))
            userId.isBlank() ->
                callback?.onComplianceResult(STARTUP_ERROR, mapOf("message" to "The user id is blank"))
            else -> {
                this.userId = userId
                callback?.onComplianceResult(STARTUP_SUCCESS, mapOf("user_id" to userId))
            }
        }
    }

    /** -1 before a successful startup or when init's options leave the age range off. */
    fun getAgeRange(): Int =
        if (userId != null && TapTapSdk.complianceOptions?.enableAgeRange == true) ADULT_AGE_RANGE else -1

    /** Seconds left to play: 0 before a successful startup, and no limit for an adult. */
    fun getRemainingTime(): Int = if (userId == null) 0 else Int.MAX_VALUE

    fun exit() {
        userId = null
        callback?.onComplianceResult(EXITED, null)
    }
}
