// Stand-in for the TapTap SDK's signed-in account: the openId and the granted scopes.
package com.taptap.sdk.login

import kotlinx.serialization.Serializable

@Serializable
data class TapTapAccount(
    val openId: String,
    val scopes: List<String>,
)
