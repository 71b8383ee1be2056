/* Stand-in for the WeChat SDK (a share SDK that is not rebuilt): it reports every share as not done. */
package com.tencent.mm.sdk.modelmsg;

/** SendMessageToWX.Req: a transaction, c message, d scene (0 a friend, 1 moments). */
public class h {
    public String a;
    public WXMediaMessage c;
    public int d;
}
