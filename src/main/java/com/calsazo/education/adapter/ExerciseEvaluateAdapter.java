/*
 * Shows the evaluations of one exercise set, identified by the id given to the constructor. The
 * list is supplied through setItems and may be null, which yields an empty list. For each row
 * getView sets the name, a formatted time, the comment prefixed by a label for its type, an avatar
 * and a gender icon. It shows an edit button only on the current user's own evaluation; that
 * button opens the edit screen through EvaluateEditClickListener, which reads this adapter's
 * context and exercisesId.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.model.ExerciseEvaluateItemModel;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 考练评价Adapter
 */

public final class ExerciseEvaluateAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	Context context;
	private ArrayList<ExerciseEvaluateItemModel> items;
	String exercisesId;

	public ExerciseEvaluateAdapter(Context context, String id) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.exercisesId = id;
	}

	public final ArrayList<ExerciseEvaluateItemModel> getItems() {
		return this.items;
	}

	public final void setItems(ArrayList<ExerciseEvaluateItemModel> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list asks getView, which reads items without a null
		// check, for no rows while items is null.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(final int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		EvaluateItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.exercise_evaluate_list_item, null);
			holder = new EvaluateItemHolder(this);
			holder.labelImage = (ImageView) convertView.findViewById(R.id.ic_label);
			holder.genderImage = (ImageView) convertView.findViewById(R.id.user_gender);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name);
			holder.contentText = (TextView) convertView.findViewById(R.id.evaluate_content);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.editButton = (TextView) convertView.findViewById(R.id.btn_edit_evaluate);
			convertView.setTag(holder);
		} else {
			holder = (EvaluateItemHolder) convertView.getTag();
		}

		final ExerciseEvaluateItemModel item = items.get(position);
		holder.nameText.setText(item.name);
		holder.timeText.setText(DateUtil.formatTime(this.context, item.createTime, 1));
		String tag = "";
		// Types 1, 2 and 3 get the good, soso and bad labels; any other type leaves the prefix
		// empty and shows the bare comment.
		switch (item.type) {
		case 1:
			tag = this.context.getString(R.string.evaluate_good_label);
			break;
		case 2:
			tag = this.context.getString(R.string.evaluate_soso_label);
			break;
		case 3:
			tag = this.context.getString(R.string.evaluate_bad_label);
			break;
		}
		holder.contentText.setText(tag + item.comment);

		String imageUrl = item.profile_image_url;
		// With no image URL a placeholder is set directly by gender (1 boy, 2 girl, otherwise
		// gray); otherwise the image loader fetches the URL.
		if (TextUtils.isEmpty(item.profile_image_url)) {

			if (item.gender == 1) {
				holder.labelImage.setImageResource(R.drawable.ic_boy);
			} else if (item.gender == 2) {
				holder.labelImage.setImageResource(R.drawable.ic_girl);
			} else {
				holder.labelImage.setImageResource(R.drawable.ic_gray);
			}

		} else {
			ImageLoader.getInstance().displayImage(imageUrl, holder.labelImage, EDUApplication.grayImageOptions, null);
		}

		if (item.gender == 1) {
			holder.genderImage.setVisibility(View.VISIBLE);
			holder.genderImage.setImageResource(R.drawable.boy);
		} else if (item.gender == 2) {
			holder.genderImage.setVisibility(View.VISIBLE);
			holder.genderImage.setImageResource(R.drawable.girl);
		} else {
			holder.genderImage.setVisibility(View.GONE);
		}

		// The button shows only when both ids are non-empty and equal; in every other case it is
		// hidden, so a recycled row cannot keep another user's button.
		String currentUserId = UserSession.getUserId(context);
		if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(item.user_id) && currentUserId.equals(item.user_id)) {
			holder.editButton.setVisibility(View.VISIBLE);
			holder.editButton.setOnClickListener(new EvaluateEditClickListener(this, item));
		} else {
			holder.editButton.setVisibility(View.GONE);
		}

		return convertView;
	}
}
