// Stand-in for the ad SDK's opening ad callbacks.
package com.yingyongduoduo.ad.interfaceimpl;

public interface KPAdListener {
    void onAdPresent();

    void onAdClick();

    /**
     * l is the time left in milliseconds.
     */
    void onAdTick(long l);

    void onAdDismissed();

    void onAdFailed(String s);
}
