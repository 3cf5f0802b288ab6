/* Part of the stand-in for the app's server (see StandInServer): the attestations and the photos
 * uploaded for them. */
package com.cyvotia.android.server;

import org.json.JSONArray;
import org.json.JSONObject;

final class AttestationApi {

    private AttestationApi() {
    }

    static void register(StandInServer server) {
        // A photo: a report card (type 1, with its grade), an award (2, with its name) or a loan's
        // certificate (3, with the loan), kept under the user.
        server.on("upload/image", request -> {
            if (request.user == null) {
                return AccountApi.expired();
            }
            JSONObject file = request.body.optJSONObject("file");
            if (file == null || file.optInt("size") == 0) {
                return StandInServer.reply("5600", "请选择图片");
            }
            JSONObject upload = new JSONObject().put("type", request.body.optString("type")).put("fileName", file.getString("fileName"));
            for (String key : new String[] {"grade", "awardName", "loanId"}) {
                if (request.body.has(key)) {
                    upload.put(key, request.body.getString(key));
                }
            }
            JSONArray uploads = request.user.optJSONArray("uploads");
            if (uploads == null) {
                request.user.put("uploads", uploads = new JSONArray());
            }
            uploads.put(upload);
            return StandInServer.ok(null);
        });
    }
}
