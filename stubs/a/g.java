// Stand-in: OkHttp's call callback under its short name (okhttp 3.14.9 does the work, see f).
package a;

import java.io.IOException;

public interface g {
    void a(IOException e);

    void a(ak response);
}
