/*
 * Drives the app's credit hub and each attestation screen end to end under Robolectric, using an
 * AppDriver that clicks, types and slides by view id and owns a fake server whose user records the
 * tests read and edit. Most tests open a student home, reach a screen from the hub or by starting
 * it with intent extras, then check toasts, screen text, the activity on top and the server
 * record. Server fields such as phoneauthentication or bodyPrice are checked after each flow, and
 * the static UserAccount fields are checked alongside them. The last two tests call the ID card,
 * name and account-state helpers directly.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.cyvotia.android.activity.AwardsAttestationActivity;
import com.cyvotia.android.activity.CreditPromoteActivity;
import com.cyvotia.android.activity.LinkmanAttestationActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.NameAttestationActivity;
import com.cyvotia.android.activity.PhoneAttestationActivity;
import com.cyvotia.android.activity.ReportCardAttestationActivity;
import com.cyvotia.android.activity.SchoolFriendZhanTaiDetailActivity;
import com.cyvotia.android.activity.SchoolRollNewActivity;
import com.cyvotia.android.activity.UPriceNewActivity;
import com.cyvotia.android.activity.VideoAttestationInfoActivity;
import com.cyvotia.android.activity.VideoAttestationUploadActivity;
import com.cyvotia.android.activity.ZhimaNameAttestationActivity;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.IdCardValidator;
import com.cyvotia.android.util.NameChecker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Attestation: the credit hub and every attestation. */
@RunWith(RobolectricTestRunner.class)
public class AttestationTest {

    /**
     * JUnit builds a new test instance for each test method, so each test starts with its own
     * driver and server instead of sharing state left by an earlier test.
     */
    private final AppDriver app = new AppDriver();

    /**
     * The record returned here is edited before the app opens and read after app actions, so tests
     * treat it as the server's live copy of that user.
     */
    private JSONObject user(String id) {
        return app.server.findUser("userId", id);
    }

    /**
     * Runs the phone step as a passing case: a fixed number, a code request, then the "$sms" token
     * in place of a literal code, the same input that succeeds in the phone test.
     */
    private void attestPhone() {
        app.type("et_input_number", "13700137003");
        app.click("btn_sendCheckCode");
        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
    }

    // ---- job 29: the hub ----

    @Test
    public void theHubShowsTheCardsAndOpensTheFirstToDo() throws Exception {
        app.openNewStudentHome();
        app.click("up_xinyong_tv");
        assertTrue(app.current() instanceof UPriceNewActivity);
        // The hub labels one card as phone attestation and another as schoolmate attestation, so a
        // change to the card order breaks these two checks.
        assertEquals("手机认证", app.text("textView_approve#8"));
        assertEquals("校友认证", app.text("textView_approve#0"));

        // After the hub is slid to page 2 and card #2 is clicked, card #0 still has to open the
        // phone screen.
        app.slide("viewPager_u_price", 2);
        app.click("rl_u_price_approve#2");
        app.click("rl_u_price_approve#0");
        assertTrue(app.current() instanceof PhoneAttestationActivity);
        app.back();

        app.click("textView_put_up_price");
        assertTrue(app.current() instanceof CreditPromoteActivity);
        app.back();
        app.click("title_right_tv");
        app.click("rl_share_wechat");
        // The share sheet is opened from the title bar, and choosing WeChat is expected to end in
        // the cancellation toast.
        assertEquals("微信分享取消了", app.toast());
    }

    // ---- job 30: phone ----

    @Test
    public void aRightCodeAttestsThePhoneAndRaisesTheCredit() throws Exception {
        JSONObject user = app.openNewStudentHome();
        app.click("up_xinyong_tv");
        app.click("rl_u_price_approve#0");
        app.type("et_input_number", "13700137003");
        app.click("btn_sendCheckCode");
        // Picks a code that can never match the last SMS: if it was "000000" the test types
        // "111111", otherwise "000000". The refusal toast must come before the real code is tried.
        app.type("editText_auth_code", app.server.lastSms().equals("000000") ? "111111" : "000000");
        app.click("but_auth_code");
        assertEquals("验证码错误或已失效", app.toast());

        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
        assertEquals("恭喜您，完成手机认证", app.text("textView_title"));
        // One passing phone check sets the server state to 2 and raises bodyPrice to 200 for a new
        // student.
        assertEquals(2, user.getInt("phoneauthentication"));
        assertEquals(200, user.getInt("bodyPrice"));
        app.click("button_ok");
        assertTrue(app.current() instanceof UPriceNewActivity);
        // The static account field has to follow the server after the return to the hub.
        assertEquals(2, UserAccount.phoneAuthentication);
    }

    // ---- the guided flow ----

    @Test
    public void theGuidedFlowGoesPhoneNameSchoolParentsVideo() throws Exception {
        JSONObject user = app.openNewStudentHome();
        // The int extra type=100 starts the guided chain. Each successful step then has to land on
        // the next attestation screen without returning to the hub.
        app.startActivity("PhoneAttestationActivity", "type:int=100");
        attestPhone();
        assertTrue(app.current() instanceof NameAttestationActivity);
        app.type("et_real_name", "赵敏");
        app.type("et_id_number", "110101200001011232");
        app.click("but_confirm");
        assertTrue(app.current() instanceof SchoolRollNewActivity);
        fillSchoolRoll();
        // A location is set before location_tv is clicked, because the school roll screen keeps
        // its confirm button disabled until a location is in.
        app.location(30.54, 114.36);
        app.click("location_tv");
        app.click("but_confirm");
        assertTrue(app.current() instanceof LinkmanAttestationActivity);
        fillParents("13500135004");
        app.click("sure");
        assertTrue(app.current() instanceof VideoAttestationInfoActivity);

        assertEquals(2, user.getInt("authentication"));
        assertEquals(2, user.getInt("schoolauthentication"));
        assertEquals(2, user.getInt("linkmanauthentication"));
        // Credit is 200 + 500 + 500 + 300 = 1500 once the phone, real name, school roll and
        // parents steps pass. The Zhima test confirms that phone plus real name gives 200 + 500 =
        // 700.
        assertEquals(200 + 500 + 500 + 300, user.getInt("bodyPrice"));
    }

    /**
     * The school and the two picker values are chosen by clicks, slides and the dialog's button2,
     * and only the student number is typed. The school roll test relies on slide 2 on the first
     * picker to store "2024" as the start year.
     */
    private void fillSchoolRoll() {
        app.click("editText_school_name");
        app.click("text:湖北省");
        app.click("text:武汉大学");
        app.click("editText_entrance_time");
        app.slide("id_province", 2);
        app.click("button2");
        app.click("editText_education");
        app.slide("id_province", 1);
        app.click("button2");
        app.type("editText_identity", "2024301009");
    }

    /**
     * The father's phone is a parameter so callers can vary it. The mother's phone stays fixed at
     * a different valid number, because equal numbers are refused.
     */
    private void fillParents(String fatherPhone) {
        app.type("father_name_et", "赵刚");
        app.type("father_phone_et", fatherPhone);
        app.type("mather_name_et", "李芳");
        app.type("mather_phone_et", "13500135005");
    }

    // ---- job 31: real name ----

    @Test
    public void theRealNameNeedsAValidCardNumber() throws Exception {
        JSONObject user = app.openNewStudentHome();
        app.startActivity("NameAttestationActivity", "status:int=0");
        // A one-character name keeps the confirm button disabled even with a valid card number,
        // matching NameChecker refusing "赵".
        app.type("et_real_name", "赵");
        app.type("et_id_number", "110101200001011232");
        assertFalse(app.find("but_confirm").isEnabled());
        app.type("et_real_name", "赵敏");
        // This number differs from the valid one only in its last digit, the check digit, so it
        // gets the identity error toast rather than a disabled button.
        app.type("et_id_number", "110101200001011233");
        app.click("but_confirm");
        assertEquals("身份错误", app.toast());

        app.type("et_id_number", "110101200001011232");
        app.click("but_confirm");
        assertEquals("恭喜您，完成实名认证", app.text("textView_title"));
        assertEquals("赵敏", user.getString("userName"));
        assertEquals(2, UserAccount.authentication);
    }

    @Test
    public void aTooLongIdPastedIntoTheEmptyFieldIsRefused() throws Exception {
        app.openNewStudentHome();
        app.startActivity("NameAttestationActivity", "status:int=0");
        // A 19-digit string typed into the empty field must leave it empty and keep the user on
        // the same screen.
        app.type("et_id_number", "1101012000010112329");
        assertTrue(app.current() instanceof NameAttestationActivity);
        assertEquals("", app.text("et_id_number"));
    }

    // ---- job 32: school roll ----

    @Test
    public void theSchoolRollWaitsForEveryFieldAndTheLocation() throws Exception {
        JSONObject user = app.openNewStudentHome();
        app.startActivity("SchoolRollNewActivity", "status:int=0");
        fillSchoolRoll();
        // Every field is filled here, yet confirm stays disabled, which shows that the location is
        // also required.
        assertFalse(app.find("but_confirm").isEnabled());

        app.location(30.54, 114.36);
        app.click("location_tv");
        assertTrue(app.find("but_confirm").isEnabled());
        app.click("but_confirm");
        assertEquals("恭喜您，完成学籍认证", app.text("textView_title"));
        assertEquals("武汉大学", user.getString("school"));
        assertEquals("2024", user.getString("startSchoolYear"));
    }

    // ---- job 33: parents ----

    @Test
    public void theParentsAreCheckedInOrder() throws Exception {
        JSONObject user = app.openNewStudentHome();
        app.startActivity("LinkmanAttestationActivity", "status:int=0");
        // Starts from a valid form and then breaks one field at a time. The expected toasts show
        // the check order: father's name, mother's name, distinct phones, then phone format. A
        // single space counts as a missing name.
        fillParents("13500135004");
        app.type("father_name_et", " ");
        app.click("sure");
        assertEquals("请填写父亲姓名", app.toast());
        app.type("father_name_et", "赵刚");
        app.type("mather_name_et", " ");
        app.click("sure");
        assertEquals("请填写母亲姓名", app.toast());
        app.type("mather_name_et", "李芳");
        app.type("mather_phone_et", "13500135004");
        app.click("sure");
        assertEquals("手机号不能相同", app.toast());
        // A number starting "12" is refused as badly formatted, while the "135" numbers pass.
        app.type("mather_phone_et", "12500135005");
        app.click("sure");
        assertEquals("手机号格式不正确", app.toast());

        app.type("mather_phone_et", "13500135005");
        app.click("sure");
        assertEquals("恭喜您，完成联系人认证", app.text("textView_title"));
        assertEquals(2, user.getInt("linkmanauthentication"));
    }

    // ---- job 34: report card and awards ----

    @Test
    public void anUploadedReportCardShowsInItsList() throws Exception {
        app.openStudentHome();
        app.click("up_xinyong_tv");
        app.slide("viewPager_u_price", 4);
        app.click("rl_u_price_approve#4");
        assertTrue(app.current() instanceof ReportCardAttestationActivity);
        assertEquals("成绩单认证", app.text("title"));

        app.click("no_data_tv");
        app.type("award_name_ev", "大二上");
        app.click("photo_iv");
        app.click("submit_tv");
        assertEquals("上传成功", app.toast());
        assertEquals("大二上", app.text("award_name_tv"));
        assertEquals("待审核", app.text("check_status_tv"));
        // An upload sets reportauthentication to 1, listed as awaiting review, not to 2.
        assertEquals(1, user("1001").getInt("reportauthentication"));
    }

    @Test
    public void anAwardNeedsItsPhotoAndName() throws Exception {
        // Starts the awards test with the report card at state 1, the value the report card upload
        // leaves.
        user("1001").put("reportauthentication", 1);
        app.openStudentHome();
        app.click("up_xinyong_tv");
        app.slide("viewPager_u_price", 5);
        app.click("rl_u_price_approve#5");
        assertTrue(app.current() instanceof AwardsAttestationActivity);
        app.click("no_data_tv");
        app.type("award_name_ev", "国家奖学金");
        // A name alone keeps submit disabled. Only after the photo is picked can it be clicked.
        assertFalse(app.find("submit_tv").isEnabled());
        app.click("photo_iv");
        app.click("submit_tv");
        assertEquals("国家奖学金", app.text("award_name_tv"));
        // The server keeps each upload in an "uploads" array, and the award's name is stored under
        // awardName.
        JSONArray uploads = user("1001").getJSONArray("uploads");
        assertEquals("国家奖学金", uploads.getJSONObject(0).getString("awardName"));
    }

    // ---- job 35: video ----

    @Test
    public void theVideoNeedsSpaceAndPermissionsThenGoesToReview() throws Exception {
        JSONObject user = app.openNewStudentHome();
        // With Robolectric's 4096-byte blocks, 1000 blocks is about 4 MB and must trigger the
        // low-space toast. The later 262144 blocks is 1 GiB and must pass.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        app.startActivity("VideoAttestationInfoActivity", "status:int=0");
        app.click("button_confirm");
        assertEquals("剩余空间不够充足，请清理一下再试一次", app.toast());

        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        app.back();
        app.startActivity("VideoAttestationInfoActivity", "status:int=0");
        // Only the next permission request is denied. The following confirm click is granted, so
        // recording can go on.
        app.denyNextPermissions();
        app.click("button_confirm");
        assertEquals("授权失败", app.toast());

        app.click("button_confirm");
        app.click("button_record");
        assertTrue(app.current() instanceof VideoAttestationUploadActivity);
        app.click("button_upload");
        assertEquals("审核中", app.text("textView_info"));
        assertEquals(1, user.getInt("videoauthentication"));
    }

    // ---- Zhima ----

    @Test
    public void theCreditServiceAttestsFromTheHubsCardAndTheHubShowsTheNewCredit() throws Exception {
        JSONObject user = app.openNewStudentHome();
        app.click("up_xinyong_tv");
        app.click("rl_u_price_approve#0");
        attestPhone();
        app.click("button_ok");
        app.slide("viewPager_u_price", 1);
        app.click("rl_u_price_approve#1");
        assertTrue(app.current() instanceof ZhimaNameAttestationActivity);
        assertEquals("芝麻信用授权", app.text("title"));
        // Loading the agree URL with type=1 and this userId is the return from the credit service.
        // It must land back on the hub with real-name state 2 and the credit at 700.
        app.link(app.server.baseUrl() + "/zhima/agree?type=1&userId=" + user.getString("userId"));

        assertTrue(app.current() instanceof UPriceNewActivity);
        assertEquals(2, user.getInt("authentication"));
        assertEquals("700", app.text("textView_u_price"));
    }

    // ---- job 36: schoolmates ----

    @Test
    public void enoughSchoolmatesEarnTheAttestation() throws Exception {
        app.openStudentHome();
        app.startActivity("SchoolFriendAttestationActivity", "status:int=0");
        // The first submit, confirmed in the dialog, only moves the schoolmate state to 1.
        app.click("btn_tv");
        app.clickDialog("确定");
        assertEquals(1, user("1001").getInt("schoolfriendauthentication"));

        // Three supporter ids are enough: on reopening with status=1 the title reports zero
        // schoolmates still needed, and the next click completes the attestation.
        user("1001").put("supporters", new JSONArray().put("1003").put("1004").put("1002"));
        app.back();
        app.startActivity("SchoolFriendAttestationActivity", "status:int=1");
        assertEquals("还差0位校友认证哦", app.text("title_tv"));
        app.click("btn_tv");
        assertEquals("恭喜您，完成校友认证", app.text("textView_title"));
        assertEquals(2, user("1001").getInt("schoolfriendauthentication"));
    }

    // ---- job 37: stand for a schoolmate ----

    @Test
    public void standingForASchoolmateChecksTheAnswer() throws Exception {
        app.openStudentHome();
        app.click("u_school_fauth_title_tv");
        assertEquals("张伟", app.text("name_tv#0"));
        app.click("zhantai_tv#0");
        assertTrue(app.current() instanceof SchoolFriendZhanTaiDetailActivity);
        app.click("zhantai_tv");
        assertEquals("请先选择答案", app.toast());
        app.click("text:法学院");
        app.click("zhantai_tv");
        // A wrong answer shows a failure message and must add no supporter. The check counts a
        // missing supporters array as zero.
        assertEquals("提交失败，请重试", app.text("msg_tv"));
        assertEquals(0, user("1003").optJSONArray("supporters") == null ? 0 : user("1003").getJSONArray("supporters").length());

        app.clickDialog("再试一次");
        app.click("zhantai_tv#0");
        // The right answer records user 1001 as the first supporter of user 1003.
        app.click("text:经济学院");
        app.click("zhantai_tv");
        assertEquals("1001", user("1003").getJSONArray("supporters").getString(0));
    }

    @Test
    public void threeStandsAMonthAtMost() throws Exception {
        String today = java.time.LocalDate.now().toString();
        // Three stands dated today fill the monthly limit of three, so a fourth is refused and the
        // user stays on the list screen.
        user("1001").put("stands", new JSONArray().put(today).put(today).put(today));
        app.openStudentHome();
        app.click("u_school_fauth_title_tv");
        app.click("zhantai_tv#0");
        assertEquals("每月只能站台3人，下个月再来吧", app.toast());
        assertTrue(app.current() instanceof com.cyvotia.android.activity.SchoolFriendZhanTaiActivity);
    }

    // ---- the rules ----

    @Test
    public void idCardNumbersAndNames() {
        assertTrue(IdCardValidator.isValidIdCard("110101200001011232"));
        assertTrue(IdCardValidator.isValidIdCard("11010120000101123x".replace("x", "2")));
        // Wrong check digit. The next three fail on an impossible date (February 30), on 17 digits
        // instead of 18, and on a birth year of 2900.
        assertFalse(IdCardValidator.isValidIdCard("110101200001011233"));
        assertFalse(IdCardValidator.isValidIdCard("110101200002301234"));
        assertFalse(IdCardValidator.isValidIdCard("11010120000101123"));
        assertFalse(IdCardValidator.isValidIdCard("110101290001011232"));

        NameChecker names = new NameChecker();
        assertTrue(names.isValidName("赵敏"));
        // A name with a middle dot is accepted, while a single character or Latin letters are
        // refused.
        assertTrue(names.isValidName("阿依·买买提"));
        assertFalse(names.isValidName("赵"));
        assertFalse(names.isValidName("Zhao Min"));
    }

    @Test
    public void theAttestationStatesOfTheAccount() {
        // State 2 on all four fields counts as fully verified. The test treats school state 3 as
        // pending and identity state 0 as rejected.
        UserAccount.authentication = 2;
        UserAccount.phoneAuthentication = 2;
        UserAccount.schoolAuthentication = 2;
        UserAccount.identityAuthentication = 2;
        assertTrue(UserAccount.isAllVerified());
        assertFalse(UserAccount.hasAuthPending());
        assertFalse(UserAccount.hasRejectedAuth());

        UserAccount.schoolAuthentication = 3;
        assertFalse(UserAccount.isAllVerified());
        assertTrue(UserAccount.hasAuthPending());
        UserAccount.identityAuthentication = 0;
        assertTrue(UserAccount.hasRejectedAuth());
        // clear() resets the static fields so isAllVerified no longer holds. Later tests also read
        // these same static fields.
        UserAccount.clear();
        assertFalse(UserAccount.isAllVerified());
    }
}
