/*
 * Follow-button handler for one rank-list row. Offline it shows a toast and returns, logged out it
 * opens the login dialog, and an already followed teacher gets no action; otherwise it marks the
 * teacher followed, redraws, opens PublishDynamicCommonActivity and sends the follow request with
 * the rank adapter as callback.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.View;

import com.calsazo.network.NetworkUtil;
import com.calsazo.education.PublishDynamicCommonActivity;
import com.calsazo.education.model.RecommendTeacherItem;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.user.UserSession;
import com.calsazo.util.ToastUtil;

final class RankFollowClickListener implements View.OnClickListener {

  final TeacherRankAdapter adapter;
  final RecommendTeacherItem item;
  final int position;

  RankFollowClickListener(TeacherRankAdapter adapter, RecommendTeacherItem item, int position) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  @Override
  public final void onClick(View view) {
    if (!NetworkUtil.isNetworkAvailable(adapter.context)) {
      ToastUtil.show((Context) adapter.context, "没有网络了，检查一下吧！");
      return;
    }

    if (!UserSession.isLoggedIn(adapter.context) || item.isFollowed) {
      if (!UserSession.isLoggedIn(adapter.context)) {
        ToastUtil.showLoginDialog(adapter.context, true, -1);
      }
    } else {
      // The flag is written through the stored position in adapter.teachers.result, not on item,
      // so position must still index this teacher when the tap happens.
      adapter.teachers.result.get(position).isFollowed = true;
      adapter.notifyDataSetChanged();
      PublishDynamicCommonActivity.start(adapter.context, 52, item.teacherId);

      FollowPresenter presenter = new FollowPresenter(adapter.context);
      presenter.setCallback(adapter);
      presenter.follow(item.teacherId, 1);
    }
  }
}
