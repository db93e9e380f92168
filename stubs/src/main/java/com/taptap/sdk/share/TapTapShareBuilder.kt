// Stand-in for the TapTap SDK's share builder: collects what a post carries.
package com.taptap.sdk.share

import android.net.Uri

class TapTapShareBuilder {
    private var title: String? = null
    private var contents: String? = null
    private var hashtagIds: String? = null
    private var groupLabelId: String? = null
    private var failUrl: String? = null
    private var footerImageUrls: List<Uri> = emptyList()

    fun addTitle(title: String) = apply { this.title = title }

    fun addContents(contents: String) = apply { this.contents = contents }

    fun addHashtagIds(hashtagIds: String) = apply { this.hashtagIds = hashtagIds }

    fun addGroupLabelId(groupLabelId: String) = apply { this.groupLabelId = groupLabelId }

    fun addFailUrl(failUrl: String) = apply { this.failUrl = failUrl }

    fun addFooterImageUrls(footerImageUrls: List<Uri?>) = apply { this.footerImageUrls = footerImageUrls.filterNotNull() }

    fun build() = TapTapShare(title, contents, hashtagIds, groupLabelId, failUrl, footerImageUrls)
}
