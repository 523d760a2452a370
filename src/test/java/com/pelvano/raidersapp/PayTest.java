/*
 * Tests the payment flow for the go-shop service. The helpers run in a fixed order: apply from the
 * home screen, pick up the started transaction details, then open the pay screen and choose a pay
 * way. Robolectric does not pass results between these separately started activities. So the test
 * hands each result back with receiveResult, innermost screen first, and checks that each screen
 * then finishes.
 */
package com.pelvano.raidersapp;

import static com.pelvano.raidersapp.PurseTest.home;
import static com.pelvano.raidersapp.PurseTest.open;
import static com.pelvano.raidersapp.PurseTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.PayActivity;
import com.pelvano.raidersapp.activity.RenewGoShopActivity;
import com.pelvano.raidersapp.activity.TranDetailsActivity;
import com.pelvano.raidersapp.activity.WebWithJsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends ShopTest {

    /** Applies for the go-shop service of the given type on RenewGoShopActivity, as the home screen leads there. */
    static RenewGoShopActivity apply(HomeActivity home, int type) {
        // Starts the service form from the home screen's remind view. The returned activity's next
        // started intent leads to the transaction details.
        RenewGoShopActivity renew = open(home, R.id.open_remind, RenewGoShopActivity.class);
        ListView days = renew.findViewById(R.id.lv_days);
        // The list loads its types asynchronously, so a click before all three rows exist would
        // pick nothing. Valid positions are 0 to 2.
        waitFor("the service types", () -> days.getCount() == 3);
        // A null view is enough here, since only the position decides the chosen type.
        days.performItemClick(null, type, 0);
        click(renew, R.id.btn_submit);
        return renew;
    }

    static TranDetailsActivity details(Intent intent, String price) {
        TranDetailsActivity details = start(TranDetailsActivity.class, intent);
        // The price text is filled in once the order loads, so waiting on the expected price also
        // waits for the load.
        waitFor("the transaction", () -> text(details, R.id.tran_order_price).equals(price));
        return details;
    }

    static PayActivity pay(TranDetailsActivity details) {
        // The pay button shows only for an unpaid order. A paid one, such as the income record in
        // PurseTest, has it GONE.
        assertEquals(View.VISIBLE, details.findViewById(R.id.to_pay).getVisibility());
        return open(details, R.id.to_pay, PayActivity.class);
    }

    static void payWith(PayActivity pay, int position) {
        ((ListView) pay.findViewById(R.id.list_pay_way)).performItemClick(null, position, 0);
        click(pay, R.id.btn_pay);
    }

    /** How many payment requests the WeChat SDK has turned down (there is no WeChat app to take them). */
    static long weChatRefusals() {
        // The count covers the whole log of the test, so it only grows. Callers wait for 1, then
        // 2, after each WeChat attempt.
        return ShadowLog.getLogs().stream().filter(l -> l.tag.startsWith("MicroMsg") && l.msg.startsWith("sendReq failed")).count();
    }

    @Test
    public void serviceOrderIsPaidAgainFromTheWalletUntilItRunsShort() {
        HomeActivity home = home();
        RenewGoShopActivity renew = apply(home, 2);
        Intent toDetails = nextStarted(renew);
        TranDetailsActivity details = details(toDetails, "- 300.00");
        assertEquals("开通云购功能", text(details, R.id.header_title));
        assertEquals("开通云购功能", text(details, R.id.tran_order_type));

        PayActivity pay = pay(details);
        assertEquals("￥300.0", text(pay, R.id.tv_money));
        // Pressing pay without picking a way pays from the wallet, the first of the six ways.
        assertEquals(6, ((ListView) pay.findViewById(R.id.list_pay_way)).getCount());
        click(pay, R.id.btn_pay);
        waitFor("the wallet payment", pay::isFinishing);
        // The pay screen returns code 2, the details screen then returns 1, and that 1 also closes
        // the service form.
        assertEquals(2, shadowOf(pay).getResultCode());
        shadowOf(details).receiveResult(pay.getIntent(), 2, null);
        assertTrue(details.isFinishing());
        assertEquals(1, shadowOf(details).getResultCode());
        shadowOf(renew).receiveResult(toDetails, 1, null);
        assertTrue(renew.isFinishing());
        shadowOf(home).receiveResult(renew.getIntent(), 1, null);
        // Paying for type 2 gives the shop a 365-day service, shown on the home screen.
        waitFor("the service", () -> text(home, R.id.open_remind).equals("还有365天到期  "));

        // Assuming the wallet starts at the 500.00 that PurseTest shows for a new shop, 200.00
        // remain after the first 300.00 order. That is short of a second 300.00 order.
        PayActivity again = pay(details(nextStarted(apply(home, 2)), "- 300.00"));
        click(again, R.id.btn_pay);
        waitFor("the refusal", () -> "钱包余额不足，请选择其他支付方式".equals(lastToast()));
        // A refused wallet payment keeps the pay screen open so another way can be chosen.
        assertFalse(again.isFinishing());
    }

    @Test
    public void otherPayWaysLeaveTheOrderUnpaid() {
        HomeActivity home = home();
        Intent toDetails = nextStarted(apply(home, 0));
        TranDetailsActivity details = details(toDetails, "- 30.00");
        String tranOrderId = text(details, R.id.tran_order_id);
        PayActivity pay = pay(details);

        payWith(pay, 1); // WeChat: the real SDK, no WeChat app here
        waitFor("WeChat's refusal", () -> weChatRefusals() == 1);
        payWith(pay, 2); // Alipay
        waitFor("Alipay's answer", () -> "支付失败".equals(lastToast()));
        payWith(pay, 3); // Baidu wallet
        waitFor("Baidu wallet's answer", () -> "支付取消".equals(lastToast()));
        payWith(pay, 4); // CIB WeChat
        waitFor("WeChat's refusal", () -> weChatRefusals() == 2);
        // None of the app-based ways completes here, so the order stays on the pay screen.
        assertFalse(pay.isFinishing());

        payWith(pay, 5); // the web way
        Intent web = nextStarted(pay);
        assertEquals(WebWithJsActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("银联支付", web.getStringExtra("webTitle"));
        // The web way puts the order id and the app source in the page address.
        assertTrue(web.getStringExtra("webUrl").endsWith("?tranOrderId=" + tranOrderId + "&appSource=shop"));
        shadowOf(pay).receiveResult(web, Activity.RESULT_CANCELED, null);
        assertFalse(pay.isFinishing());

        // Reopening the order by its id shows the pay button again, which means none of the
        // attempts paid it.
        TranDetailsActivity later = details(new Intent(RuntimeEnvironment.getApplication(), TranDetailsActivity.class)
                .putExtra("tranId", tranOrderId), "- 30.00");
        assertEquals(View.VISIBLE, later.findViewById(R.id.to_pay).getVisibility());

        long receivers = payReceivers();
        // A fresh pay screen is set up and destroyed. Its receiver for PAY_SUCCESS must be gone
        // after destroy, or the count would grow by one.
        Robolectric.buildActivity(PayActivity.class, pay.getIntent()).setup().destroy();
        assertEquals("leaving the pay screen keeps no receiver", receivers, payReceivers());
    }

    private long payReceivers() {
        // Receivers are counted by action alone, so any receiver listening for PAY_SUCCESS counts.
        return shadowOf(app).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction("PAY_SUCCESS")).count();
    }
}
