/* Stand-in for okhttp3's Request under the obfuscated name b.ab (and Request.Builder as b.ab.a_2): hands on to com.squareup.okhttp3:okhttp 3.14.9. */
package b;

import okhttp3.HttpUrl;
import okhttp3.Request;

public final class ab {
    final Request request;

    public ab(Request request) {
        this.request = request;
    }

    /** tag(): the request id the request was sent with. */
    public Object e() {
        return request.tag();
    }

    /** url() */
    public HttpUrl a() {
        return request.url();
    }

    @Override
    public String toString() {
        return request.toString();
    }

    /** Request.Builder */
    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        /** url(String) */
        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        /** build() */
        public ab d() {
            return new ab(builder.build());
        }
    }
}
