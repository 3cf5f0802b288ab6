/* Part of the OkHttpUtils stand-in (com.k.a.a.b_2.e(), a POST builder with a JSON string body; unnamed in the code): built on com.squareup.okhttp3:okhttp 3.14.9. */
package com.k.a.a;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostStringBuilder {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private String url;
    private Object tag;
    private String content = "";

    /** url(String) */
    public PostStringBuilder c(String url) {
        this.url = url;
        return this;
    }

    /** tag(Object) */
    public PostStringBuilder a(Object tag) {
        this.tag = tag;
        return this;
    }

    /** content(String) */
    public PostStringBuilder a(String content) {
        this.content = content;
        return this;
    }

    /** build() */
    public RequestCall a() {
        return new RequestCall(new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(JSON, content)).build());
    }
}
