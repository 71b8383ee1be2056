/*
 * An Apache HttpClient socket factory whose TLS sockets come from its own SSLContext, initialised
 * with TrustAllManager, so certificate checks follow that manager. Sockets layered over an
 * existing connection are also passed through the parent's hostname verifier before being
 * returned.
 */
package com.calsazo.education.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class TrustAllSocketFactory extends SSLSocketFactory {
    /**
     * Created at field initialisation, before the constructor body. The constructor initialises it
     * with one trust manager, no key managers and the default source of randomness.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    public TrustAllSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        TrustAllManager tm = new TrustAllManager(this);
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
                autoClose);
        // A hostname mismatch throws an IOException here, so the socket is not returned.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
    @Override public Socket createSocket() throws IOException {
        // Unconnected socket from the same context; this method makes no hostname check.
        return sslContext.getSocketFactory().createSocket();
    }
}
