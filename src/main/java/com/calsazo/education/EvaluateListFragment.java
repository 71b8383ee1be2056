/*
 * Shows evaluations in a pull-to-refresh list. createContentView builds the view and attaches
 * EvaluateListRefreshListener. initData resets page to 1, creates an ExercisesLoader with this
 * fragment as its callback and requests the list with fixed arguments. onSuccess then installs an
 * adapter built from the EvaluateList result.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calsazo.education.adapter.EvaluateListAdapter;
import com.calsazo.education.model.EvaluateList;
import com.calsazo.education.network.ExercisesLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.util.ToastUtil;

public class EvaluateListFragment extends FrameFragment implements ResultCallback {

	private PullToRefreshListView listView;
	private EvaluateListAdapter adapter;
	private ExercisesLoader presenter;
	private int page = 1;

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.evaluate_list_fragment, null);

		listView = (PullToRefreshListView) view.findViewById(R.id.evaluate_list_fragment);
		// BOTH allows pulling from the top and from the bottom of the list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new EvaluateListRefreshListener(this));

		return view;
	}

	@Override
	protected final void initData() {
		page = 1;

		presenter = new ExercisesLoader(getActivity());
		presenter.setCallback(this);

		presenter.loadEvaluateList("1", "1427731200012", "10");
	}

	@Override
	public final void onInitDone() {
	}

	@Override
	public final void onSuccess(Object result) {
		// The refresh indicator is cleared first in both callbacks, so a pull ends its animation
		// whatever the outcome.
		listView.onRefreshComplete();
		if (result instanceof EvaluateList) {
			EvaluateList list = (EvaluateList) result;
			// A new adapter replaces the old one only while page is 1. Results of any other type
			// are ignored.
			if (1 == page) {
				adapter = new EvaluateListAdapter(getActivity(), list.result);
				listView.setAdapter(adapter);
			}
		}

	}

	@Override
	public final void onFailure(Object result) {	
		listView.onRefreshComplete();
		// getActivity can be null once the fragment is detached, and then no message is shown.
		if (getActivity() != null) {
			ToastUtil.show(getActivity(), "网络不给力，请稍候重试");
		}

	}
}
