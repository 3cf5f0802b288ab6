/* Stand-in for okhttp3's OkHttpClient under the obfuscated name b.y (Builder as b.y.a_2): hands on to com.squareup.okhttp3:okhttp 3.14.9. */
package b;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class y {
    private final OkHttpClient client = new OkHttpClient();

    /** newBuilder(): a builder on a copy of this client's settings; this client stays as it is. */
    public a_2 y() {
        return new a_2(client.newBuilder());
    }

    /** newCall(Request) */
    public e a(ab request) {
        return new e(client.newCall(request.request));
    }

    /** OkHttpClient.Builder */
    public static final class a_2 {
        private final OkHttpClient.Builder builder;

        a_2(OkHttpClient.Builder builder) {
            this.builder = builder;
        }

        /** connectTimeout(long, TimeUnit) */
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }
    }
}
