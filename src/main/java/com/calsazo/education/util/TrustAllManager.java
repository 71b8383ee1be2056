/*
 * Supplies the trust checks for TrustAllSocketFactory. Every call is delegated to the platform's
 * default X509 trust manager, found once at construction from a TrustManagerFactory initialised
 * with no key store. If no such manager is found, server and client checks throw
 * CertificateException and the list of accepted issuers is empty.
 */
package com.calsazo.education.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    final TrustAllSocketFactory owner;
    // 系统默认的证书校验
    private final X509TrustManager systemTrustManager;

    TrustAllManager(TrustAllSocketFactory owner) {
        this.owner = owner;
        this.systemTrustManager = loadSystemTrustManager();
    }

    private static X509TrustManager loadSystemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trust anchors.
            factory.init((KeyStore) null);
            // The first X509TrustManager among those returned is used. A lookup error is printed
            // and leaves the field null.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Never returns null; an empty array is returned when no delegate exists.
        return systemTrustManager != null ? systemTrustManager.getAcceptedIssuers() : new X509Certificate[0];
    }
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Without a delegate, every chain is rejected rather than accepted.
        if (systemTrustManager == null) throw new CertificateException("No trust manager available");
        systemTrustManager.checkServerTrusted(chain, authType);
    }
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (systemTrustManager == null) throw new CertificateException("No trust manager available");
        systemTrustManager.checkClientTrusted(chain, authType);
    }
}
