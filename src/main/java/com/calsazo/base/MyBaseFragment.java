/*
 * Base fragment that inflates getLayoutResId() and lets the subclass bind views. When hasTopBar()
 * is true it finds R.id.top_bar, sets itself as the bar's listener and calls setupViews. It then
 * registers itself with the host activity, which must be a MyBaseActivity. Helper methods build
 * left, title and right views and add them to the bar.
 */
package com.calsazo.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.calsazo.education.widget.TopBar;
import com.calsazo.education.widget.TopBarListener;
import com.calsazo.education.R;

public abstract class MyBaseFragment extends Fragment implements
		TitleBarHost, TopBarListener {

	/** 顶部条 */
	private TopBar topBar = null;

	/**
	 * 获取文件资源
	 * @return int
	 */
	protected abstract int getLayoutResId();

	protected abstract boolean hasTopBar();

	protected abstract void initViews(View view);

	protected abstract void setupViews();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(getLayoutResId(), container, false);
		// initViews runs for every layout and setupViews only with a top bar, so setup that must
		// always happen belongs in initViews.
		initViews(view);
		if (hasTopBar()) {
			// When hasTopBar() is true the layout must contain R.id.top_bar; otherwise topBar
			// stays null and the helpers build views without attaching them.
			topBar = (TopBar) view.findViewById(R.id.top_bar);
			topBar.setTopBarListener(this);
			setupViews();
		}
		((MyBaseActivity) getActivity()).setContentListener(this);

		return view;
	}

	@Override
	public void onLeftClick(View view) {

	}

	@Override
	public void onRightClick(View view) {

	}

	/**
	 * 添加左侧按钮
	 * void
	 */
	public final void addLeftButton() {
		FragmentActivity context = getActivity();
		TextView btnLeft = new TextView(context);
		btnLeft.setBackgroundResource(R.drawable.title_lback_button);
		btnLeft.setGravity(Gravity.CENTER);
		btnLeft.setText(null);
		if (topBar != null) {
			// Tags 1, 2 and 3 are set on the left, title and right views.
			btnLeft.setTag(Integer.valueOf(1));
			topBar.addLeftView(btnLeft);
		}
	}
	
	/**
	 * 创建前置标题
	 * @param titleShow
	 * @return View
	 */
	public final View createTitleText(String titleShow) {

		// Inflated with a null parent; the view is returned even when no top bar exists.
		TextView textView = (TextView) LayoutInflater.from(getActivity())
				.inflate(R.layout.title_textview, null);

		textView.setTextColor(Color.WHITE);
		if (textView instanceof TextView) {
			((TextView) textView).setText(titleShow);
		}

		if (textView != null && topBar != null) {
			textView.setTag(Integer.valueOf(2));
			topBar.addTitleView(textView);
		}

		return textView;
	}

	/**
	 * 创建后置文本
	 * @param text
	 * @return View
	 */
	public final View createRightText(String text) {
		FragmentActivity context = getActivity();
		LayoutParams tvLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvLayoutParams.gravity = Gravity.CENTER;

		TextView textView = new TextView(context);
		textView.setTextColor(Color.WHITE);
		textView.setLayoutParams(tvLayoutParams);
		((TextView) textView).setText(text);

		if (topBar != null) {
			textView.setTag(Integer.valueOf(3));
			topBar.addRightView(textView);
		}
		return textView;
	}
}
