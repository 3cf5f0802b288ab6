/*
 * Tests the message centre, the message lists, the daily sign-in quiz and the coupon screens. Each
 * test drives the app through an AppDriver, which launches screens, clicks and types into views
 * named by id or by visible text, and follows links. Each test then checks either the text on
 * screen or the fake server's JSON store. Every test starts from the student home or from a
 * finance login made by financeUser. The private helpers read that store to find a message or a
 * user by id and to pick one of today's quiz answers. couponNames reads the names off one page of
 * the coupon pager.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.android.activity.AccountBalanceActivity;
import com.cyvotia.android.activity.BaseMsgListActivity;
import com.cyvotia.android.activity.CardCouponActivity;
import com.cyvotia.android.activity.CouponActivity;
import com.cyvotia.android.activity.CurrentBillActivity;
import com.cyvotia.android.activity.DealDetailActivity;
import com.cyvotia.android.activity.DoingNewsActivity;
import com.cyvotia.android.activity.LoanDetails2Activity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.ManageMoneySignInActivity;
import com.cyvotia.android.activity.MyJobDetailActivity;
import com.cyvotia.android.activity.NewHandsPPSurelyDetailActivity;
import com.cyvotia.android.activity.NewsElectricityActivity;
import com.cyvotia.android.activity.NewsListActivity;
import com.cyvotia.android.activity.NewsParttimeActivity;
import com.cyvotia.android.activity.NewsSystemActivity;
import com.cyvotia.android.activity.RefundActivity;
import com.cyvotia.android.activity.SignInActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.activity.WebViewWithShareActivity;
import com.cyvotia.android.fragment.CouponFragment;
import com.cyvotia.android.model.CardCoupon;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Messages, the daily sign-in quiz and coupons. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own driver
     * and nothing it set up carries into the next test.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Goes through the login screen in order: the password step and then the verification-code
     * step. Each click moves to the next screen, so the fields typed into must already be on
     * screen. The code field gets the string exactly as written.
     */
    private void financeUser() {
        app.launch();
        app.click("login_tv");
        app.type("editText_phone", "13900139002");
        app.type("editText_password", "abc123");
        app.click("button_login");
        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
    }

    /**
     * Scans the store's messages array in order and returns the first entry whose messageId
     * matches. It returns null when none matches, and the delete tests rely on that null to prove
     * a message was removed.
     */
    private JSONObject message(String id) throws Exception {
        JSONArray messages = app.server.store().getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            if (id.equals(messages.getJSONObject(i).getString("messageId"))) {
                return messages.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Looks the user up in the server by the userId field. The quiz tests put fields on the
     * returned object before the app reads them.
     */
    private JSONObject user(String id) throws Exception {
        return app.server.findUser("userId", id);
    }

    /** The label of one of today's answers, the right one or a wrong one. */
    private String answer(boolean right) throws Exception {
        // Picks today's question as day-of-year modulo the question count; for example, day 45
        // with 7 questions picks index 3. The loop then returns the first answer whose id equals
        // the question's right id (right=true) or differs from it (right=false). It throws if no
        // answer qualifies, for example when asking for a wrong answer on a question with a single
        // answer.
        JSONArray questions = app.server.store().getJSONObject("settings").getJSONObject("quiz").getJSONArray("questions");
        JSONObject question = questions.getJSONObject(LocalDate.now().getDayOfYear() % questions.length());
        JSONArray answers = question.getJSONArray("answers");
        for (int i = 0; i < answers.length(); i++) {
            if (answers.getJSONObject(i).getString("id").equals(question.getString("right")) == right) {
                return answers.getJSONObject(i).getString("name");
            }
        }
        throw new IllegalStateException();
    }

    /** The coupon names shown on a page of the coupon screen's pager. */
    private List<String> couponNames(int page) {
        // Gathers the CouponFragment pages in fragment-manager order. The page index counts into
        // that list, so an index past the pages found throws IndexOutOfBoundsException.
        List<CouponFragment> pages = new ArrayList<>();
        for (Fragment fragment : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponFragment) {
                pages.add((CouponFragment) fragment);
            }
        }
        List<String> names = new ArrayList<>();
        collectNames(pages.get(page).getView(), names);
        return names;
    }

    /**
     * Walks the view tree depth-first. A view with the coupon-name id adds its text, and a
     * ViewGroup then visits each child in order. The instanceof test sits in the loop condition,
     * so the loop ends at once for a plain view.
     */
    private static void collectNames(View view, List<String> names) {
        if (view.getId() == R.id.coupon_name_tv) {
            names.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collectNames(((ViewGroup) view).getChildAt(i), names);
        }
    }

    // ---- job 42: the message centre ----

    @Test
    public void theMessageCentreCountsTheUnreadMessagesPerType() {
        app.openStudentHome();
        app.click("title_msg_iv");
        assertTrue(app.current() instanceof NewsListActivity);
        // These counts and previews come from the seeded store: one unread system message and
        // three unread loan messages, each row showing its latest text.
        assertEquals("1", app.text("system_news_number_tv"));
        assertEquals("您的账户余额有变动，点击查看", app.text("system_news_tv"));
        assertEquals("3", app.text("loan_news_number_tv"));
        assertEquals("您有一笔520.00元的账单待还", app.text("loan_news_tv"));
        assertEquals("12-15", app.text("loan_time_tv"));

        app.click("system_list_ll");
        assertTrue(app.current() instanceof NewsSystemActivity);
        assertEquals("余额变动", app.text("news_title_tv#0"));
        app.back();
        app.click("parttime_list_ll");
        // The part-time list is told apart by its type extra rather than by its class.
        assertEquals("2", app.current().getIntent().getStringExtra("type"));
        assertEquals("估值提升", app.text("news_title_tv#0"));
        app.back();
        app.click("activity_list_ll");
        assertTrue(app.current() instanceof DoingNewsActivity);
        assertEquals("双十二活动", app.text("textview_see_details"));
        app.click("textview_see_details");
        // Only the prefix is checked, because the link carries further query parameters after it.
        assertTrue(app.current().getIntent().getStringExtra("url").startsWith(app.server.baseUrl() + "/h5/promote.html?act=2026-12"));
    }

    // ---- job 43: a message list, opening and deleting ----

    @Test
    public void aMessageOpensItsScreenIsReadAndIsDeleted() throws Exception {
        app.openStudentHome();
        app.click("title_msg_iv");
        app.click("loan_list_ll");
        // The overdue day count runs from the bill's fixed due date to today, so the expected text
        // changes every day. Ten days after the due date, for example, the expected text holds
        // "10天".
        long days = ChronoUnit.DAYS.between(LocalDate.parse("2026-12-01"), LocalDate.now());
        assertEquals("您有520.00元已逾期" + days + "天，请尽快还款", app.text("overdue_content_tv"));

        app.click("text:您有一笔520.00元的账单待还");
        assertTrue(app.current() instanceof RefundActivity);
        assertEquals("M5", app.current().getIntent().getStringExtra("msgId"));
        // Opening a message sets its stored status to 1, which marks it read.
        assertEquals(1, message("M5").getInt("status"));
        app.back();
        app.slide("pullToRefresh_listView_my_collection", 3);
        app.click("text:您本期账单520.00元已出，请按时还款");
        assertTrue(app.current() instanceof CurrentBillActivity);
        app.back();
        app.click("overdue_name_tv");
        assertTrue(app.current() instanceof RefundActivity);
        assertEquals("520.00", app.text("refund_money_tv"));
        app.back();

        // Enters edit mode, checks every row and deletes them. This removes the listed loan
        // messages from the store and shows the empty-list panel.
        app.click("title_right_tv");
        app.click("textview_check_all");
        app.click("textview_delete");
        assertNull(message("M3"));
        assertNull(message("M6"));
        assertEquals(View.VISIBLE, app.find("no_news_rl").getVisibility());
        app.back();
        // Back in the centre, the system count is still 1 and the loan badge is hidden now that no
        // loan message is left.
        assertEquals("1", app.text("system_news_number_tv"));
        assertEquals(View.GONE, app.current().findViewById(R.id.loan_news_number_tv).getVisibility());
    }

    @Test
    public void eachSkipTypeOpensItsScreen() throws Exception {
        app.openStudentHome();
        // Applying for a job sends a message that opens the application.
        app.openLink("wezx://route?code=11&param=J1");
        app.click("enter_btn");
        app.clickDialog("确定");
        app.openLink("wezx://route?code=9");
        app.click("text:您已申请初中数学家教，请等待企业回复");
        assertTrue(app.current() instanceof MyJobDetailActivity);
        assertEquals("A802", app.current().getIntent().getStringExtra("applyJobId"));

        app.back();
        app.openLink("wezx://route?code=8");
        BaseMsgListActivity list = (BaseMsgListActivity) app.current();
        // Each row holds a skip type, the screen it must open, the arguments passed to the
        // handler, the intent extra to check (or null) and that extra's expected value. Types 6
        // and 10 both open the deal detail.
        Object[][] cases = {
            {"1", RefundActivity.class, new String[] {"520.00", "M5"}, "msgId", "M5"},
            {"2", AccountBalanceActivity.class, new String[] {"1001"}, null, null},
            {"3", UPriceNewActivity.class, new String[] {"1"}, null, null},
            {"4", CurrentBillActivity.class, new String[] {"B301"}, null, null},
            {"5", LoanDetails2Activity.class, new String[] {"L501"}, "id", "L501"},
            {"6", DealDetailActivity.class, new String[] {"T601"}, "id", "T601"},
            {"10", DealDetailActivity.class, new String[] {"T601"}, "id", "T601"},
        };
        for (Object[] c : cases) {
            // The handler is called directly, and settle lets the resulting screen start. The type
            // is used as the assertion message, so a failure names the case.
            list.handleMessage((String) c[0], (String[]) c[2]);
            app.settle();
            assertEquals((String) c[0], c[1], app.current().getClass());
            if (c[3] != null) {
                assertEquals(c[4], app.current().getIntent().getStringExtra((String) c[3]));
            }
            app.back();
            // Going back after each case must return to the list, so the same list object stays
            // valid for the next call.
            assertTrue(app.current() instanceof NewsParttimeActivity);
        }
        // Type 11 without arguments opens nothing and leaves the list on top.
        list.handleMessage("11");
        app.settle();
        assertTrue(app.current() instanceof NewsParttimeActivity);
    }

    // ---- job 44: endorsement messages ----

    @Test
    public void anEndorsementMessageOpensItsPageAndIsDeleted() throws Exception {
        app.openStudentHome();
        app.openLink("wezx://route?code=10");
        assertTrue(app.current() instanceof NewsElectricityActivity);
        app.click("text:同学张伟为你的信用站台");
        assertTrue(app.current() instanceof WebViewWithShareActivity);
        assertTrue(app.current().getIntent().getStringExtra("url").startsWith(app.server.baseUrl() + "/h5/endorse/1003.html?userId=1001"));
        // Opening the endorsement page also marks that message read.
        assertEquals(1, message("M9").getInt("status"));
        app.back();

        app.click("title_right_tv");
        // "#1" checks only the second row, so just M10 is deleted and the other endorsement row
        // stays listed.
        app.click("isCheakBox#1");
        app.click("textview_delete");
        assertNull(message("M10"));
        assertEquals("好友为你站台", app.text("news_title_tv"));

        // Route code 12 opens the activity-news screen titled as the endorsement assistant.
        app.openLink("wezx://route?code=12");
        assertTrue(app.current() instanceof DoingNewsActivity);
        assertEquals("代言助手", app.text("title"));
        assertEquals("好友为你站台", app.text("textview_see_details"));
    }

    // ---- job 45: the daily sign-in quiz ----

    @Test
    public void aRightAnswerEarnsPointsAndPointsBuyACoupon() throws Exception {
        app.openStudentHome();
        app.click("ad_tv");
        assertTrue(app.current() instanceof SignInActivity);
        // The seeded user starts with 30 points. Submitting with no answer chosen only shows a
        // toast.
        assertEquals("30", app.text("score_num_tv"));
        app.click("submit_tv");
        assertEquals("请先选择答案", app.toast());

        app.click("text:" + answer(true));
        app.click("submit_tv");
        // A right answer adds 10 points (30 to 40) and starts a one-day streak. The finish panel
        // then replaces the question.
        assertEquals("回答正确，积分+10", app.text("msg_tv"));
        app.back();
        assertEquals("40", app.text("score_num_tv"));
        assertEquals("1", app.text("answer_question_day_num_tv"));
        assertEquals(View.VISIBLE, app.find("sign_in_answer_finish_rl").getVisibility());

        // The first exchange item costs 20 points, which leaves 40 - 20 = 20. The bought coupon is
        // appended at the end of the store's coupons array.
        app.click("dui_huan_tv#0");
        app.click("text:确定");
        assertEquals("兑换成功，获得5元助学券", app.text("msg_tv"));
        app.back();
        assertEquals("20", app.text("score_num_tv"));
        // each reload shows the day's three answers once
        assertEquals(3, ((ViewGroup) app.current().findViewById(R.id.question_rg)).getChildCount());
        JSONArray coupons = app.server.store().getJSONArray("coupons");
        assertEquals("5元助学券", coupons.getJSONObject(coupons.length() - 1).getString("name"));

        app.click("sign_in_rule_tv");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theQuizIsAnsweredOnceADayAndAStreakStepGivesItsCoupon() throws Exception {
        // A two-day streak with yesterday as the last sign-in means today's answer makes it three.
        // A wrong answer still counts as signing in, so the three-day step coupon dialog appears,
        // while the points stay at 30.
        user("1001").put("signDay", 2).put("lastSignDate", LocalDate.now().minusDays(1).toString());
        app.openStudentHome();
        app.click("ad_tv");
        assertEquals("2", app.text("answer_question_day_num_tv"));
        app.click("text:" + answer(false));
        app.click("submit_tv");
        assertEquals("回答错误，明天继续加油", app.text("msg_tv"));
        app.back();
        assertEquals("连续签到3天，获得5元助学券", app.text("msg_tv"));
        assertEquals("5元", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.money_tv)).getText().toString());
        app.click("sure_tv");
        assertEquals("3", app.text("answer_question_day_num_tv"));
        assertEquals("30", app.text("score_num_tv"));

        // Answered today: the other quiz screen shows it done and offers no question.
        app.startActivity("ManageMoneySignInActivity");
        assertEquals(View.GONE, app.current().findViewById(R.id.sign_in_answer_question_ll).getVisibility());
        assertEquals(View.VISIBLE, app.find("sign_in_answer_finish_rl").getVisibility());
    }

    @Test
    public void tooFewPointsBuyNoCoupon() throws Exception {
        app.openStudentHome();
        app.click("ad_tv");
        // The second exchange item costs more than the user's 30 points, so the purchase is
        // refused and the stored points are unchanged.
        app.click("dui_huan_tv#1");
        app.click("text:确定");
        assertEquals("积分不足，快去答题赚积分吧", app.text("msg_tv"));
        assertEquals(30, user("1001").getInt("accountPoint"));
    }

    @Test
    public void theFinanceQuizOffersTheFinanceCoupons() throws Exception {
        financeUser();
        app.startActivity("ManageMoneySignInActivity");
        assertTrue(app.current() instanceof ManageMoneySignInActivity);
        // "#4" is the fifth coupon tile, a finance rate-increase coupon.
        assertEquals("1%加息券", app.text("quan_name_tv#4"));
        assertEquals("+1%", app.text("quan_info_tv"));
        app.click("text:" + answer(true));
        app.click("submit_tv");
        app.back();
        // 50 after a right answer worth 10 means the finance user started at 40.
        assertEquals("50", app.text("score_num_tv"));
    }

    // ---- job 50: coupons ----

    @Test
    public void theCouponScreenShowsUnusedUsedAndExpiredCoupons() throws Exception {
        app.openStudentHome();
        app.click("ad_tv");
        // Buys a coupon first, so the unused page has a new coupon to show.
        app.click("dui_huan_tv#0");
        app.click("text:确定");
        app.back();
        app.back();
        app.click("foot_my_tv");
        app.click("my_zhuxue_rl");
        assertTrue(app.current() instanceof CouponActivity);
        // Page 0 lists unused coupons and page 1 lists used ones. The expired page is only filled
        // after its tab is clicked.
        assertEquals(List.of("5元助学券"), couponNames(0));
        assertEquals(List.of("10元助学券"), couponNames(1));
        app.click("overdue_textview");
        assertEquals(List.of("5元助学券"), couponNames(2));
        assertEquals("有效时间2026.11.30", app.text("coupon_time_tv#2"));

        app.click("title_right_spot_iv");
        app.click("rl_instructions");
        assertTrue(app.current() instanceof WebViewActivity);
        // The instructions item opens the plain web screen on the coupon-detail page, and the use
        // item returns to the main shell.
        assertEquals(app.server.baseUrl() + "/h5/couponDetail.html", app.current().getIntent().getStringExtra("url"));
        app.back();
        app.click("title_right_spot_iv");
        app.click("rl_use_coupon");
        assertTrue(app.current() instanceof MainNewActivity);
    }

    // ---- job 51: picking a usable coupon, the finance side's card coupons ----

    @Test
    public void aUsableCouponIsPickedAndTheCardCouponsListed() throws Exception {
        financeUser();
        app.startActivity("ManageMoneyMainNewActivity");
        app.click("my_fragment_ll");
        app.click("my_card_ticket_siv");
        assertTrue(app.current() instanceof CardCouponActivity);
        assertEquals("1%加息券", app.text("coupon_name_tv#0"));
        assertEquals("2%加息券", app.text("coupon_name_tv#1"));
        // The second use button passes its coupon's id to the product detail screen.
        app.click("mm_use_tv#1");
        assertTrue(app.current() instanceof NewHandsPPSurelyDetailActivity);
        assertEquals("Q804", app.current().getIntent().getStringExtra("couponId"));

        // The picker is started with the coupon id already chosen. Tapping a coupon finishes it
        // with RESULT_OK and the chosen CardCoupon in the quan_model extra.
        Activity pick = app.startActivity("UseableCardCouponActivity", "couponId=Q804");
        app.click("text:2%加息券");
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("Q804", ((CardCoupon) shadowOf(pick).getResultIntent().getSerializableExtra("quan_model")).getCode());
        // After the picker finishes it is no longer the current screen.
        assertFalse(app.current() == pick);
    }
}
