/*
 * A screen that only supplies its title to BaseFragmentActivity; it sets no layout of its own
 * here.
 */
package com.calsazo.education;

import com.calsazo.base.BaseFragmentActivity;

/**
 * 消息提醒
 */
public class MessageNotifyActivity extends BaseFragmentActivity {

	@Override
	public String title() {
		return "消息提醒";
	}
}
