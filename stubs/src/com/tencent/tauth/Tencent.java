/* Stand-in for the QQ open SDK (a share and sign-in SDK that is not rebuilt): it reports every share as not done. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** no QQ client here: the share is reported as not done */
    public void shareToQQ(Activity activity, Bundle params, b listener) {
        if (listener != null) listener.a(new d(-1, "QQ is not installed"));
    }

    public void shareToQzone(Activity activity, Bundle params, b listener) {
        shareToQQ(activity, params, listener);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
