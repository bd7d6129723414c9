// Stand-in: OkHttp's form body under its short name, handing on to okhttp3.FormBody (okhttp 3.14.9).
package a;

import okhttp3.FormBody;

public final class x {
    final FormBody body;

    private x(FormBody body) {
        this.body = body;
    }

    public static final class a_2 {
        private final FormBody.Builder builder = new FormBody.Builder();

        public a_2 a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public x a() {
            return new x(builder.build());
        }
    }
}
