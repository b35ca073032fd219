// Stand-in for the ad SDK's constants.
package com.yingyongduoduo.ad.constant;

public class Constant {

    public static boolean isRootPay = true;
}
