// Stand-in for the GroMore/CSJ ad SDK's entry point: init keeps the configuration, start succeeds
// only after an init with a non-empty app id, and loads then require that start.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {
    public static final int ERROR_NO_APP_ID = 4000;

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private static final TTAdManager AD_MANAGER = new TTAdManager();
    private static TTAdConfig config;
    private static boolean started;

    private TTAdSdk() {
    }

    /** A new init replaces the configuration and needs a new start. */
    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        started = false;
    }

    public static void start(Callback callback) {
        if (config == null || config.appId == null || config.appId.isEmpty()) {
            callback.fail(ERROR_NO_APP_ID, "TTAdSdk.init needs a non-empty app id before start");
            return;
        }
        started = true;
        callback.success();
    }

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }

    static boolean isStarted() {
        return started;
    }
}
