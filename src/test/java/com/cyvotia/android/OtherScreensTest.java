/*
 * The tests in this file drive the remaining screens with the same AppDriver and fake server as
 * the message tests. Fragments are attached with host(), which adds them synchronously over the
 * current screen's content view; settle() then lets their network loads finish. Reflection reaches
 * what the UI does not expose: the shell's private current-tab field, and a WebView's script
 * bridge method. The activity helper reads the two stored discovery activities, so a test can
 * change one before the app reloads it.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;

import com.cyvotia.android.activity.CommodityUnwindActivity;
import com.cyvotia.android.activity.CouponActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.MoneyTradeRechargeActivity;
import com.cyvotia.android.activity.SchoolActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.WebViewShareActivity;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.fragment.CouponExpiredFragment;
import com.cyvotia.android.fragment.CouponYesUsedFragment;
import com.cyvotia.android.fragment.FindFragment;
import com.cyvotia.android.fragment.KaiDianFragment;
import com.cyvotia.android.fragment.OpenStoreFragment;
import com.cyvotia.android.model.Find;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyvotia.android.wxapi.WXPayEntryActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The rest: discovery, the shop, endorsements, sharing, a push notification, the school and error
 * screens and the SDK callbacks. No screen holds FindFragment, OpenStoreFragment, KaiDianFragment,
 * CouponYesUsedFragment or CouponExpiredFragment: these tests put each on the screen its code
 * casts its host to (the student shell, or the coupon screen).
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets a fresh
     * driver.
     */
    private final AppDriver app = new AppDriver();

    /** Puts a fragment over the screen on top, as a shell shows its tab (nothing waits for the network). */
    private <T extends Fragment> T host(T fragment) {
        ((FragmentActivity) app.current()).getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private JSONObject activity(String id) throws Exception {
        // Only two activities are addressed: "AC1" maps to index 0 and any other id maps to index
        // 1.
        return app.server.store().getJSONArray("activities").getJSONObject("AC1".equals(id) ? 0 : 1);
    }

    // ---- job 61: discovery ----

    @Test
    public void anActivityIsListedCountedAndOpened() throws Exception {
        app.openStudentHome();
        host(new FindFragment());
        // settle lets the list load before its rows are read. The second row's larger view count
        // is shown in the ten-thousands form.
        app.settle();
        assertEquals("去山区当一回老师", app.text("textview_game#0"));
        assertEquals("1280浏览", app.text("textview_browse#0"));
        assertEquals("12万浏览", app.text("textview_browse#1"));

        app.click("textview_game#0");
        assertTrue(app.current() instanceof WebViewShareActivity);
        assertTrue(app.current().getIntent().getStringExtra("url").startsWith(app.server.baseUrl() + "/h5/activity/ac1.html?userId=1001"));
        // Opening the activity raises its stored view count by one, from 1280 to 1281, held as a
        // string.
        assertEquals("1281", activity("AC1").getString("pv"));
    }

    @Test
    public void theNextOpenShowsTheCachedActivitiesBeforeTheNetworkAnswers() throws Exception {
        app.openStudentHome();
        host(new FindFragment());
        app.settle();
        // The first load writes the list to a cache file under the user's id.
        assertTrue(new File("data/data/com.cyvotia.android/files/1001/find.json").isFile());

        // The store is changed and the app restarted. The fragment is then hosted without
        // settling, so the rows come from the cache and still show the old subtitle.
        activity("AC1").put("context", "名额已满");
        app.restart();
        app.openStudentHome();
        FindFragment find = host(new FindFragment());
        ListAdapter shown = ((PullToRefreshListView) find.getView().findViewById(R.id.pullToRefresh_listView_my_collection))
                .getRefreshableView().getAdapter();
        // Row 0 is the list's pull header.
        assertEquals("去山区当一回老师", ((Find) shown.getItem(1)).getSubTitle());
        // The network's answer is let in before the test ends, not into the next test's looper.
        app.settle();
    }

    // ---- job 61: the shop and the store page ----

    /** The shop on the student shell, named as its current tab, which is when it loads. */
    private void openShop() throws Exception {
        app.openStudentHome();
        // The private currentFragment field is set to the shop before it is hosted, so the shop
        // finds itself the current tab and loads.
        Field current = MainNewActivity.class.getDeclaredField("currentFragment");
        current.setAccessible(true);
        OpenStoreFragment shop = new OpenStoreFragment();
        current.set(app.current(), shop);
        host(shop);
        app.settle();
    }

    @Test
    public void theShopShowsItsBannersCategoriesAndGoods() throws Exception {
        openShop();
        assertEquals("校园双肩包", app.text("shop_title_tv#0"));
        assertEquals("￥129.00返￥12.90", app.text("shop_return_money_tv#0"));
        assertEquals("小明的小店", app.text("textView_shop"));
        assertEquals("箱包", app.text("text:箱包"));

        app.click("text:数码");
        assertTrue(app.current() instanceof WebViewWithShareActivity);
        // Clicking a category opens the share web screen with the category id and the URL-encoded
        // category name appended.
        assertTrue(app.current().getIntent().getStringExtra("url").endsWith("&cat_id=2&cat_name=%E6%95%B0%E7%A0%81"));
        app.back();
        app.click("text:开学季好物");
        assertTrue(app.current() instanceof CommodityUnwindActivity);
        assertEquals("护眼台灯", app.text("textview_commodity_name#1"));
    }

    @Test
    public void aRecommendedShopWithTwoGoodsShowsTwoTiles() throws Exception {
        // Removing the third featured item leaves two goods, so two tiles are expected.
        app.server.store().getJSONObject("shop").getJSONArray("featured").remove(2);
        openShop();
        assertEquals("小明的小店", app.text("textView_shop"));
        assertEquals(2, ((ViewGroup) app.find("linearLayout_goods")).getChildCount());
    }

    @Test
    public void aBannersBase64ContentShowsAsHtml() throws Exception {
        app.openStudentHome();
        // The banner id and image URL are passed as extras. The check reads the HTML the WebView
        // was last given through loadDataWithBaseURL, which holds the banner's decoded content.
        app.startActivity("CommodityUnwindActivity", "bannerId=SB2", "imageUrl=" + app.server.baseUrl() + "/img/shop/banner_digital.png");
        assertEquals("数码专场", app.text("textview_slide_title"));
        String shown = shadowOf((WebView) app.find("webview")).getLastLoadDataWithBaseURL().data;
        assertTrue(shown, shown.contains("<h3>数码专场</h3><p>耳机、台灯学生价</p>"));
    }

    @Test
    public void theStorePageOpensWhatItsScriptAsksFor() throws Exception {
        app.openStudentHome();
        host(new KaiDianFragment());
        app.settle();
        WebView page = (WebView) app.find("webview");
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(app.server.baseUrl() + "/wap/mall.php?userId=1001"));
        // The page exposes a script bridge named myObj. Calling its startFunction by reflection,
        // as a page script would, must open the goods page titled with that item's name.
        Object bridge = shadowOf(page).getJavascriptInterface("myObj");
        Method open = bridge.getClass().getMethod("startFunction", String.class);
        open.invoke(bridge, app.server.baseUrl() + "/wap/good.php?id=G402");
        app.settle();
        assertTrue(app.current() instanceof WebViewWithShareActivity);
        assertEquals("蓝牙耳机", app.text("title"));
    }

    // ---- job 61: my endorsements, and sharing ----

    @Test
    public void myEndorsementsShowTheSalesAndTheGoods() throws Exception {
        app.openStudentHome();
        app.startActivity("MyEndorsementActivity");
        assertEquals("25.60", app.text("endorsement_balance_tv"));
        assertEquals("￥199.00返￥40.00", app.text("textView_payback#1"));
        app.click("text:校园双肩包");
        assertTrue(app.current().getIntent().getStringExtra("url").startsWith(app.server.baseUrl() + "/wap/good.php?id=G401"));
        assertEquals("校园双肩包", app.text("title"));
    }

    @Test
    public void eachShareButtonAnswersWhatTheServiceSaid() throws Exception {
        app.openStudentHome();
        app.click("up_xinyong_tv");
        assertTrue(app.current() instanceof UPriceNewActivity);
        // Each pair holds a share button and the cancel toast it must show. The share popup is
        // reopened through the title button before each click.
        String[][] buttons = {{"rl_share_wechat", "微信分享取消了"}, {"rl_share_wxcircle", "朋友圈分享取消了"}};
        for (String[] button : buttons) {
            app.click("title_right_tv");
            app.click(button[0]);
            assertEquals(button[1], app.toast());
        }
        // The toast record is cleared first, so the null below shows that the QQ share produced no
        // toast rather than an earlier one.
        ShadowToast.reset();
        app.click("title_right_tv");
        app.click("rl_share_qq");
        assertEquals(null, app.toast());

        app.startActivity("MyEndorsementActivity");
        app.click("title_right_tv");
        app.click("rl_share_wechat");
        assertEquals("微信分享取消了", app.toast());

        // The schoolmate invite shares through the bottom popup.
        ShadowToast.reset();
        // The user is marked as schoolmate-authenticated, and status is passed as an int extra,
        // before the attestation screen opens.
        app.server.findUser("userId", "1001").put("schoolfriendauthentication", 1);
        app.startActivity("SchoolFriendAttestationActivity", "status:int=1");
        app.click("btn_tv");
        app.click("rl_share_wxcircle");
        assertEquals("朋友圈分享取消了", app.toast());
    }

    // ---- a push notification, the school and error screens ----

    @Test
    public void aPushNotificationShowsItsTitleAndContent() {
        // The extras use the push SDK's title and alert keys, and the screen joins both into a
        // single line.
        app.startActivity("MarginActivity", "name=通知", "cn.jpush.android.NOTIFICATION_CONTENT_TITLE=还款提醒",
                "cn.jpush.android.ALERT=您本期账单已出");
        assertEquals("通知", app.text("title"));
        assertEquals("Title : 还款提醒  Content : 您本期账单已出", app.text("textview_skip"));
    }

    @Test
    public void theSchoolAndErrorScreensShowTheirData() {
        app.openStudentHome();
        app.click("foot_my_tv");
        app.click("my_info_rl");
        app.click("school_rl");
        assertTrue(app.current() instanceof SchoolActivity);
        assertEquals("武汉大学", app.text("school_tv"));
        assertEquals("2024301001", app.text("student_num_tv"));
        app.startActivity("ErrorActivity");
        assertEquals("哎呀，出错了~", app.text("title"));
    }

    // ---- the SDK callbacks ----

    @Test
    public void theSdkCallbackScreensAnswerAndClose() throws Exception {
        app.openStudentHome();
        app.click("foot_my_tv");
        app.click("my_account_balance_ll");
        app.click("but_top_up");
        app.click("pay_view");
        app.click("rl_weixin");
        assertTrue(app.current() instanceof MoneyTradeRechargeActivity);

        // WeChat answers a cancelled payment: the entry screen hands it on and closes.
        app.open(new Intent(app.current(), WXPayEntryActivity.class).putExtra("_wxapi_command_type", 5)
                .putExtra("_wxapi_baseresp_errcode", -2));
        assertTrue(app.current() instanceof MoneyTradeRechargeActivity);
        assertEquals("支付失败", app.toast());

        // Each of the other SDK callback screens also closes at once, leaving the recharge screen
        // on top.
        for (String screen : new String[] {"WBShareActivity", "WXEntryActivity"}) {
            app.startActivity(screen);
            assertTrue(screen, app.current() instanceof MoneyTradeRechargeActivity);
        }
    }

    // ---- the coupon record pages ----

    @Test
    public void theUsedAndExpiredCouponRecordsList() throws Exception {
        app.openStudentHome();
        app.click("foot_my_tv");
        app.click("my_zhuxue_rl");
        assertTrue(app.current() instanceof CouponActivity);
        CouponYesUsedFragment used = new CouponYesUsedFragment();
        // The balance is set before hosting and refresh() is called after the view exists. The
        // used page's total shows that balance.
        used.setBalance("10.00");
        host(used);
        used.refresh();
        app.settle();
        assertEquals("累计10.00元已优惠", app.text("textview_cumulative"));
        assertEquals("10元助学券", app.text("voucher_name"));

        // The coupon screen is reopened to host the expired page fresh.
        app.back();
        app.click("my_zhuxue_rl");
        CouponExpiredFragment expired = new CouponExpiredFragment();
        expired.setBalance("0.00");
        host(expired);
        expired.refresh();
        app.settle();
        // The expired total reads 5.00 although the balance was set to 0.00, so this figure does
        // not come from setBalance.
        assertEquals("累计5.00元已过期", app.text("textview_cumulative"));
    }
}
