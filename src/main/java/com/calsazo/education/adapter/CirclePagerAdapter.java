package com.calsazo.education.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calsazo.education.CircleFragment;

/**
 * Three tabs. Positions 0, 1 and 2 are each a CircleFragment in list mode 0, with sort types 1, 2
 * and 3.
 */
public final class CirclePagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    public CirclePagerAdapter(FragmentManager manager, Context context) {
        super(manager);
        this.context = context;
    }

    /**
     * A position outside 0–2 returns null, so getCount must stay at 3.
     */
    public final Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                CircleFragment firstTab = new CircleFragment();
                firstTab.setSortType(1);
                firstTab.setListMode(0);
                fragment = firstTab;
                return fragment;
            case 1:
                CircleFragment secondTab = new CircleFragment();
                secondTab.setSortType(2);
                secondTab.setListMode(0);
                fragment = secondTab;
                return fragment;
            case 2:
                CircleFragment thirdTab = new CircleFragment();
                thirdTab.setSortType(3);
                thirdTab.setListMode(0);
                fragment = thirdTab;
        }
        return fragment;
    }

    /**
     * Must equal the number of cases in getItem.
     */
    public final int getCount() {
        return 3;
    }
}
