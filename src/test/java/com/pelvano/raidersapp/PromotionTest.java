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
import android.widget.ListView;
import android.widget.TextView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.AddCouponActivity;
import com.pelvano.raidersapp.activity.CouponDetailActivity;
import com.pelvano.raidersapp.activity.CouponManagerActivity;
import com.pelvano.raidersapp.activity.PayActivity;
import com.pelvano.raidersapp.activity.PopularizeActivity;
import com.pelvano.raidersapp.model.Coupon;
import com.pelvano.raidersapp.model.TranOrder;

import org.junit.Test;

public class PromotionTest extends ShopTest {

    @Test
    public void couponBatchesShowInTabsAndAPublishedOneReloadsTheList() {
        loggedInShop();
        CouponManagerActivity manager = open(start(PopularizeActivity.class), R.id.btn_open_coupon, CouponManagerActivity.class);
        waitFor("the batches", () -> manager.findViewById(R.id.layout_info).getVisibility() == View.VISIBLE);
        TabLayout tabs = manager.findViewById(R.id.recycler_tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("已用完", tabs.getTabAt(3).getText().toString());
        ListView all = list(manager, 0);
        waitFor("the used-up batch", () -> all.getCount() == 1);
        assertEquals("已用完", text(row(all, 0), R.id.tv_status));

        click(manager, R.id.header_right);
        Intent publish = nextStarted(manager);
        AddCouponActivity add = start(AddCouponActivity.class, publish);
        type(add, R.id.coupon_price, "5");
        type(add, R.id.coupon_min_use_price, "30");
        type(add, R.id.coupon_total_count, "10");
        type(add, R.id.coupon_expire_day, "7");
        click(add, R.id.submit);
        waitFor("the publish", add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(manager).receiveResult(publish, Activity.RESULT_OK, null);
        ListView reloaded = list(manager, 0);
        waitFor("the new batch", () -> reloaded.getCount() == 2);
        assertEquals("待支付", text(row(reloaded, 0), R.id.tv_status));
    }

    /** Opens the screen that a click on the given view starts. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** The list of a pager's tab, once the tab's page is there. */
    private static ListView list(FragmentActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.recycler_tab_layout)).getTabAt(tab).select();
        String tag = "android:switcher:" + R.id.container + ":" + tab;
        waitFor("tab " + tab, () -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        });
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.msg_list);
    }

    private static View row(ListView list, int i) {
        waitFor("row " + i + " laid out", () -> list.getChildCount() > i);
        return list.getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
