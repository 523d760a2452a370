package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.BaseActivity;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.MyPurseActivity;
import com.pelvano.raidersapp.db.BankDbManager;
import com.pelvano.raidersapp.db.ShopUserDbManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PurseTest extends ShopTest {

    /** A new shop on its home screen, its keeper's record loaded as the app loads it. */
    static HomeActivity home() {
        loggedInShop();
        HomeActivity home = start(HomeActivity.class);
        waitFor("the keeper's record", () -> ShopUserDbManager.getInstance(home).getUserInfo(BaseActivity.userId) != null);
        return home;
    }

    static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        Intent next = nextStarted(from);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static String popupMessage() {
        PopupWindow pw = popup();
        assertTrue("no popup shown", pw != null && pw.isShowing());
        return ((TextView) pw.getContentView().findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void purseShowsBalanceKeepsBanksAndRefusesAnUnverifiedShop() {
        HomeActivity home = home();
        MyPurseActivity purse = open(home, R.id.home_shop_price_linear, MyPurseActivity.class);
        assertEquals("500.00", text(purse, R.id.purse_total_price));
        assertEquals("500.00", text(purse, R.id.purse_withdraw_price));
        waitFor("the bank list", () -> BankDbManager.getInstance(purse).getBanks(BaseActivity.userId).size() == 4);
        settle();

        click(purse, R.id.purse_bank);
        assertTrue(popupMessage().startsWith("您的店铺还未实名认证"));
        popup().dismiss();
        click(purse, R.id.purse_withdraw_btn);
        assertTrue(popupMessage().startsWith("您的店铺还未实名认证"));
        assertEquals(null, shadowOf(purse).getNextStartedActivity());
    }
}
