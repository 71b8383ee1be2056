/*
 * Caches the widgets of one inflated row so ExerciseListAdapter can rebind recycled views without
 * new findViewById lookups. A single holder carries the widgets of all four row sections, and
 * getView switches their visibility to decide which section a row shows. PurchaseSuccessCallback
 * later reaches buyButton through the holder stored in a buy listener to disable it.
 */
package com.calsazo.education.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ExerciseListAdapter各行控件的缓存，复用convertView时从中获取
 */
final class ExerciseViewHolder {
	RelativeLayout exerciseItemLayout; // 习题集列表项布局
	TextView evaluateText;
	TextView goodJudgeText; // 好评中评差评==习题集
	TextView sosoJudgeText;
	TextView badJudgeText;
	LinearLayout goodJudgeLayout;
	LinearLayout sosoJudgeLayout;
	LinearLayout badJudgeLayout;
	ImageView labelIcon; // 标签图标
	TextView titleText; // 标题文本
	TextView buyButton; // 购买/已购买按钮
	TextView exerciseNumText; // 习题数量
	// 外观分割线
	View bottomLine;
	// 查看Ta的学习项
	RelativeLayout visitLayout;
	TextView postAmountText;
	TextView postTitleText;
	ImageView visitArrow;
	ImageView newMessageIcon; // new的图标
	TextView visitTitleText;
	// 关注老师项
	RelativeLayout followedTeacherLayout;
	TextView teacherAmountText;
	ImageView followArrow;
	TextView interestTitleText;
	// 购买习题集项
	RelativeLayout buyExerciseLayout;
	TextView exerciseAmountText;
	TextView priceText; // 题目数量
	ImageView exerciseArrow;
	TextView noCommentText; // 暂无评论提示

    /**
     * Heading of the purchased-exercise-sets row, set to the "我" or "Ta" wording depending on
     * isSelf.
     */
    TextView exerciseTitle;
    final ExerciseListAdapter adapter;

    ExerciseViewHolder(ExerciseListAdapter exerciseListAdapter) {
        adapter = exerciseListAdapter;
    }
}
