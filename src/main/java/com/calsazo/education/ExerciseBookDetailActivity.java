/*
 * Shows an exercise book's title, introduction, rating counts and exercise list, plus a bottom
 * button that offers buying or evaluating. onCreate finishes at once without a network. Otherwise
 * it registers on EventBus and issues two requests for the item: FollowPresenter.queryItem with
 * ExerciseBookResultCallback and ExercisesLoader.loadExerciseBook with ExerciseLoaderCallback. The
 * package-visible static helpers take the activity explicitly so other classes can drive its
 * views. The button and comment area depend on loggedIn, commented and commentPrompted, which
 * EventBus events and onActivityResult also change.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.ExercisesAdapter;
import com.calsazo.education.event.AudioEvaluateEvent;
import com.calsazo.education.event.ExerciseBookEvent;
import com.calsazo.education.event.ExercisePayEvent;
import com.calsazo.education.model.ExerciseBookDetailModel;
import com.calsazo.education.model.ExercisesListMsg;
import com.calsazo.education.network.ExercisesLoader;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.user.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ExerciseBookDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	RelativeLayout introLayout;
	TextView priceText;
	ImageView showMoreIcon;
	TextView introText;
	ScrollView scrollView;
	NoScrollListView exercisesList;

	LinearLayout goodJudgeLayout;
	LinearLayout sosoJudgeLayout;
	LinearLayout badJudgeLayout;
	TextView goodJudgeText;
	TextView sosoJudgeText;
	TextView badJudgeText;
	TextView noCommentText;

	View divider;
	ExercisesAdapter exercisesAdapter;

	String itemId;
	ArrayList<ExercisesListMsg> exercises;
	ExerciseBookDetailModel.ExerciseAndCommentModel detailModel;

	TextView titleText;
	TextView buyButton;

	/**
	 * Set true when an ExercisePayEvent arrives, which then switches the screen to the
	 * not-yet-evaluated state.
	 */
	boolean commented = false;
	boolean commentPrompted = false;

	boolean loggedIn = false;

	/**
	 * Prefixes the introduction with "简介：" and shows the expand icon only when the full text is
	 * longer than 12 characters. A 10-character description gives 13 and shows it, while the
	 * fallback text gives 7 and hides it.
	 */
	static void showExerciseDetail(ExerciseBookDetailActivity activity,
			ExerciseBookDetailModel.ExerciseDetail detail) {
		activity.titleText.setText(detail.name);
		activity.introLayout.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(detail.description)) {
			activity.introText.setText("简介：" + detail.description);
		} else {
			activity.introText.setText("简介：暂无简介");
		}
		// only long introductions can be expanded
		if (activity.introText.getText() != null && activity.introText.getText().length() > 12) {
			activity.showMoreIcon.setVisibility(View.VISIBLE);
		} else {
			activity.showMoreIcon.setVisibility(View.GONE);
		}
	}

	static void showComment(ExerciseBookDetailActivity activity,
			ExerciseBookDetailModel.ExerciseAndCommentModel model) {
		// The button is hidden only for a logged-in user who has neither paid in this session nor
		// been prompted, and is visible in every other case.
		if (!activity.commented && activity.loggedIn && !activity.commentPrompted) {
			activity.buyButton.setVisibility(View.INVISIBLE);
		} else {
			activity.buyButton.setVisibility(View.VISIBLE);
		}
		ExerciseBookDetailModel.CommentModel comment = model.comment;
		if (comment != null) {
			// Unpaid users who are logged out or not yet prompted see the public counts and a buy
			// or evaluate label. Paid users, and logged-in users who were prompted, see their own
			// comment state.
			if (!model.isPay && (!activity.loggedIn || !activity.commentPrompted)) {
				if (activity.loggedIn) {
					activity.buyButton.setText("我要评价");
				} else if (model.exercises.isFree == 1) {
					activity.buyButton.setText(R.string.exercise_book_limited_free);
				} else {
					activity.buyButton.setText("¥" + model.exercises.price / 100 + " 购买");
				}
				// When all three counts are zero, a single no-comment message replaces the three
				// count layouts.
				if (comment.goodCounts + comment.badCounts + comment.midCounts == 0) {
					activity.noCommentText.setVisibility(View.VISIBLE);
					activity.noCommentText.setText(R.string.exercise_no_comment_for_now);
					activity.divider.setVisibility(View.VISIBLE);
					activity.goodJudgeLayout.setVisibility(View.GONE);
					activity.sosoJudgeLayout.setVisibility(View.GONE);
					activity.badJudgeLayout.setVisibility(View.GONE);
				} else {
					activity.goodJudgeLayout.setVisibility(View.VISIBLE);
					activity.goodJudgeText.setText("" + comment.goodCounts);
					activity.sosoJudgeLayout.setVisibility(View.VISIBLE);
					activity.sosoJudgeText.setText("" + comment.midCounts);
					activity.badJudgeLayout.setVisibility(View.VISIBLE);
					activity.badJudgeText.setText("" + comment.badCounts);
					activity.divider.setVisibility(View.VISIBLE);
					activity.noCommentText.setVisibility(View.GONE);
				}
				// Only this branch makes the comment text clickable. The own-comment branch below
				// turns that off.
				activity.noCommentText.setClickable(true);
				activity.noCommentText.setOnClickListener(new NoCommentClickListener(activity));
			} else {
				ExerciseBookDetailModel.MyComment myComment = model.myComment;
				String commentText = activity.getResources()
						.getString(R.string.exercise_has_not_commented);
				activity.noCommentText.setClickable(false);
				// The user's comment counts as present only when its _id is non-empty. The button
				// then offers viewing, and the label comes from AppUtil.getCommentTypeText.
				if (myComment != null && !TextUtils.isEmpty(myComment._id)) {
					activity.buyButton.setText("查看评价");
					commentText = AppUtil.getCommentTypeText(activity, myComment.type);
				} else {
					activity.buyButton.setText("我要评价");
				}
				activity.goodJudgeLayout.setVisibility(View.GONE);
				activity.sosoJudgeLayout.setVisibility(View.GONE);
				activity.badJudgeLayout.setVisibility(View.GONE);
				activity.noCommentText.setVisibility(View.VISIBLE);
				activity.divider.setVisibility(View.VISIBLE);
				activity.noCommentText.setText(commentText);
			}
		}
	}

	/**
	 * Gives the button the same pressed style as the confirm button on the evaluation screen and
	 * attaches a BuyButtonClickListener holding the model.
	 */
	static void enableBuyButton(ExerciseBookDetailActivity activity,
			ExerciseBookDetailModel.ExerciseAndCommentModel model) {
		activity.buyButton.setClickable(true);
		ColorStateList colorStateList = activity.getResources()
				.getColorStateList(R.color.text_color_press);
		activity.buyButton.setTextColor(colorStateList);
		activity.buyButton.setBackgroundResource(R.drawable.textview_style);
		activity.buyButton.setOnClickListener(new BuyButtonClickListener(activity, model));
	}

	/**
	 * onCreate reads item_id through getExtras without a null check, so this extra must be
	 * supplied.
	 */
	public static void start(Activity activity, String itemId) {
		Intent intent = new Intent(activity, ExerciseBookDetailActivity.class);
		intent.putExtra("item_id", itemId);
		activity.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_exercise_book_detail);

		loggedIn = UserSession.isLoggedIn(ExerciseBookDetailActivity.this);

		// Without a network it finishes before any view lookup or EventBus registration, so none
		// of the setup below runs.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			ToastUtil.show(this, "没有网络了，检查一下吧~~");
			this.finish();
			return;
		}

		EventBus.getDefault().register(this);

		buyButton = (TextView) findViewById(R.id.btn_buy);
		titleText = (TextView) findViewById(R.id.tv_title);

		introLayout = (RelativeLayout) findViewById(R.id.layout_exercise_introducation);
		introLayout.setOnClickListener(this);
		introText = (TextView) findViewById(R.id.tv_simple_intoduction);
		priceText = (TextView) findViewById(R.id.tv_price);

		badJudgeText = (TextView) findViewById(R.id.tv_bad_judge);
		sosoJudgeText = (TextView) findViewById(R.id.tv_soso_judge);
		goodJudgeText = (TextView) findViewById(R.id.tv_good_judge);
		goodJudgeLayout = (LinearLayout) findViewById(R.id.layout_good_judge);
		sosoJudgeLayout = (LinearLayout) findViewById(R.id.layout_soso_judge);
		badJudgeLayout = (LinearLayout) findViewById(R.id.layout_bad_judge);
		noCommentText = (TextView) findViewById(R.id.tv_no_comment);
		divider = findViewById(R.id.evaluate_mydivider);

		// The rating views stay hidden until showComment decides what to show.
		goodJudgeLayout.setVisibility(View.GONE);
		sosoJudgeLayout.setVisibility(View.GONE);
		badJudgeLayout.setVisibility(View.GONE);
		noCommentText.setVisibility(View.GONE);

		priceText.setVisibility(View.GONE);
		divider.setVisibility(View.VISIBLE);

		showMoreIcon = (ImageView) findViewById(R.id.show_more);
		exercisesList = (NoScrollListView) findViewById(R.id.exercises);
		scrollView = (ScrollView) findViewById(R.id.sv_exercise_list);

		itemId = getIntent().getExtras().getString("item_id");

		FollowPresenter fp = new FollowPresenter(this);
		fp.setCallback(new ExerciseBookResultCallback(this));

		fp.queryItem(itemId);

		ExercisesLoader loader = new ExercisesLoader(this);
		loader.setCallback(new ExerciseLoaderCallback(this));
		loader.loadExerciseBook(itemId);

		// The button stays invisible after the requests are issued, and their callbacks update it
		// later.
		buyButton.setVisibility(View.INVISIBLE);

		exercisesList.setOnItemClickListener(new ExerciseBookItemClickListener(ExerciseBookDetailActivity.this));
	}

	@Override
	public int titleRes() {
		return R.string.myQuestion;
	}

	/**
	 * The Object parameter receives every posted event type, so each is filtered with instanceof.
	 * The MainThread suffix makes EventBus deliver on the UI thread.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof AudioEvaluateEvent) {
			AudioEvaluateEvent evaluateEvent = (AudioEvaluateEvent) event;
			// Only successful good evaluations (level 1) mark the audio as evaluated in the
			// adapter. Middle and bad results leave it unmarked.
			if (evaluateEvent.success && evaluateEvent.level == 1
					&& exercisesAdapter != null) {
				exercisesAdapter.markEvaluated(evaluateEvent.audioId);
			}
		} else if (event instanceof ExercisePayEvent) {
			commented = true;
			buyButton.setText("我要评价");
			noCommentText.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);

			goodJudgeLayout.setVisibility(View.GONE);
			sosoJudgeLayout.setVisibility(View.GONE);
			badJudgeLayout.setVisibility(View.GONE);
			noCommentText.setText("未评价");
			noCommentText.setClickable(false);
		} else if (event instanceof ExerciseBookEvent) {
			ExerciseBookEvent evnet = (ExerciseBookEvent) event;
			// Reacts only to events for this book, and only the first time while nothing is
			// commented. Setting commentPrompted makes later showComment calls keep the button
			// visible and, for a logged-in user, take the own-comment branch.
			if (evnet.itemId != null) {
				if (evnet.itemId.equals(itemId)) {
					if (!commented && !commentPrompted) {
						commentPrompted = true;
						buyButton.setVisibility(View.VISIBLE);
						buyButton.setText("我要评价");
						noCommentText.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);

						goodJudgeLayout.setVisibility(View.GONE);
						sosoJudgeLayout.setVisibility(View.GONE);
						badJudgeLayout.setVisibility(View.GONE);
						noCommentText.setText("未评价");
						noCommentText.setClickable(false);
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 2, result codes 1, 2 and 3 are the levels returned by the evaluation screen
		// and select the matching label. Any other code turns the button back to evaluating.
		if (2 == requestCode) {
			buyButton.setText("查看评价");

			if (resultCode == 1
					|| resultCode == 2
					|| resultCode == 3) {
				goodJudgeLayout.setVisibility(View.GONE);
				sosoJudgeLayout.setVisibility(View.GONE);
				badJudgeLayout.setVisibility(View.GONE);

				if (resultCode == 1) {
					noCommentText.setText("已好评");
				} else if (resultCode == 2) {
					noCommentText.setText("已中评");
				} else if (resultCode == 3) {
					noCommentText.setText("已差评");
				}
			} else {
				buyButton.setText("我要评价");
			}

		} else if (1 == requestCode) {
			// Request 1 results are handled by AppUtil.handleActivityResult.
			AppUtil.handleActivityResult(ExerciseBookDetailActivity.this, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_exercise_introducation:
			// Toggling works only when the expand icon is visible. A one-line introduction expands
			// to multiple lines, and any other state collapses back to one line.
			if (showMoreIcon.getVisibility() == View.VISIBLE) {
				if (introText.getLineCount() == 1) {
					introText.setSingleLine(false);
					showMoreIcon.setBackgroundResource(R.drawable.slide_up);
				} else {
					showMoreIcon.setBackgroundResource(R.drawable.slide_down);
					introText.setSingleLine(true);
				}
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.e("zt", "习题集详情--onResume");
	}
}
