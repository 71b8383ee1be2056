/* Stand-in for the WeChat SDK (a share SDK that is not rebuilt): it reports every share as not done. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.h;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /** no WeChat client here: no request is taken */
    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean a(h req) {
                return false;
            }
        };
    }
}
