// Stand-in for the ad SDK's config: the opening ad is on once Init has run.
package com.yingyongduoduo.ad.config;

import android.content.Context;

public class AppConfig {

    private static boolean showKP;

    public static void Init(Context context) {
        showKP = true;
    }

    public static boolean isShowKP() {
        return showKP;
    }
}
