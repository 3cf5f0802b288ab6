/* Stand-in for an OkHttpUtils callback that answers the body as an InputStream (not served), under the obfuscated name com.k.a.a.b.e. */
package com.k.a.a.b;

import okhttp3.Response;

import java.io.InputStream;

public abstract class e extends c_2<InputStream> {
    @Override
    public Object b(Response response) throws Exception {
        return a(response);
    }

    /** The response body as a stream. */
    public InputStream a(Response response) throws Exception {
        return response.body().byteStream();
    }
}
