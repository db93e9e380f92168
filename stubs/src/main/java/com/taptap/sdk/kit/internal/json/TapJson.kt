// Stand-in for the TapTap SDK's JSON helper, on kotlinx-serialization-json. It encodes both as
// TapJson.json.encodeToString and as TapJson.encodeToString.
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

object TapJson {
    val json = Json

    inline fun <reified T> encodeToString(value: T): String = json.encodeToString(value)
}
