/*
 * Robolectric tests that drive the app's screens through an AppDriver by view id names: launch,
 * click and type, then read toasts, view texts and the current activity. Results are checked both
 * in the UI and in the user records returned by app.server.findUser. Most tests start from launch
 * and log in as they go. Several also read or set the static UserAccount fields directly, so they
 * depend on what the flow has left there.
 */
package com.cyvotia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.cyvotia.android.abstracts.PhoneFormatWatcher;
import com.cyvotia.android.activity.AccountSecurityActivity;
import com.cyvotia.android.activity.BaseActivity;
import com.cyvotia.android.activity.InputAuthActivity;
import com.cyvotia.android.activity.LoginActivity;
import com.cyvotia.android.activity.MainNewActivity;
import com.cyvotia.android.activity.ManageMoneyMainNewActivity;
import com.cyvotia.android.activity.MyInfoActivity;
import com.cyvotia.android.activity.NameAttestationActivity;
import com.cyvotia.android.activity.PayPasswordInputNewActivity;
import com.cyvotia.android.activity.RegisterInfoActivity;
import com.cyvotia.android.activity.RoleSwitchActivity;
import com.cyvotia.android.activity.SettingActivity;
import com.cyvotia.android.activity.WebViewActivity;
import com.cyvotia.android.activity.WelcomeActivity;
import com.cyvotia.android.model.Constants;
import com.cyvotia.android.model.UserAccount;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;
import com.umeng.socialize.UMShareAPI;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The account jobs: log in, SMS log-in, register, recover the password, settings, security, pay password, profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit creates a new test instance per method, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    /**
     * Clears the Weixin identity that theFinanceHomeForcesAnUpdateThroughTheUpdateService sets, so
     * it does not carry into the next test.
     */
    @After
    public void forgetWeixin() {
        UMShareAPI.setWeixinIdentity(null, null);
    }

    /**
     * Starts again from launch each time, so a test can call it mid-flow to log in afresh after
     * changing a password.
     */
    private void logIn(String phone, String password) {
        app.launch();
        app.click("login_tv");
        app.type("editText_phone", phone);
        app.type("editText_password", password);
        app.click("button_login");
    }

    /** A six-digit code other than the one sent. */
    private static String wrong(String code) {
        // Any code gives "000000" except "000000" itself, which gives "111111", so the result
        // always differs from the code sent.
        return code.equals("000000") ? "111111" : "000000";
    }

    /**
     * Logs in as the first account and opens settings from the My tab.
     */
    private void openSettings() {
        logIn("13800138001", "abc123");
        app.click("my_fragment_ll");
        app.click("my_setting1_siv");
    }

    // ---- job 3: log in with phone and password ----

    @Test
    public void logInWithPhoneAndPassword() {
        logIn("13800138001", "abc124");
        // A wrong password leaves the user on LoginActivity, and the retry below reuses the phone
        // already typed.
        assertEquals("手机号或密码错误", app.toast());
        assertTrue(app.current() instanceof LoginActivity);

        app.type("editText_password", "abc123");
        app.click("button_login");

        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals("1001", UserAccount.userId);
        // After log-in the token kept in preferences must equal the one held in UserAccount.
        assertEquals(UserAccount.token, ConfigPreferences.getString(app.current(), "token", ""));
    }

    @Test
    public void logInChecksTheFieldsInOrder() {
        app.launch();
        app.click("login_tv");
        // With ten digits the phone message comes first, even though the password is still empty.
        app.type("editText_phone", "1380013800");
        app.click("button_login");
        assertEquals("需要输入正确的手机号", app.toast());

        app.type("editText_phone", "13800138001");
        app.click("button_login");
        assertEquals("密码不可以为空", app.toast());

        // Six characters pass the length rule, but the space fails the letters-and-digits rule.
        app.type("editText_password", "abc 12");
        app.click("button_login");
        assertEquals("密码格式有误，我只识别6~16位数字和字母组合", app.toast());
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void logInFromANewDeviceIsCheckedByAnSmsCode() throws Exception {
        logIn("13900139002", "abc123");
        assertTrue(app.current() instanceof InputAuthActivity);

        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");

        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals("1002", UserAccount.userId);
        // A second device now appears in the account's devices list.
        assertEquals(2, app.server.findUser("userId", "1002").getJSONArray("devices").length());
    }

    // ---- job 4: log in with an SMS code ----

    @Test
    public void smsLogInOfANewPhoneMakesAUserWhoChoosesASide() throws Exception {
        app.launch();
        app.click("login_sign_tv");
        app.type("et_input_number", "13700137003");
        app.click("btn_sendCheckCode");
        // The code taken from lastSms is turned into a different one, so the rejection is certain.
        app.type("editText_auth_code", wrong(app.server.lastSms()));
        app.click("but_auth_code");
        assertEquals("验证码错误或已失效", app.toast());

        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
        assertTrue(app.current() instanceof RoleSwitchActivity);

        // Choosing the student image is expected to store module "1" for the new user.
        app.click("imageview_student");
        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals("1", app.server.findUser("phone", "13700137003").getString("module"));
    }

    @Test
    public void aSpaceTypedInTheSmsLogInPhoneIsDropped() {
        app.launch();
        app.click("login_sign_tv");
        // typeKeys enters characters one at a time, so the format watcher runs on each one. The
        // space is dropped, and the later digits are grouped 3-4-4.
        app.typeKeys("et_input_number", "13 ");
        assertEquals("13", app.text("et_input_number"));
        app.typeKeys("et_input_number", "900139002");
        assertEquals("139 0013 9002", app.text("et_input_number"));
    }

    // ---- jobs 5 and 6: register ----

    @Test
    public void registerThenLogInWithThatPassword() throws Exception {
        app.launch();
        app.click("register_tv");
        app.type("et_input_number", "13800138001");
        app.click("but_auth_code");
        // An already registered phone is refused before any code is sent.
        assertEquals("该手机号已注册", app.toast());

        app.type("et_input_number", "13600136006");
        app.click("but_auth_code");
        app.type("editText_auth_code", wrong(app.server.lastSms()));
        app.click("but_auth_code");
        assertEquals("验证码错误或已失效", app.toast());
        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
        assertTrue(app.current() instanceof RegisterInfoActivity);
        app.type("editText_password", "pass12");
        app.click("button_done");
        assertTrue(app.current() instanceof MainNewActivity);
        String userId = UserAccount.userId;
        assertEquals(userId, app.server.findUser("phone", "13600136006").getString("userId"));

        // Logging in afresh with the password chosen during registration shows that it was stored
        // for the same user id.
        logIn("13600136006", "pass12");
        assertTrue(app.current() instanceof MainNewActivity);
        assertEquals(userId, UserAccount.userId);
    }

    // ---- job 7: recover the login password ----

    @Test
    public void recoveredPasswordReplacesTheOldOne() {
        app.launch();
        app.click("login_tv");
        app.click("textView_forget_password");
        app.type("et_input_number", "13500135005");
        app.click("but_auth_code");
        // Recovery refuses a phone with no account.
        assertEquals("该手机号未注册", app.toast());

        app.type("et_input_number", "13800138001");
        app.click("but_auth_code");
        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
        app.type("editText_password", "newpass1");
        app.click("button_done");
        // After recovery the app returns to LoginActivity. There the old password fails and the
        // new one succeeds.
        assertTrue(app.current() instanceof LoginActivity);

        app.type("editText_phone", "13800138001");
        app.type("editText_password", "abc123");
        app.click("button_login");
        assertEquals("手机号或密码错误", app.toast());
        app.type("editText_password", "newpass1");
        app.click("button_login");
        assertTrue(app.current() instanceof MainNewActivity);
    }

    // ---- job 9: settings ----

    @Test
    public void settingsClearTheCacheAndLogOut() {
        openSettings();
        app.click("clear_rl");
        assertEquals("清除成功", app.text("dialog_msg"));
        app.clickDialog("确定");

        String token = UserAccount.token;
        app.click("exit_login_rl");
        app.clickDialog("确定");
        assertTrue(app.current() instanceof WelcomeActivity);
        assertEquals("", ConfigPreferences.getString(app.current(), "token", ""));

        app.click("login_tv");
        // After log-out the log-in screen is prefilled with the last phone, formatted 3-4-4.
        assertEquals("138 0013 8001", app.text("editText_phone"));

        // the stand-in ended the session: the old token is refused
        UserAccount.token = token;
        // Putting the old token and id back into UserAccount makes the next screen's request use
        // them, and that lands on WelcomeActivity.
        UserAccount.userId = "1001";
        app.startActivity("DeviceManagementActivity");
        assertTrue(app.current() instanceof WelcomeActivity);
    }

    @Test
    public void loggedOutTheSettingsRowOpensLogIn() {
        app.launch();
        app.startActivity("SettingActivity");
        // With nobody logged in, the log-out row reads as log in and opens LoginActivity.
        assertEquals("登录", app.text("exit_login_tv"));

        app.click("exit_login_rl");
        assertTrue(app.current() instanceof LoginActivity);
    }

    // ---- job 10: feedback ----

    @Test
    public void feedbackIsStoredUnderTheUser() throws Exception {
        openSettings();
        app.click("opnion_back_rl");
        app.click("king_sure");
        // Empty feedback is refused with a toast and is not sent.
        assertEquals("请输入意见", app.toast());

        app.click("phone_rl");
        // leftWith is the Intent the app left with: a call to the number shown on the page.
        assertEquals(Intent.ACTION_CALL, app.leftWith.getAction());
        assertEquals("tel:" + app.text("phone_num_tv"), app.leftWith.getDataString());
        app.click("wx_rl");
        ClipboardManager clipboard = (ClipboardManager) app.current().getSystemService(Context.CLIPBOARD_SERVICE);
        // The Weixin row copies the shown account text to the clipboard.
        assertEquals(app.text("wx_num_tv"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        app.type("king_speak_et", "希望增加夜间模式");
        app.click("king_sure");
        assertEquals("意见反馈成功！", app.toast());
        assertTrue(app.current() instanceof SettingActivity);
        // The text is stored as the first entry of the user's feedback array.
        assertEquals("希望增加夜间模式", app.server.findUser("userId", "1001").getJSONArray("feedback").getString(0));
    }

    // ---- jobs 11 and 12: about and the update check ----

    @Test
    public void aboutChecksForAnUpdateAndDownloadsIt() throws Exception {
        // Raising the stored version makes the check find an update; without it,
        // aboutSaysWhenTheAppIsCurrent shows the app counts as current.
        app.server.store().getJSONObject("settings").getJSONObject("versions").getJSONObject("1").put("version", "1.0.5");
        openSettings();
        app.click("about_our_rl");
        app.click("zxup_use_deal_tv");
        assertTrue(app.current() instanceof WebViewActivity);
        assertEquals(Constants.BASE + "/img/protocol/yhfwxy.htm", app.current().getIntent().getStringExtra("url"));
        app.back();

        app.click("check_update_tv");
        assertEquals("1.修复已知问题\n2.优化借款流程", app.text("textView_info"));
        app.clickDialog("确定");

        // The download is named after the new version and must be non-empty; the app then leaves
        // with an installer Intent of the package-archive type.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/cyvotia-1.0.5.apk");
        assertTrue(apk.length() > 0);
        assertEquals("application/vnd.android.package-archive", app.leftWith.getType());
    }

    @Test
    public void aboutSaysWhenTheAppIsCurrent() {
        openSettings();
        app.click("about_our_rl");
        app.click("check_update_tv");
        assertEquals("您已是最新版本，无需更新！", app.text("dialog_msg"));
    }

    @Test
    public void theFinanceHomeForcesAnUpdateThroughTheUpdateService() throws Exception {
        // Adds a newer entry whose lowest accepted version is 1.0.5; the test expects this to
        // force the update, with exit in place of a cancel button.
        app.server.store().getJSONObject("settings").getJSONObject("versions")
                .put("2", new JSONObject().put("version", "1.0.6").put("lowest", "1.0.5").put("describe", "必须更新"));
        UMShareAPI.setWeixinIdentity("wx-openid-wangfang", "token-2");
        app.launch();
        app.click("casual_look");
        assertTrue(app.current() instanceof ManageMoneyMainNewActivity);
        assertEquals("新版本提示", app.text("dialog_title"));
        assertEquals("必须更新", app.text("textView_info"));
        assertEquals("退出", app.text("call_of_textview"));

        app.clickDialog("确定");
        // The forced update downloads to a name without a version, unlike the one from the about
        // page.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "download/cyvotia.apk").length() > 0);
    }

    // ---- job 13: account security and devices ----

    @Test
    public void securityShowsTheAccountAndItsDevices() {
        logIn("13900139002", "abc123");
        // The second account is checked by SMS on every log-in in these tests, so the code is
        // entered straight after logIn.
        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
        app.click("my_fragment_ll");
        app.click("my_zhanghu_rl");
        assertTrue(app.current() instanceof AccountSecurityActivity);
        assertEquals("13900139002", app.text("textView_phone"));
        assertEquals("王芳", app.text("textView_real_name"));

        app.click("rl_device_management");
        ListView devices = (ListView) app.find("list_view");
        // The account lists two devices; the entry for the running device is marked with the
        // "（本机）" suffix.
        assertEquals(2, devices.getAdapter().getCount());
        assertEquals("MatePad  Android 12", devices.getAdapter().getItem(0));
        assertTrue(((String) devices.getAdapter().getItem(1)).endsWith("（本机）"));
    }

    // ---- job 14: reset the login or the pay password ----

    @Test
    public void resetLoginPasswordIsWhatTheStandInChecksAfterwards() {
        logIn("13800138001", "abc123");
        app.click("my_fragment_ll");
        app.click("my_zhanghu_rl");
        app.click("rl_login_password");
        app.click("textView_send_check_code");
        app.type("editText_check_code", "$sms");
        // A seven-character password, within the six-to-sixteen rule.
        app.type("editText_new_password", "abc4567");
        app.click("button_confirm");
        assertTrue(app.current() instanceof AccountSecurityActivity);

        logIn("13800138001", "abc123");
        assertEquals("手机号或密码错误", app.toast());
        app.type("editText_password", "abc4567");
        app.click("button_login");
        assertTrue(app.current() instanceof MainNewActivity);
    }

    @Test
    public void resetPayPasswordNeedsTheSmsCode() throws Exception {
        logIn("13900139002", "abc123");
        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");
        app.click("my_fragment_ll");
        app.click("my_zhanghu_rl");
        app.click("rl_pay_password");
        app.click("textView_send_check_code");
        String code = app.server.lastSms();
        app.type("editText_check_code", wrong(code));
        app.type("editText_new_password", "864200");
        app.click("button_confirm");
        assertEquals("验证码错误或已失效", app.toast());

        // Only the code is retyped; the new password field keeps its text from the failed attempt.
        app.type("editText_check_code", code);
        app.click("button_confirm");
        assertTrue(app.current() instanceof AccountSecurityActivity);
        assertEquals("864200", app.server.findUser("userId", "1002").getString("payPwd"));
    }

    // ---- jobs 15 and 16: set a pay password, then enter it ----

    @Test
    public void setAPayPasswordThenEnterItForAnOperation() throws Exception {
        logIn("13800138001", "abc123");
        Activity operation = app.current();
        // The main screen plays the operation that asks for the pay password, with request code 7
        // and an amount of 100.
        Intent input = new Intent(operation, PayPasswordInputNewActivity.class).putExtra("money", "100");
        operation.startActivityForResult(input, 7);
        app.settle();
        app.typePayPassword("135790");
        // The first six digits are stored as the pay password, and the keypad stays open showing
        // the amount with two decimals.
        assertEquals("135790", app.server.findUser("userId", "1001").getString("payPwd"));
        assertEquals("100.00", app.text("pay_money_tv"));

        Activity keypad = app.current();
        app.typePayPassword("135790");
        // The second entry closes the keypad back to the operation, returning RESULT_OK and the
        // digits in the pwd extra.
        assertTrue(app.current() == operation);
        assertEquals(Activity.RESULT_OK, shadowOf(keypad).getResultCode());
        assertEquals("135790", shadowOf(keypad).getResultIntent().getStringExtra("pwd"));
    }

    @Test
    public void aPayPasswordSetThatFailsOnTheNetworkClosesTheLoadingDialogAndSaysSo() throws Exception {
        logIn("13800138001", "abc123");
        Activity operation = app.current();
        operation.startActivityForResult(new Intent(operation, PayPasswordInputNewActivity.class).putExtra("money", "100"), 7);
        app.settle();
        // For the duration of the runnable, the answer for this path ignores the usual one and
        // throws a JSONException, so the set request fails.
        app.whileAnswering("user/payPassword/set", usual -> request -> {
            throw new JSONException("unavailable");
        }, () -> app.typePayPassword("135790"));
        // On that failure the loading dialog must be dismissed and the network message shown.
        assertFalse(((BaseActivity) app.current()).getLoadingDialog().isShowing());
        assertEquals("网络连接有问题，请稍后再试", app.toast());
    }

    // ---- profile: my info and the nickname ----

    @Test
    public void aNewNicknameShowsOnMyInfoAndMy() throws Exception {
        logIn("13800138001", "abc123");
        app.click("my_fragment_ll");
        app.click("my_info_rl");
        assertTrue(app.current() instanceof MyInfoActivity);
        app.click("nick_name_rl");
        app.type("nick_name_tv", "明明");
        app.click("sure");

        // The new nickname shows at once on My and still shows after going back.
        assertEquals("明明", app.text("my_nick_name_tv"));
        assertEquals("明明", app.server.findUser("userId", "1001").getString("userNickName"));
        app.back();
        assertEquals("明明", app.text("my_nick_name_tv"));
    }

    // ---- PhoneRegisterActivity ----

    @Test
    public void phoneRegisterAttestsThePhoneAndGoesOnToTheRealName() throws Exception {
        logIn("13800138001", "abc123");
        app.startActivity("PhoneRegisterActivity");
        app.type("et_input_number", "13700137007");
        app.click("btn_sendCheckCode");
        app.type("editText_auth_code", "$sms");
        app.click("but_auth_code");

        assertTrue(app.current() instanceof NameAttestationActivity);
        JSONObject user = app.server.findUser("userId", "1001");
        assertEquals("13700137007", user.getString("mobile"));
        assertEquals(2, user.getInt("phoneauthentication"));
    }

    // ---- rules ----

    @Test
    public void anExpiredTokenClearsTheUserAndReturnsToWelcome() {
        openSettings();
        app.click("opnion_back_rl");
        // Swapping in an unknown token makes the next request, the feedback submit, fail
        // authentication; the app then clears the user id and returns to WelcomeActivity.
        UserAccount.token = "expired";
        app.type("king_speak_et", "还在吗");
        app.click("king_sure");

        assertTrue(app.current() instanceof WelcomeActivity);
        assertEquals("", UserAccount.userId);
    }

    @Test
    public void phonePasswordAndCodeRules() {
        assertTrue(CommonUtil.isPhoneNumber("13800138001"));
        // A number starting 12, a ten-digit number and the space-grouped form are all refused, so
        // callers must strip the spaces before checking.
        assertFalse(CommonUtil.isPhoneNumber("12800138001"));
        assertFalse(CommonUtil.isPhoneNumber("1380013800"));
        assertFalse(CommonUtil.isPhoneNumber("138 0013 8001"));

        assertTrue(CommonUtil.isValidPassword("abc123"));
        // Sixteen characters is the longest accepted; the seventeen-character case just below is
        // refused.
        assertTrue(CommonUtil.isValidPassword("abcdef1234567890"));
        assertFalse(CommonUtil.isValidPassword("abc12"));
        assertFalse(CommonUtil.isValidPassword("abcdef12345678901"));
        // An underscore fails because only letters and digits are allowed.
        assertFalse(CommonUtil.isValidPassword("abc_123"));

        // The code is checked as a string, so a leading zero is allowed.
        assertTrue(CommonUtil.isSixDigitCode("012345"));
        assertFalse(CommonUtil.isSixDigitCode("01234"));
        assertFalse(CommonUtil.isSixDigitCode("01234a"));
    }

    @Test
    public void phoneFormatWatcherGroupsThreeFourFour() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new PhoneFormatWatcher(edit));
        // Ten digits are grouped 3-4-3; the eleventh completes 3-4-4.
        edit.setText("1380013800");
        assertEquals("138 0013 800", edit.getText().toString());
        edit.append("1");
        assertEquals("138 0013 8001", edit.getText().toString());
        // A twelfth digit is dropped, so the text stays at eleven digits.
        edit.append("9");
        assertEquals("138 0013 8001", edit.getText().toString());
    }
}
