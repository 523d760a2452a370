// Stand-in for Baidu wallet's BaiduWallet (payment stand-in): never pays. doPay reports status 2
// (cancelled, not paid) to the callback on the main thread.
package com.baidu.wallet.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.pay.PayCallBack;

public class BaiduWallet {

    private static final BaiduWallet INSTANCE = new BaiduWallet();

    public static BaiduWallet getInstance() {
        return INSTANCE;
    }

    public void doPay(Context context, String payInfo, final PayCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onPayResult(2, "未支付");
            }
        });
    }
}
