/*
 * Row click handler for the rank list: a tap opens the teacher's detail page through
 * TeacherRankAdapter.startTeacherDetail with the item's teacher id.
 */
package com.calsazo.education.adapter;

import android.view.View;

import com.calsazo.education.model.RecommendTeacherItem;

final class RankItemClickListener implements View.OnClickListener {

  final TeacherRankAdapter adapter;
  final RecommendTeacherItem item;

  RankItemClickListener(TeacherRankAdapter rankAdapter, RecommendTeacherItem item) {
    adapter = rankAdapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    TeacherRankAdapter.startTeacherDetail(adapter, item.teacherId);
  }
}
