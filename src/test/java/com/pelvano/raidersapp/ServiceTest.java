/*
 * Exercises the go-shop service end to end: choosing a plan on RenewGoShopActivity, the
 * transaction that creates on TranDetailsActivity, and paying it on PayActivity, with the home
 * screen showing the outcome. Each screen is built on its own, so the helpers take the Intent one
 * screen starts, build the next screen from it, and pass result codes back by hand, innermost
 * screen first. The tests check the remaining days and wallet balance on home, the other payment
 * ways and a short wallet being refused, and renewal after the server marks the service expired.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.PayActivity;
import com.pelvano.raidersapp.activity.RenewGoShopActivity;
import com.pelvano.raidersapp.activity.TranDetailsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** The go-shop service: plans (getGoshopTypeList), applyGoShop, its transaction and payment. */
public class ServiceTest extends ShopTest {

    static void clickItem(AdapterView<?> list, int position) {
        // The view comes fresh from the adapter for that position, and the position doubles as the
        // id, so the list's item-click listener runs without the list being laid out.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** The content of the popup window shown last, once it shows and holds a view of this id. */
    static View popup(int id) {
        // Polls the latest popup, because the click that shows it may not have taken effect yet;
        // the resource entry name only labels a timeout.
        waitFor("a popup with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pw != null && pw.isShowing() && pw.getContentView().findViewById(id) != null;
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** RenewGoShopActivity, once its button reads label: picks a plan and applies; the Intent of TranDetailsActivity. */
    static Intent apply(RenewGoShopActivity renew, String label, int plan) {
        ListView days = renew.findViewById(R.id.lv_days);
        // The button label is part of the wait, telling which case the screen shows (opening,
        // renewal or expired), and all three plans must be loaded before position plan can be
        // clicked.
        waitFor("the plans", () -> days.getAdapter().getCount() == 3 && text(renew, R.id.btn_submit).equals(label));
        clickItem(days, plan);
        // The plan must be clicked before submit; the Intent returned carries the "text" extra
        // that the second test checks.
        click(renew, R.id.btn_submit);
        return nextStarted(renew);
    }

    /** TranDetailsActivity of an unpaid transaction: its pay button; the Intent of PayActivity. */
    static Intent toPay(TranDetailsActivity tran) {
        // The pay button only becomes visible once the transaction has loaded; clicking earlier
        // would fail click's assertion.
        waitFor("the transaction", () -> tran.findViewById(R.id.to_pay).getVisibility() == View.VISIBLE);
        click(tran, R.id.to_pay);
        return nextStarted(tran);
    }

    /** Opens or renews the service from the home screen and pays from the wallet, each screen handing its result back. */
    static void serviceFromHome(HomeActivity home, String label, int plan) {
        click(home, R.id.open_remind);
        Intent renewIntent = nextStarted(home);
        RenewGoShopActivity renew = start(RenewGoShopActivity.class, renewIntent);
        Intent tranIntent = apply(renew, label, plan);
        TranDetailsActivity tran = start(TranDetailsActivity.class, tranIntent);
        Intent payIntent = toPay(tran);
        PayActivity pay = start(PayActivity.class, payIntent);
        // No way is clicked, so the pay button pays from the wallet, as the wait that follows
        // expects.
        click(pay, R.id.btn_pay);
        waitFor("the wallet payment", pay::isFinishing);
        // Results are not passed between activities built separately, so each code is handed up by
        // hand, innermost first: pay to tran, tran to renew, renew to home; tran and renew must
        // finish when they get theirs.
        shadowOf(tran).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        assertTrue(tran.isFinishing());
        shadowOf(renew).receiveResult(tranIntent, shadowOf(tran).getResultCode(), null);
        assertTrue(renew.isFinishing());
        shadowOf(home).receiveResult(renewIntent, shadowOf(renew).getResultCode(), null);
    }

    @Test
    public void openServiceFromHomePaidFromTheWallet() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        // Plan 1 costs 80 and gives 90 days: a new wallet of 500.00 drops to 420.00, which is read
        // on a newly started home screen.
        serviceFromHome(home, "立即开通", 1);
        waitFor("the service on the home screen", () -> text(home, R.id.open_remind).equals("还有90天到期  "));
        assertEquals(View.VISIBLE, home.findViewById(R.id.continue_remind).getVisibility());
        HomeActivity again = start(HomeActivity.class);
        waitFor("the balance less 80", () -> text(again, R.id.home_shop_price).equals("420.00"));
    }

    @Test
    public void otherWaysLeaveItUnpaidAndAShortWalletIsRefused() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        // A new shop's wallet starts at 500.00, which the later refusal depends on.
        waitFor("the balance", () -> text(home, R.id.home_shop_price).equals("500.00"));
        click(home, R.id.open_remind);
        RenewGoShopActivity renew = start(RenewGoShopActivity.class, nextStarted(home));
        Intent tranIntent = apply(renew, "立即开通", 2);
        // This extra tells an opening from a renewal; the renewal below carries a different text.
        assertEquals("开通云购功能", tranIntent.getStringExtra("text"));
        TranDetailsActivity tran = start(TranDetailsActivity.class, tranIntent);
        PayActivity pay = start(PayActivity.class, toPay(tran));
        // Plan 2 costs 300, shown as a deduction on the transaction and as the amount to pay.
        assertEquals("- 300.00", text(tran, R.id.tran_order_price));
        assertEquals("￥300.0", text(pay, R.id.tv_money));
        ListView ways = pay.findViewById(R.id.list_pay_way);
        // Way 2 is answered with a failure toast and way 3 with a cancel toast; way 1 gives no
        // toast to wait for, so settle runs and the pay screen must still be open.
        clickItem(ways, 2);
        click(pay, R.id.btn_pay);
        waitFor("Alipay's answer", () -> "支付失败".equals(lastToast()));
        clickItem(ways, 3);
        click(pay, R.id.btn_pay);
        waitFor("Baidu's answer", () -> "支付取消".equals(lastToast()));
        clickItem(ways, 1);
        click(pay, R.id.btn_pay);
        settle();
        assertFalse(pay.isFinishing());

        // Way 0 is the wallet: 500.00 less 300 leaves 200, so renewing plan 2 for another 300 must
        // be refused by toast, with the screen left open.
        clickItem(ways, 0);
        click(pay, R.id.btn_pay);
        waitFor("the wallet payment", pay::isFinishing);
        click(home, R.id.open_remind);
        RenewGoShopActivity again = start(RenewGoShopActivity.class, nextStarted(home));
        Intent renewal = apply(again, "立即续费", 2);
        assertEquals("续费云购功能", renewal.getStringExtra("text"));
        PayActivity pay2 = start(PayActivity.class, toPay(start(TranDetailsActivity.class, renewal)));
        click(pay2, R.id.btn_pay);
        waitFor("the refusal", () -> "钱包余额不足，请选择其他支付方式".equals(lastToast()));
        assertFalse(pay2.isFinishing());
    }

    @Test
    public void anExpiredServiceShowsOnHomeAndIsRenewedFromToday() {
        String name = loggedInShop();
        serviceFromHome(start(HomeActivity.class), "立即开通", 0);
        // The server call marks this shop's service expired without any time having to pass.
        ShopServer.expireGoShop(name);
        HomeActivity home = start(HomeActivity.class);
        waitFor("the expired service", () -> text(home, R.id.open_remind).equals("已过期，请续费"));
        // The continue row is hidden while the service is expired, though it was visible for an
        // active service.
        assertEquals(View.GONE, home.findViewById(R.id.continue_remind).getVisibility());
        serviceFromHome(home, "已过期，请续费", 0);
        // Plan 0 gives 30 days, counted from today rather than from the end date already past.
        waitFor("the renewed service", () -> text(home, R.id.open_remind).equals("还有30天到期  "));
    }
}
