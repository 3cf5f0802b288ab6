/*
 * Describes one loan listing and turns server JSON into it. fromJson is the one place the JSON
 * keys are mapped. It reads every text field with optString and the two int fields with optInt,
 * and copies the scorePics and awardPics arrays into lists of strings. fromJsonArray applies
 * fromJson to each element. The JsonParser methods parseObject and parseArray delegate to these
 * static methods, so the class serves both direct callers and the generic parser. createSamples
 * builds fixed in-memory records through the eleven-argument constructor without any JSON.
 * SurelyDetail reuses fromJsonArray for its bonds.
 */
package com.cyvotia.android.model;

import com.cyvotia.android.callback.JsonParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ScatteredLoan implements JsonParser<ScatteredLoan>, Serializable {

    private static final String TAG = "PPScatteredModel";
    private String loanId;//标的Id
    private String userName;//用户名
    private String schoolName;//学校名
    private String loanName;//借款名称
    private String levelName;//信用等级
    /**
     * Amounts, rates, period and progress are all kept as strings, for example "3000", "5.0" and
     * "0.50" in the samples, so any arithmetic needs parsing first.
     */
    private String loanMoney;//借款金额
    private String interestRate;//借款利率
    private String status;//借出状态
    private String period;//借款周期
    private String leftMoney;//剩余未借
    private String schedule;//借款进度
    private String videoUrl;//视频Url
    private String videoPicUrl;//视频预览图
    private String leftDay;//剩余天数
    private String identityCard;//身份证号
    private String repayApproach;//还款方式
    private String xyStatus;//信用评估
    private String loanSucc;//借款成功
    private String overdue;//逾期还款
    private String loanUses;//借款用途


    /**
     * Like awardPics, stays null unless the JSON carries a non-empty array under its key.
     */
    private List<String> scorePics;//成绩单图片集。

    private List<String> awardPics;//获奖证书图片集

    /**
     * Returns a new list of three records built from identical literal values, each with loanId
     * "1", so a list can be filled without any JSON.
     */
    public static List<ScatteredLoan> createSamples() {
        List<ScatteredLoan> scatterLoans = new ArrayList<ScatteredLoan>();
        for (int i = 0; i < 3; i++) {
            // The positional strings map to constructor parameters as follows: "3000" is
            // loanMoney, the next string is status, "6" is period, "2700.0000" is leftMoney, "5.0"
            // is interestRate and "0.50" is schedule.
            scatterLoans.add(new ScatteredLoan(
                    "1",//标的id
                    "张三",//用户名
                    "中国人民大学中国",//学校名
                    "助学贷款",//借款名称
                    "铜牌",//信用等级
                    "3000",//借款金额
                    "筹款中",//借款状态
                    "6",//借款周期
                    "2700.0000",//剩余未借
                    "5.0",//借款利率
                    "0.50"//借款进度
            ));
        }

        return scatterLoans;
    }

    /**
     * Fills only the eleven listed fields. The rest, including the picture lists, stay null and
     * the int fields stay 0. The parameter order is not the field declaration order: status sits
     * between loanMoney and period, and interestRate between leftMoney and schedule. Swapping two
     * of these strings still compiles.
     */
    public ScatteredLoan(String loanId, String userName, String schoolName, String loanName, String levelName, String loanMoney, String status, String period, String leftMoney, String interestRate, String schedule) {
        this.loanId = loanId;
        this.userName = userName;
        this.schoolName = schoolName;
        this.loanName = loanName;
        this.levelName = levelName;
        this.loanMoney = loanMoney;
        this.status = status;
        this.period = period;
        this.leftMoney = leftMoney;
        this.interestRate = interestRate;
        this.schedule = schedule;
    }

    public String getLoanUses() {
        return loanUses;
    }

    public void setLoanUses(String loanUses) {
        this.loanUses = loanUses;
    }

    /**
     * No-argument constructor used by fromJson, which then sets each field through its setter.
     */
    public ScatteredLoan() {
    }

    public List<String> getScorePics() {
        return scorePics;
    }

    public void setScorePics(List<String> scorePics) {
        this.scorePics = scorePics;
    }

    public List<String> getAwardPics() {
        return awardPics;
    }

    public void setAwardPics(List<String> awardPics) {
        this.awardPics = awardPics;
    }

    /**
     * userNickName and avatar are filled only by fromJson; the eleven-argument constructor leaves
     * them null.
     */
    private String userNickName;

    private String avatar;

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getLoanName() {
        return loanName;
    }

    public void setLoanName(String loanName) {
        this.loanName = loanName;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLoanMoney() {
        return loanMoney;
    }

    public void setLoanMoney(String loanMoney) {
        this.loanMoney = loanMoney;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getLeftMoney() {
        return leftMoney;
    }

    public void setLeftMoney(String leftMoney) {
        this.leftMoney = leftMoney;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    private String major;
    /**
     * xyNum and zhimaStatus are ints read with optInt, so a missing or non-numeric value becomes
     * 0. zhimaScore stays a string.
     */
    private int xyNum;
    private String zhimaScore;
    private int zhimaStatus;

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public int getXyNum() {
        return xyNum;
    }

    public void setXyNum(int xyNum) {
        this.xyNum = xyNum;
    }

    public String getZhimaScore() {
        return zhimaScore;
    }

    public void setZhimaScore(String zhimaScore) {
        this.zhimaScore = zhimaScore;
    }

    public int getZhimaStatus() {
        return zhimaStatus;
    }

    public void setZhimaStatus(int zhimaStatus) {
        this.zhimaStatus = zhimaStatus;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public void setVideoPicUrl(String videoPicUrl) {
        this.videoPicUrl = videoPicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getLeftDay() {
        return leftDay;
    }

    public void setLeftDay(String leftDay) {
        this.leftDay = leftDay;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public String getRepayApproach() {
        return repayApproach;
    }

    public void setRepayApproach(String repayApproach) {
        this.repayApproach = repayApproach;
    }

    public String getXyStatus() {
        return xyStatus;
    }

    public void setXyStatus(String xyStatus) {
        this.xyStatus = xyStatus;
    }

    public String getLoanSucc() {
        return loanSucc;
    }

    public void setLoanSucc(String loanSucc) {
        this.loanSucc = loanSucc;
    }

    public String getOverdue() {
        return overdue;
    }

    public void setOverdue(String overdue) {
        this.overdue = overdue;
    }

    /**
     * 从 JSON 解析借款记录
     */
    public static ScatteredLoan fromJson(JSONObject json) {
        // Each text field gets optString's result, which is "" for an absent key. After parsing,
        // those fields are therefore non-null, unlike records built by the constructor.
        ScatteredLoan record = new ScatteredLoan();
        record.setLoanId(json.optString("loanId"));
        record.setUserName(json.optString("userName"));
        record.setLoanName(json.optString("loanName"));

        record.setUserNickName(json.optString("userNickName"));
        record.setAvatar(json.optString("avatar"));

        record.setLevelName(json.optString("levelName"));
        record.setSchoolName(json.optString("schoolName"));
        record.setLoanMoney(json.optString("loanMoney"));
        record.setInterestRate(json.optString("interestRate"));
        record.setStatus(json.optString("status"));
        record.setPeriod(json.optString("period"));
        record.setLeftMoney(json.optString("leftMoney"));
        record.setSchedule(json.optString("schedule"));
        record.setVideoUrl(json.optString("videoUrl"));

        record.setVideoPicUrl(json.optString("videoPicUrl"));
        record.setLeftDay(json.optString("leftDay"));
        record.setIdentityCard(json.optString("identityCard"));
        record.setRepayApproach(json.optString("repayApproach"));

        record.setXyStatus(json.optString("xyStatus"));
        record.setLoanSucc(json.optString("loanSucc"));

        record.setOverdue(json.optString("overdue"));
        record.setLoanUses(json.optString("loanUses"));

        record.setMajor(json.optString("major"));
        record.setXyNum(json.optInt("xyNum"));
        record.setZhimaScore(json.optString("zhimaScore"));
        record.setZhimaStatus(json.optInt("zhimaStatus"));

        // The list is set only when the key exists and holds a non-empty array. With "scorePics":
        // [] or a non-array value, the prepared list is dropped and getScorePics() keeps returning
        // null.
        if (json.has("scorePics")){
            List<String> scorePicArray=new ArrayList<String>();
            JSONArray scorePics=json.optJSONArray("scorePics");
            if (scorePics!=null&&scorePics.length()>0) {
                int length=scorePics.length();
                for (int i = 0; i < length; i++) {
                    // optString converts each entry to a string, so a numeric entry is kept as its
                    // text.
                    scorePicArray.add(scorePics.optString(i));
                }
                record.setScorePics(scorePicArray);
            }
        }

        // Same rule as scorePics: two URLs give a two-element list, while an empty or missing
        // array leaves awardPics null.
        if (json.has("awardPics")){
            List<String> awardPicArray=new ArrayList<String>();
            JSONArray awardPics=json.optJSONArray("awardPics");
            if (awardPics!=null&&awardPics.length()>0) {
                int length=awardPics.length();
                for (int i = 0; i < length; i++) {
                    awardPicArray.add(awardPics.optString(i));
                }
                record.setAwardPics(awardPicArray);
            }
        }

        return record;
    }

    /**
     * Required by JsonParser (the paged creditor list). Returns a new record and leaves this one
     * unchanged.
     */
    @Override
    public ScatteredLoan parseObject(JSONObject json) {
        return fromJson(json);
    }

    /**
     * Required by JsonParser. Unlike fromJsonArray it gives an empty list, never null, since the
     * paged list compares the result's size with the page size.
     */
    @Override
    public List<ScatteredLoan> parseArray(JSONArray jsonArray) {
        List<ScatteredLoan> list = fromJsonArray(jsonArray);
        return list != null ? list : new ArrayList<ScatteredLoan>();
    }

    public static List<ScatteredLoan> fromJsonArray(JSONArray response) {
        List<ScatteredLoan> list = null;
        // A one-element array yields a one-element list. A null or empty array yields null, which
        // SurelyDetail stores as is in its bonds field.
        if (response != null && response.length() > 0) {
            int length = response.length();
            list = new ArrayList<ScatteredLoan>();
            for (int i = 0; i < length; i++) {
                // Each element goes through fromJson, so an array of n objects gives n new records
                // in array order.
                list.add(fromJson(response.optJSONObject(i)));
            }
        }
        return list;
    }
}
