// Stand-in for the TapTap SDK's anti-addiction options.
package com.taptap.sdk.compliance.option

class TapTapComplianceOptions(
    val enableAgeRange: Boolean,
    val enableTimerOnMinor: Boolean,
)
