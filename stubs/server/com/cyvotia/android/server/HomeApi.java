/* Part of the stand-in for the app's server (see StandInServer): the student side's home page, the
 * user's summary and attestation statuses, and the My page, built from the user and the store. */
package com.cyvotia.android.server;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class HomeApi {

    private HomeApi() {
    }

    static void register(StandInServer server) {
        // The home page: the user's credit and level, the loan packages and the user's raising loans,
        // the banners, the course modules with their courses and the user's bill. A guest (no token)
        // gets the store's public page: the packages, banners and courses, at the lowest score.
        server.on("home/data", request -> {
            JSONObject user = request.user;
            if (user == null && !request.body.optString("token").isEmpty()) {
                return AccountApi.expired();
            }
            JSONObject store = server.store();
            JSONObject home = store.getJSONObject("home");
            int score = user == null ? 0 : user.optInt("creditScore");
            JSONObject data = new JSONObject()
                    .put("creditScore", score)
                    .put("levelName", levelName(store, score))
                    .put("reductInterest", user == null ? 0 : user.optDouble("reductInterest", 0))
                    .put("redPacket", absolute(server, home.getJSONObject("redPacket"), "packetHrefUrl", "packetIconUrl"))
                    .put("activityPromote", absolute(server, home.getJSONObject("activityPromote"), "url", "href"))
                    .put("activityBanners", absolute(server, home.getJSONObject("activityBanners"), "url"));
            JSONArray loans = new JSONArray();
            for (JSONObject pack : each(store.getJSONArray("loanPacks"))) {
                loans.put(absolute(server, pack, "iconUrl").put("status", 0));
            }
            for (JSONObject loan : each(store.optJSONArray("userLoans"))) {
                if (user != null && user.getString("userId").equals(loan.optString("userId")) && loan.optInt("status") == LoanApi.RAISING) {
                    loans.put(loan);
                }
            }
            data.put("loanOrUserLoan", loans);
            JSONArray modules = new JSONArray();
            for (JSONObject module : each(store.getJSONArray("trainModules"))) {
                JSONArray trains = new JSONArray();
                for (JSONObject course : each(store.getJSONArray("courses"))) {
                    if (module.optString("subtype").equals(course.optString("subtype"))) {
                        trains.put(course);
                    }
                }
                modules.put(absolute(server, module, "url").put("trains", trains));
            }
            data.put("trainModules", modules);
            JSONObject bill = user == null ? null : bill(store, user);
            if (bill != null) {
                data.put("bill", bill.has("overdueDay") ? new JSONObject().put("overdueBill", bill) : bill);
            }
            return StandInServer.ok(data);
        });

        // The user, with the credit still available and whether unread messages wait.
        server.on("user/info", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            int unread = 0;
            for (JSONObject message : each(server.store().optJSONArray("messages"))) {
                if (request.user.getString("userId").equals(message.optString("userId")) && message.optInt("status") == 0) {
                    unread++;
                }
            }
            return StandInServer.ok(StandInServer.view(request.user)
                    .put("availableMoney", request.user.optDouble("available"))
                    .put("msgExists", unread));
        });

        server.on("auth/status", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONObject status = new JSONObject();
            for (String key : new String[] {"phoneauthentication", "authentication", "schoolauthentication",
                    "linkmanauthentication", "videoauthentication"}) {
                status.put(key, request.user.optInt(key));
            }
            return StandInServer.ok(status);
        });

        // The My page: balance, the bill to pay and its days left (negative when overdue), and what
        // the user's usable coupons are worth.
        server.on("user/my", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONObject bill = bill(server.store(), request.user);
            double coupons = 0;
            for (JSONObject coupon : each(server.store().optJSONArray("coupons"))) {
                if (request.user.getString("userId").equals(coupon.optString("userId")) && coupon.optInt("status") == 0) {
                    coupons += coupon.optDouble("money");
                }
            }
            return StandInServer.ok(new JSONObject()
                    .put("accountBalance", WalletApi.balanceText(request.user))
                    .put("billMoney", bill == null ? "0.00" : bill.getString("accountBill"))
                    .put("leftDay", bill == null ? 0 : bill.has("overdueDay") ? -bill.getInt("overdueDay") : bill.getInt("remainderDay"))
                    .put("notApplyCouponAccount", coupons));
        });

        // The shop's goods header (title and picture) that a goods page shares.
        server.on("/wap/api.php", request -> {
            for (JSONObject goods : each(server.store().getJSONArray("goods"))) {
                if ("goods_header".equals(request.query.get("act")) && goods.getString("id").equals(request.query.get("goods_id"))) {
                    return new JSONObject().put("err_code", 0).put("err_msg", absolute(server, goods, "image"));
                }
            }
            return new JSONObject().put("err_code", 1).put("err_msg", "商品不存在");
        });
    }

    /**
     * The user's bill: the unpaid bills past their due date as one overdue bill (its days counted
     * from the oldest), else the next unpaid bill with the days left; null when nothing is unpaid.
     */
    static JSONObject bill(JSONObject store, JSONObject user) throws JSONException {
        LocalDate today = LocalDate.now();
        double overdue = 0;
        LocalDate oldest = null;
        JSONObject next = null;
        for (JSONObject bill : each(store.optJSONArray("bills"))) {
            if (!user.getString("userId").equals(bill.optString("userId")) || bill.optBoolean("paid")) {
                continue;
            }
            LocalDate due = LocalDate.parse(bill.getString("dueDate"));
            if (due.isBefore(today)) {
                overdue += bill.getDouble("accountBill");
                oldest = oldest == null || due.isBefore(oldest) ? due : oldest;
            } else if (next == null || due.isBefore(LocalDate.parse(next.getString("dueDate")))) {
                next = bill;
            }
        }
        if (oldest != null) {
            return new JSONObject().put("accountBill", String.format("%.2f", overdue))
                    .put("overdueDay", ChronoUnit.DAYS.between(oldest, today));
        }
        return next == null ? null : new JSONObject().put("accountBill", String.format("%.2f", next.getDouble("accountBill")))
                .put("remainderDay", ChronoUnit.DAYS.between(today, LocalDate.parse(next.getString("dueDate"))));
    }

    /** The level of a credit score: the first of the seed's levels whose lowest score it reaches. */
    static String levelName(JSONObject store, int score) throws JSONException {
        for (JSONObject level : each(store.getJSONObject("settings").getJSONArray("creditLevels"))) {
            if (score >= level.getInt("minScore")) {
                return level.getString("name");
            }
        }
        return "";
    }

    /** A copy of the object with the named paths it holds made addresses on the stand-in. */
    static JSONObject absolute(StandInServer server, JSONObject object, String... keys) throws JSONException {
        JSONObject copy = new JSONObject(object.toString());
        for (String key : keys) {
            if (copy.has(key)) {
                copy.put(key, server.baseUrl() + copy.getString(key));
            }
        }
        return copy;
    }

    /** Page {@code page} (from 1) of {@code size} items. */
    static JSONArray page(List<JSONObject> all, int page, int size) {
        JSONArray shown = new JSONArray();
        for (int i = (Math.max(page, 1) - 1) * size; i < Math.min(all.size(), Math.max(page, 1) * size); i++) {
            shown.put(all.get(i));
        }
        return shown;
    }

    /** A day ("yyyy-MM-dd") as the milliseconds of its start. */
    static long millis(String day) {
        return LocalDate.parse(day).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The list under this key (of the store or a user), made empty when it is not there yet. */
    static JSONArray list(JSONObject holder, String key) throws JSONException {
        return child(holder, key, new JSONArray());
    }

    /** The value under this key, this empty one when it is not there yet. */
    static <T> T child(JSONObject holder, String key, T empty) throws JSONException {
        if (!holder.has(key)) {
            holder.put(key, empty);
        }
        return (T) holder.get(key);
    }

    /** The objects of an array (none when it is absent). */
    static Iterable<JSONObject> each(JSONArray array) {
        return () -> new Iterator<JSONObject>() {
            private int i;

            @Override
            public boolean hasNext() {
                return array != null && i < array.length();
            }

            @Override
            public JSONObject next() {
                return array.optJSONObject(i++);
            }
        };
    }
}
