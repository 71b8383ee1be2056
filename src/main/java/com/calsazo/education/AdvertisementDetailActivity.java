/*
 * Shows one web page in a bridge-enabled web view under a title bar. Callers go through start,
 * which puts the page address under "image_url" and the heading under "title"; onCreate reads both
 * back and loads the address. The back button, the title bar's left button and onDestroy each
 * empty the content container and destroy the web view. The first two also finish the activity, so
 * onDestroy follows them.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.calsazo.base.BaseFragmentActivity;

public class AdvertisementDetailActivity extends BaseFragmentActivity {
    private final String tag = "JsBridgeActivity";
    /**
     * The extra keys written here must match the ones onCreate reads. The "image_url" extra
     * carries the address of the page that gets loaded.
     */
    public static void start(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, AdvertisementDetailActivity.class);
        intent.putExtra("image_url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }

    private BridgeWebView webView;
    private String faqUrl = "http://www.studyapp.example/app/v_3.2_faq.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUrl = getIntent().getStringExtra("image_url");
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_js_bridge);
        webView = (BridgeWebView) findViewById(R.id.bridge_webview_special_detail);
        contentContainer = (LinearLayout) findViewById(R.id.group_content);
        // With the gesture off, a swipe cannot close the screen, so it is left only through the
        // back button or the title bar's left button.
        swipeBackLayout.setEnableGesture(false);
        webView.loadUrl(imageUrl);

        mTitleTv.setText(title);
    }

    @Override
    public void onLeftClicked() {
        contentContainer.removeAllViews();
        webView.destroy();
        finish();
    }

    private final int maxRetry = 10;
    private LinearLayout contentContainer;

    @Override
    protected void onDestroy() {
        contentContainer.removeAllViews();
        webView.destroy();
        super.onDestroy();
    }

    private String imageUrl;
    private String title;

    @Override
    public void onBackPressed() {
        contentContainer.removeAllViews();
        webView.destroy();
        finish();
    }
}
