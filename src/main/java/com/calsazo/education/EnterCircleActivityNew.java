package com.calsazo.education;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.CirclePagerAdapter;
import com.calsazo.education.widget.TabPageViewLearnCircle;

/**
 * 圈子: the topic lists 新作 / 热门 / 精华 (CirclePagerAdapter) of the circle the extra "tag_id" names
 * (1 萌宝圈, 2 名师圈; none: 圈子). headerLayout is the screen's root, over which the lists play their
 * praise hearts.
 */
public class EnterCircleActivityNew extends BaseFragmentActivity {

	public RelativeLayout headerLayout;
	private TabPageViewLearnCircle tabView;
	private String[] tabTitles = {"新作", "热门", "精华"};

	@Override
	public String title() {
		String tagId = getIntent().getStringExtra("tag_id");
		return tagId == null ? "圈子" : "1".equals(tagId) ? "萌宝圈" : "名师圈";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		headerLayout = (RelativeLayout) View.inflate(this, R.layout.learn_circle_activity, null);
		tabView = new TabPageViewLearnCircle(this, tabTitles, new CirclePagerAdapter(getSupportFragmentManager(), this));
		headerLayout.addView(tabView.getView(), 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		tabView.setCurrentTab(0);
		setContentView(headerLayout);
	}
}
