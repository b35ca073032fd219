// Stand-in for the ad SDK's opening ad callbacks.
package com.yingyongduoduo.ad.interfaceimpl;

public interface KPAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdTick(long millisLeft);

    void onAdDismissed();

    void onAdFailed(String reason);
}
