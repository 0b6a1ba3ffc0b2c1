// Stand-in for the billing services (not rebuilt): it always answers unpaid, unless a test's own
// call to answerPaid(true) says otherwise; even then a payment needs a known pay type and an order.
package com.ixneren.readerapi.thirdpay;

import java.util.Arrays;

public class ThirdPayManager {
    private static final ThirdPayManager instance = new ThirdPayManager();
    private volatile boolean answerPaid;

    public interface PayCallback {
        void onPayResult(boolean paid);
    }

    public static ThirdPayManager getInstance() {
        return instance;
    }

    /** For tests only. */
    public void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void pay(String payType, String orderInfo, PayCallback callback) {
        boolean validOrder = Arrays.asList("alipay", "wxpay").contains(payType) && orderInfo != null && !orderInfo.isEmpty();
        callback.onPayResult(answerPaid && validOrder);
    }
}
