/*
 * Base activity that hosts one fragment in R.id.fragment_container of a window with no title.
 * Subclasses supply that fragment through createFragment, and the activity stays registered with
 * ObserverManager from onCreate to onDestroy. Fragments register with it through
 * setContentListener.
 */
package com.calsazo.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.calsazo.education.widget.TopBar;
import com.calsazo.education.widget.TopBarListener;
import com.calsazo.education.R;

import java.util.Observable;
import java.util.Observer;

public abstract class MyBaseActivity extends FragmentActivity implements TopBarListener, Observer{
	
	private TitleBarHost contentListener;
	/** 顶部条 */
	private TopBar topBar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.base_container);
		
		FragmentManager fm = getSupportFragmentManager();
		// createFragment is called only in this branch, never when a restored fragment already
		// fills the container.
		if (fm.findFragmentById(R.id.fragment_container) == null) {
			FragmentTransaction transaction = fm.beginTransaction();
			Fragment fragment = createFragment();
			// replace only runs when the system restored no fragment, so a restored one is kept
			// after recreation.
			transaction.replace(R.id.fragment_container, fragment);
			// Does not throw if state was already saved, though the transaction may then be lost.
			transaction.commitAllowingStateLoss();
		}
		ObserverManager.refresh();
		ObserverManager.addObserver(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ObserverManager.refresh();
		ObserverManager.removeObserver(this);
	}

	@Override
	public void update(Observable observable, Object data) {
	}
	
	/**
	 * 创建页面内容的Fragment
	 * @return Fragment
	 */
	protected abstract Fragment createFragment();
	
	/**
	 * Final and empty, so subclasses cannot handle top bar clicks in the activity.
	 */
	@Override
	public final void onLeftClick(View view) {
	}

	@Override
	public final void onRightClick(View view) {
	}

	/**
	 * 设置监听器
	 * @param contentListener void
	 */
	public final void setContentListener(TitleBarHost contentListener) {
		this.contentListener = contentListener;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
