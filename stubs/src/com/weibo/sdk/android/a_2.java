/* Stand-in for the Sina Weibo SDK (a share and sign-in SDK that is not rebuilt): it reports every share as not done. */
package com.weibo.sdk.android;

/** Oauth2AccessToken. */
public class a_2 {
    public final String token;
    public final long expiresTime;

    public a_2(String token, String expiresIn) {
        this.token = token;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (RuntimeException e) {
            seconds = 0;
        }
        this.expiresTime = System.currentTimeMillis() + seconds * 1000L;
    }

    /** isSessionValid */
    public boolean a() {
        return token != null && token.length() > 0 && expiresTime > System.currentTimeMillis();
    }
}
