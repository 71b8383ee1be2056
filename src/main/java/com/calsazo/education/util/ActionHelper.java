package com.calsazo.education.util;

import android.app.Activity;
import android.content.Context;

import com.calsazo.education.event.FriendRefreshEvent;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ConfirmDialogListener;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 加好友: asks whether to send a friend request to a user who isn't a friend yet and sends it; the
 * friend lists refresh once it is sent.
 */
public final class ActionHelper implements ConfirmDialogListener, ResultCallback {

	private final Context context;
	/** 0 from the rankings, 1 from the circle and the friend lists */
	final int mode;
	private String userId;
	private ConfirmDialog dialog;

	public ActionHelper(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	public void addFriend(String userId) {
		showFor(userId);
	}

	public void showFor(String userId) {
		this.userId = userId;
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		dialog = new ConfirmDialog(context, "加TA为好友吗？", "取消", "加好友", this, (byte) 0);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onConfirm() {
		AddFriendDialog request = new AddFriendDialog(context, 0);
		request.setCallback(this);
		request.sendFriendRequest(userId);
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onSuccess(Object result) {
		if (result instanceof SendAddFriendModel) {
			ToastUtil.show(context, "好友请求已发送");
			EventBus.getDefault().post(new FriendRefreshEvent());
		}
	}

	@Override
	public void onFailure(Object result) {
		ToastUtil.show(context, result instanceof SendAddFriendModel && ((SendAddFriendModel) result).msg != null
				? ((SendAddFriendModel) result).msg : "发送失败");
	}
}
