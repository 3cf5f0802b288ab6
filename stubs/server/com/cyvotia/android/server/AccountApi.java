/* Part of the stand-in for the app's server (see StandInServer): the account jobs, i.e. SMS codes,
 * log-in by password or code, register, passwords, pay password, log-out, feedback, devices,
 * nickname and the app's version check. */
package com.cyvotia.android.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountApi {

    /** SMS code types the app sends: register, recover the password, phone attestation, phone log-in. */
    private static final int REGISTER = 1;
    private static final int RECOVER = 2;
    private static final int PHONE_ATTESTATION = 8;

    private AccountApi() {
    }

    static void register(StandInServer server) {
        // Sends an SMS code. Registering needs a new phone, recovering a registered one.
        server.on("identifyCode/send", request -> {
            JSONObject data = request.data();
            String phone = data.optString("phone");
            if (phone.isEmpty()) {
                return StandInServer.reply("5600", "参数为空");
            }
            int type = data.optInt("type");
            if (type == REGISTER && server.findUser("phone", phone) != null) {
                return StandInServer.reply("5200", "该手机号已注册");
            }
            if (type == RECOVER && server.findUser("phone", phone) == null) {
                return StandInServer.reply(StandInServer.ERROR, "该手机号未注册");
            }
            server.sendSms(phone);
            return StandInServer.ok(null);
        });

        // Checks a code: for registering or recovering it marks the phone as verified for the next
        // step; for the phone attestation it attests the phone of the logged-in user (see AttestationApi).
        server.on("identifyCode/check", request -> {
            JSONObject data = request.data();
            String phone = data.optString("phone");
            String code = data.optString("identifyCode");
            if (data.optInt("type") == PHONE_ATTESTATION && request.user == null) {
                return expired();
            }
            if (!server.checkSms(phone, code)) {
                return StandInServer.reply("5300", "验证码错误或已失效");
            }
            if (data.optInt("type") == PHONE_ATTESTATION) {
                request.user.put("phone", phone).put("mobile", phone);
                return AttestationApi.attest(server, request.user, AttestationApi.PHONE, 2, new JSONObject().put("phone", phone));
            }
            verified(server).put(phone, code);
            return StandInServer.ok(null);
        });

        // Password log-in. A device other than the user's last one must be checked by an SMS code.
        server.on("user/login", request -> {
            JSONObject data = request.data();
            JSONObject user = server.findUser("phone", data.optString("phone"));
            if (user == null || !data.optString("pwd").equals(user.optString("pwd"))) {
                return StandInServer.reply(StandInServer.ERROR, "手机号或密码错误");
            }
            String last = user.optString("lastImei", null);
            if (last != null && !last.equals(request.body.optString("imei"))) {
                return StandInServer.reply("5700", "设备不一致或者设备与token不匹配");
            }
            return session(server, request, user);
        });

        // SMS-code log-in: a phone that is new gets a new user, who has not chosen a side yet.
        server.on("user/login/by/phone", request -> {
            JSONObject data = request.data();
            String phone = data.optString("phone");
            if (!server.checkSms(phone, data.optString("identifyCode"))) {
                return StandInServer.reply("5300", "验证码错误或已失效");
            }
            JSONObject user = server.findUser("phone", phone);
            if (user == null) {
                user = server.addUser(new JSONObject().put("phone", phone).put("mobile", phone));
            }
            return session(server, request, user);
        });

        // Registers the phone verified by its code.
        server.on("user/register", request -> {
            JSONObject data = request.data();
            String phone = data.optString("phone");
            if (verified(server).remove(phone) == null) {
                return StandInServer.reply("5300", "请先验证手机号");
            }
            if (server.findUser("phone", phone) != null) {
                return StandInServer.reply("5200", "该手机号已注册");
            }
            JSONObject user = server.addUser(new JSONObject().put("phone", phone).put("mobile", phone).put("pwd", data.optString("pwd")));
            return session(server, request, user);
        });

        // Changes a password: 2 the login password after recovery, 7 the login password and 4 the
        // pay password of the logged-in user, each on a fresh SMS code.
        server.on("user/password/update", request -> {
            JSONObject data = request.data();
            int pwdType = data.optInt("pwdType");
            String code = data.optString("identifyCode");
            JSONObject user;
            if (pwdType == RECOVER) {
                String phone = data.optString("phone");
                if (!code.equals(verified(server).optString(phone, null))) {
                    return StandInServer.reply("5300", "验证码错误或已失效");
                }
                verified(server).remove(phone);
                user = server.findUser("phone", phone);
            } else {
                user = request.user;
                if (user == null) {
                    return expired();
                }
                if (!server.checkSms(user.optString("mobile"), code)) {
                    return StandInServer.reply("5300", "验证码错误或已失效");
                }
            }
            if (pwdType == 4) {
                user.put("payPwd", data.optString("pwd")).put("paypwdauthentication", 1);
            } else {
                user.put("pwd", data.optString("pwd"));
            }
            return StandInServer.ok("true").put("token", request.body.optString("token"));
        });

        // Sets the first pay password.
        server.on("user/payPassword/set", request -> {
            if (request.user == null) {
                return expired();
            }
            String pwd = request.data().optString("pwd");
            if (!pwd.matches("\\d{6}")) {
                return StandInServer.reply("5600", "支付密码为6位数字");
            }
            request.user.put("payPwd", pwd).put("paypwdauthentication", 1);
            return StandInServer.ok("true");
        });

        // Ends the session of the token.
        server.on("user/logout", request -> {
            server.logout(request.body.optString("token"));
            return StandInServer.ok(null);
        });

        server.on("user/feedback", request -> {
            if (request.user == null) {
                return expired();
            }
            HomeApi.list(request.user, "feedback").put(request.data().optString("content"));
            return StandInServer.ok(null);
        });

        server.on("user/device/list", request -> {
            if (request.user == null) {
                return expired();
            }
            return StandInServer.ok(HomeApi.list(request.user, "devices"));
        });

        server.on("user/nickName/update", request -> {
            if (request.user == null) {
                return expired();
            }
            String nickName = request.data().optString("userNickName").trim();
            if (nickName.isEmpty()) {
                return StandInServer.reply("5600", "昵称不能为空");
            }
            request.user.put("userNickName", nickName);
            return StandInServer.ok("true");
        });

        // The version check: each side (module) has its current and its lowest supported version in
        // the settings. Older than the lowest: forced update (1); older than the current: optional (2).
        server.on("app/version", request -> {
            JSONObject data = request.data();
            JSONObject side = server.store().getJSONObject("settings").getJSONObject("versions").optJSONObject(data.optString("module"));
            String app = data.optString("appversion");
            int type = side == null || compare(app, side.getString("version")) >= 0 ? 0
                    : compare(app, side.getString("lowest")) < 0 ? 1 : 2;
            JSONObject answer = new JSONObject().put("type", type);
            if (type != 0) {
                answer.put("version", side.getString("version"))
                        .put("describe", side.getString("describe"))
                        .put("path", server.baseUrl() + StandInServer.DOWNLOADS + "cyvotia-" + side.getString("version") + ".apk");
            }
            return StandInServer.ok(answer);
        });
    }

    /** Opens a session for the user on the requesting device, which is remembered as the user's last one. */
    static JSONObject session(StandInServer server, StandInServer.Request request, JSONObject user) throws JSONException {
        String imei = request.body.optString("imei");
        JSONArray devices = HomeApi.list(user, "devices");
        JSONObject device = null;
        for (int i = 0; i < devices.length(); i++) {
            if (imei.equals(devices.getJSONObject(i).optString("imei"))) {
                device = devices.getJSONObject(i);
            }
        }
        if (device == null) {
            devices.put(device = new JSONObject().put("imei", imei));
        }
        device.put("deviceName", request.body.optString("device_name")).put("systemVersion", request.body.optString("device_systemver"));
        user.put("lastImei", imei);
        return StandInServer.ok(StandInServer.view(user)).put("token", server.login(user));
    }

    /** Phones whose code was checked, with that code, until the next step uses it. */
    private static JSONObject verified(StandInServer server) throws JSONException {
        JSONObject verified = server.store().optJSONObject("verified");
        if (verified == null) {
            server.store().put("verified", verified = new JSONObject());
        }
        return verified;
    }

    static JSONObject expired() throws JSONException {
        return StandInServer.reply(StandInServer.AUTH_EXPIRE, "TOKEN过期或为空");
    }

    /** Compares dotted version numbers part by part. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
