/* Stand-in for okhttp3's Call (the type of b.y.a(ab), unnamed in the code; named b.e here): hands on to com.squareup.okhttp3:okhttp 3.14.9. */
package b;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class e {
    private final Call call;

    e(Call call) {
        this.call = call;
    }

    /** enqueue(Callback): adapts the two-method b.f to okhttp3.Callback; the response is closed after f.a(ad). */
    public void a(final f callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(new ab(call.request()), e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.a(new ad(response));
                } finally {
                    response.close();
                }
            }
        });
    }
}
