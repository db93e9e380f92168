// Stand-in for the TapTap SDK's event reporting: writes each event, its properties and the user set
// by setUserId to the log instead of sending them.
package com.taptap.sdk.core

import android.util.Log
import org.json.JSONObject

object TapTapEvent {
    private var userId: String? = null

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun clearUser() {
        userId = null
    }

    fun logEvent(eventName: String, properties: JSONObject?) {
        Log.i("TapTapEvent", "$eventName user=$userId properties=$properties")
    }
}
