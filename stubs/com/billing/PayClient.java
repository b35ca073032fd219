// Stand-in for the billing service: it always answers unpaid. Only test code sets paid.
package com.billing;

import android.content.Context;

public class PayClient {

    private static boolean paid;

    public static boolean isPaid(Context context) {
        return paid;
    }
}
