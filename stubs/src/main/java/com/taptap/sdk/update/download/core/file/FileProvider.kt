// Stand-in for the TapTap SDK's file provider: hands on to androidx's FileProvider, which the app
// declares in its manifest.
package com.taptap.sdk.update.download.core.file

import android.content.Context
import android.net.Uri
import java.io.File

object FileProvider {
    fun getUriForFile(context: Context, authority: String, file: File): Uri =
        androidx.core.content.FileProvider.getUriForFile(context, authority, file)
}
