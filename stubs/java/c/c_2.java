/* Stand-in for okio's Buffer under the obfuscated name c.c_2: hands on to com.squareup.okio:okio 1.17.2. */
package c;

import okio.Buffer;

public final class c_2 {
    final Buffer buffer;

    public c_2(Buffer buffer) {
        this.buffer = buffer;
    }
}
