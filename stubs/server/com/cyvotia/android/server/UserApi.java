/* Part of the stand-in for the app's server (see StandInServer): log-in ways, WeChat log-in and the user's side. */
package com.cyvotia.android.server;

import org.json.JSONObject;

final class UserApi {

    private UserApi() {
    }

    static void register(StandInServer server) {
        // Whether phone (SMS code) log-in is offered: the Welcome screen enables its link on this msg.
        server.on("user/login/way", request -> StandInServer.reply(StandInServer.OK,
                server.store().getJSONObject("settings").optBoolean("phoneLogin") ? "手机账号登录" : "快捷登录"));

        // WeChat log-in: finds the user by openid, or registers a new one, and opens a session.
        server.on("user/login/by/weixin", request -> {
            JSONObject data = request.data();
            String openId = data.optString("openid");
            if (openId.isEmpty()) {
                return StandInServer.reply("5600", "参数为空");
            }
            JSONObject user = server.findUser("appOpenId", openId);
            if (user == null) {
                user = server.addUser(new JSONObject()
                        .put("appOpenId", openId)
                        .put("unionId", data.optString("unionid"))
                        .put("userNickName", data.optString("userNickName"))
                        .put("avatar", data.optString("avatar")));
            }
            return AccountApi.session(server, request, user);
        });

        // Chooses the user's side: module 1 student, 2 finance.
        server.on("user/info/update", request -> {
            if (request.user == null) {
                return StandInServer.reply(StandInServer.AUTH_EXPIRE, "TOKEN过期或为空");
            }
            String module = request.data().optString("module");
            if (!"1".equals(module) && !"2".equals(module)) {
                return StandInServer.reply("5600", "参数为空");
            }
            request.user.put("module", module);
            return StandInServer.ok(null);
        });
    }
}
