/* Part of the stand-in for the app's server (see StandInServer): the user's messages (overview,
 * lists, reading, deleting, the deal a message names), the daily sign-in quiz with its points and
 * streak, and the coupons (the user's, and those points buy). */
package com.cyvotia.android.server;

import static com.cyvotia.android.server.HomeApi.each;
import static com.cyvotia.android.server.HomeApi.millis;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageApi {

    private static final int PAGE = 10;
    /** The loan messages' type, whose list carries the overdue banner. */
    private static final String LOAN = "1";

    private MessageApi() {
    }

    static void register(StandInServer server) {
        // Per message type: the unread count and the latest message (if any).
        server.on("message/overview", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONArray overview = new JSONArray();
            for (String type : new String[] {"0", "1", "2", "4"}) {
                int unread = 0;
                JSONObject latest = null;
                for (JSONObject message : messages(server, user, type)) {
                    unread += message.optInt("status") == 0 ? 1 : 0;
                    latest = latest == null || message.getLong("createDate") > latest.getLong("createDate") ? message : latest;
                }
                JSONObject row = new JSONObject().put("type", type).put("countMsg", String.valueOf(unread)).put("content", "");
                if (latest != null) {
                    row.put("content", latest.getString("content")).put("createDate", String.valueOf(latest.getLong("createDate")));
                }
                overview.put(row);
            }
            return StandInServer.ok(overview);
        });

        // A page of one type's messages, newest first; the loan list adds the overdue banner.
        server.on("message/list", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            String type = request.data().optString("type");
            List<JSONObject> all = messages(server, user, type);
            all.sort((a, b) -> Long.compare(b.optLong("createDate"), a.optLong("createDate")));
            JSONArray shown = new JSONArray();
            for (JSONObject message : each(HomeApi.page(all, request.data().optInt("pageNow", 1), PAGE))) {
                shown.put(HomeApi.absolute(server, message, "imgurl", "businessid"));
            }
            JSONObject data = new JSONObject().put("msg", shown);
            JSONObject bill = HomeApi.bill(server.store(), user);
            if (LOAN.equals(type) && bill != null && bill.has("overdueDay")) {
                data.put("messageVo", new JSONObject().put("messageId", "overdue").put("title", "逾期提醒")
                        .put("content", "您有" + bill.getString("accountBill") + "元已逾期" + bill.getInt("overdueDay") + "天，请尽快还款")
                        .put("businessid", bill.getString("accountBill")).put("type", LOAN).put("skipType", "1"));
            }
            return StandInServer.ok(data);
        });

        // Opens a message: it is read now, and its business id says what it leads to.
        server.on("message/detail", request -> {
            JSONObject message = message(server, request, request.data().optString("messageId"));
            if (message == null) {
                return StandInServer.reply("4100", "没有数据");
            }
            message.put("status", 1);
            return StandInServer.ok(new JSONObject(message.toString()).put("id", message.getString("messageId"))
                    .put("targetuser", message.getString("userId")));
        });

        // Deletes the messages whose ids are listed, comma-separated.
        server.on("message/delete", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            List<String> ids = Arrays.asList(request.data().optString("messageId").split(","));
            JSONArray messages = server.store().getJSONArray("messages");
            for (int i = messages.length() - 1; i >= 0; i--) {
                JSONObject message = messages.getJSONObject(i);
                if (user.getString("userId").equals(message.optString("userId")) && ids.contains(message.getString("messageId"))) {
                    messages.remove(i);
                }
            }
            return StandInServer.ok("true");
        });

        // The trade a message names.
        server.on("message/deal/detail", request -> {
            JSONObject trade = WalletApi.trade(server, request.user, request.data().optString("id"));
            return trade == null ? StandInServer.reply("4100", "没有数据") : StandInServer.ok(WalletApi.deal(server, trade));
        });

        // The quiz: the user's points and streak, today's question, the streak awards and what points buy.
        server.on("sign/info", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject quiz = settings(server).getJSONObject("quiz");
            JSONObject question = question(server);
            JSONArray answers = new JSONArray();
            for (JSONObject answer : each(question.getJSONArray("answers"))) {
                answers.put(new JSONObject().put("id", answer.getString("id")).put("name", answer.getString("name")));
            }
            JSONArray coupons = new JSONArray();
            for (JSONObject offer : each(quiz.getJSONArray("exchange"))) {
                // The finance side's users (module 2) buy its coupons (type 1), the students theirs.
                if (offer.getString("type").equals("2".equals(user.optString("module")) ? "1" : "0")) {
                    coupons.put(coupon(server, offer, null));
                }
            }
            return StandInServer.ok(new JSONObject()
                    .put("accountPoint", user.optInt("accountPoint"))
                    .put("signDay", streak(user))
                    .put("signStatus", LocalDate.now().toString().equals(user.optString("lastSignDate")) ? 1 : 0)
                    .put("questionId", question.getString("questionId"))
                    .put("questionText", question.getString("questionText"))
                    .put("answers", answers)
                    .put("score", quiz.getInt("score"))
                    .put("award", quiz.getString("award"))
                    .put("coupons", coupons));
        });

        // Answers today's question, once a day: a right answer earns the points; either way the
        // day counts for the streak, and a streak step of the award grid gives its coupon.
        server.on("sign/submit", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            String today = LocalDate.now().toString();
            if (today.equals(user.optString("lastSignDate"))) {
                return StandInServer.reply(StandInServer.ERROR, "今天已经答过题了，明天再来吧");
            }
            JSONObject quiz = settings(server).getJSONObject("quiz");
            JSONObject question = question(server);
            boolean right = question.getString("right").equals(request.data().optString("answerId"));
            int days = streak(user) + 1;
            user.put("signDay", days).put("lastSignDate", today);
            if (right) {
                user.put("accountPoint", user.optInt("accountPoint") + quiz.getInt("score"));
            }
            JSONObject answer = new JSONObject().put("mType", right ? "1" : "0")
                    .put("msg1", right ? "回答正确，积分+" + quiz.getInt("score") : "回答错误，明天继续加油").put("status", "0");
            JSONObject reward = quiz.getJSONObject("streak").optJSONObject(String.valueOf(days));
            if (reward != null) {
                JSONObject coupon = give(server, user, reward);
                answer.put("status", "1").put("msg", "连续签到" + days + "天，获得" + coupon.getString("name"))
                        .put("par", par(coupon)).put("imgUrl", coupon.getString("imgUrl"));
            }
            return StandInServer.ok(answer);
        });

        // Spends points on a coupon.
        server.on("coupon/exchange", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject offer = LoanApi.find(settings(server).getJSONObject("quiz").getJSONArray("exchange"), "code",
                    request.data().optString("code"));
            if (offer == null) {
                return StandInServer.reply("4100", "该券不存在");
            }
            if (user.optInt("accountPoint") < offer.getInt("pointPrice")) {
                return StandInServer.reply(StandInServer.ERROR, "积分不足，快去答题赚积分吧");
            }
            user.put("accountPoint", user.optInt("accountPoint") - offer.getInt("pointPrice"));
            JSONObject coupon = give(server, user, offer);
            return StandInServer.ok(new JSONObject().put("msg", "兑换成功，获得" + coupon.getString("name"))
                    .put("par", par(coupon)).put("imgUrl", coupon.getString("imgUrl")));
        });

        // The user's coupons of a kind (type 0 the student side's, 1 the finance side's) and
        // status (0 unused, 1 used, 2 expired; subType narrows to one use), a page at a time.
        server.on("coupon/list", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject data = request.data();
            int skip = (Math.max(data.optInt("page", 1), 1) - 1) * PAGE;
            JSONArray page = new JSONArray();
            for (JSONObject coupon : each(server.store().optJSONArray("coupons"))) {
                if (user.getString("userId").equals(coupon.optString("userId"))
                        && coupon.optString("type").equals(data.optString("type", "0"))
                        && coupon.optString("status").equals(data.optString("status", "0"))
                        && (!data.has("subType") || coupon.optString("subType").equals(data.optString("subType")))
                        && skip-- <= 0 && page.length() < PAGE) {
                    page.put(coupon(server, coupon, coupon.getString("code")));
                }
            }
            return StandInServer.ok(page);
        });

        // The user's student coupons used (couponType 1) or expired (2), a page at a time, with their total.
        server.on("coupon/record", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            List<JSONObject> records = new java.util.ArrayList<>();
            double total = 0;
            for (JSONObject coupon : each(server.store().optJSONArray("coupons"))) {
                if (user.getString("userId").equals(coupon.optString("userId")) && "0".equals(coupon.optString("type"))
                        && coupon.optString("status").equals(request.data().optString("couponType"))) {
                    total += coupon.optDouble("money");
                    records.add(new JSONObject().put("couponName", coupon.getString("name")).put("par", par(coupon))
                            .put("describe", new JSONArray().put(coupon.getString("typeText")).put("有效期至" + coupon.getString("expireDate")))
                            .put("startDate", millis(coupon.getString("createDate"))).put("createDate", millis(coupon.getString("createDate")))
                            .put("expireDate", millis(coupon.getString("expireDate"))).put("code", coupon.getString("code")));
                }
            }
            return StandInServer.ok(new JSONObject().put("couponBalance", String.format("%.2f", total)).put("count", records.size())
                    .put("couponRecordList", HomeApi.page(records, request.data().optInt("pageNo", 1), PAGE)))
                    .put("time", System.currentTimeMillis());
        });
    }

    /** Sends the user a message of this type that opens the screen of its skip type. */
    static void send(StandInServer server, String userId, String type, String title, String content, String skipType,
            String businessId) throws JSONException {
        int id = server.store().optInt("nextMessageId", 100);
        server.store().put("nextMessageId", id + 1);
        server.store().getJSONArray("messages").put(new JSONObject().put("messageId", "M" + id).put("userId", userId).put("type", type)
                .put("title", title).put("content", content).put("createDate", System.currentTimeMillis()).put("status", 0)
                .put("istop", "0").put("skipType", skipType).put("skipName", "").put("businessId", businessId));
    }

    /** A coupon as the lists show it: money as parentCode, expiry in milliseconds. */
    private static JSONObject coupon(StandInServer server, JSONObject coupon, String code) throws JSONException {
        JSONObject shown = HomeApi.absolute(server, coupon, "imgUrl").put("parentCode", coupon.optString("money"));
        if (coupon.has("expireDate")) {
            shown.put("expireDate", millis(coupon.getString("expireDate")));
        }
        return code == null ? shown : shown.put("code", code);
    }

    /** A coupon's face value: money off, or an interest rate added (subType 1). */
    static String par(JSONObject coupon) throws JSONException {
        return coupon.getString("money") + ("1".equals(coupon.optString("subType")) ? "%" : "元");
    }

    /** Gives the user a coupon of this kind, valid for its days. */
    static JSONObject give(StandInServer server, JSONObject user, JSONObject kind) throws JSONException {
        JSONArray coupons = HomeApi.list(server.store(), "coupons");
        JSONObject coupon = new JSONObject(kind.toString()).put("code", "Q" + (900 + coupons.length())).put("userId", user.getString("userId"))
                .put("status", 0).put("createDate", LocalDate.now().toString())
                .put("expireDate", LocalDate.now().plusDays(kind.optInt("days", 30)).toString());
        coupon.remove("pointPrice");
        coupons.put(coupon);
        return coupon;
    }

    /** The days in a row the user answered, up to yesterday or today. */
    private static int streak(JSONObject user) {
        String last = user.optString("lastSignDate");
        LocalDate today = LocalDate.now();
        return last.equals(today.toString()) || last.equals(today.minusDays(1).toString()) ? user.optInt("signDay") : 0;
    }

    /** Today's question: the quiz's questions take turns by the day of the year. */
    private static JSONObject question(StandInServer server) throws JSONException {
        JSONArray questions = settings(server).getJSONObject("quiz").getJSONArray("questions");
        return questions.getJSONObject(LocalDate.now().getDayOfYear() % questions.length());
    }

    private static List<JSONObject> messages(StandInServer server, JSONObject user, String type) throws JSONException {
        List<JSONObject> mine = new java.util.ArrayList<>();
        for (JSONObject message : each(server.store().getJSONArray("messages"))) {
            if (user.getString("userId").equals(message.optString("userId")) && type.equals(message.optString("type"))) {
                mine.add(message);
            }
        }
        return mine;
    }

    private static JSONObject message(StandInServer server, StandInServer.Request request, String id) throws JSONException {
        JSONObject user = request.user;
        JSONObject message = LoanApi.find(server.store().getJSONArray("messages"), "messageId", id);
        return user == null || message == null || !user.getString("userId").equals(message.optString("userId")) ? null : message;
    }

    private static JSONObject settings(StandInServer server) throws JSONException {
        return server.store().getJSONObject("settings");
    }
}
