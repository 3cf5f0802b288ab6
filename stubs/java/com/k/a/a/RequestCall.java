/* Part of the OkHttpUtils stand-in (the RequestCall the builders' a() return; unnamed in the code): sends on com.squareup.okhttp3:okhttp 3.14.9 and posts the callbacks to the main looper. */
package com.k.a.a;

import com.k.a.a.b.c_2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private long readTimeout;
    private long writeTimeout;
    private long connectTimeout;

    RequestCall(Request request) {
        this.request = request;
    }

    /** readTimeOut(ms) */
    public RequestCall c(long ms) {
        readTimeout = ms;
        return this;
    }

    /** writeTimeOut(ms) */
    public RequestCall a(long ms) {
        writeTimeout = ms;
        return this;
    }

    /** connTimeOut(ms) */
    public RequestCall b(long ms) {
        connectTimeout = ms;
        return this;
    }

    /**
     * execute(callback): a(Request) runs now, on the calling thread; b(Response) parses on okhttp's thread;
     * a(Object) or a(Request, Exception) then run on the main looper.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void b(final c_2 callback) {
        b_2 utils = b_2.a();
        OkHttpClient client = utils.client;
        // Timeouts left at zero keep the shared client's values here. Once any timeout is given,
        // the library instead sets each one left unset to its own default.
        if (readTimeout > 0 || writeTimeout > 0 || connectTimeout > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (readTimeout > 0) builder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);
            if (writeTimeout > 0) builder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
            if (connectTimeout > 0) builder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
            client = builder.build();
        }
        final Request wrapped = request;
        utils.log(request);
        // A null callback throws here. The library puts a do-nothing callback in its place.
        callback.a(wrapped);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                b_2.post(() -> callback.a(wrapped, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response's code is: " + response.code());
                    }
                    final Object result = callback.b(response);
                    b_2.post(() -> callback.a(result));
                } catch (Exception e) {
                    b_2.post(() -> callback.a(wrapped, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
