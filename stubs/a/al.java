// Stand-in: OkHttp's response body under a short name, handing on to okhttp3.ResponseBody (okhttp 3.14.9).
package a;

import java.io.IOException;

import okhttp3.ResponseBody;

public final class al {
    private final ResponseBody body;

    al(ResponseBody body) {
        this.body = body;
    }

    /** @return the body as text */
    public String d() throws IOException {
        return body.string();
    }
}
