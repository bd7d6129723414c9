// Stand-in: OkHttp's URL type under its short name, handing on to okhttp3.HttpUrl (okhttp 3.14.9).
package a;

import okhttp3.HttpUrl;

public final class aa {
    final HttpUrl url;

    private aa(HttpUrl url) {
        this.url = url;
    }

    /** @return the parsed URL, or null when the text is no http or https URL */
    public static aa d(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? null : new aa(parsed);
    }
}
