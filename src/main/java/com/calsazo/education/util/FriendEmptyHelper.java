package com.calsazo.education.util;

import android.content.Context;
import android.view.View;

/**
 * 好友动态为空: the screen's empty block offers the buttons from..to-1 of (follow teacher, find
 * friends, nearby); without the block the list says there is nothing yet.
 */
public class FriendEmptyHelper<T extends View> extends ListStateHelper<T> {

	final View emptyBlock;

	public FriendEmptyHelper(T listView, Context context) {
		super(listView, context, TYPE_NORMAL);
		emptyBlock = TeacherEmptyHelper.findEmptyBlock(listView);
	}

	public void show(int from, int to) {
		if (emptyBlock != null) {
			TeacherEmptyHelper.showButtons(emptyBlock, from, to);
		} else {
			emptyTitle = "好友们还没有动态";
			setState(STATE_EMPTY);
		}
	}
}
