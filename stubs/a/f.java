// Stand-in: OkHttp's call under a short name, handing on to okhttp3.Call (okhttp 3.14.9).
package a;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class f {
    private final Call call;

    f(Call call) {
        this.call = call;
    }

    /** Sends the request on OkHttp's threads and answers the callback there. */
    public void a(final g callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response closed = response) {
                    callback.a(new ak(closed));
                }
            }
        });
    }
}
