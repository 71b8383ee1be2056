package com.calsazo.education.util;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import com.calsazo.education.R;

/**
 * 老师动态为空: with no teacher followed (2) the screen's empty block offers to follow teachers;
 * otherwise (1) the list says the teachers have no dynamics yet.
 */
public class TeacherEmptyHelper<T extends View> extends ListStateHelper<T> {

	static final int[] BUTTONS = { R.id.btn_follow_teacher, R.id.btn_follow_student, R.id.btn_follow_nearby };

	final View emptyBlock;

	public TeacherEmptyHelper(T listView, Context context, int type) {
		super(listView, context, type);
		emptyBlock = findEmptyBlock(listView);
	}

	public void show(int kind) {
		if (kind == 2 && emptyBlock != null) {
			showButtons(emptyBlock, 0, 1);
		} else {
			emptyTitle = "你关注的老师还没有动态";
			setState(STATE_EMPTY);
		}
	}

	/** the screen's empty block (friend_teacher_empty_message) around the list */
	static View findEmptyBlock(View listView) {
		for (ViewParent parent = listView.getParent(); parent instanceof View; parent = parent.getParent()) {
			View block = ((View) parent).findViewById(R.id.friend_teacher_empty_message);
			if (block != null) {
				return block;
			}
		}
		return null;
	}

	/** shows the block with the buttons from..to-1 of (follow teacher, find friends, nearby) */
	static void showButtons(View block, int from, int to) {
		for (int i = 0; i < BUTTONS.length; i++) {
			block.findViewById(BUTTONS[i]).setVisibility(i >= from && i < to ? View.VISIBLE : View.GONE);
		}
		block.setVisibility(View.VISIBLE);
	}
}
