/*
 * Keeps the signed-in user's profile, balances and verification states in static fields shared by
 * the whole process, so every reader sees the latest write. loadFromPrefs fills these fields from
 * ConfigPreferences and saveToPrefs writes most of them back. clear resets them in memory only,
 * and the auth checks read the current values. A field that should be reset or survive a restart
 * must be added by hand to clear, saveToPrefs and loadFromPrefs, since nothing links the three
 * lists.
 */
package com.cyvotia.android.model;

import android.content.Context;

import com.cyvotia.android.activity.MyApplication;
import com.cyvotia.android.util.CommonUtil;
import com.cyvotia.android.util.ConfigPreferences;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户账户信息内存常量类
 */
public class UserAccount implements Serializable {

    private static final String TAG = "AccountInfo";
    public static String phone = "";
    public static String mobile = "";
    public static String token = "";
    public static String userId = "";
    public static String userName = "";
    public static String nickName = "";
    public static String university = "";
    public static String academy = "";
    public static String professional = "";
    public static String schoolArea = "";
    public static String startSchoolYear = "";
    public static String studentCard = "";
    public static String studentNum = "";
    /** 社会信用 */
    public static double socialCredit;
    /** 可用余额 */
    public static double availableBalance;
    public static String headUrl = "";
    public static String hometown = "";
    /**
     * amount, hometown, frozenBalance and level are not saved, loaded or reset here, so they keep
     * whatever value was last assigned for the life of the process.
     */
    public static double amount;
    public static String area = "";
    /** 利率减免 (the home data's reductInterest) */
    public static double frozenBalance;
    /** 信用等级 (the first character of the home data's levelName) */
    public static String level = "";

    public static String age = "";
    /**
     * 用户身份认证，
     * -1 默认状态
     */
    public static int authentication = -1;
    /**
     * 银行卡认证
     * -1 默认状态
     */
    public static int bankAuthentication = -1;
    /**
     * 学校认证
     * -1 默认状态
     */
    public static int schoolAuthentication = -1;
    /**
     * 家长认证
     * -1 默认状态
     */
    public static int parentAuthentication = -1;

    /**
     * 手机认证
     * -1 默认状态
     */
    public static int phoneAuthentication = -1;
    /**
     * 联系人认证
     * -1 默认状态
     */
    public static int linkmanAuthentication = -1;
    /**
     * 视频认证
     * -1 默认状态
     */
    public static int videoAuthentication = -1;
    /**
     * 实名认证
     * -1 默认状态
     */
    public static int identityAuthentication = -1;

    public static String sex = "";

    /**
     * accountBalance and totalIncome are strings starting at "0.00", unlike socialCredit and
     * availableBalance, which are doubles.
     */
    public static String accountBalance = "0.00";

    public static String totalIncome = "0.00";

    public static int remainderDay = 0;

    /**
     * Saved and loaded with the other states but not read by any of the auth checks below.
     */
    public static int paypwdAuthentication = -1;

    public static String bankName = "";
    public static String remark = "";
    public static String openId = "";
    public static String unionId = "";
    public static String extra = "";

    /** 是否已登录 */
    public static boolean isLoggedIn() {
        // Logged in means only that userId is non-empty; token is not consulted.
        return !CommonUtil.isEmptyString(userId);
    }

    /** 清除用户信息 */
    public static void clear() {
        // Resets memory only; stored preferences remain, so a later loadFromPrefs brings the old
        // values back unless they are overwritten first.
        phone = "";
        mobile = "";
        token = "";
        userId = "";
        userName = "";
        nickName = "";
        university = "";
        academy = "";
        professional = "";
        startSchoolYear = "";
        studentCard = "";
        schoolArea = "";
        studentNum = "";
        socialCredit = 0;
        availableBalance = 0;
        headUrl = "";
        area = "";
        age = "";
        authentication = -1;
        bankAuthentication = -1;
        schoolAuthentication = -1;
        parentAuthentication = -1;
        phoneAuthentication = -1;
        linkmanAuthentication = -1;
        videoAuthentication = -1;
        identityAuthentication = -1;
        sex = "";
        accountBalance = "0.00";
        totalIncome = "0.00";
        remainderDay = 0;
        paypwdAuthentication = -1;
        bankName = "";
        remark = "";
        openId = "";
        unionId = "";
        extra = "";
    }

    /**
     * 将内存中的用户信息持久化到本地。
     */
    public static void saveToPrefs() {
        // 字符串字段
        Map<String, String> strs = new HashMap<>();
        // Several keys differ from the field names, e.g. phone is stored under "userPhone" and
        // unionId under "unionid". loadFromPrefs must use the same spellings to read them back.
        strs.put("userPhone", phone);
        strs.put("userMobile", mobile);
        strs.put("token", token);
        strs.put("userId", userId);
        strs.put("userName", userName);
        strs.put("userNickName", nickName);
        strs.put("userUniversity", university);
        strs.put("userAcademy", academy);
        strs.put("userProfessional", professional);
        strs.put("userStartSchoolYear", startSchoolYear);
        strs.put("userStudentCard", studentCard);
        strs.put("userSchoolArea", schoolArea);
        strs.put("userStudentNum", studentNum);
        strs.put("userHead", headUrl);
        strs.put("userArea", area);
        strs.put("userAge", age);
        strs.put("userSex", sex );
        strs.put("openId", openId);
        strs.put("unionid", unionId);
        ConfigPreferences.putStringMap(MyApplication.getInstance(), strs);

        // 整型字段
        Map<String, Integer> ints = new HashMap<>();
        // phoneAuthentication, videoAuthentication and identityAuthentication are not in this map,
        // so this method does not update their stored values.
        ints.put("userAuthentication", authentication);
        ints.put("userBankAuthentication", bankAuthentication);
        ints.put("userSchoolAuthentication", schoolAuthentication);
        ints.put("userParentAuthentication", parentAuthentication);
        ints.put("userLinkmanAuthentication", linkmanAuthentication);
        ints.put("userPaypwdAuthentication", paypwdAuthentication);
        ints.put("userRemainderDay", remainderDay);
        ConfigPreferences.putIntMap(MyApplication.getInstance(), ints);

        // 社会信用与可用余额
        ConfigPreferences.putFloat(MyApplication.getInstance(), "userSocail", (float) socialCredit);
        // Both doubles are narrowed to float, which keeps about seven significant digits. An
        // availableBalance of 1234567.89 is stored as 1234567.875 and comes back that way through
        // loadFromPrefs.
        ConfigPreferences.putFloat(MyApplication.getInstance(), "userAvailable", (float) availableBalance);
    }

    /**
     * 从本地读取用户信息到内存字段。
     */
    public static void loadFromPrefs() {
        // Each read supplies its own default: "" for text, -1 for auth states, 0 for the floats
        // and "0.00" for accountBalance. A missing key therefore gives the value the field starts
        // with.
        MyApplication application = MyApplication.getInstance();
        socialCredit = ConfigPreferences.getFloat(application, "userSocail", 0f);
        availableBalance = ConfigPreferences.getFloat(application, "userAvailable", 0f);
        userId = ConfigPreferences.getString(application, "userId", "");
        university = ConfigPreferences.getString(application, "userUniversity", "");
        age = ConfigPreferences.getString(application, "userAge", "");
        sex = ConfigPreferences.getString(application, "userSex", "");

        userName = ConfigPreferences.getString(application, "userName", "");
        nickName = ConfigPreferences.getString(application, "userNickName", "");
        academy = ConfigPreferences.getString(application, "userAcademy", "");
        professional = ConfigPreferences.getString(application, "userProfessional", "");
        schoolArea = ConfigPreferences.getString(application, "userSchoolArea", "");
        startSchoolYear = ConfigPreferences.getString(application, "userStartSchoolYear", "");
        studentCard = ConfigPreferences.getString(application, "userStudentCard", "");
        studentNum = ConfigPreferences.getString(application, "userStudentNum", "");
        openId = ConfigPreferences.getString(application, "openId", "");
        unionId = ConfigPreferences.getString(application, "unionid", "");
        // userAccountBalance, userPhoneAuthentication and userVideoAuthentication are read here
        // but not written by saveToPrefs. They hold whatever last stored them, or the default if
        // nothing did.
        accountBalance = ConfigPreferences.getString(application, "userAccountBalance", "0.00");

        phone = ConfigPreferences.getString(application, "userPhone", "");
        mobile = ConfigPreferences.getString(application, "userMobile", "");
        headUrl = ConfigPreferences.getString(application, "userHead", "");
        area = ConfigPreferences.getString(application, "userArea", "");
        token = ConfigPreferences.getString(application, "token", "");

        authentication = ConfigPreferences.getInt(application, "userAuthentication", -1);
        bankAuthentication = ConfigPreferences.getInt(application, "userBankAuthentication", -1);
        paypwdAuthentication = ConfigPreferences.getInt(application, "userPaypwdAuthentication", -1);
        schoolAuthentication = ConfigPreferences.getInt(application, "userSchoolAuthentication", -1);
        parentAuthentication = ConfigPreferences.getInt(application, "userParentAuthentication", -1);
        phoneAuthentication = ConfigPreferences.getInt(application, "userPhoneAuthentication", -1);
        linkmanAuthentication = ConfigPreferences.getInt(application, "userLinkmanAuthentication", -1);
        videoAuthentication = ConfigPreferences.getInt(application, "userVideoAuthentication", -1);
    }

    // ======== 认证状态判断（基于内存静态字段） ========

    /** 用户身份/手机/学校认证均非0 */
    public static boolean isBasicAuthPassed() {
        // Only 0 fails, so the default -1 passes: authentication -1, phone 2 and school 1 give
        // true. identityAuthentication is not considered.
        return authentication != 0
                && phoneAuthentication != 0
                && schoolAuthentication != 0;
    }

    public static boolean isFullyAuthenticated() {
        // Stricter than isBasicAuthPassed, since 3 also fails. With all three at 2 except school
        // at 3, the result is false, while -1 still passes.
        return authentication != 0 && authentication != 3
                && phoneAuthentication != 0 && phoneAuthentication != 3
                && schoolAuthentication != 0 && schoolAuthentication != 3;
    }

    /** 4项全部 == 2 */
    public static boolean isAllVerified() {
        // This check and the two below also include identityAuthentication, which loadFromPrefs
        // does not set, so it stays at its last assigned value.
        return authentication == 2
                && phoneAuthentication == 2
                && schoolAuthentication == 2
                && identityAuthentication == 2;
    }

    /** 任一项 == 0 */
    public static boolean hasRejectedAuth() {
        // A single 0 makes this true even if the others are 2; with everything at the default -1
        // it is false.
        return authentication == 0
                || phoneAuthentication == 0
                || schoolAuthentication == 0
                || identityAuthentication == 0;
    }

    /** 任一项 == 3 */
    public static boolean hasAuthPending() {
        // Can be true together with hasRejectedAuth, e.g. phone 0 and school 3.
        return authentication == 3
                || phoneAuthentication == 3
                || schoolAuthentication == 3
                || identityAuthentication == 3;
    }

    /**
     * 设置社会信用并持久化。
     */
    public static void setSocialCredit(Context context, double value) {
        // Writes the field, then stores it under the same key saveToPrefs uses, so memory and
        // store agree apart from the float narrowing.
        socialCredit = value;
        ConfigPreferences.putFloat(context, "userSocail", (float) value);
    }

    /**
     * 设置可用余额并持久化。
     */
    public static void setAvailableBalance(Context context, double value) {
        // Unlike saveToPrefs, this writes through the given context rather than
        // MyApplication.getInstance().
        availableBalance = value;
        ConfigPreferences.putFloat(context, "userAvailable", (float) value);
    }
}
