/* Part of the stand-in for the app's server (see StandInServer): the attestation hub, each
 * attestation (phone, real name, school roll, parents, report card, awards, video, schoolmates),
 * the photos and videos uploaded for them, and a plain stand-in for the outside credit service
 * (Zhima), whose pages the web view opens. An attestation that passes raises the user's credit
 * (身价), available credit and score by what the seed's catalogue gives it. */
package com.cyvotia.android.server;

import static com.cyvotia.android.server.HomeApi.each;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AttestationApi {

    static final int PHONE = 0;
    private static final int REAL_NAME = 1;
    private static final int SCHOOL = 2;
    private static final int PARENTS = 5;
    private static final int VIDEO = 9;
    private static final int SCHOOLMATES = 20;
    /** Statuses: not done, in review, passed, failed. */
    private static final int REVIEW = 1;
    private static final int PASSED = 2;
    /** How many schoolmates may be stood for in a month. */
    private static final int STANDS_A_MONTH = 3;

    private AttestationApi() {
    }

    static void register(StandInServer server) {
        // The hub: the user's credit, score and one card per attestation of the catalogue.
        server.on("auth/overview", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONArray cards = new JSONArray();
            for (JSONObject kind : each(catalogue(server))) {
                int status = user.optInt(kind.getString("field"));
                JSONObject done = done(user).optJSONObject(kind.getString("type"));
                cards.put(new JSONObject()
                        .put("type", kind.getInt("type"))
                        .put("name", kind.getString("name"))
                        .put("message", kind.getString("message"))
                        .put("status", status)
                        .put("addMoney", kind.getString("addMoney"))
                        .put("raisedPrice", status == PASSED ? kind.getString("addMoney") : "")
                        .put("time", done == null ? "" : done.optString("time"))
                        .put("achievement", status == PASSED ? content(kind) : ""));
            }
            return StandInServer.reply(StandInServer.OK, "微信用").put("data", new JSONObject()
                    .put("bodyPrice", String.valueOf(user.optInt("bodyPrice")))
                    .put("score", user.optInt("bodyPrice"))
                    .put("userId", user.getString("userId"))
                    .put("status", cards));
        });

        // What a failed attestation was sent with, to fill its form again.
        server.on("auth/passedInfo", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            String type = request.data().optString("type");
            JSONObject sent = done(request.user).optJSONObject(type);
            return sent == null ? StandInServer.reply("4100", "没有数据")
                    : StandInServer.ok(new JSONObject(sent.toString()).put("type", Integer.parseInt(type)));
        });

        // The real name: one identity card number per user.
        server.on("auth/realName", request -> {
            JSONObject data = request.data();
            if (request.user == null) {
                return AccountApi.expired();
            }
            String card = data.optString("identifyCode").toUpperCase();
            for (JSONObject other : each(server.store().getJSONArray("users"))) {
                if (other != request.user && card.equals(other.optString("identityCard"))) {
                    return StandInServer.reply("5200", "该身份证已被认证");
                }
            }
            request.user.put("userName", data.optString("userName")).put("identityCard", card);
            return attest(server, request.user, REAL_NAME, PASSED,
                    new JSONObject().put("realName", data.optString("userName")).put("identityCard", card));
        });

        // The school roll, sent from where the student is.
        server.on("auth/schoolRoll", request -> {
            JSONObject data = request.data();
            if (request.user == null) {
                return AccountApi.expired();
            }
            if (data.optString("longitudeAndLatitude").isEmpty()) {
                return StandInServer.reply("5600", "请开启定位后再提交");
            }
            request.user.put("school", data.optString("schoolName")).put("startSchoolYear", data.optString("admissionYear"))
                    .put("studentNum", data.optString("major"));
            JSONObject sent = new JSONObject();
            for (String key : new String[] {"schoolId", "schoolName", "admissionYear", "education", "major", "detailAddress"}) {
                sent.put(key, data.opt(key));
            }
            return attest(server, request.user, SCHOOL, PASSED, sent);
        });

        // The parents' names and phones.
        server.on("auth/linkman", request -> {
            JSONObject data = request.data();
            if (request.user == null) {
                return AccountApi.expired();
            }
            if (data.optString("linkPhone").equals(data.optString("linkPhone2"))) {
                return StandInServer.reply("5600", "手机号不能相同");
            }
            JSONObject sent = new JSONObject();
            for (String key : new String[] {"linkName", "linkPhone", "linkName2", "linkPhone2"}) {
                sent.put(key, data.optString(key));
            }
            return attest(server, request.user, PARENTS, PASSED, sent).put("token", request.body.optString("token"));
        });

        // The report cards (arType 1) or awards (2) the user uploaded.
        server.on("auth/userAuth/list", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONArray list = new JSONArray();
            for (JSONObject upload : each(request.user.optJSONArray("uploads"))) {
                if (upload.getString("type").equals(request.data().optString("arType"))) {
                    list.put(new JSONObject(upload.toString()).put("imageUrl", server.baseUrl() + "/uploads/" + upload.getString("fileName")));
                }
            }
            return StandInServer.reply(StandInServer.OK, list.length() == 0 ? "暂无认证记录" : "业务正常").put("data", list);
        });

        // A photo: a report card (type 1, with its grade), an award (2, with its name) or a loan's
        // certificate (3, with the loan), kept under the user. A report card or award goes to review.
        server.on("upload/image", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject file = request.body.optJSONObject("file");
            if (file == null || file.optInt("size") == 0) {
                return StandInServer.reply("5600", "请选择图片");
            }
            String type = request.body.optString("type");
            // An upload's own status: 0 awaiting review, 1 passed, 2 refused.
            JSONObject upload = new JSONObject().put("type", type).put("fileName", file.getString("fileName"))
                    .put("createTime", System.currentTimeMillis()).put("status", 0);
            for (String key : new String[] {"grade", "awardName", "loanId"}) {
                if (request.body.has(key)) {
                    upload.put(key, request.body.getString(key));
                }
            }
            uploads(user).put(upload);
            JSONObject kind = "1".equals(type) ? kind(server, 6) : "2".equals(type) ? kind(server, 7) : null;
            if (kind != null && user.optInt(kind.getString("field")) == 0) {
                user.put(kind.getString("field"), REVIEW);
            }
            return StandInServer.ok(null);
        });

        // The video introduction: kept, and the attestation goes to review.
        server.on("upload/video", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONObject file = request.body.optJSONObject("file");
            if (file == null || file.optInt("size") == 0) {
                return StandInServer.reply("5600", "请先录制视频");
            }
            uploads(user).put(new JSONObject().put("type", "video").put("fileName", file.getString("fileName"))
                    .put("loanPackId", request.body.optString("loanPackId")).put("createTime", System.currentTimeMillis()));
            return attest(server, user, VIDEO, REVIEW, new JSONObject()).put("token", request.body.optString("token"));
        });

        // The outside credit service's authorisation page for the real name (1) or the credit (10).
        server.on("auth/zhima/name", request -> zhimaPage(server, request, REAL_NAME));
        server.on("auth/zhima/credit", request -> zhimaPage(server, request, 10));
        // Stand-in for the credit service itself: its page, and its 同意 link, which attests the
        // user and sends the web view back to the app.
        server.page("/zhima/authorize", request -> new String[] {"200", null,
                "<html><head><title>芝麻信用授权</title></head><body><a href=\"/zhima/agree?" + request.rawQuery + "\">同意授权</a></body></html>"});
        server.page("/zhima/agree", request -> {
            JSONObject user = server.findUser("userId", request.query.get("userId"));
            if (user == null) {
                return new String[] {"404", null, "no such user"};
            }
            attest(server, user, Integer.parseInt(request.query.get("type")), PASSED, new JSONObject());
            return new String[] {"302", "wezx://route?code=15&param=success", ""};
        });

        // The schoolmates' station of the user: opened, its progress, and the attestation once
        // enough schoolmates stood for the user.
        server.on("auth/schoolFriend/open", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            request.user.put(kind(server, SCHOOLMATES).getString("field"), REVIEW);
            return StandInServer.ok(null);
        });
        server.on("auth/schoolFriend/info", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONArray supporters = supporters(request.user);
            return StandInServer.ok(new JSONObject()
                    .put("stuNum", supporters.length())
                    .put("leftNum", Math.max(0, kind(server, SCHOOLMATES).getInt("needed") - supporters.length()))
                    .put("users", schoolmates(server, supporters)));
        });
        server.on("auth/schoolFriend/receive", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            if (supporters(request.user).length() < kind(server, SCHOOLMATES).getInt("needed")) {
                return StandInServer.reply(StandInServer.ERROR, "站台的校友还不够");
            }
            return attest(server, request.user, SCHOOLMATES, PASSED, new JSONObject());
        });

        // The schoolmates waiting for support (same school, station open), and how many the user
        // stood for this month.
        server.on("auth/schoolFriend/list", request -> {
            JSONObject user = request.user;
            if (user == null) {
                return AccountApi.expired();
            }
            JSONArray waiting = new JSONArray();
            for (JSONObject other : each(server.store().getJSONArray("users"))) {
                if (other != user && !user.optString("school").isEmpty() && user.optString("school").equals(other.optString("school"))
                        && other.optInt(kind(server, SCHOOLMATES).getString("field")) == REVIEW) {
                    waiting.put(other.getString("userId"));
                }
            }
            int page = Math.max(request.data().optInt("page", 1), 1);
            JSONArray shown = new JSONArray();
            for (int i = (page - 1) * 10; i < Math.min(waiting.length(), page * 10); i++) {
                shown.put(waiting.get(i));
            }
            return StandInServer.ok(new JSONObject().put("stuNum", standsThisMonth(user)).put("users", schoolmates(server, shown)));
        });

        // A schoolmate's station: who stood for them, and the question the user answers about them.
        server.on("auth/schoolFriend/detail", request -> {
            JSONObject schoolmate = server.findUser("userId", request.data().optString("suppUserId"));
            if (request.user == null) {
                return AccountApi.expired();
            }
            if (schoolmate == null) {
                return StandInServer.reply("4100", "没有数据");
            }
            JSONArray answers = new JSONArray();
            JSONArray academies = server.store().getJSONObject("settings").getJSONArray("academies");
            for (int i = 0; i < academies.length(); i++) {
                answers.put(new JSONObject().put("id", "A" + i).put("name", academies.getString(i)));
            }
            JSONArray supporters = supporters(schoolmate);
            return StandInServer.ok(new JSONObject()
                    .put("suppUserName", schoolmate.optString("userName"))
                    .put("suppAvatar", schoolmate.optString("avatar"))
                    .put("suppSchool", schoolmate.optString("school"))
                    .put("supportStudents", new JSONObject().put("stuNum", supporters.length()).put("users", schoolmates(server, supporters)))
                    .put("supportQuestions", new JSONObject().put("questionNum", 1).put("questions", new JSONArray()
                            .put(new JSONObject().put("id", "Q1").put("title", "TA在哪个学院？").put("answerType", "1").put("answers", answers)))));
        });

        // Standing for a schoolmate: once for each, the answer must match the schoolmate, three a month.
        server.on("auth/schoolFriend/answer", request -> {
            JSONObject user = request.user;
            JSONObject schoolmate = server.findUser("userId", request.data().optString("suppUserId"));
            if (user == null) {
                return AccountApi.expired();
            }
            if (schoolmate == null) {
                return StandInServer.reply("4100", "没有数据");
            }
            for (int i = 0; i < supporters(schoolmate).length(); i++) {
                if (user.getString("userId").equals(supporters(schoolmate).getString(i))) {
                    return StandInServer.reply(StandInServer.ERROR, "你已经为TA站过台了");
                }
            }
            if (standsThisMonth(user) >= STANDS_A_MONTH) {
                return StandInServer.reply(StandInServer.ERROR, "每月只能站台3人，下个月再来吧");
            }
            JSONObject answer = request.data().optJSONArray("questions") == null ? null : request.data().getJSONArray("questions").optJSONObject(0);
            boolean right = answer != null && schoolmate.optString("academy").equals(answer.optString("answer"));
            if (right) {
                supporters(schoolmate).put(user.getString("userId"));
                stands(user).put(LocalDate.now().toString());
            }
            return StandInServer.ok(new JSONObject().put("isSucc", String.valueOf(right))
                    .put("bonuses", right ? "感谢你为" + schoolmate.optString("userName") + "站台" : ""));
        });
    }

    /**
     * Sets the user's status for an attestation, keeping what was sent with it. Passing it the
     * first time raises the user's credit, available credit and score. Answers the user with what
     * the attestation added (addBodyPrice, addBodyPricecontent).
     */
    static JSONObject attest(StandInServer server, JSONObject user, int type, int status, JSONObject sent) throws JSONException {
        JSONObject kind = kind(server, type);
        String field = kind.getString("field");
        boolean raises = status == PASSED && user.optInt(field) != PASSED;
        user.put(field, status);
        done(user).put(String.valueOf(type), sent.put("time", LocalDate.now().toString()));
        if (raises) {
            int money = kind.getInt("addMoney");
            user.put("bodyPrice", user.optInt("bodyPrice") + money)
                    .put("available", user.optDouble("available") + money)
                    .put("creditScore", user.optInt("creditScore") + kind.getInt("score"));
        }
        return StandInServer.ok(StandInServer.view(user)
                .put("addBodyPrice", raises ? kind.getString("addMoney") : "")
                .put("addBodyPricecontent", raises ? content(kind) : "审核中"));
    }

    private static JSONObject zhimaPage(StandInServer server, StandInServer.Request request, int type) throws JSONException {
        if (request.user == null) {
            return AccountApi.expired();
        }
        return StandInServer.ok(server.baseUrl() + "/zhima/authorize?type=" + type + "&userId=" + request.user.getString("userId"));
    }

    private static String content(JSONObject kind) throws JSONException {
        return "身价提升" + kind.getString("addMoney") + "元";
    }

    private static JSONArray catalogue(StandInServer server) throws JSONException {
        return server.store().getJSONObject("settings").getJSONArray("attestations");
    }

    private static JSONObject kind(StandInServer server, int type) throws JSONException {
        return LoanApi.find(catalogue(server), "type", String.valueOf(type));
    }

    /** The schoolmates' rows: id, names, avatar, school and phone. */
    private static JSONArray schoolmates(StandInServer server, JSONArray ids) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject other = server.findUser("userId", ids.getString(i));
            rows.put(new JSONObject().put("id", other.getString("userId")).put("userName", other.optString("userName"))
                    .put("userNickname", other.optString("userNickName")).put("avatar", other.optString("avatar"))
                    .put("schoolName", other.optString("school")).put("mobile", other.optString("mobile"))
                    .put("createDate", HomeApi.millis(LocalDate.now().toString())));
        }
        return rows;
    }

    private static int standsThisMonth(JSONObject user) throws JSONException {
        int count = 0;
        for (int i = 0; i < stands(user).length(); i++) {
            count += stands(user).getString(i).startsWith(LocalDate.now().toString().substring(0, 7)) ? 1 : 0;
        }
        return count;
    }

    private static JSONObject done(JSONObject user) throws JSONException {
        return HomeApi.child(user, "attested", new JSONObject());
    }

    private static JSONArray uploads(JSONObject user) throws JSONException {
        return HomeApi.list(user, "uploads");
    }

    /** Who stood for the user. */
    private static JSONArray supporters(JSONObject user) throws JSONException {
        return HomeApi.list(user, "supporters");
    }

    /** The days the user stood for a schoolmate. */
    private static JSONArray stands(JSONObject user) throws JSONException {
        return HomeApi.list(user, "stands");
    }
}
