/*
 * Handles the result of deleting a dynamic. On success it removes the entry at the stored position
 * from the adapter's items, redraws and shows a success toast. On failure it only shows a toast.
 */
package com.calsazo.education.adapter;

import com.calsazo.education.network.ResultCallback;
import com.calsazo.util.ToastUtil;

/**
 * The deleted dynamic leaves the list; a failure says so.
 */
final class DeleteResultCallback implements ResultCallback {
	final DynamicListAdapter adapter;
	final int position;

	DeleteResultCallback(DynamicListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onSuccess(Object result) {
		// The check skips removal when the list is null or has shrunk to position or below since
		// the request was made.
		if (adapter.items != null && position < adapter.items.size()) {
			adapter.items.remove(position);
			adapter.notifyDataSetChanged();
		}
		ToastUtil.show(adapter.context, "删除成功");
	}

	@Override
	public final void onFailure(Object result) {
		ToastUtil.show(adapter.context, "删除失败");
	}
}
