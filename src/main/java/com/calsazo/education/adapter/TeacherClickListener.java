/*
 * Opens the teacher's detail screen from an avatar tap, passing the item's teacher id; a user who
 * is not logged in gets the login dialog instead.
 */
package com.calsazo.education.adapter;

import android.content.Intent;
import android.view.View;

import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.util.ToastUtil;

final class TeacherClickListener implements View.OnClickListener {

	final BdExerciseBookModel.ExerciseBookItem item;
	final ExerciseBookAdapter adapter;
	
	TeacherClickListener(ExerciseBookAdapter adapter, BdExerciseBookModel.ExerciseBookItem item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	
	@Override
	public final void onClick(View view) {
		// The login check runs on every tap, so a sign-in made after the row was bound is picked
		// up without rebinding.
		if (!UserSession.isLoggedIn(adapter.context)) {
			ToastUtil.showLoginDialog(adapter.context, true, -1);
		} else {
			final Intent intent = new Intent(adapter.context, TeacherDetailActivity.class);
			intent.putExtra("teacher_id", item.teacherId);
			adapter.context.startActivity(intent);
		}
	}
}
