/*
 * Drives the student-facing screens end to end through one AppDriver per test. Each test seeds or
 * edits the driver's server store, then opens the home page, either directly or by launching and
 * logging in. It clicks and types by view id, then asserts the activity on top, its intent extras,
 * view texts or toasts. The helpers webUrl, shown and count read state back from the driver, and
 * shown and count treat an IllegalStateException from app.find as a view that is not there. Some
 * tests switch Robolectric's active network off and on, restarting the driver between phases to
 * exercise the cached home page.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.android.activity.AccountBalanceActivity;
import com.cyvotia.android.activity.CouponActivity;
import com.cyvotia.android.activity.DoingNewsActivity;
import com.cyvotia.android.activity.JobDetailActivity;
import com.cyvotia.android.activity.LoginActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.NewsElectricityActivity;
import com.cyvotia.android.activity.NewsListActivity;
import com.cyvotia.android.activity.NewsParttimeActivity;
import com.cyvotia.android.activity.NewsSystemActivity;
import com.cyvotia.android.activity.RefundActivity;
import com.cyvotia.android.activity.ULoanActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.activity.WebViewShareActivity;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.activity.WelcomeActivity;
import com.cyvotia.android.activity.ZhimaCreditAttestationActivity;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The student side: the home page, its banners and popup, the My page, web pages and the app's links. */
@RunWith(RobolectricTestRunner.class)
public class StudentSideTest {

    /**
     * JUnit 4 builds a new test instance for each test method, so every test gets its own driver
     * and server store, and edits made in one test do not carry into the next.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Reads the "url" extra of the activity now on top, which is how the web-page screens receive
     * their address; the result is null if that activity was started without one.
     */
    private String webUrl() {
        return app.current().getIntent().getStringExtra("url");
    }

    /**
     * Turns the driver's lookup failure into false, so a test can assert that a view is absent
     * without the exception failing the test.
     */
    private boolean shown(String id) {
        try {
            return app.find(id) != null;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    // ---- job 17: the home page ----

    @Test
    public void homeShowsTheUsersCreditLoansBannersAndCourses() throws Exception {
        // The store record is live, so the score set here on user 1001 is what the home page
        // loads; the assertion below expects it to appear as text in UserAccount.hometown.
        app.server.findUser("userId", "1001").put("creditScore", 720);
        app.openStudentHome();

        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals("720", UserAccount.hometown);
        assertEquals("A", UserAccount.level);
        // The "#1" suffix picks the second view with that id (counting from 0), so this checks the
        // second loan row and not the first.
        assertEquals("考证U贷", app.text("u_loan_title_tv#1"));
        assertEquals("校友站台", app.text("u_school_fauth_title_tv"));
        assertEquals("UI设计师", app.text("train_name_tv#1"));

        // Clicking that same second row opens ULoanActivity, carrying that row's pack id P102 as
        // the loanPackId extra.
        app.click("u_loan_title_tv#1");
        assertTrue(app.current() instanceof ULoanActivity);
        assertEquals("P102", app.current().getIntent().getStringExtra("loanPackId"));
    }

    @Test
    public void aSecondOpenTheSameDayShowsTheCachedPage() throws Exception {
        // The original NetworkInfo is kept so that the very same object can be restored for the
        // online phase later in the test.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes any code that checks getActiveNetworkInfo see the device as
        // offline; with nothing cached yet, no loan rows appear.
        shadowOf(network).setActiveNetworkInfo(null);
        app.openStudentHome();
        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals(0, count("u_loan_title_tv"));

        // Back online and restarted, the page fetches the loans and shows the first pack's title.
        shadowOf(network).setActiveNetworkInfo(online);
        app.restart();
        app.openStudentHome();
        assertEquals("助学U贷", app.text("u_loan_title_tv"));

        // Renames the first loan pack on the server. Because the next open is offline, still
        // seeing the old title proves that the page came from the copy saved on the previous open.
        app.server.store().getJSONArray("loanPacks").getJSONObject(0).put("title", "新U贷");
        shadowOf(network).setActiveNetworkInfo(null);
        app.restart();
        app.openStudentHome();
        assertEquals("助学U贷", app.text("u_loan_title_tv"));
    }

    /**
     * Probes id#0, id#1 and so on until find throws, and returns the number of probes that
     * succeeded. For example, with rows at #0 to #2, the probe for #3 throws and 3 is returned;
     * with none at all, 0 is returned. This relies on find throwing IllegalStateException, rather
     * than returning null, for a missing index.
     */
    private int count(String id) {
        int n = 0;
        try {
            while (true) {
                app.find(id + "#" + n);
                n++;
            }
        } catch (IllegalStateException e) {
            return n;
        }
    }

    // ---- job 18: the red packet ----

    @Test
    public void theRedPacketAsksOnceThenOpensItsPage() {
        // The first tap on the red packet shows a dialog; its button leads to the coupon screen.
        app.openStudentHome();
        app.click("hong_bao_iv");
        assertEquals("红包已经领取到“我的-助学券”", app.text("textView_info"));
        app.clickDialog("先去看看");
        assertTrue(app.current() instanceof CouponActivity);

        // After going back, a second tap skips the dialog and opens the red-packet web page
        // directly, showing that the dialog is asked only once.
        app.back();
        app.click("hong_bao_iv");
        assertTrue(app.current() instanceof WebViewActivity);
        // The page address carries the user's id, union id, open id, app tag, nickname and an auth
        // flag; the icon parameter is empty for this user.
        assertEquals(app.server.baseUrl() + "/h5/redPacket.html?act=newyear&userId=1001&unionId=wx-union-liming&openId=wx-openid-liming&from=And1.0.4"
                + "&icon=&nikeName=小明&auth=1", webUrl());
    }

    // ---- job 19: the repayment banner ----

    @Test
    public void theRepaymentBannerOpensTheRefund() {
        app.openStudentHome();
        // The overdue day count runs from a fixed due date to today, so the expected text changes
        // daily. The test computes the same count instead of hard-coding it.
        long days = ChronoUnit.DAYS.between(LocalDate.parse("2026-12-01"), LocalDate.now());
        assertEquals("您有520.00元应还款逾期" + days + "天\n立即还款>", app.text("loan_tishi_tv"));

        app.click("loan_tishi_tv");
        assertTrue(app.current() instanceof RefundActivity);
        // The refund screen receives the overdue amount as text, together with refundType "y".
        assertEquals("520.00", app.current().getIntent().getStringExtra("money"));
        assertEquals("y", app.current().getIntent().getStringExtra("refundType"));
    }

    @Test
    public void theBannerTellsADueBillAndHidesWithoutOne() throws Exception {
        org.json.JSONArray bills = app.server.store().getJSONArray("bills");
        // Takes the last bill and moves its due date five days ahead, so the banner switches from
        // the overdue wording to the wording that reports 5 days left.
        JSONObject bill = bills.getJSONObject(bills.length() - 1);
        bill.put("dueDate", LocalDate.now().plusDays(5).toString());
        app.openStudentHome();
        assertEquals("本月账单金额520.00元，离还款日还有5天\n立即还款>", app.text("loan_tishi_tv"));

        // With that bill marked paid and the app restarted, there is nothing to report, and the
        // banner view can no longer be found.
        bill.put("paid", true);
        app.restart();
        app.openStudentHome();
        assertFalse(shown("loan_tishi_tv"));
    }

    // ---- job 20: the popup advert ----

    @Test
    public void thePopupAdvertShowsOncePerImage() {
        // Logs in through the launcher's login form; the advert page address asserted below shows
        // that this is user 1001.
        app.launch();
        app.click("login_tv");
        app.type("editText_phone", "13800138001");
        app.type("editText_password", "abc123");
        app.click("button_login");
        assertTrue(shown("big_ad_img"));

        app.click("big_ad_img");
        assertTrue(app.current() instanceof WebViewWithShareActivity);
        assertEquals(app.server.baseUrl() + "/h5/promote.html?act=2026-12&userId=1001&unionId=wx-union-liming&openId=wx-openid-liming&from=And1.0.4", webUrl());

        // After a restart the same image is not offered again: the advert's close button is not on
        // the home page.
        app.restart();
        app.openStudentHome();
        assertTrue(app.current() instanceof MainNewActivity);
        assertFalse(shown("big_ad_close"));
    }

    // ---- job 21: the bell, the credit ring, the tabs and back ----

    @Test
    public void theHomeControlsLeadWhereTheySay() {
        app.openStudentHome();
        app.click("title_msg_iv");
        assertTrue(app.current() instanceof NewsListActivity);
        app.back();
        app.click("ring");
        assertTrue(app.current() instanceof UPriceNewActivity);
        // The credit ring opens UPriceNewActivity with isBackRoot set to true.
        assertTrue(app.current().getIntent().getBooleanExtra("isBackRoot", false));
        app.back();

        // Switches to the My tab through the activity's own broadcast action. setPackage keeps
        // delivery inside the app's package, and settle lets the receiver run before the title is
        // read.
        app.current().sendBroadcast(new Intent(MainNewActivity.CHANGE_FRAGMENT_ACTION)
                .setPackage(app.current().getPackageName()).putExtra("CURRENT_FRAGMENT", MainNewActivity.FRAGMENT_MY));
        app.settle();
        assertEquals("我的", app.text("title"));
        app.click("home_fragment_ll");
        assertEquals("首页", app.text("title_tv"));

        // On the home page, a first back press only shows the exit toast, and MainNewActivity
        // stays on screen.
        app.back();
        assertEquals("再按一次退出程序", app.toast());
        assertTrue(app.current() instanceof MainNewActivity);
    }

    // ---- job 28: the My page ----

    @Test
    public void myPageShowsTheBalanceBillAndCoupons() throws Exception {
        // Replaces the store's coupons with a single coupon for user 1001, with money 20 and
        // status 0, before the page loads it.
        app.server.store().put("coupons", new org.json.JSONArray()
                .put(new JSONObject().put("userId", "1001").put("money", 20).put("status", 0)));
        app.openStudentHome();
        app.click("my_fragment_ll");
        assertEquals("500.00", app.text("my_account_balance_tv"));
        assertEquals("520.00", app.text("my_account_bill_tv"));
        // The seeded bill is overdue, so the remainder text starts with the overdue prefix rather
        // than a count of days left.
        assertTrue(app.text("my_bill_remainder_day_tv").startsWith("，已超"));

        app.click("my_account_balance_ll");
        assertTrue(app.current() instanceof AccountBalanceActivity);
        app.back();
        app.click("my_xinshou_rl");
        // The newbie-guide row opens a page under Constants.BASE, not under the driver server's
        // base URL.
        assertEquals(Constants.BASE + "/NewbieGuide/NewbieGuide.html", webUrl());
    }

    @Test
    public void myPageRowsFollowTheirRules() {
        // This user is stopped at the balance row by the verification dialog; the dialog's button
        // leads to UPriceNewActivity.
        app.openNewStudentHome();
        app.click("my_fragment_ll");

        app.click("my_account_balance_ll");
        assertEquals("您需要做完手机和实名认证任务才可开通账户", app.text("textView_info"));
        app.clickDialog("去认证");
        assertTrue(app.current() instanceof UPriceNewActivity);

    }

    // ---- job 28 logged out: a guest ----

    @Test
    public void aGuestSeesThePublicHomeAndTheUsersRowsOpenWelcome() {
        app.launch();
        // Without logging in, route code 2 opens the home page; a user-only row on the My tab then
        // sends the guest to WelcomeActivity.
        app.openLink("wezx://route?code=2");
        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals("考证U贷", app.text("u_loan_title_tv#1"));
        app.click("foot_my_tv");
        app.click("my_daikuan_rl");
        assertTrue(app.current() instanceof WelcomeActivity);
    }

    // ---- job 60: web pages ----

    @Test
    public void aGoodsSharePageSharesTheGoodsAndFollowsItsLinks() {
        app.openStudentHome();
        // Extras are given as key=value words, so the page address goes in as the "url" extra.
        app.startActivity("WebViewWithShareActivity", "url=" + Constants.BASE + "/wap/drp_product_share.php?id=G401&isappinstalled=1");
        app.click("title_right_tv");
        app.click("rl_share_wechat");
        assertEquals("微信分享取消了", app.toast());

        app.link("tel:4000000000");
        // A tel link leaves the app. app.leftWith holds the outgoing intent, which is a dial
        // action carrying the same number.
        assertEquals("tel:4000000000", app.leftWith.getDataString());
        assertEquals(Intent.ACTION_DIAL, app.leftWith.getAction());
        // Both the zxup and wezx schemes are routed inside the app; code 14 opens CouponActivity
        // in each of these two tests.
        app.link("zxup://route?code=14");
        assertTrue(app.current() instanceof CouponActivity);
        app.back();
        // After following an in-page link, the first press of the left title button leaves the
        // share screen in place, its right button still showing the share label. The second press
        // returns to MainNewActivity.
        app.link(Constants.BASE + "/wap/good.php?id=G401");
        app.click("title_left_tv");
        assertEquals("分享", app.text("title_right_tv"));
        app.click("title_left_tv");
        assertTrue(app.current() instanceof MainNewActivity);
    }

    @Test
    public void aSharePageFollowsTheAppsLinksAndGoesBack() {
        app.openStudentHome();
        app.startActivity("WebViewShareActivity", "url=" + Constants.BASE + "/h5/activity.html", "title=活动");
        assertTrue(app.current() instanceof WebViewShareActivity);
        app.link("tel:4000000000");
        assertEquals(Intent.ACTION_DIAL, app.leftWith.getAction());
        app.link("wezx://route?code=14");
        assertTrue(app.current() instanceof CouponActivity);
        app.back();
        // A back press after an in-page link stays on WebViewShareActivity; the left title button
        // then closes it.
        app.link(Constants.BASE + "/h5/activity2.html");
        app.back();
        assertTrue(app.current() instanceof WebViewShareActivity);
        app.click("title_left");
        assertTrue(app.current() instanceof MainNewActivity);
    }

    // ---- the app's links ----

    @Test
    public void eachRouteCodeOpensItsScreenWithItsParameters() {
        app.openStudentHome();
        // Each row holds the query after "code=", the expected activity, the string extra to check
        // (null to skip the check) and its expected value. For code 6, param appears twice and the
        // first value, P101, becomes loanPackId.
        Object[][] routes = {
                {"3", LoginActivity.class, null, null},
                {"4&param=" + Constants.BASE + "/h5/a.html", WebViewActivity.class, "url", Constants.BASE + "/h5/a.html"},
                {"5&param=" + Constants.BASE + "/h5/b.html", WebViewWithShareActivity.class, "url", Constants.BASE + "/h5/b.html"},
                {"6&param=P101&param=助学U贷", ULoanActivity.class, "loanPackId", "P101"},
                {"7", NewsSystemActivity.class, "type", "0"},
                {"8", NewsParttimeActivity.class, "title", "贷款消息"},
                {"9", NewsParttimeActivity.class, "title", "兼职助理"},
                {"10", NewsElectricityActivity.class, "type", "3"},
                {"11&param=J1", JobDetailActivity.class, "jobRecordId", "J1"},
                {"12", DoingNewsActivity.class, "title", "代言助手"},
                {"13&param=1", UPriceNewActivity.class, null, null},
                {"14", CouponActivity.class, null, null},
                {"16&param=" + Constants.BASE + "/zhima", ZhimaCreditAttestationActivity.class, "url", Constants.BASE + "/zhima"},
                {"2", MainNewActivity.class, null, null},
        };
        for (Object[] route : routes) {
            app.openLink("wezx://route?code=" + route[0]);
            // The route code is used as the assertion message, so a failure names the row that
            // failed.
            assertEquals((String) route[0], route[1], app.current().getClass());
            if (route[2] != null) {
                assertEquals(route[3], app.current().getIntent().getStringExtra((String) route[2]));
            }
            // Closes the opened screen before the next link is followed.
            app.back();
        }
        // The table checks only string extras, so route 13's boolean isBackRoot flag is checked
        // here on its own.
        app.openLink("wezx://route?code=13&param=1");
        assertTrue(app.current().getIntent().getBooleanExtra("isBackRoot", false));
    }
}
