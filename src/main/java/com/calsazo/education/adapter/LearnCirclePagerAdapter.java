/*
 * Supplies the three fixed pages of a FragmentStatePagerAdapter and creates a new fragment on each
 * getItem call. Page 0 is a recommend fragment with list type 3, and pages 1 and 2 are dynamic
 * fragments with types 1 and 2.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.fragment.LearnCircleDynamicFragment;
import com.calsazo.education.fragment.LearnCircleRecommemndFragment;

/**
 * 学习圈的三页: 推荐 (the recommended specials, list type 3), 我的老师 (dynamics of the teachers
 * the user follows, type 1) and 好友 (friends' dynamics, type 2).
 */
public final class LearnCirclePagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    public LearnCirclePagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    @Override
    public final Fragment getItem(int position) {
        if (position == 0) {
            LearnCircleRecommemndFragment recommend = new LearnCircleRecommemndFragment();
            recommend.setListType(3);
            return recommend;
        }
        LearnCircleDynamicFragment dynamic = new LearnCircleDynamicFragment();
        // Any position other than 1 that reaches here gets type 2; with getCount at 3, that is
        // only position 2.
        dynamic.setFragmentType(position == 1 ? 1 : 2);
        return dynamic;
    }

    @Override
    public final int getCount() {
        return 3;
    }
}
