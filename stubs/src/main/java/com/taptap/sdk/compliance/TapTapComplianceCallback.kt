// Stand-in for the TapTap SDK's anti-addiction callback.
package com.taptap.sdk.compliance

interface TapTapComplianceCallback {
    fun onComplianceResult(code: Int, extra: Map<String, Any>?)
}
