// Stand-in for the TapTap SDK's logger. It takes the throwable under both names that the plugins
// use, throwable and e.
package com.taptap.sdk.kit.internal

import android.util.Log

object TapLogger {
    fun loge(tag: String, message: String? = null, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }

    fun loge(tag: String, e: Throwable) = loge(tag, throwable = e)
}
