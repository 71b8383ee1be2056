/*
 * Hosts PersonalSettingFragment and handles two kinds of activity results. A pending share result
 * goes to ShareHelper with an invite text built from the session user's invite code. A contact
 * pick under request code 90 has its phone number used to open the SMS composer prefilled with
 * that same invite text. A static instance field points at the activity between onCreate and
 * onDestroy.
 */
package com.calsazo.education;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.fragment.PersonalSettingFragment;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.util.ShareHelper;
import com.calsazo.util.ToastUtil;

public class PersonalSettingActivity extends BaseFragmentActivity {
	private UserInfo userInfo = null;
	private PersonalSettingFragment settingFragment;
	/**
	 * Set in onCreate, cleared in onDestroy.
	 */
	private static PersonalSettingActivity instance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.content_frame);

		settingFragment = new PersonalSettingFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, settingFragment)
				.commitAllowingStateLoss();
	}


	@Override
	public int titleRes() {
		return R.string.setting_dile;
	}

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String number = null;
		// The share flag is checked before the request code, so a pending share is handled and
		// cleared for any result, including request 90.
		if (ActivityFlags.shareResultPending) {
			String codeText = "邀请码：" + UserSession.getUserInfo(this).getInvite_code() + "下载学习宝，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.download.example/html/download.html";
			ShareHelper.getInstance(this).handleActivityResult(requestCode, resultCode, data, codeText);
			ActivityFlags.shareResultPending = false;
		}

		if (requestCode == 90) {
			String codeText = "邀请码：" + UserSession.getUserInfo(this).getInvite_code() + "下载学习宝，立刻获得免费辅导。秒杀难题，豁然开朗，32个赞！ http://www.download.example/html/download.html";
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				if (cursor.moveToFirst()) {
					String hasNumber = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					// True only when HAS_PHONE_NUMBER reads "1", case ignored.
					if (Boolean.parseBoolean((hasNumber.equalsIgnoreCase("1")) ? "true" : "false")) {
						String id = cursor.getString(cursor
								.getColumnIndex(ContactsContract.Contacts._ID));
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,
								null, null);
						// Each phone row overwrites number, so the contact's last listed number is
						// used.
						while (phones.moveToNext()) {
							number = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						}
						phones.close();
					}
				}
			}

			// number stays null when the pick was cancelled or the contact has no phone, and then
			// nothing is sent.
			if (number != null) {
				try {
					Intent intent = new Intent();
					intent.setData(Uri.parse("smsto:" + number));
					intent.putExtra("sms_body", codeText);
					startActivity(intent);
				} catch (Exception e) {
					ToastUtil.show(this, "分享失败，请检查权限设置");
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
