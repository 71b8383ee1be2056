/*
 * Shows the profile passed as the "userInfo" argument and lets the user edit it or log out.
 * initData reads the argument, and show fills the name row, the profile text and the avatar. Both
 * edit screens are started for a result, and onActivityResult then reloads the info from
 * UserSession and shows it again. Any other click sets result 102 on the host activity and
 * finishes it.
 */
package com.calsazo.education.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.PersonSetMsgActivity;
import com.calsazo.education.R;
import com.calsazo.education.UpdateNameAndSchoolActivity;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.widget.FrameFragment;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 个人资料 of the "userInfo" argument: the nickname (tap to change it), grade, area and school (tap to
 * complete them), and 退出登录, which ends the host with result code 102.
 */
public class PersonalDetailFragment extends FrameFragment implements View.OnClickListener {

	static final int RESULT_LOGOUT = 102;
	static final int REQ_EDIT = 1;

	UserInfo userInfo;
	View rootView;

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.personal_detail, null);
		rootView.findViewById(R.id.detail_name).setOnClickListener(this);
		rootView.findViewById(R.id.detail_profile).setOnClickListener(this);
		rootView.findViewById(R.id.detail_logout).setOnClickListener(this);
		return rootView;
	}

	@Override
	protected void initData() {
		// The arguments must carry a UserInfo under "userInfo", since show reads its fields at
		// once.
		userInfo = (UserInfo) getArguments().getSerializable("userInfo");
		show();
	}

	void show() {
		((TextView) rootView.findViewById(R.id.detail_name)).setText("昵称：" + text(userInfo.getLoginname()));
		((TextView) rootView.findViewById(R.id.detail_profile)).setText("年级：" + text(userInfo.getEdu_grade())
				+ "\n地区：" + text(userInfo.getEdu_province()) + " " + text(userInfo.edu_city)
				+ "\n学校：" + text(userInfo.getEdu_school()));
		ImageView avatar = (ImageView) rootView.findViewById(R.id.detail_avatar);
		// A non-empty image URL is loaded with the application's avatar options. Otherwise gender
		// 1 picks the boy picture, 2 the girl, and any other value the gray one.
		if (!TextUtils.isEmpty(userInfo.getProfile_image_url())) {
			ImageLoader.getInstance().displayImage(userInfo.getProfile_image_url(), avatar, EDUApplication.avatarOptions, null);
		} else {
			avatar.setImageResource(userInfo.getGender() == 1 ? R.drawable.ic_boy : userInfo.getGender() == 2 ? R.drawable.ic_girl : R.drawable.ic_gray);
		}
	}

	static String text(String value) {
		// Turns null into empty text, since concatenating null would print "null".
		return value == null ? "" : value;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.detail_name) {
			Intent intent = new Intent(getActivity(), UpdateNameAndSchoolActivity.class);
			intent.putExtra("login_name", userInfo.getLoginname());
			startActivityForResult(intent, REQ_EDIT);
		} else if (v.getId() == R.id.detail_profile) {
			startActivityForResult(new Intent(getActivity(), PersonSetMsgActivity.class), REQ_EDIT);
		} else {
			getActivity().setResult(RESULT_LOGOUT);
			getActivity().finish();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// what the edit saved is in the stored info
		userInfo = UserSession.getUserInfo(getActivity());
		show();
	}
}
