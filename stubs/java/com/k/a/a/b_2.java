/* Stand-in for OkHttpUtils (hongyang okhttputils 2.x, not served) under the obfuscated name com.k.a.a.b_2: a small replacement on com.squareup.okhttp3:okhttp 3.14.9, written from its callers. */
package com.k.a.a;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The one shared client; per-call timeouts and setConnectTimeout derive from it (same dispatcher). */
    volatile OkHttpClient client = new OkHttpClient();
    private volatile String debugTag;

    /** getInstance() */
    public static b_2 a() {
        return INSTANCE;
    }

    /** get() */
    public static GetBuilder d() {
        return new GetBuilder();
    }

    /** postString() */
    public static PostStringBuilder e() {
        return new PostStringBuilder();
    }

    /** post(): multipart form */
    public static PostFormBuilder g() {
        return new PostFormBuilder();
    }

    /** cancelTag(Object): cancels every queued or running call sent with this tag. */
    public void a(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /** debug(String): logs each request under this log tag. */
    public b_2 a(String tag) {
        debugTag = tag;
        return this;
    }

    /** setConnectTimeout(int, TimeUnit) */
    public b_2 a(int timeout, TimeUnit unit) {
        client = client.newBuilder().connectTimeout(timeout, unit).build();
        return this;
    }

    void log(Request request) {
        if (debugTag != null) {
            Log.d(debugTag, request.method() + " " + request.url() + " tag=" + request.tag());
        }
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
