/* Part of the OkHttpUtils stand-in (com.k.a.a.b_2.d(), a GET builder; unnamed in the code): built on com.squareup.okhttp3:okhttp 3.14.9. */
package com.k.a.a;

import okhttp3.Request;

public class GetBuilder {
    private String url;
    private Object tag;

    /** url(String) */
    public GetBuilder a(String url) {
        this.url = url;
        return this;
    }

    /** tag(Object) */
    public GetBuilder a(Object tag) {
        this.tag = tag;
        return this;
    }

    /** build() */
    public RequestCall a() {
        return new RequestCall(new Request.Builder().url(url).tag(tag).get().build());
    }
}
