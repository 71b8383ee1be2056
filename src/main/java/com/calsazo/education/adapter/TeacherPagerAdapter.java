/*
 * Backs a ViewPager with Fragments from the list given to the constructor; the list is kept by
 * reference and read on each getCount and getItem call, so later changes to it show up after
 * notifyDataSetChanged.
 */
package com.calsazo.education.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class TeacherPagerAdapter extends FragmentStatePagerAdapter
{
  ArrayList<Fragment> fragments = null;

  public TeacherPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragmentList)
  {
    super(fragmentManager);
    fragments = fragmentList;
  }

  @Override
  public final int getCount()
  {
    return fragments.size();
  }

  @Override
  public final Fragment getItem(int position)
  {
    return (Fragment)fragments.get(position);
  }
}
