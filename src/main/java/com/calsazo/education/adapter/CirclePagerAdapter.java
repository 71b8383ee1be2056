/*
 * Supplies a three-page pager whose pages are CircleFragment instances that differ only in sort
 * type 1, 2 or 3, each in list mode 0. getItem builds a new fragment on each call, and
 * FragmentStatePagerAdapter decides when to call it and when to drop old fragments. When the
 * hosting Activity's intent carries a "tag_id" string extra, every page gets that value as an
 * argument, so all three tabs receive the same tag_id.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.CircleFragment;

public final class CirclePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must be an Activity, because withTag casts it to read the intent; any other Context throws
     * ClassCastException when the first page is built.
     */
    private Context context;

    public CirclePagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    public final Fragment getItem(int position) {
        Fragment fragment = null;
        // Position maps to sort type as position + 1, so position 2 gives sort type 3; a position
        // outside 0 to 2 returns null.
        switch (position) {
            case 0:
                CircleFragment firstTab = new CircleFragment();
                firstTab.setSortType(1);
                firstTab.setListMode(0);
                fragment = withTag(firstTab);
                return fragment;
            case 1:
                CircleFragment secondTab = new CircleFragment();
                secondTab.setSortType(2);
                secondTab.setListMode(0);
                fragment = withTag(secondTab);
                return fragment;
            case 2:
                CircleFragment thirdTab = new CircleFragment();
                thirdTab.setSortType(3);
                thirdTab.setListMode(0);
                fragment = withTag(thirdTab);
        }
        return fragment;
    }

    /** the circle the host was opened for (its "tag_id" extra), when it names one */
    private Fragment withTag(CircleFragment fragment) {
        String tagId = ((Activity) context).getIntent().getStringExtra("tag_id");
        if (tagId != null) {
            Bundle args = new Bundle();
            args.putString("tag_id", tagId);
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Fixed at 3 to match the three cases in getItem.
     */
    public final int getCount() {
        return 3;
    }
}
