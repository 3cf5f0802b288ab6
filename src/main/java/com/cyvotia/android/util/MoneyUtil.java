package com.cyvotia.android.util;

import android.util.Log;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 金额处理
 *
 */
public class MoneyUtil {
    private static final String TAG = "MathUtil";

    /**
     * 计算月还款额
     *
     * @param totalMoney 借款总额
     * @param rate       年利率
     * @param periods    期数
     */
    public static String calculateMonthlyPayment(double totalMoney, double rate, int periods) {
        Log.e(TAG, "getMonthMoney: totalMoney = " + totalMoney + ",rate = " + rate + ",periods = " + periods);
        DecimalFormat df = new DecimalFormat("0.00");
        // The principal share is added to one month's interest on the full amount. For example,
        // 12000 over 12 periods at 0.06 gives 1000 + 0.005 * 12000 = "1060.00". periods must be
        // non-zero.
        double result = totalMoney / periods + (rate / 12D) * totalMoney;
        String format = df.format(result);
        return format;
    }

    public static double calculateInterest(int totalMoney, double rate, int periods) {
        double v = (rate / 12D) * totalMoney;
        // One month's interest on totalMoney, rounded half-up to two places.
        // For example, 10000 at 0.06 gives 50.0.
        BigDecimal decimal = BigDecimal.valueOf(v);
        v = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return v;
    }

    public static String formatMoney(double money) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(money);
    }
}
