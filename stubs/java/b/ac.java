/* Stand-in for okhttp3's RequestBody under the obfuscated name b.ac: subclasses give a()/b()/a(c.d_2), and toRequestBody() hands them on to com.squareup.okhttp3:okhttp 3.14.9. */
package b;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

public abstract class ac {
    /** contentType() */
    public abstract w a();

    /** contentLength(): -1 when unknown. */
    public long b() throws IOException {
        return -1L;
    }

    /** writeTo(BufferedSink) */
    public abstract void a(c.d_2 sink) throws IOException;

    /** This body as an okhttp3.RequestBody (e.g. a part of a multipart upload). */
    public RequestBody toRequestBody() {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                w type = ac.this.a();
                return type == null ? null : type.mediaType;
            }

            @Override
            public long contentLength() throws IOException {
                return ac.this.b();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                ac.this.a(new c.d_2(sink));
            }
        };
    }

    /** An okhttp3.RequestBody (e.g. RequestBody.create(type, file)) as a b.ac. */
    public static ac of(final RequestBody body) {
        return new ac() {
            @Override
            public w a() {
                return body.contentType() == null ? null : new w(body.contentType());
            }

            @Override
            public long b() throws IOException {
                return body.contentLength();
            }

            @Override
            public void a(c.d_2 sink) throws IOException {
                body.writeTo(sink.delegate());
            }
        };
    }
}
