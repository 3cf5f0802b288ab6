/*
 * Drives the launch screen through an AppDriver under Robolectric, checking its labels, its
 * start-up work, how the phone log-in link depends on a server setting, and which screen each
 * button and the WeChat log-in lead to. Each test may set a WeChat identity on UMShareAPI, then
 * launches. It clicks views by their id names and asserts on the activity now in front, on
 * UserAccount, on preferences or on records in the driver's server store. Of the identities used,
 * one leads to user 1001 on the user's side, one to the finance side, and a third to the side
 * chooser.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvotia.android.activity.AuthCodeActivity;
import com.cyvotia.android.activity.LoginActivity;
import com.cyvotia.android.activity.LoginByPhoneActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.ManageMoneyMainNewActivity;
import com.cyvotia.android.activity.RoleSwitchActivity;
import com.cyvotia.android.activity.WelcomeActivity;
import com.cyvotia.android.db.CityTableDao;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.ConfigPreferences;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher screen: the app's start, the log-in ways, WeChat log-in and choosing a side. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    /**
     * JUnit builds a new WelcomeTest for every test method, so each test gets its own driver and
     * server store; the settings change in phoneLogInLinkFollowsTheServer does not carry over to
     * other tests.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void forgetWeixin() {
        // The WeChat identity is set statically on UMShareAPI, so it is cleared after every test;
        // otherwise a test that sets none, such as weixinLogInWithoutAnIdentityGivesUp, could see
        // one left by an earlier test, since JUnit fixes no order.
        UMShareAPI.setWeixinIdentity(null, null);
    }

    @Test
    public void appStartsOnWelcomeWithItsLogInWays() {
        Activity welcome = app.launch();

        assertTrue(welcome instanceof WelcomeActivity);
        assertEquals("注册", app.text("register_tv"));
        assertEquals("登录", app.text("login_tv"));
        assertEquals("微信登录", app.text("casual_look"));
        // the start ran: the city database is copied and readable, the image loader is ready
        assertFalse(new CityTableDao(welcome).listProvinces().isEmpty());
        assertTrue(ImageLoader.getInstance().isInited());
    }

    @Test
    public void phoneLogInLinkFollowsTheServer() throws Exception {
        app.launch();
        assertEquals("手机账号登录", app.text("login_sign_tv"));
        assertTrue(app.find("login_sign_tv").isEnabled());

        // The setting is changed in the driver's store between two launches, so the second launch
        // must show the label and disabled state read at that start, while the first showed the
        // enabled phone link.
        app.server.store().getJSONObject("settings").put("phoneLogin", false);
        app.launch();
        assertEquals("通过以上方式快捷登录", app.text("login_sign_tv"));
        assertFalse(app.find("login_sign_tv").isEnabled());
    }

    @Test
    public void weixinLogInOpensTheUsersSide() throws Exception {
        UMShareAPI.setWeixinIdentity("wx-openid-liming", "token-1");
        app.launch();
        app.click("casual_look");

        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals("1001", UserAccount.userId);
        assertFalse(UserAccount.token.isEmpty());
        // The token held in memory must equal the one saved under the "token" preference key, so
        // the log-in has to write both.
        assertEquals(UserAccount.token, ConfigPreferences.getString(app.current(), "token", ""));
    }

    @Test
    public void weixinLogInOfAFinanceUserOpensTheFinanceSide() {
        UMShareAPI.setWeixinIdentity("wx-openid-wangfang", "token-2");
        app.launch();
        app.click("casual_look");

        assertTrue(app.current() instanceof ManageMoneyMainNewActivity);
    }

    @Test
    public void newWeixinUserChoosesTheStudentSide() throws Exception {
        UMShareAPI.setWeixinIdentity("wx-openid-new", "token-3");
        app.launch();
        app.click("casual_look");
        assertTrue(app.current() instanceof RoleSwitchActivity);

        app.click("imageview_student");

        assertTrue(app.current() instanceof MainNewActivity);
        // The server's record for the new openid is checked, so the choice must reach the server:
        // module "1" for the student side here, "2" for the finance side in the next test.
        JSONObject user = app.server.findUser("appOpenId", "wx-openid-new");
        assertEquals("1", user.getString("module"));
    }

    @Test
    public void newWeixinUserChoosesTheFinanceSide() throws Exception {
        UMShareAPI.setWeixinIdentity("wx-openid-new", "token-4");
        app.launch();
        app.click("casual_look");
        app.click("imageview_financing");

        assertTrue(app.current() instanceof ManageMoneyMainNewActivity);
        assertEquals("2", app.server.findUser("appOpenId", "wx-openid-new").getString("module"));
    }

    @Test
    public void leavingTheSideChoiceBeforeTheFinanceReplyOpensNothing() {
        UMShareAPI.setWeixinIdentity("wx-openid-new", "token-4");
        app.launch();
        app.click("casual_look");
        // The usual handler for user/info/update is wrapped to answer 500 ms late, so the back
        // press in the action comes before the reply; an interruption of the sleep is rethrown
        // unchecked so it fails the test.
        app.whileAnswering("user/info/update", usual -> request -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return usual.handle(request);
        }, () -> {
            app.find("imageview_financing").performClick();
            app.back();
        });
        assertFalse(app.current() instanceof ManageMoneyMainNewActivity);
    }

    @Test
    public void weixinLogInWithoutAnIdentityGivesUp() {
        app.launch();
        app.click("casual_look");

        // With no identity set, the screen stays on welcome and the WeChat button is enabled again
        // for another try.
        assertTrue(app.current() instanceof WelcomeActivity);
        assertTrue(app.find("casual_look").isEnabled());
    }

    @Test
    public void buttonsOpenRegisterAndLogIn() {
        app.launch();
        app.click("register_tv");
        assertTrue(app.current() instanceof AuthCodeActivity);

        // Back returns to the welcome screen so that its next button can be clicked.
        app.back();
        app.click("login_tv");
        assertTrue(app.current() instanceof LoginActivity);

        app.back();
        app.click("login_sign_tv");
        assertTrue(app.current() instanceof LoginByPhoneActivity);
    }
}
