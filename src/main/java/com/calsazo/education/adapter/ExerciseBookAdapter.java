/*
 * Binds a list of exercise books, each shown with its teacher's avatar, name, star, gender, follow
 * mark, comment counts and a price label. The list passed in is kept and shown as is, so changes
 * to it appear after notifyDataSetChanged. getView reuses a recycled row through the
 * ExerciseBookItemHolder in its tag and resets every view it touches, because that row may still
 * show another item. Membership is read when the adapter is built and again on each getItems call,
 * and markPurchased flips an item's bought flag and redraws.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.model.BdExerciseBookModel;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class ExerciseBookAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Context context;
	private ArrayList<BdExerciseBookModel.ExerciseBookItem> items;
	/**
	 * Cached membership; getView does not recheck it, so a change shows only after getItems
	 * refreshes it.
	 */
	private boolean isMember = false;

	public ExerciseBookAdapter(Context context, ArrayList<BdExerciseBookModel.ExerciseBookItem> items) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		isMember = AppUtil.isMember(this.context);
		this.items = items;
	}

	public final ArrayList<BdExerciseBookModel.ExerciseBookItem> getItems() {
		isMember = AppUtil.isMember(this.context);
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the item, so callers get an Integer, not a book.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExerciseBookItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exercise_book_item, null);
			holder = new ExerciseBookItemHolder(this);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.ic_avater);
			holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_teachername);
			holder.courseText = (TextView) convertView.findViewById(R.id.tv_course);
			holder.priceText = (TextView) convertView.findViewById(R.id.tv_price);
			holder.badJudgeText = (TextView) convertView.findViewById(R.id.tv_bad_judge);
			holder.sosoJudgeText = (TextView) convertView.findViewById(R.id.tv_soso_judge);
			holder.goodJudgeText = (TextView) convertView.findViewById(R.id.tv_good_judge);
			holder.goodJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_good_judge);
			holder.sosoJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_soso_judge);
			holder.badJudgeLayout = (LinearLayout) convertView.findViewById(R.id.layout_bad_judge);
			holder.noCommentText = (TextView) convertView.findViewById(R.id.tv_no_comment);
			holder.genderImage = (ImageView) convertView.findViewById(R.id.gender);
			holder.starImage = (ImageView) convertView.findViewById(R.id.teacher_star);

			holder.followedText = (TextView) convertView.findViewById(R.id.is_Concern_me);
			convertView.setTag(holder);
		} else {
			holder = (ExerciseBookItemHolder) convertView.getTag();
		}

		final BdExerciseBookModel.ExerciseBookItem item = items.get(position);
		ImageLoader.getInstance().displayImage(item.avatarUrl, holder.avatarImage, EDUApplication.teacherImageOptions, null);
		holder.avatarImage.setOnClickListener(new TeacherClickListener(this, item));
		holder.nicknameText.setText(item.nickname);
		holder.courseText.setText(item.name);

		// A star of 0 hides the icon; any other value is mapped to a drawable by
		// AppUtil.getStarDrawable.
		if (item.star == 0) {
			holder.starImage.setVisibility(View.GONE);
		} else {
			int resId = AppUtil.getStarDrawable(item.star);
			holder.starImage.setImageResource(resId);
			holder.starImage.setVisibility(View.VISIBLE);
		}

		// Gender 1 and 2 choose matching icons and avatar backgrounds; any other value hides the
		// gender icon and uses the neutral background.
		int gender = item.gender;
		if (1 == gender) {
			holder.genderImage.setImageResource(R.drawable.boy);
			holder.avatarImage.setBackgroundResource(R.drawable.ic_boy);
			holder.genderImage.setVisibility(View.VISIBLE);
		} else if (2 == gender) {
			holder.genderImage.setVisibility(View.VISIBLE);
			holder.genderImage.setImageResource(R.drawable.girl);
			holder.avatarImage.setBackgroundResource(R.drawable.ic_girl);
		} else {
			holder.genderImage.setVisibility(View.GONE);
			holder.avatarImage.setBackgroundResource(R.drawable.ic_nogender);
		}

		if (item.followed) {
			holder.followedText.setVisibility(View.VISIBLE);
		} else {
			holder.followedText.setVisibility(View.GONE);
		}

		// With all three counts at zero the count layouts are hidden and the no-comment text is
		// shown, otherwise the reverse, so a recycled row never keeps the previous item's state.
		if ((item.goodCounts + item.badCounts + item.midCounts) == 0) {
			holder.noCommentText.setVisibility(View.VISIBLE);
			holder.noCommentText.setText(R.string.exercise_no_comment_for_now);
			holder.goodJudgeLayout.setVisibility(View.GONE);
			holder.sosoJudgeLayout.setVisibility(View.GONE);
			holder.badJudgeLayout.setVisibility(View.GONE);
		} else {
			holder.goodJudgeLayout.setVisibility(View.VISIBLE);
			holder.goodJudgeText.setText(item.goodCounts + "");
			holder.sosoJudgeLayout.setVisibility(View.VISIBLE);
			holder.sosoJudgeText.setText(item.midCounts + "");
			holder.badJudgeLayout.setVisibility(View.VISIBLE);
			holder.badJudgeText.setText(item.badCounts + "");
			holder.noCommentText.setVisibility(View.GONE);
		}

		// Label priority: bought, then member, then a free flag of 1, then the formatted price.
		if (item.buyStatus) {
			holder.priceText.setText("已购买");
		} else {
			if (isMember) {
				holder.priceText.setText("会员免费");
			} else {
				if (item.isFree == 1) {
					holder.priceText.setText(R.string.exercise_book_limited_free);
				} else {
					// The price is divided by 100.0 and printed with two decimals, so 1999 shows
					// as ¥ 19.99; the pattern has no required integer digit, so 50 shows as ¥ .50.
					DecimalFormat df = new DecimalFormat("#####.00");
					double money = item.price / 100.0;
					holder.priceText.setText("¥ " + df.format(money));
				}
			}
		}

		return convertView;
	}

	/**
	 * Marks every item whose id matches and redraws once per match; id must not be null since it
	 * is the receiver of equals.
	 */
	public final void markPurchased(String id) {

		for (int i = 0; i < items.size(); i++) {
			if (id.equals(items.get(i).id)) {
				items.get(i).buyStatus = true;
				notifyDataSetChanged();
			}
		}
	}
}
