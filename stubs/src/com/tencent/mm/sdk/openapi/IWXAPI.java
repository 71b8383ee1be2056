/* Stand-in for the WeChat SDK (a share SDK that is not rebuilt): it reports every share as not done. */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.h;

public interface IWXAPI {
    /** sendReq: true when WeChat took the request */
    boolean a(h req);
}
