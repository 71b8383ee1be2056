/*
 * Feeds a list with courseware rows. The count is fixed at six, getItem returns null and every id
 * is 0, so rows carry no data of their own. getView inflates the row layout only when no recycled
 * view is offered, builds a CoursewareItemHolder with the row's views and stores it as the tag; a
 * recycled view is returned as it is.
 */
package com.calsazo.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calsazo.education.R;

/**
 * 精品课件的Adapter
 */
public final class ExcellentCoursewareAdapter extends BaseAdapter {
	/**
	 * 用来招精品课件项目的View的
	 */
	private LayoutInflater inflater = null;

	/**
	 * 上下文
	 */
	private Context context;

	public ExcellentCoursewareAdapter(final Context context) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return 6;
	}

	@Override
	public Object getItem(final int position) {
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Views are looked up only on first inflation; recycled rows already carry their holder in
		// the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.excellent_coursesware_item, null);
			CoursewareItemHolder holder = new CoursewareItemHolder(this);
			convertView.setTag(holder);
			holder.posterImage = (ImageView) convertView.findViewById(R.id.courseware_poster);
			holder.descriptionText = (TextView) convertView
					.findViewById(R.id.courseware_description);
			holder.gradeText = (TextView) convertView.findViewById(R.id.suitable_grade);
			holder.scoreBar = (RatingBar) convertView.findViewById(R.id.courseware_score);
			holder.buyAmountText = (TextView) convertView.findViewById(R.id.buy_amount);
			holder.moneyAmountText = (TextView) convertView.findViewById(R.id.money_amount);
		}
		return convertView;
	}

}
