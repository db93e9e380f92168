// Stand-in for the TapAd SDK's entry point: init keeps the configuration that loads then require.
package com.tapsdk.tapad;

import android.content.Context;

public final class TapAdSdk {
    private static TapAdConfig config;

    private TapAdSdk() {
    }

    public static void init(Context context, TapAdConfig adConfig) {
        config = adConfig;
    }

    static TapAdConfig getConfig() {
        return config;
    }
}
