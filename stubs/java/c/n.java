/* Stand-in for okio's Okio under the obfuscated name c.n: hands on to com.squareup.okio:okio 1.17.2. */
package c;

import okio.Okio;

public final class n {
    private n() {
    }

    /** buffer(Sink) */
    public static d_2 a(t sink) {
        return new d_2(Okio.buffer(sink));
    }
}
