/* Stand-in for okio's BufferedSink under the obfuscated name c.d_2: hands on to com.squareup.okio:okio 1.17.2. */
package c;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;
import okio.Timeout;

public final class d_2 implements t {
    private final BufferedSink sink;

    public d_2(BufferedSink sink) {
        this.sink = sink;
    }

    /** The okio.BufferedSink this hands on to. */
    public BufferedSink delegate() {
        return sink;
    }

    @Override
    public void write(Buffer source, long byteCount) throws IOException {
        sink.write(source, byteCount);
    }

    @Override
    public void flush() throws IOException {
        sink.flush();
    }

    @Override
    public Timeout timeout() {
        return sink.timeout();
    }

    @Override
    public void close() throws IOException {
        sink.close();
    }
}
