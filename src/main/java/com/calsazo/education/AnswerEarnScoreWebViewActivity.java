/*
 * Shows a post's details in a Cordova web view under a fixed title, with a back button handled by
 * AnswerEarnWebBackClickListener. onCreate sets the load timeout and the splash drawable, inflates
 * a layout holding its own CordovaWebView and loads the "url" extra into it. A static instance
 * points at the live activity from onCreate until onDestroy, and resume and pause are reported to
 * both analytics agents.
 */
package com.calsazo.education;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.DroidGap;

public class AnswerEarnScoreWebViewActivity extends DroidGap implements DialogInterface.OnDismissListener{
	
	/**
	 * Cleared in onDestroy, so the static field does not hold on to a destroyed activity.
	 */
	private static AnswerEarnScoreWebViewActivity instance;
	private ImageButton backButton;
	private TextView titleView;
	private String url;
	private String content;
	
    public String fallbackUrl = null;
    public String fallbackTitle = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Page loads that take longer than 30000 ms hit Cordova's load timeout.
		super.setIntegerProperty("loadUrlTimeoutValue", 30000);
		super.setIntegerProperty("splashscreen", R.drawable.detail_bg);
		setContentView(R.layout.title_webview);
		instance = this;

		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		content = intent.getStringExtra("content");
		backButton = (ImageButton) this.findViewById(R.id.nav_left_btn_web);
		titleView = (TextView) this.findViewById(R.id.nav_title_tv);
		// appView is taken from the inflated layout before loadUrl runs, so the page appears
		// inside this screen's title layout.
		super.appView = (CordovaWebView) findViewById(R.id.webview);
		
		titleView.setText("帖子详情");
		
 		backButton.setOnClickListener(new AnswerEarnWebBackClickListener(this));
 		
 		// Clearing the fullscreen flag keeps the status bar visible above the title bar.
 		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
 		
 		loadUrl(url);
 		
	}
	
	@Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        TCAgent.onResume(this);
    }
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        TCAgent.onPause(this);
    }

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
	
    @Override
    public void onDestroy() {
    	
    	instance = null;
        super.onDestroy();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
         super.onActivityResult(requestCode, resultCode, intent);
    }
}
