/* Part of the stand-in for the app's server (see StandInServer): the wallet, i.e. the balance, bank
 * cards (bound with an SMS-checked payment), recharging, withdrawing, the payment orders the app's
 * pay engine creates for Alipay, WeChat Pay, LianLian or the balance, and the account's trades. */
package com.cyvotia.android.server;

import static com.cyvotia.android.server.HomeApi.each;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WalletApi {

    /** Trade types, as the trade screens name them. */
    static final int WITHDRAW = 1;
    static final int RECHARGE = 3;
    static final int INVEST = 4;
    static final int REPAY = 6;
    private static final String[] TYPE_TEXT = {"", "提现", "退款", "充值", "投资", "回款", "还款"};
    /** Trade status: processing, done. */
    private static final int PROCESSING = 1;
    private static final int DONE = 2;
    /** Order status. */
    private static final String PENDING = "pending";
    private static final String PAID = "paid";
    private static final String FAILED = "failed";
    private static final String CANCELLED = "cancelled";

    private WalletApi() {
    }

    static void register(StandInServer server) {
        // The balance with the bill due and the days left to pay it (below 0: the days overdue).
        server.on("account/info", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject bill = HomeApi.bill(server.store(), user);
            return StandInServer.ok(new JSONObject().put("accountBalance", balanceText(user))
                    .put("accountBill", bill == null ? "0.00" : bill.getString("accountBill"))
                    .put("remainderDay", bill == null ? 0 : bill.has("overdueDay") ? -bill.getInt("overdueDay") : bill.getInt("remainderDay")));
        });

        // The default card (its number's last four digits); empty fields when there is none.
        server.on("bank/defaultCard", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONObject card = defaultCard(server, request.user);
            String number = card == null ? "" : card.getString("cardNum");
            return StandInServer.ok(new JSONObject().put("defaultBankId", card == null ? "" : card.getString("bankId"))
                    .put("defaultBankName", card == null ? "" : card.getString("bankName"))
                    .put("defaultBankCardNum", number.substring(Math.max(number.length() - 4, 0)))
                    .put("iconUrl", card == null ? "" : server.baseUrl() + card.getString("bankLogo"))
                    .put("phone", card == null ? "" : card.getString("phone")));
        });

        // The user's cards, the default one first.
        server.on("bank/list", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONArray cards = new JSONArray();
            for (JSONObject card : cards(server, request.user)) {
                cards.put(HomeApi.absolute(server, card, "bankLogo"));
            }
            return StandInServer.ok(cards);
        });

        // Starts a card payment (binding a new card, or paying from a bound one): the bank texts a
        // code to the card's phone, which the bind or the payment then gives back with the trade id.
        server.on("bank/tradeId", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject data = request.data();
            double money = amount(data.optString("rechargeMoney"));
            JSONObject order = order(server, user, "card", money);
            String bankId = data.optString("bankId");
            if (!bankId.isEmpty()) {
                JSONObject card = card(server, user, bankId);
                if (card == null) {
                    return StandInServer.reply("4100", "银行卡不存在");
                }
                order.put("bankId", bankId).put("phone", card.getString("phone"));
            } else {
                String number = data.optString("bankCardNum");
                if (bank(server, number) == null) {
                    return StandInServer.reply(StandInServer.ERROR, "暂不支持该银行卡");
                }
                if (LoanApi.find(server.store().getJSONArray("cards"), "cardNum", number) != null) {
                    return StandInServer.reply(StandInServer.ERROR, "该银行卡已绑定");
                }
                order.put("cardNum", number).put("phone", data.optString("phone"));
            }
            server.sendSms(order.getString("phone"));
            orders(server).put(order);
            return StandInServer.ok(new JSONObject().put("trade_id", order.getString("orderNum")));
        });

        // Binds the card of a started payment on its SMS code: the card is the user's (the default
        // one if it is the first), the payment reaches the balance and the user's cards are verified.
        server.on("bank/bind", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject data = request.data();
            JSONObject order = pending(server, user, data.optString("tradeId"));
            if (order == null || !order.has("cardNum")) {
                return StandInServer.reply(StandInServer.ERROR, "请先获取验证码");
            }
            if (!server.checkSms(order.getString("phone"), data.optString("tradeCode"))) {
                return StandInServer.reply(StandInServer.ERROR, "验证码错误");
            }
            JSONObject bank = bank(server, order.getString("cardNum"));
            JSONArray cards = server.store().getJSONArray("cards");
            JSONObject card = new JSONObject().put("bankId", "K" + (100 + cards.length())).put("userId", user.getString("userId"))
                    .put("bankName", bank.getString("bankName")).put("bankLogo", bank.getString("bankLogo"))
                    .put("cardNum", order.getString("cardNum")).put("phone", order.getString("phone"))
                    .put("bindStatus", defaultCard(server, user) == null ? 0 : 1);
            cards.put(card);
            user.put("bankauthentication", 2);
            pay(server, user, order, card);
            return StandInServer.ok(StandInServer.view(user));
        });

        // A recharge from a bound card: on the pay password, or on the SMS code of a started payment.
        server.on("pay/bank", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject data = request.data();
            JSONObject order;
            if (data.has("tradeId")) {
                order = pending(server, user, data.optString("tradeId"));
                if (order == null || !server.checkSms(order.getString("phone"), data.optString("tradeCode"))) {
                    return StandInServer.reply(StandInServer.ERROR, "验证码错误");
                }
            } else {
                JSONObject refused = LoanApi.checkPayPassword(user, data);
                if (refused != null) {
                    return refused;
                }
                order = order(server, user, "card", amount(data.optString("rechargeMoney")));
                orders(server).put(order);
            }
            JSONObject card = card(server, user, data.optString("bankId"));
            if (card == null) {
                return StandInServer.reply("4100", "银行卡不存在");
            }
            if (order.getDouble("money") <= 0) {
                return StandInServer.reply(StandInServer.ERROR, "请填写金额");
            }
            pay(server, user, order, card);
            return StandInServer.ok("true");
        });

        // Withdraws to a bound card, on the pay password: the balance falls now, the bank pays later.
        server.on("account/withdraw", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject data = request.data();
            JSONObject refused = LoanApi.checkPayPassword(user, data);
            if (refused != null) {
                return refused;
            }
            JSONObject card = card(server, user, data.optString("bankId"));
            if (card == null) {
                return StandInServer.reply("4100", "银行卡不存在");
            }
            double money = amount(data.optString("money"));
            if (money <= 0) {
                return StandInServer.reply(StandInServer.ERROR, "请填写金额");
            }
            if (money > balance(user)) {
                return StandInServer.reply(StandInServer.ERROR, "余额不足,请充值");
            }
            user.put("accountBalance", String.format("%.2f", balance(user) - money));
            record(server, user, WITHDRAW, PROCESSING, money, cardText(card));
            return StandInServer.ok("true");
        });

        // A LianLian recharge from the default card: the order the payment SDK is handed.
        server.on("pay/lian", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject data = request.data();
            JSONObject card = defaultCard(server, user);
            if (card == null) {
                return StandInServer.reply(StandInServer.ERROR, "请先绑定银行卡");
            }
            double money = amount(data.optString("money_order"));
            if (money <= 0) {
                return StandInServer.reply(StandInServer.ERROR, "请填写金额");
            }
            JSONObject order = order(server, user, "lian", money).put("bankId", card.getString("bankId"));
            orders(server).put(order);
            return StandInServer.ok(new JSONObject().put("no_order", order.getString("orderNum"))
                    .put("money_order", String.format("%.2f", money)).put("user_id", user.getString("userId"))
                    .put("card_no", card.getString("cardNum")).put("name_goods", "充值"));
        });

        // What the app reports of a LianLian recharge: paid ("1"), the balance grows; else it failed.
        server.on("pay/recharge/status", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject order = pending(server, user, request.data().optString("orderNum"));
            if (order == null) {
                return StandInServer.reply("4100", "订单不存在");
            }
            if (!"1".equals(request.data().optString("status"))) {
                order.put("status", FAILED);
                return StandInServer.reply(StandInServer.ERROR, "充值失败");
            }
            pay(server, user, order, card(server, user, order.getString("bankId")));
            return StandInServer.ok("true");
        });

        // Alipay and WeChat Pay recharges: the order the payment SDK is handed.
        server.on("pay/alipay", request -> thirdParty(server, request, "alipay", request.data().optString("amount")));
        server.on("pay/wechat", request -> thirdParty(server, request, "weixin", request.data().optString("amount")));

        // Buying a product (FinanceApi): from the balance (payType 1) on the pay password, else an
        // order for Alipay (2) or WeChat Pay (3).
        for (String path : new String[] {"pay/product", "pay/yieldProduct", "pay/order"}) {
            server.on(path, request -> {
                JSONObject user = request.user;
                if (user == null) {
                    return AccountApi.expired();
                }
                JSONObject data = request.data();
                String payType = data.optString("payType");
                if (!"1".equals(payType)) {
                    return thirdParty(server, request, "2".equals(payType) ? "alipay" : "weixin", data.optString("money"));
                }
                JSONObject refused = LoanApi.checkPayPassword(user, data);
                if (refused != null) {
                    return refused;
                }
                double money = amount(data.optString("money"));
                if (money <= 0) {
                    return StandInServer.reply(StandInServer.ERROR, "请填写金额");
                }
                if (money > balance(user)) {
                    return StandInServer.reply(StandInServer.ERROR, "账户余额不足");
                }
                JSONObject bought = FinanceApi.buy(server, user, data, money);
                if (bought.has("code")) {
                    return bought;
                }
                orders(server).put(order(server, user, path, money).put("product", data).put("status", PAID));
                spend(server, user, money, "账户余额");
                return StandInServer.ok("true");
            });
        }

        // Cancels an unpaid order.
        server.on("pay/order/cancel", request -> {
            JSONObject order = request.user == null ? null : pending(server, request.user, request.body.optString("data"));
            if (order == null) {
                return StandInServer.reply("4100", "订单不存在");
            }
            order.put("status", CANCELLED);
            return StandInServer.ok("true");
        });

        // The account's trades, newest first: income (symbol 0) or spending (1).
        server.on("account/cashFlow/list", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject trade : each(server.store().optJSONArray("trades"))) {
                if (user.getString("userId").equals(trade.optString("userId"))) {
                    mine.add(trade);
                }
            }
            mine.sort((a, b) -> Long.compare(b.optLong("drawDate"), a.optLong("drawDate")));
            JSONArray list = new JSONArray();
            Calendar calendar = Calendar.getInstance();
            for (JSONObject trade : mine) {
                calendar.setTimeInMillis(trade.getLong("drawDate"));
                list.put(new JSONObject().put("cashNo", trade.getString("cashNo")).put("businessMonth", calendar.get(Calendar.MONTH) + 1)
                        .put("symbol", trade.getInt("type") == RECHARGE ? 0 : 1).put("cashTitle", TYPE_TEXT[trade.getInt("type")])
                        .put("cashText", trade.getString("payType")).put("drawDate", trade.getLong("drawDate"))
                        .put("money", trade.getString("money")));
            }
            return StandInServer.ok(list);
        });

        // One trade.
        server.on("account/cashFlow/detail", request -> {
            JSONObject trade = trade(server, request.user, request.data().optString("cashNo"));
            return trade == null ? StandInServer.reply("4100", "没有数据")
                    : StandInServer.ok(new JSONObject(trade.toString()).put("typeText", TYPE_TEXT[trade.getInt("type")]));
        });
    }

    /** A trade of the user, or null. */
    static JSONObject trade(StandInServer server, JSONObject user, String cashNo) throws JSONException {
        JSONObject trade = LoanApi.find(server.store().optJSONArray("trades"), "cashNo", cashNo);
        return user == null || trade == null || !user.getString("userId").equals(trade.optString("userId")) ? null : trade;
    }

    /** A trade as the deal screen shows it. */
    static JSONObject deal(StandInServer server, JSONObject trade) throws JSONException {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(trade.getLong("drawDate")));
        return new JSONObject().put("status", String.valueOf(trade.getInt("status"))).put("amount", trade.getString("money"))
                .put("dealType", TYPE_TEXT[trade.getInt("type")]).put("operateTime", time).put("beingTime", time)
                .put("resultTime", time).put("time", time).put("tradeBank", trade.getString("payType"))
                .put("transactionNumber", trade.getString("transactionNum")).put("surplusMoney", trade.getString("balance"))
                .put("servicePhone", server.store().getJSONObject("settings").getString("servicePhone")).put("failReason", "");
    }

    /** Records a balance movement as one of the user's trades. */
    static void record(StandInServer server, JSONObject user, int type, int status, double money, String payType) throws JSONException {
        JSONArray trades = HomeApi.list(server.store(), "trades");
        long now = System.currentTimeMillis();
        trades.put(new JSONObject().put("cashNo", "T" + (700 + trades.length())).put("userId", user.getString("userId"))
                .put("type", type).put("status", status).put("money", String.format("%.2f", money)).put("drawDate", now)
                .put("payType", payType).put("transactionNum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + trades.length())
                .put("balance", balanceText(user)));
    }

    /** Pays an investment from the balance. */
    static void spend(StandInServer server, JSONObject user, double money, String payType) throws JSONException {
        user.put("accountBalance", String.format("%.2f", balance(user) - money));
        record(server, user, INVEST, DONE, money, payType);
    }

    /** Pays a started order into the balance, from this card. */
    private static void pay(StandInServer server, JSONObject user, JSONObject order, JSONObject card) throws JSONException {
        order.put("status", PAID);
        user.put("accountBalance", String.format("%.2f", balance(user) + order.getDouble("money")));
        record(server, user, RECHARGE, DONE, order.getDouble("money"), cardText(card));
    }

    /** An order for a payment service: what its SDK is handed to pay it. */
    private static JSONObject thirdParty(StandInServer server, StandInServer.Request request, String way, String amount) throws JSONException {
        JSONObject user = request.user;
        if (user == null) {
            return AccountApi.expired();
        }
        double money = amount(amount);
        if (money <= 0) {
            return StandInServer.reply(StandInServer.ERROR, "请填写金额");
        }
        JSONObject order = order(server, user, way, money).put("product", request.data());
        orders(server).put(order);
        String number = order.getString("orderNum");
        String subject = request.data().optString("subject");
        if ("alipay".equals(way)) {
            // The Alipay order string here is only the trade number, amount and subject, with no
            // sign or sign_type field; Alipay's app SDK expects an order string that the merchant
            // has signed with its private key.
            return StandInServer.ok(new JSONObject().put("orderNum", number)
                    .put("signature", "out_trade_no=" + number + "&total_amount=" + String.format("%.2f", money) + "&subject=" + subject));
        }
        // The partner id here is a fixed text, and the sign is only a hex hash of the order number
        // and the amount. WeChat Pay's SDK instead expects a partner id issued by WeChat Pay and a
        // sign computed over the request fields with the merchant's API key.
        return StandInServer.ok(new JSONObject().put("orderNum", number).put("partnerId", "stand-in").put("prepayId", "wx" + number)
                .put("nonceStr", Long.toHexString(System.nanoTime())).put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000))
                .put("wxPackage", "Sign=WXPay").put("sign", Integer.toHexString((number + money).hashCode())));
    }

    private static JSONObject order(StandInServer server, JSONObject user, String kind, double money) throws JSONException {
        int number = server.store().optInt("nextOrder", 1);
        server.store().put("nextOrder", number + 1);
        return new JSONObject().put("orderNum", String.format("P%06d", number)).put("userId", user.getString("userId"))
                .put("kind", kind).put("money", money).put("status", PENDING);
    }

    private static JSONArray orders(StandInServer server) throws JSONException {
        return HomeApi.list(server.store(), "orders");
    }

    /** The user's unpaid order of this number, or null. */
    static JSONObject pending(StandInServer server, JSONObject user, String number) throws JSONException {
        JSONObject order = LoanApi.find(orders(server), "orderNum", number);
        return order == null || !user.getString("userId").equals(order.getString("userId")) || !PENDING.equals(order.getString("status"))
                ? null : order;
    }

    private static List<JSONObject> cards(StandInServer server, JSONObject user) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject card : each(server.store().getJSONArray("cards"))) {
            if (user.getString("userId").equals(card.getString("userId"))) {
                mine.add(card.getInt("bindStatus") == 0 ? 0 : mine.size(), card);
            }
        }
        return mine;
    }

    private static JSONObject card(StandInServer server, JSONObject user, String bankId) throws JSONException {
        for (JSONObject card : cards(server, user)) {
            if (card.getString("bankId").equals(bankId)) {
                return card;
            }
        }
        return null;
    }

    private static JSONObject defaultCard(StandInServer server, JSONObject user) throws JSONException {
        List<JSONObject> cards = cards(server, user);
        return cards.isEmpty() ? null : cards.get(0);
    }

    /** The bank of a card number, by the first six digits, or null. */
    private static JSONObject bank(StandInServer server, String number) throws JSONException {
        for (JSONObject bank : each(server.store().getJSONObject("settings").getJSONArray("banks"))) {
            if (number.startsWith(bank.getString("bin"))) {
                return bank;
            }
        }
        return null;
    }

    private static String cardText(JSONObject card) throws JSONException {
        String number = card.getString("cardNum");
        return card.getString("bankName") + "(" + number.substring(number.length() - 4) + ")";
    }

    static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double balance(JSONObject user) {
        return amount(user.optString("accountBalance", "0"));
    }

    static String balanceText(JSONObject user) {
        return String.format("%.2f", balance(user));
    }
}
