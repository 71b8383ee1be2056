/*
 * Handles a tap on a buy button: members open the book directly, others go through
 * AppUtil.purchase with a BuySuccessHandler bound to this item and holder.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.view.View;

import com.calsazo.education.ExerciseBookDetailActivity;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.util.AppUtil;

final class BuyClickListener implements View.OnClickListener {

	final BdExerciseBookItem item;
	final SubjectBookItemHolder holder;
	final SubjectBookAdapter adapter;
	
	BuyClickListener(SubjectBookAdapter adapter, BdExerciseBookItem item, SubjectBookItemHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}
	
	
	@Override
	public final void onClick(View view) {
		// Members skip payment and go straight to ExerciseBookDetailActivity.start with the item id.
		if (adapter.isMember) {
			ExerciseBookDetailActivity.start((Activity) adapter.context, item.id);
		} else {
			int amountFee = 0;
			if (item.isFree == 1) {
				amountFee = 0;
			} else {
				// A non-free item is charged its price divided by 100 and truncated to an int, so
				// a price of 1999 is passed as 19.
				amountFee = (int) (item.price / 100);
			}
			AppUtil.purchase((Activity) adapter.context, amountFee, 3, new BuySuccessHandler(this), item.id);
		}
	}
}
