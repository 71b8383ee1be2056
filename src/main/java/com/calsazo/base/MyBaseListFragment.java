/*
 * List fragment base that inflates getLayoutResId() and, when hasTopBar() is true, makes itself
 * the listener of the R.id.top_bar view. Like MyBaseFragment, it registers with a host that must
 * be a MyBaseActivity.
 */
package com.calsazo.base;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calsazo.education.widget.TopBar;
import com.calsazo.education.widget.TopBarListener;
import com.calsazo.education.R;

public abstract class MyBaseListFragment extends ListFragment implements
		TitleBarHost, TopBarListener {

	/** 顶部条 */
	private TopBar topBar = null;

	/**
	 * 获取文件资源
	 * @return int
	 */
	protected abstract int getLayoutResId();

	protected abstract boolean hasTopBar();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(getLayoutResId(), container, false);
		// The layout must contain R.id.top_bar whenever this returns true.
		if (hasTopBar()) {
			topBar = (TopBar) view.findViewById(R.id.top_bar);
			topBar.setTopBarListener(this);
		}
		((MyBaseActivity) getActivity()).setContentListener(this);

		return view;
	}
}
