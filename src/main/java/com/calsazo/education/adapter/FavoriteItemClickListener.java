/*
 * Opens the result screen for a favorite row clicked outside edit mode. It rebuilds a Problem from
 * the Bundle that FavoriteCursorAdapter.getView left on the row's nameText tag.
 */
package com.calsazo.education.adapter;

import android.os.Bundle;
import android.view.View;

import com.calsazo.education.HomeActivity;
import com.calsazo.education.model.Problem;
import com.calsazo.education.util.AppUtil;

final class FavoriteItemClickListener implements View.OnClickListener {
	final FavoriteCursorAdapter adapter;
	final View view;

	FavoriteItemClickListener(FavoriteCursorAdapter adapter, View view) {
		this.adapter = adapter;
		// The row view itself is kept, so the Bundle read at click time belongs to whatever
		// position the row was last bound to.
		this.view = view;
	}

	public final void onClick(View clickedView) {
		if (this.adapter.editable.booleanValue()) {
			return;
		}
		Bundle bundle = (Bundle)((FavoriteViewHolder)this.view.getTag()).nameText.getTag();
		Problem problem = new Problem();
		problem.imgUuid = bundle.getString("imageId");
		problem.status = bundle.getInt("status");
		problem.statusCode = bundle.getInt("statusCode");
		problem.img_url = bundle.getString("image_url");
		problem.timeStamp = bundle.getLong("timestamp");
		// The fast-click check runs after the Problem is built, so a repeated tap still reads the
		// Bundle but opens nothing.
		if (AppUtil.isFastDoubleClick()) {
			return;
		}
		HomeActivity.openResult(problem, null);
	}
}
