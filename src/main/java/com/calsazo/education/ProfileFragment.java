/*
 * Placeholder profile fragment: it reports layout id 0 and no top bar, and its view setup, network
 * callbacks and click handler all do nothing.
 */
package com.calsazo.education;

import android.view.View;

import com.calsazo.base.MyBaseFragment;
import com.calsazo.education.network.ResultCallback;

public class ProfileFragment extends MyBaseFragment implements
		View.OnClickListener, ResultCallback {

	@Override
	protected final int getLayoutResId() {
		return 0;
	}

	@Override
	protected final void initViews(View rootView) {

	}
	@Override
    protected final boolean hasTopBar() {
    	return false;
    }
	@Override
	protected final void setupViews() {
		
	}

	@Override
	public final void onSuccess(Object result) {
		 
	}

	@Override
	public final void onFailure(Object result) {
		
	}

	@Override
	public void onClick(View v) {
	}
}
