// Stand-in for Baidu wallet's PayCallBack: the payment result callback.
package com.baidu.android.pay;

public interface PayCallBack {

    void onPayResult(int status, String title);

    boolean isHideLoadingDialog();
}
