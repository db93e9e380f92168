// Stand-in for the TapTap SDK's review module: opens the game's review page with an ACTION_VIEW
// intent through the context kept at init.
package com.taptap.sdk.review

import android.content.Intent
import android.net.Uri
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.kit.internal.TapLogger

object TapTapReview {
    fun openReview() {
        val context = TapTapSdk.context
            ?: return TapLogger.loge("TapTapReview", "TapTapSdk is not initialized")
        val page = Uri.parse("tapsdk://game/${context.packageName}/review")
        context.startActivity(Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
