/*
 * Hosts PersonalDetailFragment in the content frame, handing it the UserInfo received as the
 * serializable "userInfo" intent extra. Without that extra no fragment is added and the frame
 * stays empty. The transaction uses commitAllowingStateLoss, so it does not throw if state was
 * already saved.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.PersonalDetailFragment;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.widget.FrameFragment;

public class PersonalDetailActivity extends BaseFragmentActivity {
	private UserInfo userInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_frame);
		if (getIntent().getSerializableExtra("userInfo") != null) {
			userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		}
		if (userInfo != null) {
			FrameFragment setting = new PersonalDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("userInfo", userInfo);
			setting.setArguments(bundle);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, setting)
					.commitAllowingStateLoss();
		}
	}

	@Override
	public int titleRes() {
		return R.string.personal_detail;
	}

}
