// Stand-in for the TapTap SDK's language setting.
package com.taptap.sdk.core

enum class TapTapLanguage {
    ZH_HANS,
}
