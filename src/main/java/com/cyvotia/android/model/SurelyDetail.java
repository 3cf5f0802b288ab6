/*
 * Parses a product detail and the loans it contains. fromJson reads the scalar keys, taking period
 * and the three counts as ints via optInt and the rest as strings via optString. It then hands the
 * bonds array to ScatteredLoan.fromJsonArray. parseObject and parseArray route the raw JsonParser
 * interface to fromJson, so each call builds new objects and leaves the receiver unchanged.
 */
package com.cyvotia.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.cyvotia.android.callback.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurelyDetail implements JsonParser, Serializable {


    private static final String TAG = "PPSurelyDetailModel";
    private String productId;//债转标ID
    private String startBid;//发行金额
    private int period;//期数
    private String yieldRate;//实时收益
    private String productBalance;//剩余可投
    private int joinNum;//参与人数
    private int helpNum;//帮忙分享
    private int bondNum;//包含债权
    /**
     * Null when the JSON has no bonds array or an empty one, because ScatteredLoan.fromJsonArray
     * returns null in those cases. bondNum is read separately and is not checked against this
     * list's size.
     */
    private List<ScatteredLoan> bonds;

    /**
     * Declared through the raw JsonParser type, so it returns Object and callers cast to
     * SurelyDetail.
     */
    @Override
    public Object parseObject(JSONObject json) {
        return this.fromJson(json);
    }

    /**
     * Instance method that never reads this. A missing int key reads as 0; for example, no joinNum
     * gives getJoinNum() == 0.
     */
    public SurelyDetail fromJson(JSONObject json) {
        SurelyDetail surelyDetail = new SurelyDetail();
        surelyDetail.setProductId(json.optString("productId"));
        surelyDetail.setStartBid(json.optString("startBid"));
        surelyDetail.setPeriod(json.optInt("period"));
        surelyDetail.setYieldRate(json.optString("yieldRate"));
        surelyDetail.setProductBalance(json.optString("productBalance"));
        surelyDetail.setJoinNum(json.optInt("joinNum"));
        surelyDetail.setHelpNum(json.optInt("helpNum"));
        surelyDetail.setBondNum(json.optInt("bondNum"));

        surelyDetail.setBonds(ScatteredLoan.fromJsonArray(json.optJSONArray("bonds")));
        return surelyDetail;
    }

    @Override
    public List<SurelyDetail> parseArray(JSONArray response) {
        // Null or empty input gives null rather than an empty list, unlike
        // ScatteredLoan.parseArray, so callers must null-check.
        List<SurelyDetail> list = null;
        if (response != null && response.length() != 0) {
            int length = response.length();
            list = new ArrayList<SurelyDetail>();
            for (int i = 0; i < length; i++) {
                list.add(fromJson(response.optJSONObject(i)));
            }
        }
        return list;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getHelpNum() {
        return helpNum;
    }

    public void setHelpNum(int helpNum) {
        this.helpNum = helpNum;
    }

    public int getBondNum() {
        return bondNum;
    }

    public void setBondNum(int bondNum) {
        this.bondNum = bondNum;
    }

    public List<ScatteredLoan> getBonds() {
        return bonds;
    }

    public void setBonds(List<ScatteredLoan> bonds) {
        this.bonds = bonds;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getStartBid() {
        return startBid;
    }

    public void setStartBid(String startBid) {
        this.startBid = startBid;
    }

    public String getYieldRate() {
        return yieldRate;
    }

    public void setYieldRate(String yieldRate) {
        this.yieldRate = yieldRate;
    }

    public String getProductBalance() {
        return productBalance;
    }

    public void setProductBalance(String productBalance) {
        this.productBalance = productBalance;
    }
}
