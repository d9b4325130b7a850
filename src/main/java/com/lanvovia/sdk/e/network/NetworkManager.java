/*
 * Owns the single Volley request queue used by ApiClient and the retry policy every request gets.
 * init must run before any request is sent. It builds the queue on HurlStack and then makes a TLS
 * context backed by the platform's default trust store the default for HttpsURLConnection.
 */
package com.lanvovia.sdk.e.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class NetworkManager {

    static RequestQueue requestQueue;
    /**
     * 15-second timeout and no retries; with zero retries the backoff multiplier never takes
     * effect.
     */
    static final DefaultRetryPolicy RETRY_POLICY = new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    public static void installDefaultTrustManager() throws KeyManagementException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // A null KeyStore makes the factory use the system's default CA store.
            factory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new KeyManagementException(e);
        }

        SSLContext sc = SSLContext.getInstance("TLS");
        sc.init(null, factory.getTrustManagers(), new SecureRandom());
        // Applies process-wide to every HttpsURLConnection opened afterwards, including those made
        // by HurlStack.
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
    }

    public static void init(Context context) {
        //创建请求队列
        requestQueue = Volley.newRequestQueue(context, new HurlStack());
        //使用系统默认的证书校验
        try {
            // A failure here is only printed; the queue already exists, so requests still run with
            // whatever socket factory was in place.
            installDefaultTrustManager();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
