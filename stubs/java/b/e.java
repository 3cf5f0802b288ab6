/* Adapter for okhttp3's Call under the obfuscated name b.e (once the type of OkHttpClient.newCall in the code; now written new b.e(client.newCall(request))): enqueues on com.squareup.okhttp3:okhttp 3.14.9 for the two-method b.f. */
package b;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class e {
    private final Call call;

    public e(Call call) {
        this.call = call;
    }

    /** enqueue(Callback): adapts the two-method b.f to okhttp3.Callback; the response is closed after f.a(Response). */
    public void a(final f callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(call.request(), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.a(response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
