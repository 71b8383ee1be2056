/*
 * Binds exercise books in one of several modes. In mode 2 for a member, rows use the compact
 * layout with question count and the user's evaluation status; otherwise rows use the layout with
 * a buy button, separator lines and comment counts. The list arrives through setItems and is shown
 * as is, and updateStudentComment edits it and redraws. BuyClickListener and BuySuccessHandler
 * read this adapter's context, mode and isMember fields.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.R;

import java.util.ArrayList;

public final class SubjectBookAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Context context;
	private ArrayList<com.calsazo.education.model.BdExerciseBookItem> items;
	boolean isMember = false;
	/**
	 * Set once by the constructor; decides the layout, the separator lines and whether isPay
	 * (modes 0 and 1) or isBuy (any other mode) marks an item as bought.
	 */
	int mode = 0;

	public SubjectBookAdapter(Context context, int mode) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.isMember = AppUtil.isMember(this.context);
		this.mode = mode;
	}

	public final void setItems(ArrayList<com.calsazo.education.model.BdExerciseBookItem> items) {
		this.items = items;
	}

	/**
	 * Besides returning the list, refreshes the cached membership that getView and the click
	 * listeners read.
	 */
	public final ArrayList<com.calsazo.education.model.BdExerciseBookItem> getItems() {
		this.isMember = AppUtil.isMember(this.context);
		return this.items;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(final int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	/** the two row layouts are recycled apart, so a membership change never reuses the other row */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(final int position) {
		// Uses the same test as getView, so the row type always matches the layout getView
		// inflates; both read isMember at call time.
		return this.mode == 2 && isMember ? 1 : 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		if (this.mode == 2 && isMember) {
			SubjectBookItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.my_subject_book_item, null);
				holder = new SubjectBookItemHolder(this);
				holder.labelText = (TextView) convertView.findViewById(R.id.tv_lable);
				holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
				holder.evaluateStatusText = (TextView) convertView.findViewById(R.id.tv_evaluate);
				holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_content);
				convertView.setTag(holder);
			} else {
				holder = (SubjectBookItemHolder) convertView.getTag();
			}

			final com.calsazo.education.model.BdExerciseBookItem item = items.get(position);

			holder.labelText.setText(item.name);
			holder.countText.setText(item.countAudio + "道题");
			holder.evaluateStatusText.setText("");
			String evaluateStatus = "";
			// Type 0 or a missing comment shows not evaluated; types 1 to 3 pass the comment and a
			// rating word to AppUtil.formatEvaluate; any other type leaves the text empty.
			if (item.studentComment != null) {
				String comment = item.studentComment.comment;
				switch (item.studentComment.type) {
				case 0:
					evaluateStatus = "未评价";
					break;
				case 1:
					evaluateStatus = AppUtil.formatEvaluate(comment, "已好评");
					break;
				case 2:
					evaluateStatus = AppUtil.formatEvaluate(comment, "已中评");
					break;
				case 3:
					evaluateStatus = AppUtil.formatEvaluate(comment, "已差评");
					break;
				}
			} else {
				evaluateStatus = "未评价";
			}
			holder.evaluateStatusText.setText(evaluateStatus);
			holder.contentLayout.setOnClickListener(new ExerciseBookDetailClickListener(this, item));
		} else {

			SubjectBookItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.subject_book_item, null);
				holder = new SubjectBookItemHolder(this);
				holder.evaluateText = (TextView) convertView.findViewById(R.id.tv_evaluate);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
				holder.buyButton = (TextView) convertView.findViewById(R.id.btn_buy);
				holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_content);
				holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
				holder.badJudgeText = (TextView) convertView.findViewById(R.id.tv_bad_judge);
				holder.sosoJudgeText = (TextView) convertView.findViewById(R.id.tv_soso_judge);
				holder.goodJudgeText = (TextView) convertView.findViewById(R.id.tv_good_judge);
				holder.goodJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_good_judge);
				holder.sosoJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_soso_judge);
				holder.badJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_bad_judge);
				holder.bottomLine = convertView.findViewById(R.id.bottom_line);
				holder.bottomLineShort = convertView.findViewById(R.id.bottom_line_short);
				holder.noCommentText = (TextView) convertView.findViewById(R.id.tv_no_comment);
				convertView.setTag(holder);
			} else {
				holder = (SubjectBookItemHolder) convertView.getTag();
			}

			final com.calsazo.education.model.BdExerciseBookItem item = items.get(position);
			holder.titleText.setText(item.name);

			// In mode 1 the last row hides both lines and the others show the short one, so with 5
			// items only position 4 has no separator; other modes always show the full line.
			if (mode == 1) {
				if (position == getCount() - 1) {
					holder.bottomLineShort.setVisibility(View.GONE);
					holder.bottomLine.setVisibility(View.GONE);
				} else {
					holder.bottomLineShort.setVisibility(View.VISIBLE);
					holder.bottomLine.setVisibility(View.GONE);
				}
			} else {
				holder.bottomLineShort.setVisibility(View.GONE);
				holder.bottomLine.setVisibility(View.VISIBLE);
			}

			holder.priceText.setText(item.countAudio + "道题");

			// Each branch sets every count view's visibility both ways, so a recycled row drops
			// the previous item's state.
			if ((item.goodCounts + item.badCounts + item.midCounts) == 0) {
				holder.goodJudgeLayout.setVisibility(View.GONE);
				holder.sosoJudgeLayout.setVisibility(View.GONE);
				holder.badJudgeLayout.setVisibility(View.GONE);
				holder.noCommentText.setVisibility(View.VISIBLE);
				holder.noCommentText.setText(R.string.exercise_no_comment_for_now);
			} else {
				holder.noCommentText.setVisibility(View.GONE);
				holder.goodJudgeLayout.setVisibility(View.VISIBLE);
				holder.goodJudgeText.setText(item.goodCounts + "");
				holder.sosoJudgeLayout.setVisibility(View.VISIBLE);
				holder.sosoJudgeText.setText(item.midCounts + "");
				holder.badJudgeLayout.setVisibility(View.VISIBLE);
				holder.badJudgeText.setText(item.badCounts + "");
			}

			// Modes 0 and 1 read isPay and every other mode reads isBuy, the same split
			// BuySuccessHandler uses when it records a purchase.
			if (mode == 1 || mode == 0) {
				if (item.isPay) {
					ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_color_unpress);
					holder.buyButton.setBackgroundResource(R.drawable.textview_unpress);
					holder.buyButton.setTextColor(colorStateList);
					holder.buyButton.setText("已购买");
					// A recycled button may still carry an earlier BuyClickListener, so turning
					// clickability off is what stops further taps on a bought item.
					holder.buyButton.setClickable(false);
				} else {
					ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_color_press);
					holder.buyButton.setBackgroundResource(R.drawable.textview_style);
					holder.buyButton.setTextColor(colorStateList);
					holder.buyButton.setClickable(true);
					if (isMember) {
						holder.buyButton.setText("会员免费");
					} else {
						if (item.isFree == 1) {
							holder.buyButton.setText(R.string.exercise_book_limited_free);
						} else {
							// Division binds tighter than string concatenation, so the price is
							// divided by 100 before being appended.
							holder.buyButton.setText("¥" + item.price / 100 + " 购买");
						}
					}
					// A fresh listener per bind ties the button to this item and holder, so the
					// success callback updates the row actually shown.
					holder.buyButton.setOnClickListener(new BuyClickListener(this, item, holder));

				}

			} else {
				if (item.isBuy) {
					ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_color_unpress);
					holder.buyButton.setBackgroundResource(R.drawable.textview_unpress);
					holder.buyButton.setTextColor(colorStateList);
					holder.buyButton.setText("已购买");
					holder.buyButton.setClickable(false);
				} else {
					ColorStateList colorStateList = context.getResources().getColorStateList(R.color.text_color_press);
					holder.buyButton.setBackgroundResource(R.drawable.textview_style);
					holder.buyButton.setTextColor(colorStateList);
					holder.buyButton.setClickable(true);
					if (isMember) {
						holder.buyButton.setText("会员免费");
					} else {
						if (item.isFree == 1) {
							holder.buyButton.setText(R.string.exercise_book_limited_free);
						} else {
							holder.buyButton.setText("¥" + item.price / 100 + " 购买");
						}
					}
					holder.buyButton.setOnClickListener(new BuyClickListener(this, item, holder));
				}
			}

			holder.contentLayout.setOnClickListener(new ExerciseBookItemClickListener(this, item));
		}
		return convertView;
	}

	/**
	 * Finds each item whose id matches, creates its StudentComment if missing, stores the new type
	 * and comment, adds one to the matching count and redraws once per match; items and
	 * exercicesId must not be null.
	 */
	public final void updateStudentComment(String exercicesId, int type, String comment) {

		for (int i = 0; i < items.size(); i++) {
			com.calsazo.education.model.BdExerciseBookItem item = items.get(i);
			if (exercicesId.equals(item.id)) {
				if (item.studentComment == null) {
					item.studentComment = item.new StudentComment();
				}
				item.studentComment.comment = comment;
				item.studentComment.type = type;

				// Type 1 adds a good count and 2 a mid count; any other type, 3 or not, adds a bad
				// count, so type 2 with midCounts at 4 leaves 5.
				if (type == 1) {
					item.goodCounts += 1;
				} else if (type == 2) {
					item.midCounts += 1;
				} else {
					item.badCounts += 1;
				}
				notifyDataSetChanged();
			}
		}
	}
}
