// Stand-in name of the older TapTap SDK package "compilance.option" for the "compliance" options.
package com.taptap.sdk.compilance.option

typealias TapTapComplianceOptions = com.taptap.sdk.compliance.option.TapTapComplianceOptions
