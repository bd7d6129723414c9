// Stand-in: OkHttp's request under its short name, handing on to okhttp3.Request (okhttp 3.14.9).
package a;

import okhttp3.Request;

public final class ah {
    final Request request;

    ah(Request request) {
        this.request = request;
    }

    /** @return the request's headers as text */
    public String c() {
        return request.headers().toString();
    }

    public static final class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 a(aa url) {
            builder.url(url.url);
            return this;
        }

        public a_2 a(String method, x body) {
            builder.method(method, body == null ? null : body.body);
            return this;
        }

        public ah a() {
            return new ah(builder.build());
        }
    }
}
