/*
 * Teacher-list row holder for a request/audio button and a tip line. bindViews looks up the views
 * and must run before bindItem. bindItem walks an ordered if-chain over hasAsk, hasAudio, the
 * audioInfo fields, teacherIdentify, star and isFree. Asked rows get a disabled button; the play,
 * purchase and request states stay clickable, with play wired to AudioPlayClickListener and the
 * other two handled by the list adapter's bindActionButton.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.model.TeacherItem;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.R;

public final class TeacherRequestHolder extends TeacherViewHolder {
  public TextView teacherBusyText;
  public ImageView requestButton;
  public TextView recordTipsText;
  final TeacherListAdapter adapter7;

  public TeacherRequestHolder(TeacherListAdapter adapter)
  {
    super(adapter);
    adapter7 = adapter;
  }

  @Override
  public final   void bindViews(View view)
  {
    requestButton = ((ImageView)view.findViewById(R.id.btn_teacher_request));
    teacherBusyText = ((TextView)view.findViewById(R.id.tv_teacher_busy));
    recordTipsText = ((TextView)view.findViewById(R.id.is_record_tips));
  }

  @Override
  public final   void bindItem(TeacherItem teacherItem)
  {
    int copyright;
    boolean hasBuy;
    boolean offline;

    if (teacherItem.audioInfo == null) {
      copyright = 1;
      hasBuy = false;
      offline = false;
    } else {
      copyright = teacherItem.audioInfo.copyright;
      hasBuy = teacherItem.audioInfo.hasBuy;
      offline = teacherItem.audioInfo.offline;
    }

    // Earlier branches win. For example, hasAsk and hasAudio true with offline false fail the
    // first two tests and land in the third, showing btn_recorded and 回详情页查看.
    if(teacherItem.hasAsk && !teacherItem.hasAudio) {//请求过，没讲解
      requestButton.setBackgroundResource(R.drawable.btn_requested);
      requestButton.setClickable(false);
      recordTipsText.setVisibility(View.VISIBLE);
      recordTipsText.setText("有讲解通知你");
    } else if (teacherItem.hasAsk && teacherItem.hasAudio && offline) {//请求过，有讲解，但是退答
      requestButton.setBackgroundResource(R.drawable.btn_requested);
      requestButton.setClickable(false);
      recordTipsText.setVisibility(View.VISIBLE);
      recordTipsText.setText("有讲解通知你");
    } else if (teacherItem.hasAsk && teacherItem.hasAudio && !offline) {//请求过，有讲解，没退答
      requestButton.setBackgroundResource(R.drawable.btn_recorded);
      requestButton.setClickable(false);
      recordTipsText.setVisibility(View.VISIBLE);
      recordTipsText.setText("回详情页查看");
    } else if(teacherItem.hasAudio && !offline) { //没有请求过的有讲解的

      // Reached only with hasAsk false, since the three branches above cover every hasAsk case;
      // hasBuy shows the recorded state.
      if (hasBuy) {//已购买
        requestButton.setBackgroundResource(R.drawable.btn_recorded);
        requestButton.setClickable(false);
        recordTipsText.setVisibility(View.VISIBLE);
        recordTipsText.setVisibility(View.VISIBLE);
        recordTipsText.setText("回详情页查看");
      } else if (copyright == 1 || AppUtil.isMember(adapter7.context)) {
        requestButton.setBackgroundResource(R.drawable.selector_btn_play_audio);
        requestButton.setClickable(true);
        recordTipsText.setVisibility(View.VISIBLE);
        recordTipsText.setText("己录制该题");
        requestButton.setOnClickListener(new AudioPlayClickListener(this, teacherItem));
      } else {
        requestButton.setBackgroundResource(R.drawable.selector_btn_purcharse_audio);
        requestButton.setClickable(true);
        recordTipsText.setVisibility(View.VISIBLE);
        recordTipsText.setText("己录制该题");
        adapter7.bindActionButton(requestButton, teacherItem, true);
      }
    } else {
      // Last branch: not asked, and either no audio or audio offline. teacherIdentify 2 with star
      // 0 shows a disabled button with 暂无星级.
      if (teacherItem.teacherIdentify == 2 && teacherItem.star == 0) {
        requestButton.setVisibility(View.VISIBLE);
        recordTipsText.setVisibility(View.VISIBLE);
        requestButton.setClickable(false);
        requestButton.setBackgroundResource(R.drawable.btn_cannot_replay);
        recordTipsText.setText("暂无星级");
      } else {
        // isFree false shows a disabled busy button; true shows the request button bound through
        // bindActionButton. The tip uses INVISIBLE, so it keeps its space.
        if (!teacherItem.isFree) {
          requestButton.setVisibility(View.VISIBLE);
          requestButton.setClickable(false);
          requestButton.setBackgroundResource(R.drawable.btn_teacher_busy);
          recordTipsText.setVisibility(View.INVISIBLE);
        } else {
          recordTipsText.setVisibility(View.INVISIBLE);
          requestButton.setVisibility(View.VISIBLE);
          requestButton.setClickable(true);
          requestButton.setBackgroundResource(R.drawable.selector_btn_request);
          adapter7.bindActionButton(requestButton, teacherItem, false);
        }
      }
    }
  }
}
