/* Stand-in for okhttp3's ResponseBody (the type of b.ad.h(), unnamed in the code; named b.ae here): hands on to com.squareup.okhttp3:okhttp 3.14.9. */
package b;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class ae {
    private final ResponseBody body;

    ae(ResponseBody body) {
        this.body = body;
    }

    /** string() */
    public String g() throws IOException {
        return body.string();
    }

    /** byteStream() */
    public InputStream d() {
        return body.byteStream();
    }

    public long contentLength() {
        return body.contentLength();
    }
}
