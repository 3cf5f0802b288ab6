/* Stand-in for OkHttpUtils' callback.Callback<T> (not served) under the obfuscated name com.k.a.a.b.c_2: written from its callers; com.k.a.a.RequestCall drives it. */
package com.k.a.a.b;

import okhttp3.Request;
import okhttp3.Response;

public abstract class c_2<T> {
    /** onBefore(Request): on the calling thread, before the request is sent. */
    public void a(Request request) {
    }

    /** inProgress(0..1): on the main looper. */
    public void a(float progress) {
    }

    /** parseNetworkResponse(Response): on okhttp's thread; its result goes to a(T). */
    public abstract Object b(Response response) throws Exception;

    /** onError(Request, Exception): on the main looper. */
    public abstract void a(Request request, Exception e);

    /** onResponse(T): on the main looper. */
    public abstract void a(T response);
}
