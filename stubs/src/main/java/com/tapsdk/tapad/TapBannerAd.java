// Stand-in for the TapAd SDK's banner: a plain placeholder bar with "Ad" and the space id, a
// Download button and a close button. Attaching it to a window counts as showing it.
package com.tapsdk.tapad;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TapBannerAd {
    public interface BannerInteractionListener {
        void onAdShow();

        void onAdClick();

        void onDownloadClick();

        void onAdClose();
    }

    private final LinearLayout bannerView;
    private BannerInteractionListener listener;

    TapBannerAd(Activity activity, int spaceId) {
        bannerView = new LinearLayout(activity);
        bannerView.setBackgroundColor(Color.rgb(30, 58, 138));
        bannerView.setOnClickListener(view -> listener.onAdClick());
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });

        TextView label = new TextView(activity);
        label.setText("Ad " + spaceId);
        label.setTextColor(Color.WHITE);
        bannerView.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

        Button download = new Button(activity);
        download.setText("Download");
        download.setOnClickListener(view -> listener.onDownloadClick());
        bannerView.addView(download);

        Button close = new Button(activity);
        close.setText("×");
        close.setOnClickListener(view -> listener.onAdClose());
        bannerView.addView(close);
    }

    public void setBannerInteractionListener(BannerInteractionListener listener) {
        this.listener = listener;
    }

    public View getBannerView() {
        return bannerView;
    }
}
