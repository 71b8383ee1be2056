/*
 * Callback for Weibo authorisation. The Bundle overload builds an a_2 from the access_token and
 * expires_in strings and stores it in ShareHelper.weiboAuth. It shows a long toast about SSO when
 * that object's a() returns false. Each of the other three overloads shows a long toast on
 * ShareHelper.activity, two of them with the exception's message.
 */
package com.calsazo.education.util;

import android.os.Bundle;
import android.widget.Toast;

import com.weibo.sdk.android.a_2;
import com.weibo.sdk.android.g;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.l;

final class WeiboAuthCallback implements g {
    final ShareHelper owner;

    WeiboAuthCallback(ShareHelper owner) {
        this.owner = owner;
    }

    @Override public void a(Bundle values) {
        // 从 Bundle 中解析 Token
        String accessToken = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        // Stored in a static field of ShareHelper, so the value is shared by every ShareHelper
        // rather than kept per owner.
        ShareHelper.weiboAuth = new a_2(accessToken, expires_in);
        if (!ShareHelper.weiboAuth.a()) {
            // Uses owner.context, while the other methods use the static ShareHelper.activity.
            Toast.makeText(owner.context, "使用SSO登录前，请检查手机上是否已经安装新浪微博客户端，目前仅3.0.0及以上微博客户端版本支持SSO；如果未安装，将自动转为Oauth2.0进行认证" ,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override public void a() {
        Toast.makeText(ShareHelper.activity, "取消新浪微博认证", Toast.LENGTH_LONG).show();
    }

    @Override public void a(l e) {
        Toast.makeText(ShareHelper.activity, "新浪微博认证异常: " + e.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override public void a(k e) {
        Toast.makeText(ShareHelper.activity, "新浪微博认证出现错误 : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
