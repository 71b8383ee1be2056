/*
 * Handles taps on a teacher row's follow button. Offline, it shows a toast and stops; logged out,
 * it opens the login dialog; an already followed teacher gets no action. Otherwise it marks the
 * teacher followed in the list adapter, posts a FollowChangedEvent on EventBus, redraws, opens
 * PublishDynamicCommonActivity and sends the follow request.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.View;

import com.calsazo.network.NetworkUtil;
import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.event.FollowChangedEvent;
import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

final class FollowClickListener implements View.OnClickListener {

  final TeacherFollowHolder holder;
  final TeacherItem item;

  FollowClickListener(TeacherFollowHolder holder, TeacherItem item) {
    this.holder = holder;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    if (!NetworkUtil.isNetworkAvailable(holder.adapter3.context)) {
      ToastUtil.show((Context) holder.adapter3.context, "没有网络了，检查一下吧！");
      return;
    }

    if (!UserSession.isLoggedIn(holder.adapter3.context) || item.isFollowed) {
      if (!UserSession.isLoggedIn(holder.adapter3.context))
        ToastUtil.showLoginDialog(holder.adapter3.context, true, -1);
    } else {
      // The followed state is set and shown before the request is sent, so the button changes at
      // once; the server's answer reaches the list adapter as the presenter's callback.
      holder.adapter3.setFollowed(item.teacherId, true);
      FollowChangedEvent event = new FollowChangedEvent();
      event.teacherId = item.teacherId;
      event.followed = true;
      EventBus.getDefault().post(event);
      holder.adapter3.notifyDataSetChanged();
      PublishDynamicCommonActivity.start(holder.adapter3.context, 52,
              item.teacherId);
      FollowPresenter presenter = new FollowPresenter(holder.adapter3.context);
      presenter.setCallback(holder.adapter3);
      presenter.follow(item.teacherId, 1);
    }
  }
}
