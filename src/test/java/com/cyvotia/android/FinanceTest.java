/*
 * Drives the investor side of the app end to end under Robolectric. Each test edits the in-memory
 * server store through AppDriver, logs the investor in with investor(), walks screens by view id
 * or visible text, and then checks both the screen text and the store records the actions changed.
 * find() and user() hand back live JSON objects from that store, so reads after a purchase see the
 * server's updated values. Most tests change store data before investor() launches the app, and
 * the paid answer used by the Alipay path is set back to false after every test.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.app.c_2;
import com.cyvotia.android.activity.BuySuccessActivity;
import com.cyvotia.android.activity.CreditorFormDetailListActivity;
import com.cyvotia.android.activity.HelpRecordDetailListActivity;
import com.cyvotia.android.activity.ImageShowInViewPagerActivity;
import com.cyvotia.android.activity.InvestDeailListActivity;
import com.cyvotia.android.activity.ManageMoneyMainNewActivity;
import com.cyvotia.android.activity.MyIncomeDetailActivity;
import com.cyvotia.android.activity.MyInfoActivity;
import com.cyvotia.android.activity.MyNewHandsPPSurelyDetailActivity;
import com.cyvotia.android.activity.MyPPSurelyDetailActivity;
import com.cyvotia.android.activity.NewHandsPPSurelyDetailActivity;
import com.cyvotia.android.activity.NewsListActivity;
import com.cyvotia.android.activity.OnceBidActivity;
import com.cyvotia.android.activity.PPHelpStudyListActivity;
import com.cyvotia.android.activity.PPScatteredDetailActivity;
import com.cyvotia.android.activity.PPScatteredInvestActivity;
import com.cyvotia.android.activity.PPSurelyBuySuccessActivity;
import com.cyvotia.android.activity.PPSurelyInvestActivity;
import com.cyvotia.android.activity.ReturnedMoneyActivity;
import com.cyvotia.android.activity.RRHelpStuTeamDetailActivity;
import com.cyvotia.android.activity.UPriceNewActivity;

import java.time.LocalDate;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The finance side: its home, help-study teams, buying and investing, and the investor's pages. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {

    /**
     * Typed at each pay-password prompt in this class. No test here sets a pay password for
     * investor 1002, so the purchases rely on the store already holding this value.
     */
    private static final String PAY_PASSWORD = "246810";

    /**
     * JUnit builds a new FinanceTest for every test method, so each test gets its own driver, app
     * and server store.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Runs after each test, pass or fail, so a true answer set by the Alipay purchase cannot let a
     * later test's payment through.
     */
    @After
    public void unpaid() {
        c_2.answerPaid(false);
    }

    /** The seeded investor logs in with an SMS code (the finance side opens); the seeded investment started 30 days ago (29 days earned). */
    private void investor() throws Exception {
        // Moves order O1 thirty days into the past. The income, total-assets and plan figures
        // below depend on this relative date, so they hold on whatever day the tests run; a
        // missing O1 makes find return null and this line throw.
        JSONObject investment = find("investments", "orderId", "O1");
        LocalDate start = LocalDate.now().minusDays(30);
        // startDate is set as an ISO date string and createTime as epoch milliseconds at local
        // midnight of that same date. Using the system zone keeps the millisecond value and the
        // string on the same day.
        investment.put("startDate", start.toString()).put("createTime", start.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        app.launch();
        app.click("login_sign_tv");
        app.type("et_input_number", "13900139002");
        app.click("btn_sendCheckCode");
        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
    }

    /**
     * The investor's live record (userId 1002). Puts on it change what the server serves next, and
     * gets read the server's latest values.
     */
    private JSONObject user() throws Exception {
        return app.server.findUser("userId", "1002");
    }

    /**
     * Scans the named store array for the first item whose key, read with optString, equals value,
     * and returns null when none matches. getJSONArray throws if the list itself is absent.
     */
    private JSONObject find(String list, String key, String value) throws Exception {
        JSONArray items = app.server.store().getJSONArray(list);
        for (int i = 0; i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).optString(key))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }

    // ---- job 53: the finance home ----

    @Test
    public void theFinanceHomeShowsTheProductsAndOpensEachSection() throws Exception {
        investor();
        // The SMS login lands straight on the finance home, with no further navigation.
        assertTrue(app.current() instanceof ManageMoneyMainNewActivity);
        assertEquals("人人定投", app.text("profit_product_name_tv"));
        assertEquals("剩余可投 50000.00元", app.text("surplus_money_tv"));
        assertEquals("张伟", app.text("pp_name_tv#0"));
        assertEquals("剩余:  3000.00元", app.text("left_money_tv#1"));
        assertEquals("1286", app.text("total_help_pop_num_tv"));

        // buy_tv opens the one-key bid, which proposes 3600.00. theInvestAmountRules later finds
        // that 3600 is accepted where 4000 is refused.
        app.click("buy_tv");
        assertTrue(app.current() instanceof OnceBidActivity);
        assertEquals("3600.00", app.text("bid_money_tv"));
        app.back();
        // A loan is reached by its borrower's visible name, and its detail receives loan id SL2 as
        // an intent extra.
        app.click("text:刘洋");
        assertTrue(app.current() instanceof PPScatteredDetailActivity);
        assertEquals("SL2", app.current().getIntent().getStringExtra("loanId"));
        app.back();
        app.click("title_msg_iv");
        assertTrue(app.current() instanceof NewsListActivity);
    }

    // ---- job 54: help-study teams ----

    @Test
    public void joiningATeamGivesACouponAndItsMembersInvest() throws Exception {
        investor();
        app.click("money_fragment_ll");
        app.click("text:武大助学团");
        assertTrue(app.current() instanceof RRHelpStuTeamDetailActivity);
        // Before joining, the team's investing entry only shows a toast and the screen stays put.
        // After joining, the same click opens the investing page.
        app.click("my_help_stu_tv");
        assertEquals("请先加入助学团", app.toast());

        // Joining shows a dialog about a 1% rate-boost coupon and writes group G1 onto the
        // investor's record.
        app.click("add_team_tv");
        app.clickDialog("我要加入");
        assertEquals("获得人人助学团赠送的1%加息券", app.text("textView_info"));
        app.clickDialog("知道了");
        assertEquals("G1", user().getString("helpGroupId"));
        assertEquals("已加入", app.text("add_team_tv"));

        app.click("invest_friend_tv");
        assertEquals("立即邀请", app.text("mm_share_tv"));
        app.back();
        app.click("my_help_stu_tv");
        assertTrue(app.current() instanceof PPSurelyInvestActivity);
        // 50 is under the 100 minimum start amount. The refusal comes as a toast on pressing next,
        // and then the field is retyped with 1000.
        app.type("edittext_input_money", "50");
        app.click("next_sure");
        assertEquals("投资金额不能小于起投金额100元", app.toast());
        app.type("edittext_input_money", "1000");
        app.click("next_sure");
        app.typePayPassword(PAY_PASSWORD);
        assertTrue(app.current() instanceof PPSurelyBuySuccessActivity);
        // Paying 1000 lowers the product's remaining amount from the 50000.00 shown on the home to
        // 49000.00. Team G1's total grows by the same 1000, to 127000.00.
        assertEquals("49000.00", app.server.store().getJSONObject("finance").getJSONObject("surely").getString("residueBalance"));
        assertEquals("127000.00", find("helpGroups", "groupId", "G1").getString("money"));
        app.back();

        app.click("check_all_tv");
        assertTrue(app.current() instanceof HelpRecordDetailListActivity);
        // The #n suffix picks a row by index, so #2 is the third row of the full help record.
        assertEquals("芳芳", app.text("name_tv#2"));
        assertEquals("已为2名大学生筹集学费1000.00元", app.text("school_name_tv#2"));
    }

    @Test
    public void aSecondTeamIsRefused() throws Exception {
        // The investor is put in G1 before launch. Joining G2 is then refused by a toast, and G2's
        // member count stays at 5.
        user().put("helpGroupId", "G1");
        investor();
        app.click("money_fragment_ll");
        app.click("text:华科爱心团");
        app.click("add_team_tv");
        app.clickDialog("我要加入");
        assertEquals("每个用户只允许加入一个助学团", app.toast());
        assertEquals(5, find("helpGroups", "groupId", "G2").getInt("userNum"));
    }

    // ---- job 55: the new-user product with a coupon ----

    @Test
    public void theNewUserProductIsBoughtWithACoupon() throws Exception {
        investor();
        app.click("my_fragment_ll");
        app.click("my_card_ticket_siv");
        // Using the first coupon in the card wallet opens the new-user product with the 1% coupon
        // preselected, and quan_rl lets the 2% one replace it.
        app.click("mm_use_tv#0");
        assertTrue(app.current() instanceof NewHandsPPSurelyDetailActivity);
        assertEquals("1%加息券", app.text("quan_money_tv"));
        app.click("quan_rl");
        app.click("text:2%加息券");
        assertEquals("2%加息券", app.text("quan_money_tv"));
        app.click("imm_invest_tv");
        app.typePayPassword(PAY_PASSWORD);
        assertTrue(app.current() instanceof PPSurelyBuySuccessActivity);
        // Paying marks coupon Q804 used (status 1) and takes 1.00 from the balance. The expected
        // 19999.00 implies a starting balance of 20000.00.
        assertEquals(1, find("coupons", "code", "Q804").getInt("status"));
        assertEquals("19999.00", user().getString("accountBalance"));
        app.click("help_num_tv");
        assertTrue(app.current() instanceof CreditorFormDetailListActivity);
        assertEquals("张伟", app.text("name_tv#0"));

        // The other coupon through Alipay: the order, then what it bought.
        app.startActivity("NewHandsPPSurelyDetailActivity", "loanId=NP01", "couponId=Q803");
        app.click("pay_view");
        app.click("rl_alipay");
        c_2.answerPaid(true);
        app.click("imm_invest_tv");
        assertTrue(app.current() instanceof PPSurelyBuySuccessActivity);
        assertEquals(1, find("coupons", "code", "Q803").getInt("status"));
    }

    @Test
    public void theNewUserProductFromTheBalancePaysWhatItNeeds() throws Exception {
        // Setting needPay to 100 before launch changes what the balance purchase takes: 20000.00 −
        // 100.00 = 19900.00, against 19999.00 earlier.
        app.server.store().getJSONObject("finance").getJSONObject("newHand").put("needPay", "100");
        investor();
        app.startActivity("NewHandsPPSurelyDetailActivity", "loanId=NP01", "couponId=");
        app.click("imm_invest_tv");
        app.typePayPassword(PAY_PASSWORD);
        assertTrue(app.current() instanceof PPSurelyBuySuccessActivity);
        assertEquals("19900.00", user().getString("accountBalance"));
    }

    @Test
    public void theNewUserProductChecksItsRulesInOrder() throws Exception {
        // Each block lets the earlier rules pass and makes the next one fail. School
        // authentication 0 stops at the authentication dialog; authentication 2 with a 0.50
        // balance reaches the low-balance dialog; an empty coupon array gives the no-coupon toast.
        user().put("schoolauthentication", 0);
        investor();
        app.startActivity("NewHandsPPSurelyDetailActivity", "loanId=NP01", "couponId=");
        app.click("imm_invest_tv");
        assertEquals("您的认证还未完成，快去认证吧！", app.text("textView_info"));
        app.clickDialog("去认证");
        assertTrue(app.current() instanceof UPriceNewActivity);

        user().put("schoolauthentication", 2).put("accountBalance", "0.50");
        // The app is relaunched and the investor logs in again before the second case is opened.
        app.restart();
        investor();
        app.startActivity("NewHandsPPSurelyDetailActivity", "loanId=NP01", "couponId=");
        app.click("imm_invest_tv");
        assertEquals("您的账余额不足，请使用其他支付方式。", app.text("textView_info"));
        app.back();
        app.click("imageview_state");
        assertFalse(app.find("imm_invest_tv").isEnabled());

        // The coupons are emptied while the app runs. Leaving and reopening the product is enough
        // for the no-coupon toast to appear.
        app.server.store().put("coupons", new JSONArray());
        app.back();
        app.startActivity("NewHandsPPSurelyDetailActivity", "loanId=NP01", "couponId=");
        app.click("imm_invest_tv");
        assertEquals("没有券", app.toast());
    }

    // ---- job 59: investing in a loan and a yield product ----

    @Test
    public void investingInALoanAndAOneKeyBidLowersWhatIsLeft() throws Exception {
        investor();
        app.click("text:张伟");
        // The investor list and the report-card image pager of loan SL1 are each opened and closed
        // before investing.
        app.click("invest_pop_view");
        assertTrue(app.current() instanceof PPHelpStudyListActivity);
        assertEquals("赵磊", app.text("name_tv"));
        app.back();
        app.click("report_card_iv");
        assertTrue(app.current() instanceof ImageShowInViewPagerActivity);
        app.back();
        app.click("imm_invest_tv");
        assertTrue(app.current() instanceof PPScatteredInvestActivity);
        app.type("edittext_input_money", "100");
        app.click("next_sure");
        app.typePayPassword(PAY_PASSWORD);
        assertTrue(app.current() instanceof BuySuccessActivity);
        // Investing 100 raises SL1's raiseMoney by 100, to 2500.00.
        assertEquals("2500.00", find("userLoans", "userLoanId", "SL1").getString("raiseMoney"));

        // Back from the success page, the one-key bid of 200 also lands on SL1: 2500.00 + 200.00 =
        // 2700.00. The balance falls to 20000.00 − 100.00 − 200.00 = 19700.00.
        app.click("go_invest_tv");
        app.click("buy_tv");
        app.type("edittext_input_money", "200");
        app.click("next_sure");
        app.typePayPassword(PAY_PASSWORD);
        assertTrue(app.current() instanceof BuySuccessActivity);
        assertEquals("2700.00", find("userLoans", "userLoanId", "SL1").getString("raiseMoney"));
        assertEquals("19700.00", user().getString("accountBalance"));
    }

    @Test
    public void aLoanTakesTheWholeBalanceWithItsCents() throws Exception {
        // With a balance of 120.50, investing 120.30 leaves 0.20, so cents are kept through both
        // the check and the debit.
        user().put("accountBalance", "120.50");
        investor();
        app.click("text:张伟");
        app.click("imm_invest_tv");
        app.type("edittext_input_money", "120.30");
        app.click("next_sure");
        app.typePayPassword(PAY_PASSWORD);
        assertTrue(app.current() instanceof BuySuccessActivity);
        assertEquals("0.20", user().getString("accountBalance"));
    }

    @Test
    public void anInvestmentRaisesAStudentsLoanAndAChangeMakesThatLoan() throws Exception {
        // A raising loan L502 of student 1001, with 0.00 raised, is added before launch. The
        // investor reaches it by the borrower's name shown in the list.
        JSONObject loan = new JSONObject().put("userLoanId", "L502").put("userId", "1001").put("title", "考证U贷")
                .put("loanMoney", "1500.00").put("period", 3).put("rate", 0.09).put("repayApproach", "兼职收入")
                .put("applyDate", LocalDate.now().toString()).put("raiseMoney", "0.00").put("status", 1);
        app.server.store().getJSONArray("userLoans").put(loan);
        investor();
        app.click("text:李明");
        app.click("imm_invest_tv");
        app.type("edittext_input_money", "300");
        app.click("next_sure");
        app.typePayPassword(PAY_PASSWORD);
        assertTrue(app.current() instanceof BuySuccessActivity);
        JSONArray investments = app.server.store().getJSONArray("investments");
        // The new investment is taken as the last array entry. Its reference is kept so that the
        // later status change can be read from it.
        JSONObject investment = investments.getJSONObject(investments.length() - 1);
        assertEquals(0, investment.getInt("status"));

        // the student sees what was raised and by whom, and changes the loan into that
        app.back();
        // Two backs return to the home so the investor can log out through settings before the
        // student logs in.
        app.back();
        app.click("my_fragment_ll");
        app.click("my_shezhi_siv");
        app.click("exit_login_rl");
        app.clickDialog("确定");
        // The student is given the pay password and its authentication flag, because the
        // conversion below ends in a pay-password prompt.
        app.server.findUser("userId", "1001").put("payPwd", PAY_PASSWORD).put("paypwdauthentication", 1);
        app.openStudentHome();
        app.click("my_fragment_ll");
        app.click("my_daikuan_rl");
        app.click("text:考证U贷");
        assertEquals("￥300.00", app.text("refund_money_tv"));
        assertEquals("有1人助学", app.text("help_pop_num_tv"));
        // Status 2 with the raised 300 over 3 months: 300 / 3 = 100.00 principal plus 2.25
        // interest (300 × 0.09 / 12) gives the 102.25 monthly payment.
        app.startActivity("CreditPreviewActivity", "status:int=2", "userLoanId=L502", "loanMoney=300",
                "deadline=3", "monthMoney=102.25", "monthInterest=2.25");
        app.click("submit_order");
        app.typePayPassword(PAY_PASSWORD);
        // loan and investment are the objects placed in and read from the store earlier. The
        // conversion shows on them: loanMoney 1500.00 becomes 300.00, loan status becomes 2, and
        // the investment moves from status 0 to 1.
        assertEquals("300.00", loan.getString("loanMoney"));
        assertEquals(2, loan.getInt("status"));
        assertEquals(1, investment.getInt("status"));
    }

    @Test
    public void theInvestAmountRules() throws Exception {
        investor();
        app.click("text:张伟");
        app.click("imm_invest_tv");
        // For a single loan, 0.5 is under the 1 yuan minimum and 4000 is more than the loan has
        // left. Each shows its message under the field and keeps next disabled while typing.
        String[][] scattered = {{"0.5", "金额不能小于1元"}, {"4000", "超出剩余金额"}};
        for (String[] rule : scattered) {
            app.type("edittext_input_money", rule[0]);
            assertEquals(rule[1], app.text("textview_judge_money"));
            assertFalse(app.find("next_sure").isEnabled());
        }
        app.back();
        app.back();
        app.click("buy_tv");
        // The one-key bid disables next for 50 and 4000 and enables it for the 3600 the home
        // proposed.
        for (String amount : new String[] {"50", "4000"}) {
            app.type("edittext_input_money", amount);
            assertFalse(amount, app.find("next_sure").isEnabled());
        }
        app.type("edittext_input_money", "3600");
        assertTrue(app.find("next_sure").isEnabled());
    }

    // ---- jobs 56 and 57: my finance page and the total assets ----

    @Test
    public void theTotalsFollowAPurchase() throws Exception {
        investor();
        app.click("my_fragment_ll");
        // Before buying, the total 25039.73 is 20000.00 available + 5000.00 invested + 39.73
        // income. The second line shows that same 39.73.
        assertEquals("25039.73", app.text("my_account_balance_tv"));
        assertEquals("39.73", app.text("my_account_bill_tv"));
        app.click("my_account_balance_ll");
        assertEquals("5000.00", app.text("textView_invest"));
        app.back();

        app.click("home_fragment_ll");
        app.click("buy_tv");
        app.type("edittext_input_money", "300");
        app.click("next_sure");
        app.typePayPassword(PAY_PASSWORD);
        app.click("go_invest_tv");
        app.click("my_fragment_ll");
        // After a 300 one-key bid the total is unchanged, because money only moves from available
        // to invested: 19700.00 + 5300.00 + 39.73 = 25039.73.
        assertEquals("25039.73", app.text("my_account_balance_tv"));
        app.click("my_account_balance_ll");
        assertEquals("5300.00", app.text("textView_invest"));
        assertEquals("19700.00", app.text("textView_available"));
        assertEquals("25039.73", app.text("textView_total_assets"));
    }

    @Test
    public void theMyRowsAndTheAssetButtonsOpenTheirScreens() throws Exception {
        investor();
        app.click("my_fragment_ll");
        app.click("my_info_rl");
        assertTrue(app.current() instanceof MyInfoActivity);
        assertEquals("王芳", app.text("name_tv"));
        app.back();
        app.click("my_account_balance_ll");
        // Each pair is a button id and the simple class name of the screen it must open. Each
        // screen is checked and backed out of before the next button.
        String[][] buttons = {{"title_right_tv", "MyBankCardListActivity"}, {"but_withdraw_deposit", "MoneyTradeDepositeActivity"},
            {"but_top_up", "MoneyTradeRechargeActivity"}, {"textView_account_details", "TradingDetailListActivity"}};
        for (String[] button : buttons) {
            app.click(button[0]);
            assertEquals(button[1], app.current().getClass().getSimpleName());
            app.back();
        }
        app.back();
        app.click("my_team_siv");
        assertEquals("助学团", app.text("title"));
    }

    // ---- job 58 and my investments ----

    @Test
    public void theIncomeIsListedPerDay() throws Exception {
        investor();
        app.click("my_fragment_ll");
        app.click("my_current_bill_ll");
        // 29 earned days at 1.37 a day give 29 × 1.37 = 39.73. The top row carries yesterday's
        // date in LocalDate's ISO form.
        assertEquals("￥39.73", app.text("total_income_tv"));
        assertEquals("￥1.37", app.text("yesterday_income_tv"));
        assertEquals(LocalDate.now().minusDays(1).toString(), app.text("time_tv#0"));
        app.click("money_tv#0");
        assertTrue(app.current() instanceof MyIncomeDetailActivity);
        assertEquals(LocalDate.now().minusDays(1) + " 收益", app.text("time_tv"));
        // The day's detail names the product and the two borrowers the investment is spread over.
        assertEquals("人人定投  张伟、刘洋", app.text("order_type_name_tv"));
    }

    @Test
    public void anInvestmentShowsItsPlanAndItsLoans() throws Exception {
        investor();
        app.click("my_fragment_ll");
        app.click("my_invest_siv");
        app.click("text:人人定投");
        assertTrue(app.current() instanceof MyPPSurelyDetailActivity);
        assertEquals("39.73", app.text("income_money_tv"));
        app.click("refund_plan_rl");
        assertTrue(app.current() instanceof ReturnedMoneyActivity);
        // The plan's first row carries 41.67 interest, and row #5 returns the whole 5000.00
        // principal.
        assertEquals("41.67", app.text("interest_tv#0"));
        assertEquals("5000.00", app.text("capital_tv#5"));
        app.back();
        app.click("help_pop_rl");
        // Two students back the investment, the same pair named on the income detail.
        assertEquals("债权组成：2名学生", app.text("creditor_form_pop_num_tv"));
        assertEquals("刘洋", app.text("name_tv#1"));
    }

    @Test
    public void eachInvestmentKindOpensItsDetail() throws Exception {
        JSONArray investments = app.server.store().getJSONArray("investments");
        long now = System.currentTimeMillis();
        // O2 (orderType 2, product NP01) and O3 (orderType 1, loan SL2) get createTime values just
        // before now. With O1, the investor then holds three orders.
        investments.put(new JSONObject().put("orderId", "O2").put("userId", "1002").put("orderType", 2).put("productId", "NP01")
                .put("money", "1.00").put("yieldRate", "13").put("period", "7").put("repayApproach", "到期还本付息").put("createTime", now - 2)
                .put("startDate", LocalDate.now().toString()).put("status", 1).put("bonds", new JSONArray().put("SL1")));
        investments.put(new JSONObject().put("orderId", "O3").put("userId", "1002").put("orderType", 1).put("productId", "SL2")
                .put("money", "100.00").put("yieldRate", "8").put("period", "3").put("repayApproach", "按月还款").put("createTime", now - 1)
                .put("startDate", LocalDate.now().toString()).put("status", 1).put("bonds", new JSONArray().put("SL2")));
        investor();
        app.click("my_fragment_ll");
        app.click("my_invest_siv");
        // The 助学体验 entry opens the new-user detail showing O2's 7-day period. The 人人散标 entry opens
        // the loan-investment list.
        app.click("text:助学体验");
        assertTrue(app.current() instanceof MyNewHandsPPSurelyDetailActivity);
        assertEquals("7天", app.text("invest_yield_tv"));
        app.back();
        app.click("text:人人散标");
        assertTrue(app.current() instanceof InvestDeailListActivity);
        assertEquals("收益中", app.text("invest_status_tv"));
        // 100.67 is O3's 100.00 plus 0.67, which equals 100.00 × 8% / 12, one month's interest.
        assertEquals("100.67", app.text("money_tv#2"));
    }

    @Test
    public void theBrandPageOpens() {
        // Opened by simple class name without logging in.
        app.startActivity("ProductInfoActivity");
        assertEquals("品牌介绍", app.text("title"));
    }
}
