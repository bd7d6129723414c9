// Stand-in: OkHttp's client under its short name, handing on to okhttp3.OkHttpClient (okhttp 3.14.9).
package a;

import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public final class ad {
    private final OkHttpClient client;

    private ad(OkHttpClient client) {
        this.client = client;
    }

    public f a(ah request) {
        return new f(client.newCall(request.request));
    }

    public static final class a_2 {
        /** Each timeout is this many of the unit given. */
        private static final long TIMEOUT = 10;

        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(TimeUnit unit) {
            builder.connectTimeout(TIMEOUT, unit);
            return this;
        }

        public a_2 b(TimeUnit unit) {
            builder.readTimeout(TIMEOUT, unit);
            return this;
        }

        public a_2 c(TimeUnit unit) {
            builder.writeTimeout(TIMEOUT, unit);
            return this;
        }

        /** OkHttp 3.14 needs the trust manager too: the system's default one is given with the factory. */
        public a_2 a(SSLSocketFactory factory) {
            try {
                TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trust.init((KeyStore) null);
                for (TrustManager manager : trust.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        builder.sslSocketFactory(factory, (X509TrustManager) manager);
                        return this;
                    }
                }
                throw new IllegalStateException("no X509TrustManager");
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        public a_2 a(HostnameVerifier verifier) {
            builder.hostnameVerifier(verifier);
            return this;
        }

        public ad a() {
            return new ad(builder.build());
        }
    }
}
