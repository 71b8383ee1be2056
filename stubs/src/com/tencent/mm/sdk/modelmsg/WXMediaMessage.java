/* Stand-in for the WeChat SDK (a share SDK that is not rebuilt): it reports every share as not done. */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
    public String title;
    public String description;
    public String webpageUrl;
    public Bitmap thumb;

    public void setThumbImage(Bitmap bitmap) {
        this.thumb = bitmap;
    }
}
