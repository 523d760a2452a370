/*
 * Checks where the launcher screen leads. With no saved login, LoadingActivity starts
 * LoginActivity and fetches the function switches. After a shop has registered, logged in and run
 * AccountTest.openHome, a new LoadingActivity starts HomeActivity instead. Both tests read the
 * intent the launcher started through nextStarted.
 */
package com.pelvano.raidersapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.lorrivo.shop.R;
import com.pelvano.raidersapp.activity.HomeActivity;
import com.pelvano.raidersapp.activity.LoadingActivity;
import com.pelvano.raidersapp.activity.LoginActivity;
import com.pelvano.raidersapp.config.GlobalConfig;

import org.junit.Test;

public class StartTest extends ShopTest {

    @Test
    public void launcherShowsItsLayoutThenOpensLoginOnANewInstall() {
        // Cleared first because it is static: a value left by an earlier test could let the wait
        // below pass without this launch fetching anything.
        GlobalConfig.sFunctionSwitch = null;
        LoadingActivity loading = start(LoadingActivity.class);
        assertNotNull(loading.findViewById(android.R.id.content));
        Intent next = nextStarted(loading);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The started intent does not show that the switches came back, so this waits for them on
        // its own before the login screen is built.
        waitFor("the function switches", () -> GlobalConfig.sFunctionSwitch != null);
        LoginActivity login = start(LoginActivity.class, next);
        assertNotNull(login.findViewById(R.id.login_btn));
    }

    @Test
    public void launcherOpensHomeWhenTheSavedLoginHasItsUserRow() {
        String name = newName();
        register(name, "123456");
        // a saved password without its user row: the launcher opens LoginActivity (asserted in openHome)
        login(name, "123456");
        AccountTest.openHome(name, "123456");
        // A second launch, made after login saved userId and sessionId, must now pick
        // HomeActivity.
        Intent next = nextStarted(start(LoadingActivity.class));
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
