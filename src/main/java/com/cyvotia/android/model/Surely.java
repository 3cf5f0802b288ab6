/*
 * Holds one investment product's terms as strings and builds them from JSON through the static
 * fromJson. That method copies ten keys into the matching fields with optString, so missing keys
 * become empty strings and numeric JSON values keep their text form. Nothing here converts or
 * checks the values.
 */
package com.cyvotia.android.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Surely implements Serializable {


    private static final String TAG = "PPSurelyModel";
    /**
     * Filled from the JSON key "id", not "surelyId"; it is the only field whose key differs from
     * its name.
     */
    private String surelyId;
    /**
     * yieldRate and income come from separate keys and are both kept as strings, with no
     * arithmetic between them.
     */
    private String yieldRate;//利率
    private String periods;//期数
    private String residueBalance;//剩余可投
    private String title;//标题
    private String context;//还款方式
    private String startBid;//起投金额
    private String startAccrual;//开始计息时间
    private String income;//收益率
    /**
     * Sold-out state is kept as text, so a JSON true arrives as "true" and callers compare strings
     * rather than test a boolean.
     */
    private String isSoldOut;//是否售罄

    public String getSurelyId() {
        return surelyId;
    }

    public void setSurelyId(String surelyId) {
        this.surelyId = surelyId;
    }

    public String getYieldRate() {
        return yieldRate;
    }

    public void setYieldRate(String yieldRate) {
        this.yieldRate = yieldRate;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getResidueBalance() {
        return residueBalance;
    }

    public void setResidueBalance(String residueBalance) {
        this.residueBalance = residueBalance;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getStartBid() {
        return startBid;
    }

    public void setStartBid(String startBid) {
        this.startBid = startBid;
    }

    public String getStartAccrual() {
        return startAccrual;
    }

    public void setStartAccrual(String startAccrual) {
        this.startAccrual = startAccrual;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIsSoldOut() {
        return isSoldOut;
    }

    public void setIsSoldOut(String isSoldOut) {
        this.isSoldOut = isSoldOut;
    }

    /**
     * 从 JSON 解析
     */
    public static Surely fromJson(JSONObject json) {
        // Returns a new object on each call. Passing a null json throws NullPointerException at
        // the first optString.
        Surely surely = new Surely();
        surely.setSurelyId(json.optString("id"));
        surely.setYieldRate(json.optString("yieldRate"));
        surely.setPeriods(json.optString("periods"));
        surely.setResidueBalance(json.optString("residueBalance"));
        surely.setTitle(json.optString("title"));
        surely.setContext(json.optString("context"));
        surely.setStartBid(json.optString("startBid"));
        surely.setStartAccrual(json.optString("startAccrual"));
        surely.setIncome(json.optString("income"));
        surely.setIsSoldOut(json.optString("isSoldOut"));
        return surely;
    }

}
