/*
 * Tests the promotion screens: coupon batches and shop recommendations, which each sit in a tabbed
 * pager of lists. The list helper selects a tab and digs the ListView out of that tab's fragment.
 * The row helper waits for laid-out children. scrollToEnd drags a list past its last row so it
 * asks for its next page, and deletions are done after that load has settled. Results from child
 * screens are handed back by hand with receiveResult.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AddCouponActivity;
import com.pelvano.raidersapp.activity.CouponDetailActivity;
import com.pelvano.raidersapp.activity.CouponManagerActivity;
import com.pelvano.raidersapp.activity.AddRecommendActivity;
import com.pelvano.raidersapp.activity.GoProductActivity;
import com.pelvano.raidersapp.activity.PayActivity;
import com.pelvano.raidersapp.activity.PopularizeActivity;
import com.pelvano.raidersapp.activity.RecommendManagerActivity;
import com.pelvano.raidersapp.activity.RuleActivity;
import com.pelvano.raidersapp.model.Coupon;
import com.pelvano.raidersapp.model.TranOrder;

import org.junit.Test;

public class PromotionTest extends ShopTest {

    @Test
    public void couponBatchesShowInTabsAndABatchsCouponsByUse() {
        loggedInShop();
        // The coupon manager is reached from the popularize screen, as a user gets there.
        CouponManagerActivity manager = open(start(PopularizeActivity.class), R.id.btn_open_coupon, CouponManagerActivity.class);
        waitFor("the batches", () -> manager.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
        TabLayout tabs = manager.findViewById(R.id.recycler_tab_layout);
        // There are four tabs, and tab 3 is the used-up one. Tab 0 lists every batch, so the
        // single used-up batch also shows there.
        assertEquals(4, tabs.getTabCount());
        assertEquals("已用完", tabs.getTabAt(3).getText().toString());
        ListView all = list(manager, 0);
        waitFor("the used-up batch", () -> all.getCount() == 1);
        assertEquals("已用完", text(row(all, 0), R.id.tv_status));

        all.performItemClick(row(all, 0), 0, 0);
        Intent next = nextStarted(manager);
        assertEquals(CouponDetailActivity.class.getName(), next.getComponent().getClassName());
        CouponDetailActivity detail = start(CouponDetailActivity.class, next);
        // The header counts the remaining coupons over the total: 0 of 3 left.
        assertEquals("使用详情\n剩余 (0/3)", text(detail, R.id.header_title));
        TabLayout useTabs = detail.findViewById(R.id.recycler_tab_layout);
        assertEquals("已领取(3)", useTabs.getTabAt(0).getText().toString());
        // All three were pulled and two are still unused, so the used tab (2) holds the one
        // remaining coupon.
        assertEquals("未使用(2)", useTabs.getTabAt(1).getText().toString());
        ListView pulled = list(detail, 0);
        waitFor("the pulled coupons", () -> pulled.getCount() == 3);
        ListView used = list(detail, 2);
        waitFor("the used coupon", () -> used.getCount() == 1);
        assertEquals("王强", text(row(used, 0), R.id.nick_name));
        assertEquals("已使用", text(row(used, 0), R.id.coupon_status));
    }

    @Test
    public void aBatchDeletedAtTheListsEndLeavesTheEmptyViewThenAPublishedOneGoesToPayment() {
        loggedInShop();
        CouponManagerActivity first = start(CouponManagerActivity.class);
        ListView usedUp = list(first, 3);
        waitFor("the used-up batch", () -> usedUp.getCount() == 1);
        // The drag makes the list load its next page. settle lets that load finish before the
        // delete, so the reload cannot bring the row back.
        scrollToEnd(usedUp);
        settle();
        row(usedUp, 0).findViewById(R.id.btn_delete).performClick();
        waitFor("the batch gone", () -> usedUp.getCount() == 0);

        // A new manager fetches the batches again, so the empty view proves the delete reached the
        // data and not just the list.
        CouponManagerActivity manager = start(CouponManagerActivity.class);
        waitFor("the empty view", () -> manager.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        click(manager, R.id.layout_right);
        Intent publish = nextStarted(manager);
        AddCouponActivity add = start(AddCouponActivity.class, publish);
        // The form takes 2.5 off orders of 20 or more, for 8 coupons valid for 3 days.
        type(add, R.id.coupon_price, "2.5");
        type(add, R.id.coupon_min_use_price, "20");
        type(add, R.id.coupon_total_count, "8");
        type(add, R.id.coupon_expire_day, "3");
        click(add, R.id.submit);
        waitFor("the publish", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The publish screen's result is passed to the manager, which then reloads its batches.
        shadowOf(manager).receiveResult(publish, Activity.RESULT_OK, null);
        waitFor("the batches", () -> manager.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);

        ListView unpaid = list(manager, 1);
        waitFor("the unpaid batch", () -> unpaid.getCount() == 1);
        // A new batch waits for payment in tab 1 until it is paid.
        assertEquals("待支付", text(row(unpaid, 0), R.id.tv_status));
        unpaid.performItemClick(row(unpaid, 0), 0, 0);
        Intent pay = nextStarted(manager);
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The order total is the face value times the count: 2.5 × 8 = 20.0. The minimum spend is
        // also 20, so the same check fits both. The order travels as a serialized TranOrder under
        // the extra named tranOrderId.
        assertEquals(20.0, ((TranOrder) pay.getSerializableExtra("tranOrderId")).totalMoney, 0.001);
    }

    @Test
    public void publishingACouponRefusesAnEmptyField() {
        loggedInShop();
        AddCouponActivity add = start(AddCouponActivity.class);
        click(add, R.id.submit);
        assertEquals("请输入优惠券面额", lastToast());
        type(add, R.id.coupon_price, "5");
        click(add, R.id.submit);
        assertEquals("请输入最低消费金额", lastToast());
        // A minimum spend of 0 passes, but a count of 0 is refused with the same prompt as an
        // empty count.
        type(add, R.id.coupon_min_use_price, "0");
        type(add, R.id.coupon_total_count, "0");
        click(add, R.id.submit);
        assertEquals("请输入发放数量", lastToast());
        type(add, R.id.coupon_total_count, "10");
        click(add, R.id.submit);
        assertEquals("请输入有效天数", lastToast());
        settle();
        // After the failed submits, the form must still be open.
        assertFalse(add.isFinishing());
    }

    @Test
    public void aRecommendationIsPublishedWithItsDaysAndPaidFromTheWallet() {
        // Uses the shop fixture from AppTest rather than a bare logged-in shop.
        AppTest.shopAtHome();
        RecommendManagerActivity manager = open(start(PopularizeActivity.class), R.id.btn_open_recommend, RecommendManagerActivity.class);
        assertEquals("首页推荐", text(manager, R.id.header_title));
        waitFor("the recommendations", () -> manager.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
        click(manager, R.id.layout_right);
        Intent publish = nextStarted(manager);
        AddRecommendActivity add = start(AddRecommendActivity.class, publish);

        // The product is checked first, before any fee type.
        click(add, R.id.btn_corfirm_releace);
        assertEquals("请选择需要参加活动的商品", lastToast());
        click(add, R.id.layout_product);
        Intent pick = nextStarted(add);
        GoProductActivity goods = start(GoProductActivity.class, pick);
        ListView goodsList = goods.findViewById(R.id.go_goods_list);
        waitFor("the goods", () -> goodsList.getCount() > 0);
        row(goodsList, 0).findViewById(R.id.top_relative).performClick();
        // Tapping a product finishes the picker with a result. That result is relayed to the form
        // by hand.
        assertTrue(goods.isFinishing());
        shadowOf(add).receiveResult(pick, shadowOf(goods).getResultCode(), shadowOf(goods).getResultIntent());
        assertEquals("保温杯", text(add, R.id.tv_name));

        click(add, R.id.btn_corfirm_releace);
        assertEquals("请选择开通资费类型", lastToast());
        settle(); // the fee types come back
        click(add, R.id.tv_select_day);
        // The fee types appear in the application's latest popup window. There are two of them.
        ListView days = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.day_list);
        assertEquals(2, days.getCount());
        days.performItemClick(row(days, 1), 1, 1);
        assertEquals("30天", text(add, R.id.tv_select_day));
        // The 30-day type at index 1 costs 60.0 in total, which is the amount the pay screen then
        // shows.
        assertEquals("￥ 60.0", text(add, R.id.tv_total_money));

        click(add, R.id.btn_corfirm_releace);
        Intent payIntent = nextStarted(add);
        PayActivity pay = start(PayActivity.class, payIntent);
        assertEquals("￥60.0", text(pay, R.id.tv_money));
        click(pay, R.id.btn_pay);
        waitFor("the wallet payment", pay::isFinishing);
        // Passing the wallet payment's result to the form makes it report the publish and finish.
        shadowOf(add).receiveResult(payIntent, shadowOf(pay).getResultCode(), null);
        assertEquals("发布成功", lastToast());
        assertTrue(add.isFinishing());
        shadowOf(manager).receiveResult(publish, shadowOf(add).getResultCode(), null);
        ListView review = list(manager, 1);
        // After paying, the new recommendation waits for review in tab 1.
        waitFor("the recommendation under review", () -> review.getCount() == 1);
        assertEquals("保温杯", text(row(review, 0), R.id.tv_name));
        assertEquals("审核中", text(row(review, 0), R.id.tv_desc));
    }

    @Test
    public void aReturnedRecommendationIsDeletedAtTheListsEndAndTheRulesShow() {
        loggedInShop();
        RecommendManagerActivity manager = start(RecommendManagerActivity.class);
        // Tab 2 holds the returned recommendation along with its reason.
        ListView returned = list(manager, 2);
        waitFor("the returned recommendation", () -> returned.getCount() == 1);
        assertEquals("退回原因：商品已满期", text(row(returned, 0), R.id.tv_remark));
        scrollToEnd(returned);
        settle();
        row(returned, 0).findViewById(R.id.btn_delete).performClick();
        waitFor("the recommendation gone", () -> returned.getCount() == 0);
        RecommendManagerActivity again = start(RecommendManagerActivity.class);
        waitFor("the empty view", () -> again.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);

        click(again, R.id.btn_see_rule);
        // The rules screen shows a different image for each entry point: home recommendations
        // here, chosen goods below.
        RuleActivity rule = start(RuleActivity.class, nextStarted(again));
        assertEquals(R.drawable.icon_desc_you, shadowOf(((ImageView) rule.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());

        RecommendManagerActivity chosen = open(start(PopularizeActivity.class), R.id.btn_open_optimization, RecommendManagerActivity.class);
        assertEquals("优选商品", text(chosen, R.id.header_title));
        waitFor("the empty view", () -> chosen.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        click(chosen, R.id.btn_see_rule);
        rule = start(RuleActivity.class, nextStarted(chosen));
        assertEquals(R.drawable.icon_desc_recommend, shadowOf(((ImageView) rule.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    /** Drags the list up as a user does at its end: the list then loads its next page. */
    private static void scrollToEnd(ListView list) {
        // The three events share one down time. The move comes 50 ms later, 200 px up, and the up
        // comes at 1 s, which makes one slow upward drag from the middle of the last row.
        long t = SystemClock.uptimeMillis();
        // getChildAt counts only the children on screen. So the last row's adapter position is
        // shifted by the first visible one: with 1 row and first visible 0 it is child 0.
        View last = row(list, list.getCount() - 1 - list.getFirstVisiblePosition());
        float x = list.getWidth() / 2f, y = (last.getTop() + last.getBottom()) / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 200, 0));
    }

    /** Opens the screen that a click on the given view starts. */

    /** The list of a pager's tab, once the tab's page is there. */
    private static ListView list(FragmentActivity a, int tab) {
        // Tabs appear once their data arrives, so the wait stops an index past the current tab
        // count.
        TabLayout tabs = a.findViewById(R.id.recycler_tab_layout);
        waitFor("the tabs", () -> tabs.getTabCount() > tab);
        tabs.getTabAt(tab).select();
        // FragmentPagerAdapter tags each page fragment as android:switcher:<pager id>:<position>.
        // This builds that tag for the tab's page in the container pager.
        String tag = "android:switcher:" + R.id.container + ":" + tab;
        // The fragment can exist before its view does, so both are awaited.
        waitFor("tab " + tab, () -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.msg_list);
    }

    private static View row(ListView list, int i) {
        // i indexes the laid-out children, not adapter positions. So it only matches rows on
        // screen.
        waitFor("row " + i + " laid out", () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }
}
