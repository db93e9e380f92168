// Stand-in for the GroMore/CSJ ad SDK's ad loader: no ad network; a load fails before a successful
// start or for an empty code id, and otherwise hands over an ad for the slot at once, loaded and
// cached.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static final int ERROR_NOT_STARTED = 4001;
    public static final int ERROR_NO_CODE_ID = 4002;

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        @Deprecated
        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        @Deprecated
        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    TTAdNative() {
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        int error = errorCode(slot);
        if (error != 0) {
            listener.onError(error, errorMessage(error));
            return;
        }
        TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
        listener.onFullScreenVideoAdLoad(ad);
        listener.onFullScreenVideoCached();
        listener.onFullScreenVideoCached(ad);
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        int error = errorCode(slot);
        if (error != 0) {
            listener.onError(error, errorMessage(error));
            return;
        }
        TTRewardVideoAd ad = new TTRewardVideoAd(slot);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached();
        listener.onRewardVideoCached(ad);
    }

    /** The code of what keeps the slot from loading, or 0. */
    private static int errorCode(AdSlot slot) {
        if (!TTAdSdk.isStarted()) {
            return ERROR_NOT_STARTED;
        }
        return slot.codeId == null || slot.codeId.isEmpty() ? ERROR_NO_CODE_ID : 0;
    }

    private static String errorMessage(int code) {
        return code == ERROR_NOT_STARTED ? "TTAdSdk is not started" : "Empty code id";
    }
}
