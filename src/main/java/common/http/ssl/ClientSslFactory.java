/*
 * Builds a TLS socket factory for mutual authentication: the client certificate and key come from
 * the PKCS12 asset client.p12, and the server is checked against the platform's default trust
 * store through createTrustManager. hostnameVerifier hands back the platform default verifier to
 * go with it.
 */
package common.http.ssl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class ClientSslFactory {
    private static final String KEYSTORE_TYPE = "PKCS12";
    /**
     * The same password unlocks both the key store and the private key entries handed to the key
     * manager.
     */
    private static final String KEYSTORE_PASSWORD = "<keystore-password>";
    /**
     * Static, so each call to createSocketFactory replaces it; the inner catch and the finally
     * block both close it.
     */
    private static InputStream certStream;

    public static HostnameVerifier hostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }

    /**
     * Returns null after printing the stack trace on any failure, such as a missing asset, a wrong
     * password or an unsupported algorithm, so callers must handle a null factory.
     */
    public static SSLSocketFactory createSocketFactory(Context mContext) {
        try {
            certStream = mContext.getResources().getAssets().open("client.p12");

            SSLContext sslContext = SSLContext.getInstance("TLS");

            KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
            try {
                keyStore.load(certStream, KEYSTORE_PASSWORD.toCharArray());
            } catch (Exception e) {
                if (certStream != null) {
                    certStream.close();
                }
                throw new Exception("加载证书时出错" + e.getMessage(), e);
            }
            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // The key manager presents the client certificate during the handshake.
            keyManagerFactory.init(keyStore, KEYSTORE_PASSWORD.toCharArray());

            sslContext.init(keyManagerFactory.getKeyManagers(), new TrustManager[]{createTrustManager()}, new SecureRandom());

            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (certStream != null) {
                    certStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's installed CA certificates.
            trustManagerFactory.init((KeyStore) null);
            // Returns the first X509TrustManager; throws IllegalStateException if none exists or
            // initialization fails, rather than returning null as createSocketFactory does.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }
}
