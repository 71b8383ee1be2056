/*
 * onCreate takes the post id from the CircleModel extra or "topic_id", attaches
 * CircleDetailTouchListener to the photo, and calls showPost. showPost reads that post's row from
 * the CircleModel content provider and fills the name, content, time, counts, avatar and photo.
 * praiseCounts holds pending taps per post id. onPause sends them all in one GradeSubjectRequest,
 * with this activity as the callback, and either reply empties the map. showAnimation places a
 * fading heart at screen coordinates, and saveBitmap writes a bitmap to the camera folder.
 */
package com.calsazo.education;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.PraiseRequest;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.DateUtil;
import com.calsazo.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 帖子详情: the stored post, opened with its id ("topic_id") or as a CircleModel ("object"). A
 * short tap on the photo praises the post (a heart rises), a long press offers to save the photo;
 * the praises are sent when the screen is left (and dropped once the batch is answered, as the lists do).
 */
public class CircleDetailActivity extends BaseFragmentActivity implements ResultCallback {

	long pressTime;
	long releaseTime;
	Context context;
	String photoId;
	/**
	 * Pending taps, as post id to count; onPause turns each entry into one PraiseRequest.
	 */
	HashMap<String, Integer> praiseCounts = new HashMap<String, Integer>();
	TextView likeCountView;
	ImageView photoView;
	private RelativeLayout rootLayout;

	@Override
	public String title() {
		return "帖子详情";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_detail);
		context = this;
		CircleModel model = getIntent().getParcelableExtra("object");
		// A CircleModel extra takes precedence over the topic_id string.
		photoId = model != null ? model.postId : getIntent().getStringExtra("topic_id");
		rootLayout = (RelativeLayout) findViewById(R.id.circle_detail_root);
		likeCountView = (TextView) findViewById(R.id.circle_detail_praise_count);
		photoView = (ImageView) findViewById(R.id.photo);
		photoView.setOnTouchListener(new CircleDetailTouchListener(this, (byte) 0));
		showPost();
	}

	private void showPost() {
		// A null cursor leaves the layout's own texts in place.
		Cursor cursor = getContentResolver().query(CircleModel.Columns.URI, null, "postId = ?", new String[] { photoId }, null);
		if (cursor == null) {
			return;
		}
		try {
			// No matching row shows a not-found message in the content view.
			if (!cursor.moveToFirst()) {
				((TextView) findViewById(R.id.circle_detail_content)).setText("帖子不存在或已删除");
				return;
			}
			((TextView) findViewById(R.id.circle_detail_name)).setText(text(cursor, CircleModel.Columns.USER_NAME));
			((TextView) findViewById(R.id.circle_detail_content)).setText(text(cursor, CircleModel.Columns.POST_CONTENT));
			((TextView) findViewById(R.id.circle_detail_time)).setText(
					DateUtil.formatTime(this, cursor.getLong(cursor.getColumnIndex(CircleModel.Columns.POST_CREATETIME)), 1));
			((TextView) findViewById(R.id.circle_detail_up_count)).setText(text(cursor, CircleModel.Columns.POST_UP_COUNT));
			((TextView) findViewById(R.id.circle_detail_comment_count)).setText(text(cursor, CircleModel.Columns.POST_COMMENT_COUNT));
			likeCountView.setText(AppUtil.formatCount(cursor.getLong(cursor.getColumnIndex(CircleModel.Columns.POST_PRAISE_COUNT))));
			String avatar = text(cursor, CircleModel.Columns.USER_AVATAR);
			if (!TextUtils.isEmpty(avatar)) {
				ToastUtil.displayImage(avatar, (ImageView) findViewById(R.id.circle_detail_avatar), EDUApplication.grayImageOptions);
			}
			// Without a single picture, the first entry of IMAGE_URLS is used: a value like
			// [a.jpg, b.jpg] loses its brackets, splits on commas and gives a.jpg. An empty value
			// splits to one empty string, so no image loads.
			String pic = text(cursor, CircleModel.Columns.POST_PIC);
			if (TextUtils.isEmpty(pic)) {
				String urls = text(cursor, CircleModel.Columns.IMAGE_URLS);
				pic = urls.replace("[", "").replace("]", "").split(",")[0].trim();
			}
			if (!TextUtils.isEmpty(pic)) {
				ToastUtil.displayImage(pic, photoView, EDUApplication.circleImageOptions);
			}
		} finally {
			// The finally block also closes the cursor on the not-found return.
			cursor.close();
		}
	}

	/**
	 * A missing column and an SQL null both become an empty string, so the views and the picture
	 * checks never see null.
	 */
	private static String text(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		String value = index < 0 ? null : cursor.getString(index);
		return value == null ? "" : value;
	}

	/** a heart rises from the touch point */
	void showAnimation(float rawX, float rawY) {
		final ImageView heart = new ImageView(this);
		heart.setImageResource(R.drawable.love_01);
		// Converts 60 dp to pixels. The margins subtract the root's screen origin because rawX and
		// rawY are screen coordinates, and half the size centres the heart on the touch. Example:
		// at density 2, size is 120; a touch at (300, 500) with the root at (0, 100) gives margins
		// 240 and 340.
		int size = (int) (60 * getResources().getDisplayMetrics().density);
		int[] origin = new int[2];
		rootLayout.getLocationOnScreen(origin);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.leftMargin = (int) rawX - origin[0] - size / 2;
		params.topMargin = (int) rawY - origin[1] - size / 2;
		rootLayout.addView(heart, params);
		AnimatorSet set = new AnimatorSet();
		// Over 1.5 s the heart fades from 0.8 to 0 while rising two of its own heights. The end
		// listener then removes it from the layout.
		set.playTogether(ObjectAnimator.ofFloat(heart, "alpha", 0.8F, 0.0F),
				ObjectAnimator.ofFloat(heart, "translationY", 0.0F, -2.0F * size));
		set.setDuration(1500L);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				rootLayout.removeView(heart);
			}
		});
		set.start();
	}

	// 保存图片到系统相册并通知媒体库扫描
	void saveBitmap(Bitmap bitmap) {
		// Writes into DCIM/Camera on external storage, creating the folder if needed; the file
		// name is "snapshot" plus the time as yyyyMMddHHmmss.
		File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera");
		dir.mkdirs();
		File file = new File(dir, "snapshot" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
		try {
			FileOutputStream stream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
			// The media scanner broadcast makes the new file show up in the gallery.
			sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
			ToastUtil.show(this, "已保存到相册");
		} catch (IOException e) {
			ToastUtil.show(this, "保存失败");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// the praises tapped here go in one batch, as the lists send theirs
		if (!praiseCounts.isEmpty()) {
			ArrayList<PraiseRequest> praises = new ArrayList<PraiseRequest>();
			for (Map.Entry<String, Integer> entry : praiseCounts.entrySet()) {
				praises.add(new PraiseRequest(entry.getKey(), entry.getValue().intValue()));
			}
			GradeSubjectRequest request = new GradeSubjectRequest(this);
			request.setCallback(this);
			request.praise(praises);
		}
	}

	@Override
	public void onSuccess(Object result) {
		// Either reply empties the map, so a failed batch is not sent again.
		praiseCounts.clear();
	}

	@Override
	public void onFailure(Object result) {
		praiseCounts.clear();
	}
}
