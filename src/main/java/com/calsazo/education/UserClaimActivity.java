/*
 * Shows the user agreement by loading a fixed web page into a WebView with JavaScript enabled, and
 * takes its title from R.string.userclaim.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calsazo.education.R;
import com.calsazo.base.BaseFragmentActivity;

public class UserClaimActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so the base class runs with this layout
        // already in place.
        setContentView(R.layout.user_claim);
        super.onCreate(savedInstanceState);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("http://www.learning.example/html/protocol-com.html");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
    }

    @Override
    public int titleRes() {
        return R.string.userclaim;
    }
}
