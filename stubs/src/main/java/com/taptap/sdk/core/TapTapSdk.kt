// Stand-in for the TapTap SDK's entry point: init checks the client id and token and keeps the
// context and both option sets, which the other stand-in modules read.
package com.taptap.sdk.core

import android.content.Context
import android.util.Log
import com.taptap.sdk.compliance.option.TapTapComplianceOptions

object TapTapSdk {
    internal var context: Context? = null
        private set
    internal var options: TapTapSdkOptions? = null
        private set
    internal var complianceOptions: TapTapComplianceOptions? = null
        private set

    /** A new init replaces what an earlier one kept, so a failed init leaves the SDK uninitialized. */
    fun init(context: Context, options: TapTapSdkOptions, complianceOptions: TapTapComplianceOptions) {
        this.options = null
        check(options.clientId.isNotEmpty() && options.clientToken.isNotEmpty()) {
            "TapTapSdk.init needs a client id and a client token"
        }
        this.context = context.applicationContext
        this.options = options
        this.complianceOptions = complianceOptions
        if (options.enableLog || options.enableDebug) {
            Log.d("TapTapSdk", "Initialized for ${options.clientId}, region ${options.regionType}, ${options.preferredLanguage}")
        }
    }
}
