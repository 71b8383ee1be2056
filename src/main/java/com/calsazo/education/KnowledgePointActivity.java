/*
 * Builds a two-tab screen, "习题集" and "专题收藏", by inserting a TabPageViewLearnCircle backed by a
 * TabPagerAdapter into the inflated layout and opening on the first tab.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.TabPagerAdapter;
import com.calsazo.education.widget.TabPageViewLearnCircle;

public class KnowledgePointActivity extends BaseFragmentActivity implements View.OnClickListener {

  private String[] tabTitles = {"习题集", "专题收藏"};
  private TabPagerAdapter pagerAdapter;
  private TabPageViewLearnCircle tabView;

  @Override public String title() {
    return "讲解宝典";
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = View.inflate(this, R.layout.learn_circle_activity, null);
    pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this);

    tabView = new TabPageViewLearnCircle(this, tabTitles, pagerAdapter);
    // The tab view fills the parent and is inserted at child index 0, ahead of the layout's
    // existing children.
    RelativeLayout.LayoutParams rlParams =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
            ViewGroup.LayoutParams.FILL_PARENT);

    ((ViewGroup) view).addView(tabView.getView(), 0, rlParams);
    // Tab 0 is selected before the view becomes the content view.
    tabView.setCurrentTab(0);
    this.setContentView(view);
  }

  /**
   * Clicks are not acted on.
   */
  @Override public void onClick(View v) {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onPause() {
    super.onPause();
  }


}
