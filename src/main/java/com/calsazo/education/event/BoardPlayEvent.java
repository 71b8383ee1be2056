package com.calsazo.education.event;

import android.content.Intent;

/**
 * 白板/视频播放返回: the player's state (extras board_url, board_id, paused, board_current_time).
 */
public class BoardPlayEvent {
	public Intent intent;
}
