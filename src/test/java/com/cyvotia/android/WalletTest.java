/*
 * Exercises the wallet screens against the driver's server store. Tests edit user 1001's record
 * (verification flags, balance, pay password) or the store's cards, open the balance screen
 * through the My tab, act on it, and assert toasts, texts and the stored balance. Payments succeed
 * only after a test calls answerPaid(true) on c_2, SecurePayer or WXAPIFactory. These are static
 * calls, so the @After hook sets all three back to unpaid. One test reaches PayManager's private
 * payHandler by reflection to feed it raw service answers directly.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alipay.sdk.app.c_2;
import com.cyvotia.android.activity.AccountBalanceActivity;
import com.cyvotia.android.activity.AddBackCardSuccessActivity;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.activity.BindingSuccessActivity;
import com.cyvotia.android.activity.MoneyTradeDepositeActivity;
import com.cyvotia.android.activity.MoneyTradeRechargeActivity;
import com.cyvotia.android.activity.MyBankCardListActivity;
import com.cyvotia.android.activity.PayWayActivity;
import com.cyvotia.android.activity.TiXianSuccessActivity;
import com.cyvotia.android.activity.TradingDetailActivity;
import com.cyvotia.android.activity.TradingDetailListActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.callback.PayResultListener;
import com.cyvotia.android.util.PayManager;
import com.pay.util.SecurePayer;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The wallet: the balance, recharging, payment methods and the pay engine, bank cards, withdrawing, trades. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * A new instance, and so a new driver and store, is built for each test method.
     */
    private final AppDriver app = new AppDriver();

    @After
    public void unpaid() {
        // answerPaid is called on the classes, not on instances, so its setting outlives the test;
        // without this reset, a paid answer would carry into later tests.
        c_2.answerPaid(false);
        SecurePayer.answerPaid(false);
        WXAPIFactory.answerPaid(false);
    }

    private JSONObject student() throws Exception {
        // Returns the store's live record for user 1001: puts made through it change what the
        // server answers, and reads after a UI action show what the server stored.
        return app.server.findUser("userId", "1001");
    }

    /**
     * The path to AccountBalanceActivity through the My tab's balance row. Depending on the user's
     * flags, it can stop at a dialog instead.
     */
    private void openBalance() {
        app.openStudentHome();
        app.click("foot_my_tv");
        app.click("my_account_balance_ll");
    }

    private JSONArray trades() throws Exception {
        return app.server.store().getJSONArray("trades");
    }

    // ---- job 46: the balance ----

    @Test
    public void theBalanceShowsAfterTheGate() throws Exception {
        // An authentication value of 0 stops the balance row at the verification dialog; the value
        // 2 set below lets it through.
        student().put("authentication", 0);
        openBalance();
        assertEquals("您需要做完手机和实名认证任务才可开通账户", app.text("textView_info"));
        app.clickDialog("去认证");
        assertTrue(app.current() instanceof UPriceNewActivity);

        // a user the store keeps no balance for (as the seed's 张伟 and 刘洋) has 0.00
        student().put("authentication", 2).remove("accountBalance");
        // Restarting makes the next openBalance go through the app again from launch with the
        // edited record.
        app.restart();
        openBalance();
        assertTrue(app.current() instanceof AccountBalanceActivity);
        // With no accountBalance field stored, the balance is shown as 0.00.
        assertEquals("￥0.00", app.text("textView_money"));
    }

    @Test
    public void withdrawingNeedsAVerifiedCardAndABalance() throws Exception {
        // Each of the three cases below is ruled by bankauthentication: 1 gives the pending toast,
        // 2 with a 0.00 balance gives the insufficient-balance toast, and 0 with no cards leads to
        // the bind-card form.
        student().put("bankauthentication", 1);
        openBalance();
        app.click("but_withdraw_deposit");
        assertEquals("银行卡正在认证，请耐心等待！", app.toast());

        student().put("bankauthentication", 2).put("accountBalance", "0.00");
        app.restart();
        openBalance();
        app.click("but_withdraw_deposit");
        assertEquals("账户余额不足", app.toast());

        // No card: the bind-card screen, with its 0.01 payment.
        student().put("bankauthentication", 0);
        // An empty cards array, so the withdrawal finds no card to use.
        app.server.store().put("cards", new JSONArray());
        app.restart();
        openBalance();
        app.click("but_withdraw_deposit");
        app.clickDialog("确定");
        app.type("card_num", "6222020099998888");
        app.click("auth_code_send_btn");
        // The driver replaces "$sms" with the last SMS code that the server sent.
        app.type("auth_code_tv", "$sms");
        app.click("next_step");
        assertTrue(app.current() instanceof BindingSuccessActivity);
        // Binding sets bankauthentication to 2, and the 0.01 payment becomes the balance, which
        // was 0.00 before.
        assertEquals(2, student().getInt("bankauthentication"));
        assertEquals("0.01", student().getString("accountBalance"));
    }

    // ---- job 47: recharge ----

    @Test
    public void aCardRechargeGrowsTheBalanceOnlyWhenPaid() throws Exception {
        openBalance();
        app.click("but_top_up");
        assertTrue(app.current() instanceof MoneyTradeRechargeActivity);
        assertEquals("招商银行", app.text("pay_name_tv"));
        // Confirming with no amount is refused before any payment is tried.
        app.click("button_confirm");
        assertEquals("请填写金额", app.toast());

        app.type("editText_money", "100");
        app.click("button_confirm");
        // Unpaid, the recharge fails and the stored balance stays at 500.00.
        assertEquals("充值失败", app.toast());
        assertEquals("500.00", student().getString("accountBalance"));

        // The amount is still typed, so the same form is confirmed again, this time paid: 500 +
        // 100 gives 600.00.
        SecurePayer.answerPaid(true);
        app.click("button_confirm");
        assertTrue(app.current() instanceof TiXianSuccessActivity);
        assertEquals("充值成功", app.text("success_or_fail_tv"));
        assertEquals("充值金额：100元", app.text("money_tv"));
        assertEquals("600.00", student().getString("accountBalance"));
        app.click("button_done");
        app.back();
        // Back on the balance screen, the shown balance matches the store.
        assertEquals("￥600.00", app.text("textView_money"));
    }

    @Test
    public void aPaidCardRechargeWhoseReportFailsSaysSo() throws Exception {
        openBalance();
        app.click("but_top_up");
        app.type("editText_money", "100");
        SecurePayer.answerPaid(true);
        // Only during this click, the server's handler for the status path is replaced by one that
        // ignores the usual handler and throws. The card payment succeeds but its report fails, so
        // the form stays open with the network-error toast.
        app.whileAnswering("pay/recharge/status", usual -> request -> {
            throw new JSONException("unavailable");
        }, () -> app.click("button_confirm"));
        assertTrue(app.current() instanceof MoneyTradeRechargeActivity);
        assertEquals("网络连接有问题，请稍后再试", app.toast());
        // Closed, so that its WeChat pay receiver does not outlive the test.
        app.back();
    }

    @Test
    public void aCardPickedByAUserWithAnUnverifiedCardIsReportedAndCredited() throws Exception {
        // A card still pending verification does not stop a recharge where the bank is picked
        // explicitly: it is reported and credited, 500 + 100 = 600.00.
        student().put("bankauthentication", 1);
        openBalance();
        app.click("but_top_up");
        app.click("pay_view");
        app.click("ll_bank");
        app.type("editText_money", "100");
        SecurePayer.answerPaid(true);
        app.click("button_confirm");
        assertTrue(app.current() instanceof TiXianSuccessActivity);
        assertEquals("600.00", student().getString("accountBalance"));
    }

    // ---- job 48: the payment method ----

    @Test
    public void eachPaymentMethodReturnsItsType() throws Exception {
        openBalance();
        app.click("but_top_up");
        app.click("pay_view");
        assertTrue(app.current() instanceof PayWayActivity);
        // Opened from the recharge form, the payment-method screen hides the account-balance
        // option, and the card row shows its last four digits.
        assertEquals(View.GONE, app.current().findViewById(R.id.rl_account_balance).getVisibility());
        assertEquals("尾号 1234", app.text("bank_num"));
        app.click("rl_weixin");
        assertEquals("微信", app.text("pay_name_tv"));
        app.click("pay_view");
        app.click("rl_alipay");
        assertEquals("支付宝", app.text("pay_name_tv"));
        app.click("pay_view");
        app.click("ll_bank");
        assertEquals("招商银行", app.text("pay_name_tv"));
        assertEquals("(尾号 1234)", app.text("pay_hint_tv"));
    }

    // ---- job 49: binding a bank card ----

    @Test
    public void aCardIsBoundAfterTheInputChecks() throws Exception {
        openBalance();
        // Both screens use title_right_tv for their right button: the first click opens the card
        // list, the second the add-card form.
        app.click("title_right_tv");
        assertTrue(app.current() instanceof MyBankCardListActivity);
        app.click("title_right_tv");
        // Clears the phone field, so the phone checks below start from empty.
        app.type("phone_tv", "");
        // Each row gives a card number, a phone number and the expected toast, and the checks run
        // in that order. For example, "1234" fails the card-number check, and "1380013" passes the
        // card check but fails the phone check.
        String[][] checks = {
            {"", "", "银行卡不能为空"},
            {"1234", "", "请输入正确的银行卡号"},
            {"6227000012345678901", "", "手机号不能为空"},
            {"6227000012345678901", "1380013", "请输入正确的手机号"},
            {"6227000012345678901", "13800138001", "验证码不能为空"},
        };
        for (String[] check : checks) {
            app.type("card_num", check[0]);
            app.type("phone_tv", check[1]);
            app.click("next_step");
            assertEquals(check[2], app.toast());
        }
        app.click("auth_code_send_btn");
        // Picks a code certain to differ from the last SMS: 111111 if that code was 000000,
        // otherwise 000000.
        app.type("auth_code_tv", "000000".equals(app.server.lastSms()) ? "111111" : "000000");
        app.click("next_step");
        assertEquals("验证码错误", app.toast());
        app.type("auth_code_tv", "$sms");
        app.click("next_step");
        assertTrue(app.current() instanceof AddBackCardSuccessActivity);
        app.back();
        // The new card is the second row, its last four digits 8901 taken from
        // 6227000012345678901.
        assertEquals("尾号 8901", app.text("bank_num#1"));
        assertEquals("建设银行", app.text("bank_name#1"));

        // The withdrawal form picks among the cards.
        app.back();
        app.click("but_withdraw_deposit");
        app.click("rl_bank");
        // The "text:" form picks the row by its shown text rather than by an id.
        app.click("text:建设银行");
        assertEquals("建设银行", app.text("textView_bank_name"));
    }

    // ---- job 52: the payment engine ----

    @Test
    public void theEngineReadsEachServiceAnswer() throws Exception {
        // Callbacks are recorded in order, and each assertion removes the head, so every answer
        // must produce exactly one callback.
        List<String> results = new ArrayList<>();
        PayManager manager = new PayManager();
        manager.setResultListener(new PayResultListener() {
            @Override
            public void onPaySuccess() {
                results.add("paid");
            }

            @Override
            public void onPayFailure() {
                results.add("failed");
            }
        });
        // Reflection exposes the private Handler so that messages can be passed straight to
        // handleMessage, synchronously and without a looper.
        Field field = PayManager.class.getDeclaredField("payHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(manager);
        // Message 1 carries an Alipay result map: a resultStatus of 9000 calls onPaySuccess, and
        // 6001 calls onPayFailure.
        for (String[] answer : new String[][] {{"9000", "paid"}, {"6001", "failed"}}) {
            Map<String, String> alipay = new HashMap<>();
            alipay.put("resultStatus", answer[0]);
            handler.handleMessage(Message.obtain(handler, 1, alipay));
            assertEquals(answer[0], answer[1], results.remove(0));
        }
        // Message 2 carries a JSON string: a ret_code of 0000 counts as paid, and 9999 as failed.
        for (String[] answer : new String[][] {{"0000", "paid"}, {"9999", "failed"}}) {
            handler.handleMessage(Message.obtain(handler, 2, "{\"ret_code\":\"" + answer[0] + "\"}"));
            assertEquals(answer[0], answer[1], results.remove(0));
        }
        // These two codes call neither callback, which the empty list then shows.
        handler.handleMessage(Message.obtain(handler, 2, "{\"ret_code\":\"2008\"}"));
        handler.handleMessage(Message.obtain(handler, 2, "{\"ret_code\":\"1006\"}"));
        assertTrue(results.isEmpty());

        // A balance payment: refused on a wrong pay password or a short balance, else OK with no data.
        student().put("payPwd", "246810").put("paypwdauthentication", 1);
        openBalance();
        // payYieldProduct needs a BaseActivity, so a real screen is opened first.
        BaseActivity screen = (BaseActivity) app.current();
        // A wrong pay password (111111 against 246810) is refused; 800 against the 500.00 balance
        // is refused as too much; 100 succeeds with no data, leaving 500 − 100 = 400.00.
        manager.payYieldProduct(screen, "1", "111111", "1001", "100", "一键投标", "6", "10");
        app.settle();
        assertEquals("支付密码错误", app.toast());
        manager.payYieldProduct(screen, "1", "246810", "1001", "800", "一键投标", "6", "10");
        app.settle();
        assertEquals("账户余额不足", app.toast());
        manager.payYieldProduct(screen, "1", "246810", "1001", "100", "一键投标", "6", "10");
        app.settle();
        assertEquals(List.of("paid"), results);
        assertEquals("400.00", student().getString("accountBalance"));
    }

    @Test
    public void alipayAndWeChatRechargesFailUnpaidAndReachTheSuccessScreenWhenPaid() throws Exception {
        // Alipay first: unpaid it fails, and once c_2 answers paid the success screen follows.
        openBalance();
        app.click("but_top_up");
        app.type("editText_money", "20");
        app.click("pay_view");
        app.click("rl_alipay");
        app.click("button_confirm");
        assertEquals("支付失败", app.toast());
        c_2.answerPaid(true);
        app.click("button_confirm");
        assertTrue(app.current() instanceof TiXianSuccessActivity);
        app.click("button_done");

        app.click("pay_view");
        app.click("rl_weixin");
        // Clears earlier toasts so that the toast read next can only come from this WeChat click,
        // not from the Alipay failure.
        ShadowToast.reset();
        app.click("button_confirm");
        assertEquals("支付失败", app.toast());
        WXAPIFactory.answerPaid(true);
        app.click("button_confirm");
        assertTrue(app.current() instanceof TiXianSuccessActivity);
        assertEquals("充值金额：20元", app.text("money_tv"));
    }

    // ---- withdrawing ----

    @Test
    public void aWithdrawalSetsThePayPasswordAndLowersTheBalance() throws Exception {
        openBalance();
        app.click("but_withdraw_deposit");
        assertTrue(app.current() instanceof MoneyTradeDepositeActivity);
        // 600 is more than the 500.00 balance and is refused.
        app.type("editText_money", "600");
        app.click("button_confirm");
        assertEquals("余额不足", app.toast());

        app.type("editText_money", "50");
        app.click("button_confirm");
        // The pay password is typed twice, setting it and confirming it; the withdrawal then
        // leaves 500 − 50 = 450.00.
        app.typePayPassword("135790");
        app.typePayPassword("135790");
        assertTrue(app.current() instanceof TiXianSuccessActivity);
        assertEquals("提现申请已提交", app.text("success_or_fail_tv"));
        assertEquals("450.00", student().getString("accountBalance"));

        app.click("button_done");
        app.type("editText_money", "50");
        app.click("button_confirm");
        // A wrong password is refused, and the balance stays 450.00.
        app.typePayPassword("111111");
        assertEquals("支付密码错误", app.toast());
        assertEquals("450.00", student().getString("accountBalance"));
    }

    @Test
    public void theBalanceFormRefusesMoreThanTheBalance() throws Exception {
        student().put("payPwd", "246810").put("paypwdauthentication", 1);
        openBalance();
        // The "action:int=10" word passes action as an int extra rather than as text; the masked
        // card number shows no digits.
        app.startActivity("RemainingBalanceActivity", "action:int=10");
        assertEquals("尾号 ****", app.text("textView_bink_card_num"));
        app.type("editText_money", "800");
        app.click("button_confirm");
        assertEquals("余额不足,请充值", app.toast());
        app.type("editText_money", "80");
        // 80 of 500.00 goes through with the stored password and leaves 420.00.
        app.click("button_confirm");
        app.typePayPassword("246810");
        assertTrue(app.current() instanceof TiXianSuccessActivity);
        assertEquals("420.00", student().getString("accountBalance"));
    }

    // ---- transactions ----

    @Test
    public void theTradesShowTheRechargeAndTheWithdrawal() throws Exception {
        student().put("payPwd", "246810").put("paypwdauthentication", 1);
        openBalance();
        app.click("but_top_up");
        app.type("editText_money", "100");
        SecurePayer.answerPaid(true);
        app.click("button_confirm");
        app.click("button_done");
        app.back();
        app.click("but_withdraw_deposit");
        app.type("editText_money", "30");
        app.click("button_confirm");
        app.typePayPassword("246810");
        app.click("button_done");
        app.back();

        app.click("textView_balance_details");
        assertTrue(app.current() instanceof TradingDetailListActivity);
        // The newest trade is listed first: the withdrawal at #0 (−30.00), then the recharge at #1
        // (+100.00).
        assertEquals("提现", app.text("textView_status#0"));
        assertEquals("-30.00", app.text("textView_money#0"));
        assertEquals("+100.00", app.text("textView_money#1"));
        app.click("textView_status#0");
        assertTrue(app.current() instanceof TradingDetailActivity);
        assertEquals("￥30.00", app.text("trading_money_tv"));
        assertEquals("处理中", app.text("trading_status_tv"));
        // The trade detail names the card's bank and last four digits.
        assertEquals("招商银行(1234)", app.text("trade_two_right_tv"));
        // The store holds 3 trades, more than the two rows checked above.
        assertEquals(3, trades().length());
    }

    // ---- the input watchers ----

    @Test
    public void theAmountAndCardFieldsFormatWhatIsTyped() throws Exception {
        openBalance();
        app.click("but_top_up");
        // typeKeys enters one key at a time so the field's watcher runs on each key: "12.345"
        // loses its third decimal and becomes "12.34", and in "1.2." the second point is dropped,
        // giving "1.2".
        app.typeKeys("editText_money", "12.345");
        assertEquals("12.34", app.text("editText_money"));
        app.type("editText_money", "");
        app.typeKeys("editText_money", "1.2.");
        assertEquals("1.2", app.text("editText_money"));
        app.back();

        app.click("title_right_tv");
        app.click("title_right_tv");
        // The card field keeps at most 19 digits and groups them in fours: the 23 digits typed
        // become "6227 0000 1234 5678 901".
        app.typeKeys("card_num", "62270000123456789012345");
        assertEquals("6227 0000 1234 5678 901", app.text("card_num"));
    }
}
