/* Stand-in for okhttp3's Response under the obfuscated name b.ad: hands on to com.squareup.okhttp3:okhttp 3.14.9. */
package b;

import okhttp3.Response;

public final class ad {
    private final Response response;

    public ad(Response response) {
        this.response = response;
    }

    /** request() */
    public ab a() {
        return new ab(response.request());
    }

    /** body() */
    public ae h() {
        return new ae(response.body());
    }
}
