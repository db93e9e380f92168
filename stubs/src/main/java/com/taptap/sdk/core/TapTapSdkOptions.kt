// Stand-in for the TapTap SDK's options. It takes the logging flag under both names that the
// plugins use, enableLog and enableDebug.
package com.taptap.sdk.core

class TapTapSdkOptions(
    val clientId: String,
    val clientToken: String,
    val regionType: Int,
    val enableLog: Boolean = false,
    val preferredLanguage: TapTapLanguage = TapTapLanguage.ZH_HANS,
    val enableDebug: Boolean = false,
)
