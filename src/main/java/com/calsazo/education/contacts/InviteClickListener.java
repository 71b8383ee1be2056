/*
 * Handles a tap on a contact's invite button. It builds an SMS invitation and opens the SMS app
 * addressed to the stored number. If the current user appears in the popular-friend ranking, the
 * message quotes their rank. The ranking is reached through the live RankListActivity instance and
 * its fragment, so any null link along that path leaves the default text. After the SMS app opens,
 * it records the invite time and refreshes the adapter so the row can redraw.
 */
package com.calsazo.education.contacts;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calsazo.education.PopularFriendFragment;
import com.calsazo.education.RankListActivity;
import com.calsazo.education.data.InviteRecordStore;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.model.RankList;
import com.calsazo.education.model.RankListItem;

final class InviteClickListener implements View.OnClickListener {
    final InviteContactAdapter adapter;
    final String phoneNumber;

    InviteClickListener(InviteContactAdapter adapter, String phoneNumber) {
        this.adapter = adapter;
        this.phoneNumber = phoneNumber;
    }

	@Override
	public void onClick(View v) {
		// 若当前用户在PopularFriendFragment的排行榜中，则把其名次填充到短信内容中。
		String smsBody = "高智商高颜值高人气，学习宝排行榜等你霸道来参加！点击http://www.study-app.example/html/download.html，下载并使用当前手机号注册。";
		RankListActivity rankListActivity = RankListActivity.getInstance();
		if (rankListActivity != null) {
			Fragment fragment = rankListActivity.getFragment(true);
			if (fragment != null && fragment instanceof PopularFriendFragment) {
				PopularFriendFragment popularFriendFragment = (PopularFriendFragment) fragment;
				RankList rankList = popularFriendFragment.getRankList();
				if (rankList != null && rankList.result != null) {
					for (RankListItem rankListItem : rankList.result) {
						if (rankListItem.user_id != null
								&& rankListItem.user_id.equals(UserSession.getUserId(rankListActivity))) {
							// The rank is the matching item's list index plus one: index 4 gives
							// 5. The loop does not break, so a later matching item would overwrite
							// the text.
							smsBody = "我在学习宝里排名第" + (rankList.result.indexOf(rankListItem) + 1) + "！玩得好欢乐，你也一起来吧！点击http://www.study-app.example/html/download.html，下载并使用当前手机号注册。";
						}
					}
				}
			}
		}

		Uri uri = Uri.parse("smsto:" + phoneNumber);
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
		smsIntent.putExtra("sms_body",
				smsBody);
		try {
			adapter.context.startActivity(smsIntent);
		} catch (ActivityNotFoundException e) {
			// When no app can handle the smsto URI, it returns before saving, so no invite time is
			// stored for a message that was never opened.
			return;
		}
		// The time is recorded once the SMS app has started, not when a message is actually sent.
		InviteRecordStore.saveInviteTime(adapter.context, phoneNumber, System.currentTimeMillis());
		adapter.notifyDataSetChanged();
	}
}
