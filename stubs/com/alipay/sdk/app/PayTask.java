// Stand-in for Alipay's PayTask (payment stand-in): never pays. pay() answers at once with result status
// 6001 (user cancelled), so the caller's "9000 = paid" check never passes.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo) {
        return "resultStatus={6001};result={};memo={用户取消}";
    }
}
