/* Stand-in for okio's ForwardingSink under the obfuscated name c.h: extends com.squareup.okio:okio 1.17.2's ForwardingSink. */
package c;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSink;

public abstract class h extends ForwardingSink implements t {
    public h(t delegate) {
        super(delegate);
    }

    /** write(Buffer, long): hands the bytes on to the delegate. */
    public void a_(c_2 source, long byteCount) throws IOException {
        super.write(source.buffer, byteCount);
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        a_(new c_2(source), byteCount);
    }
}
