/*
 * Shows the learning-circle screen as three tabs with a title-bar menu for finding teachers,
 * friends and nearby people, and handles share results returned to it. onCreate inserts the tab
 * view built from a LearnCirclePagerAdapter and registers for EventBus, which onDestroy undoes.
 * The right button opens a popup whose item positions onItemClick maps to the three search
 * screens, while onActivityResult passes pending share results to ShareHelper and turns a picked
 * contact into an SMS carrying shareTitle + shareContent.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.LearnCirclePagerAdapter;
import com.calsazo.education.event.LearnCircleEvent;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.util.ShareHelper;
import com.calsazo.education.widget.ActionPopup;
import com.calsazo.education.widget.TabPageViewLearnCircle;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class LearnCircleActivity extends BaseFragmentActivity
		implements AdapterView.OnItemClickListener {
	/**
	 * Both share strings start empty rather than null, so the joined share text starts as "".
	 */
	public String shareContent = "";
	public String shareTitle = "";
	private TabPageViewLearnCircle tabView;
	private String[] tabTitles = {"推荐", "我的老师", "好友" };
	/**
	 * Static, so one value is shared by every instance of the activity.
	 */
	public static int defaultTab = 2;
	private LearnCirclePagerAdapter pagerAdapter;
	/**
	 * Set while the popup is shown and cleared on item click, so the click handler can dismiss it.
	 */
	private ActionPopup popupMenu = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.learn_circle_activity, null);
		pagerAdapter = new LearnCirclePagerAdapter(getSupportFragmentManager(), this);
		tabView = new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);
		RelativeLayout.LayoutParams rlParams =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
						RelativeLayout.LayoutParams.FILL_PARENT);
		((ViewGroup) view).addView(tabView.getView(), 0, rlParams);
		// The tab view fills the parent at index 0, and the first tab is selected before the view
		// is set as content.
		tabView.setCurrentTab(0);
		this.setContentView(view);
		mTitleTv.setText("学习圈");
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);//订阅事件
	}

	/**
	 * The context must be an Activity; the cast throws ClassCastException otherwise.
	 */
	public static void start(Context context) {
		Activity activity = (Activity) context;
		Intent intent = new Intent(activity, LearnCircleActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Left empty; it still gives the class an onEvent method, which EventBus 2 requires of any
	 * object passed to register.
	 */
	public void onEventMainThread(LearnCircleEvent event)
	{

	}

	@Override
	public int rightBtnRes() {
		return R.drawable.friend_add;
	}

	@Override
	public void onRightClicked() {
		// Menu order fixes the positions onItemClick switches on: 0 teacher search, 1 friend
		// search, 2 nearby people.
		ArrayList<String> texts = new ArrayList<String>();
		texts.add("找名师");
		texts.add("找好友");
		texts.add("附近的人");

		ArrayList<Integer> imageResList = new ArrayList<Integer>();

		popupMenu = ActionPopup.show(this, this, texts, imageResList, 0, mRightBtn, R.drawable.bg_pull, true);
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		// Here super runs first for every request code, including the contact pick.
		super.onActivityResult(requestCode, resultCode, data);
		String currentPhone = null;
	    // Any pending share result is handed to ShareHelper with the title + content text, and the
	    // flag is cleared, independent of the request code.
	    if(ActivityFlags.shareResultPending)
	    {
		    String shareText = shareTitle + shareContent;
	    	ShareHelper.getInstance(this).handleActivityResult(requestCode, resultCode, data, shareText);
	    	ActivityFlags.shareResultPending = false;
	    }
	    // Request code 90 is the contact pick: a chosen contact with a phone number gets an SMS
	    // composer prefilled with the share text.
	    if(requestCode == 90)
	    {
		    String shareText = shareTitle + shareContent;
		    if (resultCode == Activity.RESULT_OK) {
			    Uri contactData = data.getData();
			    Cursor cursorPhone = managedQuery(contactData, null, null, null, null);
			    if (cursorPhone.moveToFirst()) {
				    if (Boolean.parseBoolean(cursorPhone.getString(cursorPhone
						    .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
						    .equalsIgnoreCase("1") ? "true" : "false")) {
					    String contactId = cursorPhone.getString(cursorPhone
							    .getColumnIndex(ContactsContract.Contacts._ID));
					    //得到联系人号码
					    Cursor cursor =
							    getContentResolver()
									    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
											    null,
											    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
											    new String[] { contactId },
											    null);
					    // With several numbers the loop keeps the last one read.
					    while (cursor.moveToNext()) {
						    currentPhone = (cursor.getString(cursor
								    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					    }
					    cursor.close();
				    }
			    }
			    // Without a number nothing is sent; a failure to start the SMS screen shows a
			    // toast.
			    if(currentPhone != null)
			    {
				    try
				    {
					    Intent intent = new Intent();
					    intent.setData(Uri.parse("smsto:" + currentPhone));
					    intent.putExtra("sms_body", shareText);
					    startActivity(intent);
				    } catch (Exception e)
				    {
					    ToastUtil.show(this, "分享失败，请检查权限设置");
				    }
			    }
		    }
	    }
    }
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The popup is dismissed and forgotten before navigating away.
		if (popupMenu != null) {
			popupMenu.dismiss();
			popupMenu = null;
		}
		// Positions outside 0 to 2 do nothing.
		switch (position) {
			case 0:
				RecommendTeacherActivity.start(this);
				break;
			case 1:
				FindFriendActivity.start(this);
				break;
			case 2:
				NearbyPeopleActivity.start(this);
				break;
		}
	}
}
