// Stand-in for the TapAd SDK's ad loader: no ad network; a load answers later on the main thread,
// as a network answer would: it fails before init or for a space id of 0 or less, and otherwise
// hands over a placeholder ad.
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapAdNative {
    public static final int ERROR_NOT_INITIALIZED = -1;
    public static final int ERROR_INVALID_SPACE_ID = -2;

    public interface BannerAdListener {
        void onError(int code, String message);

        void onBannerAdLoad(TapBannerAd bannerAd);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd rewardVideoAd);

        void onRewardVideoCached(TapRewardVideoAd rewardVideoAd);
    }

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    TapAdNative(Activity activity) {
        this.activity = activity;
    }

    public void loadBannerAd(AdRequest request, BannerAdListener listener) {
        mainHandler.post(() -> answerBannerAd(request, listener));
    }

    private void answerBannerAd(AdRequest request, BannerAdListener listener) {
        int error = errorCode(request);
        if (error != 0) {
            listener.onError(error, errorMessage(error, request));
            return;
        }
        listener.onBannerAdLoad(new TapBannerAd(activity, request.spaceId));
    }

    public void loadRewardVideoAd(AdRequest request, RewardVideoAdListener listener) {
        mainHandler.post(() -> answerRewardVideoAd(request, listener));
    }

    private void answerRewardVideoAd(AdRequest request, RewardVideoAdListener listener) {
        int error = errorCode(request);
        if (error != 0) {
            listener.onError(error, errorMessage(error, request));
            return;
        }
        TapRewardVideoAd ad = new TapRewardVideoAd(request);
        listener.onRewardVideoAdLoad(ad);
        listener.onRewardVideoCached(ad);
    }

    /** The code of what keeps the request from loading, or 0. */
    private static int errorCode(AdRequest request) {
        if (TapAdSdk.getConfig() == null) {
            return ERROR_NOT_INITIALIZED;
        }
        return request.spaceId <= 0 ? ERROR_INVALID_SPACE_ID : 0;
    }

    private static String errorMessage(int code, AdRequest request) {
        return code == ERROR_NOT_INITIALIZED ? "TapAdSdk.init was not called" : "Invalid space id: " + request.spaceId;
    }
}
