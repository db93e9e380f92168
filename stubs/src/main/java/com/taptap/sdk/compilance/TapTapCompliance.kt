// Stand-in names of the older TapTap SDK package "compilance", which the plugin gdap-taptap still
// imports: they are the "compliance" stand-ins under that package.
package com.taptap.sdk.compilance

typealias TapTapCompliance = com.taptap.sdk.compliance.TapTapCompliance
typealias TapTapComplianceCallback = com.taptap.sdk.compliance.TapTapComplianceCallback
