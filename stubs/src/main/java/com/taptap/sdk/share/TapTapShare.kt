// Stand-in for the TapTap SDK's share request: instead of posting to TapTap, share starts an
// ACTION_SEND intent that carries the post, images as readable content URIs.
package com.taptap.sdk.share

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri

class TapTapShare internal constructor(
    private val title: String?,
    private val contents: String?,
    private val hashtagIds: String?,
    private val groupLabelId: String?,
    private val failUrl: String?,
    private val footerImageUrls: List<Uri>,
) {
    /** Returns SUCCESS once the intent is started, or NO_TITLE without starting anything. */
    fun share(activity: Activity): Int {
        if (title.isNullOrEmpty()) {
            return NO_TITLE
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType(if (footerImageUrls.isEmpty()) "text/plain" else "image/png")
            .putExtra(Intent.EXTRA_TITLE, title)
            .putExtra(Intent.EXTRA_TEXT, contents)
            .putExtra(EXTRA_HASHTAG_IDS, hashtagIds)
            .putExtra(EXTRA_GROUP_LABEL_ID, groupLabelId)
            .putExtra(EXTRA_FAIL_URL, failUrl)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(footerImageUrls))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        footerImageUrls.forEachIndexed { index, uri ->
            if (index == 0) {
                intent.clipData = ClipData.newRawUri(title, uri)
            } else {
                intent.clipData!!.addItem(ClipData.Item(uri))
            }
        }
        activity.startActivity(intent)
        return SUCCESS
    }

    companion object {
        const val SUCCESS = 0
        const val NO_TITLE = 1
        const val EXTRA_HASHTAG_IDS = "com.taptap.sdk.share.HASHTAG_IDS"
        const val EXTRA_GROUP_LABEL_ID = "com.taptap.sdk.share.GROUP_LABEL_ID"
        const val EXTRA_FAIL_URL = "com.taptap.sdk.share.FAIL_URL"
    }
}
