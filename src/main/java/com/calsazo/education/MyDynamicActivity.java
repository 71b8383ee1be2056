/*
 * Shows a dynamic feed in a LearnCircleDynamicFragment, either for the user or for a friend,
 * chosen by the "isme" extra. The start helper packs the flag and the friend's RankListItem into
 * the intent that onCreate reads back.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.LearnCircleDynamicFragment;
import com.calsazo.education.model.RankListItem;

public class MyDynamicActivity extends BaseFragmentActivity {

	private LearnCircleDynamicFragment dynamicFragment;
	private boolean isSelf;
	private RankListItem friendDetail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "isme" extra gives false, which selects the friend branch.
		isSelf = getIntent().getBooleanExtra("isme", false);
		// This is null when no "frienddetail" extra was put in; it is only used in the friend
		// branch.
		friendDetail  = (RankListItem) getIntent().getSerializableExtra("frienddetail");
		setContentView(R.layout.my_dynamic_list_activity);
		dynamicFragment = new LearnCircleDynamicFragment();
		if(isSelf){
			mTitleTv.setText("我的动态");
			dynamicFragment.setFragmentType(5);
		}else{
			mTitleTv.setText("好友动态");
			dynamicFragment.setFragmentType(4);
			// Only the friend feed gets a rank item; the self feed (type 5) is configured by type
			// alone.
			dynamicFragment.setRankItem(friendDetail);
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dynamic_list, dynamicFragment).commitAllowingStateLoss();
	}

	public static void start(Context context,boolean isSelf,RankListItem friendDetail) {
		// The cast throws ClassCastException if the context given is not an Activity.
		Activity activity = (Activity) context;
		Intent i = new Intent(activity, MyDynamicActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isme", isSelf);
		bundle.putSerializable("frienddetail", friendDetail);
		i.putExtras(bundle);
		activity.startActivity(i);
	}
}
