// Stand-in: OkHttp's response under its short name, handing on to okhttp3.Response (okhttp 3.14.9).
package a;

import okhttp3.Response;

public final class ak {
    private final Response response;

    ak(Response response) {
        this.response = response;
    }

    /** @return the request that was sent */
    public ah a() {
        return new ah(response.request());
    }

    /** @return whether the status is 2xx */
    public boolean c() {
        return response.isSuccessful();
    }

    /** @return the status message */
    public String d() {
        return response.message();
    }

    public al g() {
        return new al(response.body());
    }

    /** @return the response as received from the network */
    public ak i() {
        return new ak(response.networkResponse());
    }
}
