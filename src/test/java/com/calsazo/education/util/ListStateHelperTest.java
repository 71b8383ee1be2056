/*
 * Checks ListStateHelper on a PullToRefreshListView placed in a bare activity. Each setState call
 * shows the status view with the text for loading, error or empty comments, loading runs its frame
 * animation, and once the list gets an adapter with a row the status view is hidden.
 */
package com.calsazo.education.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.calsazo.education.AppTestSupport;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListStateHelperTest {

	@Test
	public void statesShowOnTheListUntilItHasRows() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		final PullToRefreshListView list = new PullToRefreshListView(activity);
		root.addView(list);
		activity.setContentView(root);
		// TYPE_COMMENT picks the empty text used for comment lists.
		final ListStateHelper<PullToRefreshListView> helper =
				new ListStateHelper<PullToRefreshListView>(list, activity, ListStateHelper.TYPE_COMMENT);

		helper.setState(ListStateHelper.STATE_LOADING);
		// The text is polled for, since it may be applied after setState returns.
		AppTestSupport.waitFor(() -> "正在加载...".contentEquals(helper.titleText.getText()));
		assertEquals(View.VISIBLE, helper.statusView.getVisibility());
		// The loading image must be a running AnimationDrawable; the cast throws otherwise.
		assertTrue(((AnimationDrawable) helper.imageView.getDrawable()).isRunning());

		helper.setState(ListStateHelper.STATE_ERROR);
		AppTestSupport.waitFor(() -> "网络不给力，请稍候重试".contentEquals(helper.titleText.getText()));
		// loading again after an error swaps the loading animation back in
		helper.setState(ListStateHelper.STATE_LOADING);
		AppTestSupport.waitFor(() -> "正在加载...".contentEquals(helper.titleText.getText()));

		helper.setState(ListStateHelper.STATE_EMPTY);
		AppTestSupport.waitFor(() -> "还没有评论".contentEquals(helper.titleText.getText()));

		// An adapter with one row hides the status view with no state call, and the check below
		// does not wait.
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a")));
		assertEquals(View.GONE, helper.statusView.getVisibility());
	}
}
