package com.calsazo.education.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The frame of the app's content fragments. The hooks run in this order: createContentView when the
 * view is made, initData once the activity is created, onInitDone the first time the fragment is
 * shown, and reloadData each time it is shown again. The content sits in a frame with a loading view
 * that hideLoading() takes away.
 */
public abstract class FrameFragment extends Fragment {

	private View loadingView;
	private boolean initDone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View content = createContentView(inflater, savedInstanceState);
		FrameLayout frame = new FrameLayout(inflater.getContext());
		frame.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		loadingView = new ProgressBar(inflater.getContext());
		loadingView.setVisibility(View.GONE);
		frame.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		return frame;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!initDone) {
			initDone = true;
			onInitDone();
		} else {
			reloadData();
		}
	}

	/** The fragment's content view. */
	protected abstract View createContentView(LayoutInflater inflater, Bundle savedInstanceState);

	/** Starts loading the fragment's data. */
	protected abstract void initData();

	/** Runs the first time the fragment is shown, after initData. */
	public void onInitDone() {
	}

	/** Runs each time the fragment is shown again. */
	public void reloadData() {
	}

	public final void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}
}
