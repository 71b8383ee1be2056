/*
 * Flips the is_selected flag of one favorite in the database when its selection box is clicked: a
 * flag captured as 1 becomes 0, and any other value becomes 1.
 */
package com.calsazo.education.adapter;

import android.os.Bundle;
import android.view.View;

import com.calsazo.education.data.AnswerDao;

final class FavoriteCheckClickListener implements View.OnClickListener {
	final FavoriteCursorAdapter adapter;
	final FavoriteViewHolder holder;
	final int selected;

	FavoriteCheckClickListener(FavoriteCursorAdapter adapter, FavoriteViewHolder holder, int selected) {
		this.adapter = adapter;
		this.holder = holder;
		this.selected = selected;
	}

	public final void onClick(View view) {
		// The image id comes from the Bundle that FavoriteCursorAdapter.getView stores on
		// nameText, and it is read at click time.
		String imageId = ((Bundle)this.holder.nameText.getTag()).getString("imageId");
		if (this.selected == 1)
			AnswerDao.updateSelected(view.getContext(), imageId, 0);
		else
			AnswerDao.updateSelected(view.getContext(), imageId, 1);
	}
}
