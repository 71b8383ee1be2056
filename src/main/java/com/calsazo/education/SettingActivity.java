/*
 * Lists the seven ITEMS. A tap on one of the first six opens the screen at the same index in
 * SCREENS, and the last runs checkUpdate. checkUpdate installs a listener for a single reply
 * before asking the update SDK. The same check runs at once on open when "show_dlg" is 1.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.util.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 * 设置: the account's screens (password, profile, membership, its log and complaints), the copyright notice and
 * the update check; "show_dlg" 1 runs the update check at once.
 */
public class SettingActivity extends BaseFragmentActivity {

	/**
	 * ITEMS and SCREENS match by index, and ITEMS has one extra last entry. Any position past
	 * SCREENS runs the update check, so a new screen must go before that last item in both arrays.
	 */
	static final String[] ITEMS = { "修改密码", "完善资料", "学习宝会员", "会员记录", "会员申诉", "版权声明", "检查更新" };
	static final Class<?>[] SCREENS = { ChangePwdActivity.class, PersonSetMsgActivity.class, XxbMemberActivity.class,
			VipLogActivity.class, VipComplainActivity.class, CopyrightActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		ListView list = (ListView) findViewById(R.id.setting_list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_choice, ITEMS));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: position 3 opens VipLogActivity; position 6 equals SCREENS.length and
				// checks for an update.
				if (position < SCREENS.length) {
					startActivity(new Intent(SettingActivity.this, SCREENS[position]));
				} else {
					checkUpdate();
				}
			}
		});
		if (getIntent().getIntExtra("show_dlg", 0) == 1) {
			checkUpdate();
		}
	}

	@Override
	public int titleRes() {
		return R.string.setting;
	}

	/** an update found is offered by the update SDK's dialog; none is told */
	void checkUpdate() {
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int status, UpdateResponse updateInfo) {
				// Cleared at the first reply, so this listener does not also handle the second
				// update call made just below.
				UmengUpdateAgent.setUpdateListener(null);
				// On status 0 the flag is set and update runs again with auto popup on, so the SDK
				// shows its dialog. Every other status is reported to the user as up to date.
				if (status == 0) {
					ActivityFlags.updateShowing = true;
					UmengUpdateAgent.update(SettingActivity.this);
				} else {
					ToastUtil.show(SettingActivity.this, "已是最新版本");
				}
			}
		});
		UmengUpdateAgent.update(this);
	}
}
