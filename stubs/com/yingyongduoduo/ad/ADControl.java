// Stand-in for the ad SDK: shows a plain placeholder instead of a real opening ad.
package com.yingyongduoduo.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yingyongduoduo.ad.interfaceimpl.KPAdListener;

public class ADControl {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView adView;

    /**
     * Shows the placeholder in container for 5 s, ticking once a second, then dismisses it.
     */
    public void ShowKp(Activity activity, FrameLayout container, View skipView,
            final KPAdListener listener) {
        if (container == null || activity.isFinishing()) {
            listener.onAdFailed(container == null ? "no container" : "activity finishing");
            return;
        }
        destroyView();
        adView = new TextView(activity);
        adView.setText("广告");
        adView.setTextColor(Color.WHITE);
        adView.setTextSize(32);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.rgb(0x30, 0x3f, 0x9f));
        container.addView(adView);
        listener.onAdPresent();
        for (int left = 5000; left > 0; left -= 1000) {
            final long tick = left;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdTick(tick);
                }
            }, 5000 - left);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyView();
                listener.onAdDismissed();
            }
        }, 5000);
    }

    public void destroyView() {
        handler.removeCallbacksAndMessages(null);
        if (adView != null && adView.getParent() != null) {
            ((FrameLayout) adView.getParent()).removeView(adView);
        }
        adView = null;
    }
}
