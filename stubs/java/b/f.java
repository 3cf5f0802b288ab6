/* Stand-in for okhttp3's Callback under the obfuscated name b.f, in the two-method shape the code overrides (okhttp 3.0.0-RC1); b.e adapts it to com.squareup.okhttp3:okhttp 3.14.9. */
package b;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface f {
    /** onResponse(Response), on okhttp's thread. */
    void a(Response response) throws IOException;

    /** onFailure(Request, IOException), on okhttp's thread. */
    void a(Request request, IOException e);
}
