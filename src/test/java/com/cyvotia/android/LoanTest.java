/*
 * Covers the student's loan flows under Robolectric. Tests open the student home, apply for a loan
 * package or a course instalment, pass the info and preview screens and pay with the pay password,
 * then check the screens and the student record in the store. Gate tests change one store field at
 * a time and restart between cases, and the last tests call MoneyUtil directly. Monthly figures
 * follow principal / months + principal × rate / 12; for example, 2500 over 6 months at 0.12 gives
 * 416.67 + 25.00 = 441.67.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.cyvotia.android.activity.CreditPreviewActivity;
import com.cyvotia.android.activity.CreditPromoteActivity;
import com.cyvotia.android.activity.CreditSuccessActivity;
import com.cyvotia.android.activity.EducationStagingCreditActivity;
import com.cyvotia.android.activity.InfoUploadActivity;
import com.cyvotia.android.activity.MyLimitActivity;
import com.cyvotia.android.activity.MyLoanDetailActivity;
import com.cyvotia.android.activity.MyLoanNewActivity;
import com.cyvotia.android.activity.RaiseFundsDetailActivity;
import com.cyvotia.android.activity.RefundPlanActivity;
import com.cyvotia.android.activity.ULoanActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.util.MoneyUtil;

import org.json.JSONArray;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Loans: loan packages and course instalments, the order, credit level, my loans, bills and repayment. */
@RunWith(RobolectricTestRunner.class)
public class LoanTest {

    private final AppDriver app = new AppDriver();

    /**
     * Live store record of student 1001. Puts change what the server serves next, and gets see its
     * updates.
     */
    private JSONObject student() {
        return app.server.findUser("userId", "1001");
    }

    // ---- jobs 23 and 25: apply for a loan package and confirm the order ----

    @Test
    public void applyForALoanPackageAndConfirmTheOrder() throws Exception {
        app.openStudentHome();
        app.click("u_loan_title_tv#0");
        assertTrue(app.current() instanceof ULoanActivity);
        assertEquals("3000", app.text("textView_money"));
        // Sliding to 2300 snaps the amount to 2500, the nearest multiple of 500 (200 away, against
        // 300 to 2000).
        app.slide("seekbar", 2300);
        assertEquals("2500", app.text("textView_money"));
        app.click("text:6月");
        app.click("btn_sure");

        assertTrue(app.current() instanceof InfoUploadActivity);
        // Next is refused with a toast until a repayment approach is typed.
        app.click("next_step");
        assertEquals("请填写还款方式", app.toast());
        app.type("repay_approach_et", "按月还款");
        app.click("next_step");
        assertTrue(app.current() instanceof CreditPreviewActivity);
        assertEquals("￥2500.00", app.text("cridet_total"));
        assertEquals("￥441.67", app.text("cridet_month_money"));

        app.click("submit_order");
        // The password is typed twice here. The wrong-password test, which sets payPwd first,
        // types it only once.
        app.typePayPassword("135790");
        app.typePayPassword("135790");
        assertTrue(app.current() instanceof CreditSuccessActivity);
        // The 2500 loan leaves 3000 − 2500 = 500 of the quota. 3000 is the value the
        // wrong-password test finds untouched.
        assertEquals(500, student().getInt("available"));

        app.click("cridetSuccess");
        assertTrue(app.current() instanceof RaiseFundsDetailActivity);
        assertEquals("目标金额￥2500.00", app.text("target_money_tv"));
        assertEquals("筹款中", app.text("refund_status_tv"));
    }

    @Test
    public void aWrongPayPasswordIsRefused() throws Exception {
        // The stored pay password differs from the one typed, so the order fails with a toast,
        // stays on the preview and leaves the quota at 3000.
        student().put("payPwd", "246810").put("paypwdauthentication", 1);
        app.openStudentHome();
        app.click("u_loan_title_tv#1");
        app.click("btn_sure");
        app.type("repay_approach_et", "按月还款");
        app.click("next_step");
        app.click("submit_order");
        app.typePayPassword("135790");

        assertEquals("支付密码错误", app.toast());
        assertTrue(app.current() instanceof CreditPreviewActivity);
        assertEquals(3000, student().getInt("available"));
    }

    @Test
    public void theLoanGatesReachTheirDialogs() throws Exception {
        student().put("available", 0);
        app.openStudentHome();
        // Route code 6 with product P101 and a title opens the loan package. The first check is
        // the remaining quota.
        app.openLink("wezx://route?code=6&param=P101&param=助学U贷");
        app.click("btn_sure");
        assertEquals("剩余额度不足，无法申请贷款", app.text("textView_info"));
        app.clickDialog("查看详情");
        assertTrue(app.current() instanceof MyLimitActivity);
        assertEquals("￥0.00", app.text("limit_available_tv"));

        // Quota 400 passes the zero check but is under the 500 minimum loan. The new value takes
        // effect on the next click without a relaunch.
        student().put("available", 400);
        app.back();
        app.click("btn_sure");
        assertEquals("贷款金额不可以小于500", app.text("dialog_msg"));

        // zmxyAuthentication 0 gives the not-finished dialog and 3 gives the failed one. Each case
        // restarts the app before reopening the link.
        student().put("available", 3000).put("zmxyAuthentication", 0);
        app.restart();
        app.openStudentHome();
        app.openLink("wezx://route?code=6&param=P101&param=助学U贷");
        app.click("btn_sure");
        assertEquals("您基础认证还未做完，快去认证吧！", app.text("textView_info"));
        app.clickDialog("去认证");
        assertTrue(app.current() instanceof UPriceNewActivity);

        student().put("zmxyAuthentication", 3);
        app.restart();
        app.openStudentHome();
        app.openLink("wezx://route?code=6&param=P101&param=助学U贷");
        app.click("btn_sure");
        assertEquals("您有基础认证未通过，快去修改吧！", app.text("textView_info"));

        // A refusal reason set in the store is shown as soon as the link is reopened. Confirming
        // it leaves the loan screen closed.
        student().put("repelReason", "您的申请次数过多");
        app.clickDialog("取消");
        app.back();
        app.openLink("wezx://route?code=6&param=P101&param=助学U贷");
        assertEquals("您的申请次数过多", app.text("dialog_msg"));
        app.clickDialog("确定");
        assertTrue(!(app.current() instanceof ULoanActivity));
    }

    // ---- job 24: a course instalment ----

    /** The student's home, then the seeded course's instalment screen. */
    private void openCourseInstalment() {
        app.openStudentHome();
        app.click("train_iv");
        app.click("text:Java开发工程师");
        app.click("apply_credit_tv");
    }

    @Test
    public void aCourseInstalmentGoesToTheOrder() throws Exception {
        openCourseInstalment();
        assertTrue(app.current() instanceof EducationStagingCreditActivity);
        assertEquals("Java开发工程师", app.text("education_name_tv"));
        app.click("btn_sure");
        app.type("repay_approach_et", "兼职收入还款");
        app.click("next_step");

        // The course costs 2800 over a default 12 months: 2800 / 12 + 2800 × 0.06 / 12 = 233.33 +
        // 14.00 = 247.33.
        assertEquals("￥2800.00", app.text("cridet_total"));
        assertEquals("12个月", app.text("cridet_month"));
        assertEquals("￥247.33", app.text("cridet_month_money"));
    }

    @Test
    public void theCheckedTermKeepsItsMonthlyPaymentAfterTheInfoPage() throws Exception {
        openCourseInstalment();
        // A 6-month choice must survive a visit to the info page: 2800 / 6 + 14.00 = 466.67 +
        // 14.00 = 480.67.
        app.click("text:6月");
        app.click("info_iv");
        app.back();
        app.click("btn_sure");
        app.type("repay_approach_et", "兼职收入还款");
        app.click("next_step");
        assertEquals("6个月", app.text("cridet_month"));
        assertEquals("￥480.67", app.text("cridet_month_money"));
    }

    @Test
    public void aRefusedUserWhoClosesTheAlertWithBackCannotApplyForACourse() throws Exception {
        // With a refusal reason, the alert appears on opening the instalment. Closing it with back
        // still leaves confirm doing nothing, so the screen stays.
        student().put("repelReason", "您的申请次数过多");
        openCourseInstalment();
        assertEquals("您的申请次数过多", app.text("dialog_msg"));
        app.back();
        app.click("btn_sure");
        assertTrue(app.current() instanceof EducationStagingCreditActivity);
    }

    @Test
    public void theCourseGatesReachTheirDialogs() throws Exception {
        // With a quota of 2000, the UI designer course is refused first on credit level. The Java
        // course passes that check but costs more than the 2000 quota.
        student().put("available", 2000);
        app.openStudentHome();
        app.click("text:UI设计师");
        app.click("apply_credit_tv");
        assertEquals("信用要求2，您当前等级为B,\n信用分还需50分", app.text("msg_tv"));
        app.click("sure_tv");
        assertTrue(app.current() instanceof CreditPromoteActivity);

        app.back();
        app.back();
        app.click("text:Java开发工程师");
        app.click("apply_credit_tv");
        app.click("btn_sure");
        assertEquals("剩余额度不足，无法申请贷款", app.text("textView_info"));
    }

    @Test
    public void aLoansCertificateIsPhotographedAndUploaded() throws Exception {
        app.openStudentHome();
        // The screen is opened with loan id and title. The first tap has its permission request
        // denied, giving a toast and a disabled submit; the second tap is granted, and the upload
        // is stored as type 3 for loan L501.
        app.startActivity("CertificateUploadActivity", "loanId=L501", "title=上传毕业证书");
        app.denyNextPermissions();
        app.click("photo_iv");
        assertEquals("没有授权", app.toast());
        assertTrue(!app.find("submit_tv").isEnabled());

        app.click("photo_iv");
        app.click("submit_tv");
        assertEquals("上传成功", app.toast());
        JSONObject upload = student().getJSONArray("uploads").getJSONObject(0);
        assertEquals("3", upload.getString("type"));
        assertEquals("L501", upload.getString("loanId"));
    }

    // ---- job 26: the credit level ----

    @Test
    public void theCreditLevelShowsTheScoreAndTheLevels() throws Exception {
        // A score of 710 is shown as level A, and the first level row reads 0.8% monthly interest.
        student().put("creditScore", 710);
        app.openStudentHome();
        app.click("up_xinyong_tv");
        app.click("textView_put_up_price");
        assertTrue(app.current() instanceof CreditPromoteActivity);
        assertEquals("710", app.text("credit_num_tv"));
        assertEquals("当前信用 A级", app.text("credit_level_tv"));
        assertEquals("月息0.8%", app.text("right_tv#0"));
    }

    // ---- jobs 22 and 27: my loans, a loan's detail, its plan and contract ----

    @Test
    public void myLoansShowEachLoanWithItsPlanAndContract() throws Exception {
        // Adds a raising loan L502 with 600.00 of 1500.00 raised. It is listed on the first page
        // of my loans, while the repaying loan opened below sits on page 1.
        app.server.store().getJSONArray("userLoans").put(new JSONObject().put("userLoanId", "L502").put("userId", "1001")
                .put("title", "考证U贷").put("loanMoney", "1500.00").put("period", 3).put("rate", 0.09)
                .put("applyDate", "2026-12-10").put("raiseEnd", "2027-01-09").put("raiseMoney", "600.00").put("status", 1));
        app.openStudentHome();
        app.click("user_head_iv");
        assertTrue(app.current() instanceof MyLoanNewActivity);
        app.click("text:考证U贷");
        assertTrue(app.current() instanceof RaiseFundsDetailActivity);
        assertEquals("￥600.00", app.text("refund_money_tv"));
        app.back();

        ((ViewPager) app.find("viewpager_my_loan")).setCurrentItem(1);
        app.settle();
        app.click("text:助学U贷");
        assertTrue(app.current() instanceof MyLoanDetailActivity);
        // The repaying loan shows 520.00 left over 4 periods, with a plan running from 2026.09.01
        // to 2026.12.01.
        assertEquals("520.00元", app.text("textView_surplus_money"));
        assertEquals("4期", app.text("textView_time"));

        app.click("editText_refund_plan");
        assertTrue(app.current() instanceof RefundPlanActivity);
        assertEquals("2026.09.01", app.text("time_tv#0"));
        assertEquals("2026.12.01", app.text("time_tv#3"));
        app.back();
        app.click("bargian_rl");
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals(app.server.baseUrl() + "/img/protocol/xsjkxy.html", app.current().getIntent().getStringExtra("url"));
    }

    @Test
    public void aRaisingLoanChangesIntoALoanOfWhatWasRaised() throws Exception {
        app.server.store().getJSONArray("userLoans").put(new JSONObject().put("userLoanId", "L502").put("userId", "1001")
                .put("title", "考证U贷").put("loanMoney", "1500.00").put("period", 3).put("rate", 0.09)
                .put("applyDate", "2026-12-10").put("raiseMoney", "600.00").put("status", 1));
        student().put("payPwd", "246810").put("paypwdauthentication", 1);
        app.openStudentHome();
        // Status 2 turns the preview into the convert action: 600 / 3 + 600 × 0.09 / 12 = 200.00 +
        // 4.50 = 204.50 a month.
        app.startActivity("CreditPreviewActivity", "status:int=2", "userLoanId=L502", "loanMoney=600",
                "deadline=3", "monthMoney=204.50", "monthInterest=4.50");
        assertEquals("生成贷款", app.text("submit_order"));
        app.click("submit_order");
        app.typePayPassword("246810");

        assertTrue(app.current() instanceof CreditSuccessActivity);
        assertEquals("查看我的贷款", app.text("check_refund_tv"));
        JSONArray loans = app.server.store().getJSONArray("userLoans");
        // The converted loan is read as the last userLoans entry. Its loanMoney becomes the 600.00
        // raised instead of the 1500.00 asked, and its status becomes 2.
        JSONObject loan = loans.getJSONObject(loans.length() - 1);
        assertEquals("600.00", loan.getString("loanMoney"));
        assertEquals(2, loan.getInt("status"));
        app.click("cridetSuccess");
        assertTrue(app.current() instanceof MyLoanNewActivity);
    }

    // ---- job 28: the current bill and repaying it ----

    @Test
    public void repayingABillLowersTheBillAndTheBalance() throws Exception {
        student().put("payPwd", "246810").put("paypwdauthentication", 1);
        JSONArray bills = app.server.store().getJSONArray("bills");
        // Removes bills from the front until one is left, so the current-bill screen shows a
        // single overdue bill.
        while (bills.length() > 1) {
            bills.remove(0);
        }
        app.openStudentHome();
        app.click("my_fragment_ll");
        app.click("my_current_bill_ll");
        assertTrue(app.text("status_tv").startsWith("已逾期"));
        app.click("mm_refund_tv");
        app.click("button_confirm");
        app.typePayPassword("246810");
        // The first attempt fails on the balance. After 1000.00 is set the repayment succeeds, and
        // the expected 480.00 implies a bill of 520.00.
        assertEquals("账户余额不足", app.toast());

        student().put("accountBalance", "1000.00");
        app.click("button_confirm");
        app.typePayPassword("246810");
        assertEquals("还款成功", app.toast());
        assertEquals("已还款", app.text("status_tv"));
        assertEquals("480.00", student().getString("accountBalance"));

        app.back();
        assertEquals("480.00", app.text("my_account_balance_tv"));
        assertEquals("0.00", app.text("my_account_bill_tv"));
    }

    // ---- the arithmetic the loan screens show ----

    @Test
    public void monthlyPaymentAndInterest() {
        // Each payment is principal / months + principal × rate / 12, so 12000 / 12 + 60 =
        // 1060.00.
        assertEquals("1060.00", MoneyUtil.calculateMonthlyPayment(12000, 0.06, 12));
        assertEquals("441.67", MoneyUtil.calculateMonthlyPayment(2500, 0.12, 6));
        // Both interest values equal principal × rate / 12 (10000 × 0.06 / 12 = 50, 2800 × 0.06 /
        // 12 = 14), whether the last argument is 12 or 0.
        assertEquals(50.0, MoneyUtil.calculateInterest(10000, 0.06, 12), 0);
        assertEquals(14.0, MoneyUtil.calculateInterest(2800, 0.06, 0), 0);
    }

    @Test
    public void theLoanAmountSnapsToFiveHundreds() {
        app.openStudentHome();
        app.click("u_loan_title_tv#0");
        // Each slide snaps to the nearest 500: 2200 goes to 2000 (200 below, 300 above), 2260 to
        // 2500 (240 above, 260 below), and 2999 to 3000.
        app.slide("seekbar", 2200);
        assertEquals("2000", app.text("textView_money"));
        app.slide("seekbar", 2260);
        assertEquals("2500", app.text("textView_money"));
        app.slide("seekbar", 2999);
        assertEquals("3000", app.text("textView_money"));
    }
}
