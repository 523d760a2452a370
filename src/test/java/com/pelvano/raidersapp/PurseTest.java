/*
 * Tests the shop's purse: its balance, the refusal to an unverified shop, transaction paging,
 * withdraw accounts and withdrawals. home, verify, verifiedPurse and bind set up that state, and
 * the other test classes reuse them. Verification and bound accounts are made through the app's
 * own screen and data calls before the purse opens, so the purse loads them. Popups are read from
 * the application's latest popup window.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AddWithdrawWayActivity;
import com.pelvano.raidersapp.activity.AuthenInfoSetActivity;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.ChangeWithdrawWayActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.MyPurseActivity;
import com.pelvano.raidersapp.activity.PriceDetailsActivity;
import com.pelvano.raidersapp.activity.TranDetailsActivity;
import com.pelvano.raidersapp.activity.WithdrawActivity;
import com.pelvano.raidersapp.config.GlobalConfig;
import com.pelvano.raidersapp.dao.CollectionHelper;
import com.pelvano.raidersapp.dao.callback.CallBackHandler;
import com.pelvano.raidersapp.db.BankDbManager;
import com.pelvano.raidersapp.db.ShopDbManager;
import com.pelvano.raidersapp.db.ShopUserDbManager;
import com.pelvano.raidersapp.model.ShopRank;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

public class PurseTest extends ShopTest {

    /** A new shop on its home screen, its keeper's record loaded as the app loads it. */
    static HomeActivity home() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        // Both local records for BaseActivity.userId must exist first. The purse and the forms
        // read them from the local database.
        waitFor("the keeper's record", () -> ShopUserDbManager.getInstance(home).getUserInfo(BaseActivity.userId) != null
                && ShopDbManager.getInstance(home).getShopInfo(BaseActivity.userId) != null);
        return home;
    }

    /** Verifies the shop on AuthenInfoSetActivity, its form filled as when a keeper edits his details. */
    static void verify() {
        ShopRank rank = new ShopRank();
        rank.realName = "张三";
        rank.identityNum = "110101199001011234";
        // All three images point to the same server file, so each image field is non-empty.
        rank.personalImage = rank.identityFrontImage = rank.identityBackImage = GlobalConfig.SERVER_URL + "img/id.png";
        AuthenInfoSetActivity set = start(AuthenInfoSetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthenInfoSetActivity.class).putExtra("shopRank", rank));
        // The header's right button submits the form, and the activity finishes once the server
        // accepts it.
        click(set, R.id.header_right);
        waitFor("the verification", set::isFinishing);
    }

    /** The purse of a verified shop, once it holds the bank list and the shop's verification. */
    static MyPurseActivity verifiedPurse(HomeActivity home) {
        MyPurseActivity purse = open(home, R.id.home_shop_price_linear, MyPurseActivity.class);
        // Four banks and a loaded shopRank show that both of the purse's requests have been
        // answered. The check reads shopRank by its field name through reflection, so renaming
        // that field breaks it.
        waitFor("the purse's answers", () -> BankDbManager.getInstance(purse).getBanks(BaseActivity.userId).size() == 4
                && ReflectionHelpers.getField(purse, "shopRank") != null);
        return purse;
    }

    static PopupWindow popup() {
        // Returns null when no popup has been shown yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String popupMessage() {
        PopupWindow pw = popup();
        // A dismissed popup stays the latest one, so it has to be showing, not just present.
        assertTrue("no popup shown", pw != null && pw.isShowing());
        return ((TextView) pw.getContentView().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void purseShowsBalanceKeepsBanksAndRefusesAnUnverifiedShop() {
        HomeActivity home = home();
        MyPurseActivity purse = open(home, R.id.home_shop_price_linear, MyPurseActivity.class);
        // A new shop has 500.00, all of it withdrawable.
        assertEquals("500.00", text(purse, R.id.purse_total_price));
        assertEquals("500.00", text(purse, R.id.purse_withdraw_price));
        waitFor("the bank list", () -> BankDbManager.getInstance(purse).getBanks(BaseActivity.userId).size() == 4);
        // settle waits for the purse's other answers, so the clicks below see the shop as
        // unverified rather than still loading.
        settle();

        click(purse, R.id.purse_bank);
        assertTrue(popupMessage().startsWith("您的店铺还未实名认证"));
        popup().dismiss();
        click(purse, R.id.purse_withdraw_btn);
        assertTrue(popupMessage().startsWith("您的店铺还未实名认证"));
        // The unverified shop gets only the popup and never reaches a form.
        assertNull(shadowOf(purse).getNextStartedActivity());
    }

    @Test
    public void transactionsComeInPagesAndOneOpensInDetail() {
        HomeActivity home = home();
        MyPurseActivity purse = open(home, R.id.home_shop_price_linear, MyPurseActivity.class);
        PriceDetailsActivity records = open(purse, R.id.header_right, PriceDetailsActivity.class);
        ListView list = records.findViewById(R.id.price_details_list);
        waitFor("the first page", () -> list.getCount() == 10);
        // The listener is taken from the list's private field and called directly, standing in for
        // real scrolling.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // first 0, visible 10, total 10 means the last row is in view. Going idle then asks for
        // the next page, which brings 2 more rows, 12 in all.
        scroll.onScroll(list, 0, 10, 10);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor("the second page", () -> list.getCount() == 12);
        // The end is in view again at 12, but no further page comes, so the count stays at 12.
        scroll.onScroll(list, 2, 10, 12);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(12, list.getCount());

        // Position 11 is the last of the 12 rows and opens order T12.
        list.performItemClick(null, 11, 0);
        TranDetailsActivity details = start(TranDetailsActivity.class, nextStarted(records));
        waitFor("the transaction", () -> text(details, R.id.tran_order_price).equals("+ 10.00"));
        assertEquals("交易详情", text(details, R.id.header_title));
        assertEquals("T12", text(details, R.id.tran_order_id));
        assertEquals("云购收入", text(details, R.id.tran_order_type));
        // An income record has no pay button.
        assertEquals(View.GONE, details.findViewById(R.id.to_pay).getVisibility());
    }

    @Test
    public void accountsAreAddedListedAndRemoved() {
        HomeActivity home = home();
        verify();
        MyPurseActivity purse = verifiedPurse(home);

        AddWithdrawWayActivity add = open(purse, R.id.purse_bank, AddWithdrawWayActivity.class);
        // The form fills its title, and then the real name from the verification, after it loads.
        waitFor("the form", () -> text(add, R.id.header_title).equals("添加银行卡"));
        assertEquals("张三", text(add, R.id.add_real_name));
        click(add, R.id.header_right);
        assertEquals("请选择开户银行", lastToast());
        click(add, R.id.add_bank_name);
        ListView banks = popup().getContentView().findViewById(R.id.bank_list);
        assertEquals(4, banks.getCount());
        banks.performItemClick(null, 1, 0);
        assertEquals("中国建设银行", text(add, R.id.add_bank_name));
        type(add, R.id.add_bank_number, "62270000111122223");
        click(add, R.id.header_right);
        // A 17-digit number is refused. The prompt asks for a 19-digit debit card or a 16-digit
        // credit card, and the 19-digit number below passes.
        assertEquals("请输入19位银行借记卡卡号或者16位信用卡卡号", lastToast());
        type(add, R.id.add_bank_number, "6227000011112222333");
        click(add, R.id.header_right);
        assertEquals("请输入开户省份", lastToast());
        Spinner province = add.findViewById(R.id.bank_province);
        // The city list depends on the chosen province, so settle lets it load before the city is
        // picked.
        province.setSelection(3);
        settle();
        assertEquals("广东", province.getSelectedItem());
        Spinner city = add.findViewById(R.id.bank_city);
        city.setSelection(1);
        settle();
        type(add, R.id.add_bank_addr, "天河支行");
        click(add, R.id.header_right);
        waitFor("the card", add::isFinishing);
        // The success text ends with a space.
        assertEquals("添加成功 ", lastToast());

        click(purse, R.id.purse_withdraw_btn);
        // The screen is built with a controller so it can be paused and resumed later to reload
        // its accounts.
        ActivityController<ChangeWithdrawWayActivity> ways = Robolectric.buildActivity(ChangeWithdrawWayActivity.class,
                nextStarted(purse)).setup();
        ChangeWithdrawWayActivity change = ways.get();
        ListView list = change.findViewById(R.id.withdraw_way_list);
        waitFor("the cards", () -> list.getCount() == 1);
        assertEquals("银行卡号：6227000011112222333", row(list, 0, R.id.bank_acount));

        AddWithdrawWayActivity alipay = open(change, R.id.add_way_alipay, AddWithdrawWayActivity.class);
        waitFor("the form", () -> text(alipay, R.id.header_title).equals("添加支付宝"));
        click(alipay, R.id.header_right);
        assertEquals("请输入支付宝账号", lastToast());
        type(alipay, R.id.add_alipay_account, "zhangsan@example.com");
        click(alipay, R.id.header_right);
        waitFor("the Alipay account", alipay::isFinishing);

        // Resuming reloads the accounts, so the Alipay account added meanwhile shows up first.
        ways.pause().resume();
        waitFor("both accounts", () -> list.getCount() == 2);
        assertEquals("支付宝", row(list, 0, R.id.bank_name));
        assertEquals("支付宝账号：zhangsan@example.com", row(list, 0, R.id.bank_acount));
        click(change, R.id.header_right);
        // The header button switches to delete mode, and its text becomes the cancel label.
        assertEquals("取消", text(change, R.id.header_right));
        // The card's delete button is taken from a fresh adapter view at position 1, which does
        // not depend on what is laid out.
        list.getAdapter().getView(1, null, list).findViewById(R.id.bank_delete).performClick();
        waitFor("the removal", () -> list.getCount() == 1);
        assertEquals("已删除", lastToast());
        assertEquals("支付宝", row(list, 0, R.id.bank_name));
    }

    static String row(ListView list, int position, int id) {
        // Builds a new row view from the adapter for the position, so it works for rows off screen
        // too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawToAChosenAccountOnceADay() {
        HomeActivity home = home();
        verify();
        // Binds a bank card (bank 1) and an Alipay account (bank 5) before the purse opens, so the
        // list holds both.
        bind(1, "6227000011112222333", "广东广州市天河支行");
        bind(5, "zhangsan@example.com", "");
        MyPurseActivity purse = verifiedPurse(home);
        ChangeWithdrawWayActivity change = open(purse, R.id.purse_withdraw_btn, ChangeWithdrawWayActivity.class);
        ListView list = change.findViewById(R.id.withdraw_way_list);
        waitFor("the cards", () -> list.getCount() == 2);
        list.performItemClick(null, 1, 0);
        WithdrawActivity withdraw = start(WithdrawActivity.class, nextStarted(change));
        assertEquals("中国工商银行", text(withdraw, R.id.bank_name));
        // The screen loads its own accounts into the private bankItems field, read here through
        // reflection.
        waitFor("the accounts", () -> ((List<?>) ReflectionHelpers.getField(withdraw, "bankItems")).size() == 2);
        click(withdraw, R.id.bank_rl);
        ListView mine = popup().getContentView().findViewById(R.id.my_bank_list);
        // Position 0 in the popup is the Alipay account.
        mine.performItemClick(null, 0, 0);
        assertEquals("支付宝账号：zhangsan@example.com", text(withdraw, R.id.bank_acount));

        type(withdraw, R.id.withdraw_price, "9.99");
        click(withdraw, R.id.submit);
        // 9.99 is below the 10 minimum.
        assertEquals("提现金额不能小于10元", lastToast());
        type(withdraw, R.id.withdraw_price, "12.345");
        click(withdraw, R.id.submit);
        // 12.345 has three decimals, but at most two are allowed.
        assertEquals("提现金额精确到小数点后2位", lastToast());
        type(withdraw, R.id.withdraw_price, "12.5");
        click(withdraw, R.id.submit);
        // A valid withdrawal opens its transaction record, shown as -12.50 with a reminder.
        TranDetailsActivity details = start(TranDetailsActivity.class, nextStarted(withdraw));
        waitFor("the withdrawal", () -> text(details, R.id.tran_order_price).equals("- 12.50"));
        assertEquals("提现", text(details, R.id.tran_order_type));
        assertEquals(View.VISIBLE, details.findViewById(R.id.tran_remind).getVisibility());

        MyPurseActivity again = open(home, R.id.home_shop_price_linear, MyPurseActivity.class);
        // 500.00 − 12.50 = 487.50.
        assertEquals("487.50", text(again, R.id.purse_total_price));
        waitFor("the purse's answers", () -> ReflectionHelpers.getField(again, "shopRank") != null
                && (int) ReflectionHelpers.getField(again, "canCash") == 0);
        click(again, R.id.purse_withdraw_btn);
        assertEquals("您今天已提现过，明天方可继续。", lastToast());
    }

    /** Adds an account through the app's own DAO call (bank 5 is the bank list's Alipay). */
    static void bind(long bankId, String accountNo, String location) {
        // The callback may run on another thread. The AtomicReference lets the waiting loop see
        // msg.what once it is set, and it stays null until then.
        AtomicReference<Integer> done = new AtomicReference<>();
        CollectionHelper.getInstance().getShopTranDao().bindBankCard(bankId, accountNo, location, "张三", new CallBackHandler() {
            @Override
            public void handleMessage(Message msg) {
                done.set(msg.what);
            }
        });
        waitFor("the account", () -> done.get() != null);
        // Any code other than OK fails the test, so a refused bind is not ignored.
        assertEquals(CallBackHandler.OK, (int) done.get());
    }
}
