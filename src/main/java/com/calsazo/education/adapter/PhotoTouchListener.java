/*
 * Turns touches on a post's photo into either a praise or a prompt to save the image, using timing
 * fields shared on CircleListAdapter. A down event stamps lastUpdateTime and an up event stamps
 * lastPraiseTime; a gap under 500 ms praises, and a longer one opens a confirm dialog. Both events
 * also mark the adapter busy and reschedule a single what=1 message 600 ms later on the adapter's
 * handler. A praise updates the shown count, the stored count and the adapter's in-memory
 * praiseCounts.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.calsazo.education.data.CircleDataStore;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.R;

final class PhotoTouchListener implements View.OnTouchListener {
	private Context context;
	PhotoViewHolder holder;
	final CircleListAdapter host;
	private String postId;

	PhotoTouchListener(CircleListAdapter adapter, PhotoViewHolder holder, String postId, Context context) {
		this.host = adapter;
		this.holder = holder;
		this.postId = postId;
		this.context = context;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		// Other views and other actions are still consumed, because the method always returns
		// true.
		if ((view.getId() == R.id.photo) && (action == MotionEvent.ACTION_DOWN)) {
			this.host.isBusy = true;
			Logger.e("zt", "MotionEvent.ACTION_DOWN---" + this.host.isBusy);
			this.host.lastUpdateTime = System.currentTimeMillis();
			// Removing any queued what=1 message first keeps at most one pending, so the 600 ms
			// delay restarts from the latest down or up.
			if (this.host.handler.hasMessages(1)) {
				this.host.handler.removeMessages(1);
			}
			Message downMessage = new Message();
			downMessage.what = 1;
			this.host.handler.sendMessageDelayed(downMessage, 600L);
		}
		if ((view.getId() == R.id.photo) && (action == MotionEvent.ACTION_UP)) {
			this.host.isBusy = true;
			if (this.host.handler.hasMessages(1)) {
				this.host.handler.removeMessages(1);
			}
			Message upMessage = new Message();
			upMessage.what = 1;
			this.host.handler.sendMessageDelayed(upMessage, 600L);
			Logger.e("zt", "MotionEvent.ACTION_UP_UP_UP--" + this.host.isBusy);
			this.host.lastPraiseTime = System.currentTimeMillis();
			// A short tap praises the post; a longer press offers to save the image
			if (this.host.lastPraiseTime - this.host.lastUpdateTime < 500L) {
				// For example, a down at 1000 ms and an up at 1300 ms give 300, which is under
				// 500, so this is a praise. The label shows the stored count plus one, computed
				// before addPraise is called.
				this.holder.praiseText.setText(AppUtil
						.formatCount((long) (CircleDataStore.getCount(this.context, this.postId, "postPraiseCount") + 1)));
				CircleDataStore.addPraise(this.context, this.postId);
				// praiseCounts tallies praises made here for each post id, starting at 1 on the
				// first.
				if (this.host.praiseCounts.containsKey(this.postId))
					this.host.praiseCounts.put(this.postId,
							1 + ((Integer)this.host.praiseCounts.get(this.postId)).intValue());
				else
					this.host.praiseCounts.put(this.postId, Integer.valueOf(1));
				this.host.startAnimation(event.getRawX(), event.getRawY());
				return true;
			}

			new ConfirmDialog(this.host.context, "确定要保存该图片吗？", "取消", "确认", new SaveConfirmListener(this), (byte) 0).show();
			// Both stamps are reset to 0, so a later up with no down in between gives a large gap
			// and prompts again.
			this.host.lastUpdateTime = 0L;
			this.host.lastPraiseTime = 0L;
		}
		return true;
	}
}
