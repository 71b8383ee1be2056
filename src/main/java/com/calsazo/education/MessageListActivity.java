/*
 * Hosts one MessageListFragment for the section given in the intent (3 when absent) and names the
 * screen after that section. The two static flags are shared with other screens; this class itself
 * only clears fromNotification, when it is destroyed.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MessageListFragment;

/**
 * 消息列表: section 1 求助的消息, 2 抢答的消息, 3 通知 (extra section).
 */
public class MessageListActivity extends BaseFragmentActivity {

	/** the list reloads from the server when it opens */
	public static boolean needRefresh = false;
	/** opened from a notification */
	public static boolean fromNotification = false;

	private int section;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so that section is already set if title() is called during
		// it; read afterwards, it would still be 0 and give the default title.
		section = getIntent().getIntExtra("section", 3);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);
		MessageListFragment fragment = new MessageListFragment();
		fragment.setMessageType(section);
		// commitAllowingStateLoss lets the transaction go through even if the activity's state has
		// already been saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.message_list_frame, fragment).commitAllowingStateLoss();
	}

	@Override
	public String title() {
		switch (section) {
			case 1:
				return "求助的消息";
			case 2:
				return "抢答的消息";
			// Any section other than 1 or 2, including the default 3, gets the notification title.
			default:
				return "通知";
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		fromNotification = false;
	}
}
