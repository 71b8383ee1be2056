/*
 * Shows one lesson from a HotLessonDbModel passed as the "hot_lesson_model" Parcelable extra:
 * photo, name, audience, date range, description and teacher text, plus a bottom bar with a price
 * field, reservation text and a sign-up button. The description toggles between a three-line
 * ellipsized view and its full length, and the sign-up button places a call to the lesson's
 * reservation number.
 */
package com.calsazo.education;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.HotLessonDbModel;
import com.calsazo.education.util.DateUtil;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LessonDetailActivity extends BaseFragmentActivity implements View.OnClickListener{

	private HotLessonDbModel lessonModel = null;
	private ImageView photoView;
	private TextView  nameView, suitableView, timeView, teacherSummaryView,
			teacherContentView, priceView, reserveView;
	/**
	 * Description text, switched between collapsed and expanded in onClick.
	 */
	TextView contentView;
	TextView expandView;
	ImageView expandIcon;
	private View bottomLayout;
	private Button purchaseButton;//购买按钮

	@Override public String title() {
		return "课程详情";
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_lesson_detail);
		photoView = (ImageView) findViewById(R.id.iv_lesson_detail_photo);
		nameView = (TextView)findViewById(R.id.tv_lesson_name);

		contentView = (TextView) findViewById(R.id.tv_lesson_content);
		expandView = (TextView) findViewById(R.id.tv_all);
		expandIcon = (ImageView) findViewById(R.id.iv_all);
		// Posted to the view's queue, so the runnable runs after onCreate returns, after the text
		// below has been set.
		contentView.post(new ExpandTextRunnable(this));
		contentView.setOnClickListener(this);
		expandView.setOnClickListener(this);

		suitableView = (TextView) findViewById(R.id.tv_lesson_suitable_people);
		timeView = (TextView) findViewById(R.id.tv_lesson_time_range);
		teacherSummaryView = (TextView) findViewById(R.id.tv_teacher_summary);
		teacherContentView = (TextView) findViewById(R.id.tv_teacher_summary_content);

		bottomLayout = findViewById(R.id.layout_bottom_lesson_purchase);
		bottomLayout.setBackgroundColor(getResources().getColor(R.color.gap));
		priceView = (TextView) bottomLayout.findViewById(R.id.courseware_money);
		reserveView = (TextView) bottomLayout.findViewById(R.id.tv_gray_text);
		// Placeholder count of 300, replaced by the model's limit when a model is present.
		reserveView.setText("人已预约/" + 300 + "人");
		purchaseButton = (Button) bottomLayout.findViewById(R.id.courseware_purchase);
		purchaseButton.setText("立即报名");
		purchaseButton.setOnClickListener(this);
		purchaseButton.setBackgroundResource(R.drawable.textview_style);

		// Without the extra, lessonModel stays null and the views keep their layout text, apart
		// from the placeholder set above.
		if (getIntent() != null) {
			lessonModel = getIntent().getParcelableExtra("hot_lesson_model");
			if (lessonModel != null) {
				HotLessonDbModel dbModel = lessonModel;
				ImageLoader.getInstance().displayImage(dbModel.lessonPhoto, photoView, EDUApplication.defaultImageOptions, null);
				nameView.setText(dbModel.lessonName);
				suitableView.setText(dbModel.suitablePeople);
				// Start and end are formatted separately and joined with "--".
				timeView.setText(DateUtil.formatDate(dbModel.startTime) + "--" + DateUtil.formatDate(dbModel.endTime));
				contentView.setText(dbModel.lessonDesc);
				teacherSummaryView.setText(dbModel.teacherName);
				teacherContentView.setText(dbModel.teacherDesc);
				// The price field shows the model's reserveNum value.
				priceView.setText(dbModel.reserveNum);
				reserveView.setText("人已预约/" + dbModel.limit + "人");
			}
		}
	}

	@Override public void onClick(View view) {
		if (view == purchaseButton)
		{
			// Uses lessonModel, which is set only when the intent carried the extra.
			ToastUtil.callPhone(this,lessonModel.reserveTelNum);
		}
		if ((view == contentView) || (view == expandView) || (view == expandIcon))
		{
			// Expands only when the text has at least three lines and the label reads "全文"; 1000
			// max lines acts as no limit. Any other click collapses to three lines ending in an
			// ellipsis; e.g. a second click after expanding (label "收起") collapses, and a two-line
			// text always takes the collapse branch.
			if ((contentView.getLineCount() >= 3) && (expandView.getText().toString().equals("全文")))
			{
				contentView.setMaxLines(1000);
				expandView.setText("收起");
				this.contentView.setEllipsize(null);
				expandIcon.setBackgroundResource(R.drawable.icon_collapsed_all);
			}else
			{
				contentView.setMaxLines(3);
				expandView.setText("全文");
				this.contentView.setEllipsize(TextUtils.TruncateAt.END);
				expandIcon.setBackgroundResource(R.drawable.icon_expand_all);
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
