package com.calsazo.education.widget;

/**
 * 支持弹框 (SupportDialog) 的按钮回调. Hosts implement the buttons they act on; the rest do nothing.
 */
public interface SupportActionListener {

	/** 支持TA */
	default void requestSupport(String userId) {
	}

	/** 加好友 / 接受好友请求 */
	default void onAddFriendChecked(String userId) {
	}

	/** 关闭按钮 */
	default void dismissSupportDialog() {
	}

	/** 弹框已关闭 */
	default void onDialogDismissed() {
	}

	/** 打开TA的最近帖子 */
	default void requestTopic(String userId) {
	}

	/** 打开人气榜 */
	default void openRankList() {
	}

	default void onSupporterClick(String userId) {
	}

	default void onHint(String message) {
	}

	default void onSuccess() {
	}

	default void onWarn(String message) {
	}
}
