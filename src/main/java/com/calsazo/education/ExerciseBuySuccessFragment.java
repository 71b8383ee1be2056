/*
 * Shows purchase success, and its button opens the user's exercise books.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 购买成功: the book is now among the user's exercise books, which the button opens.
 */
public class ExerciseBuySuccessFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exercise_buy_success_fragment, container, false);
		// The fragment is the click listener for its single button.
		view.findViewById(R.id.btn_my_subject_book).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		startActivity(new Intent(getActivity(), MySubjectBookActivity.class));
		// The host is finished, so going back from the book list does not return to this screen.
		getActivity().finish();
	}
}
