/*
 * Shows one teacher post with its comment list below it, and lets the user comment, delete
 * comments, up-vote, share and open the teacher's page. onCreate reads the post id, works out the
 * user id, builds the header and then sends the detail request and the first comment page request.
 * Most requests use the activity as their ResultCallback, so onSuccess sorts replies by type: a
 * DynamicMode fills the header, a comment Result appends rows, and the strings "AddSuccess" and
 * "RemoveSuccess" reload everything through a(). Comments are paged by the id of the last loaded
 * comment, and 0 asks for the first page. The send button's tag serves as an in-flight lock, set
 * in onClick and cleared by the add-comment replies.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.l;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.model.DynamicData;
import com.calsazo.education.model.DynamicHost;
import com.calsazo.education.model.DynamicMode;
import com.calsazo.education.model.DynamicTeacherDetailMo;
import com.calsazo.education.model.DynamicTeacherMessageArrMo;
import com.calsazo.education.model.DynamicTeacherMessageMo;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.DynamicRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.DateFormatter;
import com.calsazo.education.util.ShareHelper;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.GridViewWithHeader;
import com.calsazo.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The activity is its own listener for clicks, for list refreshes (the l interface, through a()
 * and b()) and for request results.
 */
public class DynamicTeacherDetailActivity extends BaseFragmentActivity implements View.OnClickListener, l, ResultCallback {

	EditText commentInput;
	private Button sendButton;
	private PullToRefreshListView pullToRefreshList;
	private DynamicTeacherCommentAdapter commentAdapter;

	String dynamicId;
	/**
	 * Starts as "" and is replaced in onCreate; every request sends it as the acting user.
	 */
	String userId = "";
	String baseUrl = "http://www.learning.example";

	private ImageView avatarView;
	private GridViewWithHeader imageGrid;
	private TextView nicknameView;
	private TextView courseYearView;
	private ImageView starView;
	private ImageView genderView;
	private TextView contentView;
	private TextView createTimeView;
	private TextView gradeView;
	ImageView upVoteIcon;
	private ImageView shareButton;

	private RelativeLayout problemSetsItem;
	private RelativeLayout imageItem;
	private TextView priceView;
	private TextView exerciseNameView;
	private TextView excellentCountView;
	private TextView moderateCountView;
	private TextView negativeCountView;

	private String teacherNickname;
	private String teacherId;

	TextView upVoteCountView;
	private TextView commentCountView;

	private DynamicImageAdapter imageAdapter;
	/**
	 * Passed to addComment as the reply target for each new comment; null means a plain comment.
	 */
	Long replyToId;
	// start detail activity
	public static void start(Context context, String dynamicId) {
		// The cast means context must be an Activity, or a ClassCastException is thrown.
		Intent intent = new Intent(((Activity) context), DynamicTeacherDetailActivity.class);
		intent.putExtra("dynamic_id", dynamicId);
		((Activity) context).startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleTv.setText("动态详情");
		setContentView(R.layout.ac_dynamic_detail);
		
		dynamicId = getIntent().getStringExtra("dynamic_id");
		// With no post id the activity finishes and returns before any view lookup or request.
		if (TextUtils.isEmpty(dynamicId)) {
			Toast.makeText(this, "dynamicId为空", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		UserInfo userInfo = UserSession.getUserInfo(this);
		// This local shadows the field. It stays "" when no UserInfo is stored, and falls back to
		// UserSession.getUserId when the stored user_id is empty.
		String userId = "";
		if (userInfo != null) {
			userId = userInfo.getUser_id();
			if (StringUtil.isEmpty(userId)) {
				userId = UserSession.getUserId(this);
			}
		}
		this.userId = userId;
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lv_dynamic_detail);
		View detailHeadView = View.inflate(this, R.layout.item_dynamic, null);
		// The post header is added as a list header before the adapter is set, which older
		// ListView versions require.
		pullToRefreshList.getRefreshableView().addHeaderView(detailHeadView);
		commentAdapter = new DynamicTeacherCommentAdapter(this, this);
		pullToRefreshList.setOnRefreshListener(this);
		pullToRefreshList.setAdapter(commentAdapter);
		// BOTH allows pulling from either end, so the list can trigger both the full reload a()
		// and the next-page load b().
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshList.setOnClickListener(this);

		imageGrid = (GridViewWithHeader) detailHeadView.findViewById(R.id.gv_dynamic_image);
		nicknameView = (TextView) detailHeadView.findViewById(R.id.tv_dynamic_nickname);
		courseYearView = (TextView) detailHeadView.findViewById(R.id.tv_dynamic_teach_courseyear);
		starView = (ImageView) detailHeadView.findViewById(R.id.iv_dynamic_star);
		genderView = (ImageView) detailHeadView.findViewById(R.id.iv_dynamic_teacher_gender);
		contentView = (TextView) detailHeadView.findViewById(R.id.tv_dynamic_content);
		createTimeView = (TextView) detailHeadView.findViewById(R.id.tv_dynamic_create_time);
		gradeView = (TextView) detailHeadView.findViewById(R.id.tv_dynamic_grade_title);
		avatarView = (ImageView) detailHeadView.findViewById(R.id.iv_dynamic_user_icon);
		upVoteIcon = (ImageView) detailHeadView.findViewById(R.id.iv_up_vote_icon);

		problemSetsItem = (RelativeLayout) detailHeadView.findViewById(R.id.rl_dynamic_problem_sets_item);
		// Hidden until a detail reply shows the post is an audio set.
		problemSetsItem.setVisibility(View.GONE);
		imageItem = (RelativeLayout) detailHeadView.findViewById(R.id.rl_dynamic_image_item);
		priceView = (TextView) detailHeadView.findViewById(R.id.teacher_sell_exercises_price);
		exerciseNameView = (TextView) detailHeadView.findViewById(R.id.teacher_sell_exercises_exercise_name);
		excellentCountView = (TextView) detailHeadView.findViewById(R.id.teacher_sell_exercises_excellent_amount);
		moderateCountView= (TextView) detailHeadView.findViewById(R.id.teacher_sell_exercises_moderate_amount);
		negativeCountView = (TextView) detailHeadView.findViewById(R.id.teacher_sell_exercises_negative_amount);
		upVoteCountView = (TextView) detailHeadView.findViewById(R.id.tv_dynamic_up_vote);
		commentCountView = (TextView) detailHeadView.findViewById(R.id.tv_dynamic_comment);
		findViewById(R.id.view_dynamic_bottom).setVisibility(View.GONE);
		findViewById(R.id.view_dynamic_bottom2).setVisibility(View.VISIBLE);
		sendButton = (Button) findViewById(R.id.btn_comment_send);
		sendButton.setOnClickListener(this);
		commentInput = (EditText) findViewById(R.id.et_comment_input);
		commentInput.setFocusableInTouchMode(true);
		commentInput.requestFocus();
		avatarView.setOnClickListener(this);

		commentInput.addTextChangedListener(new DynamicTeacherTextWatcher(this));
		shareButton = (ImageView) detailHeadView.findViewById(R.id.iv_dynamic_share);

		// The detail and comment requests run independently, and their replies may come back in
		// either order.
		loadDynamicDetail(dynamicId);
		loadComments(0);
	}

	/**
	 * Enables the send button only while the input has text; it is also called after a successful
	 * send clears the input.
	 */
	final void updateSendButton() {
		if (commentInput.getText().length() > 0) {
			sendButton.setEnabled(true);
			sendButton.setBackgroundResource(R.drawable.textview_style);
		} else {
			sendButton.setEnabled(false);
			sendButton.setBackgroundResource(R.drawable.textview_unpress);
		}
	}

	/**
	 * timeTip is the id of the last comment already shown, or 0 for the first page; a first-page
	 * load clears the adapter so the new rows replace the old ones.
	 */
	private void loadComments(long timeTip) {
		DynamicRequest request = new DynamicRequest(this, 1);
		request.setCallback(this);
		request.requestComments(dynamicId, userId, String.valueOf(timeTip));
		if (timeTip  == 0l) {
			commentAdapter.reset();
		}
	}

	private void loadDynamicDetail(String dynamicId) {
		DynamicRequest request = new DynamicRequest(this, 1);
		request.setCallback(this);
		request.requestDynamicDetail(dynamicId, userId);
	}

	void removeComment(long commentId) {
		DynamicRequest request = new DynamicRequest(this, 1);
		request.setCallback(this);
		request.removeComment(String.valueOf(commentId), userId);
	}

	// asks before a comment is removed
	void showRemoveCommentDialog(long commentId, int position) {
		new ConfirmDialog(this, "是否删除该条信息?", "取消", "删除",
				new DynamicTeacherDeleteConfirm(this, commentId, position), (byte) 0).show();
	}

	void upVote(DynamicTeacherDetailMo detail, TextView countView, ImageView iconView) {
		DynamicRequest request = new DynamicRequest(this, 1);
		// Up-votes use their own callback holding the detail and the two views, so their replies
		// do not pass through onSuccess.
		request.setCallback(new DynamicTeacherUpVoteCallback(this, detail, countView, iconView));
		request.upVote(dynamicId, userId);
	}

	void cancelUpVote(DynamicTeacherDetailMo detail, TextView countView, ImageView iconView) {
		DynamicRequest request = new DynamicRequest(this, 1);
		// Cancelling a vote also uses its own callback, so the header views can be updated without
		// reloading the detail.
		request.setCallback(new DynamicTeacherCancelVoteCallback(this, detail, countView, iconView));
		request.cancelUpVote(dynamicId, userId);
	}

	@Override
	public final void a() {
		// Full reload: the header detail and the first comment page again; onSuccess also calls
		// this after a comment is added or removed.
		loadDynamicDetail(dynamicId);
		loadComments(0);
	}

	@Override
	public final void b() {
		// Loads the page after the last row, keyed by that comment's id. With no rows, or a null
		// last item, it only ends the refresh, so the indicator does not stay spinning.
		if (commentAdapter.getCount() > 0) {
			DynamicTeacherMessageMo lastComment = commentAdapter.getItem(commentAdapter.getCount() - 1);
			if (lastComment != null) {
				loadComments(lastComment.id);
			} else {
				pullToRefreshList.onRefreshComplete();
			}
		} else {
			pullToRefreshList.onRefreshComplete();
		}
	}

	String shareContent;

	private String decimalSeparator = ".";
	/**
	 * Reused for each price formatting and emptied before use.
	 */
	StringBuilder priceBuilder = new StringBuilder();

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_comment_send:
			Object locked = sendButton.getTag();
			// The tag is null before the first send and true while a send is in flight, so a
			// second tap only shows a toast.
			if (locked != null && (boolean) locked) {
				Toast.makeText(this, "正在发送中...", Toast.LENGTH_SHORT).show();
				return;
			}

			// The lock is set before the request. Only an "AddSuccess", "AddFail" or "RemoveFail"
			// reply clears it.
			sendButton.setTag(true);

			String commentContent = commentInput.getText().toString();

			String dynamicId = this.dynamicId;
			// The text is read at tap time; the input is cleared only once "AddSuccess" arrives.
			String content = commentInput.getText().toString();
			Long replyToId = this.replyToId;
			DynamicRequest request = new DynamicRequest(this, 1);
			request.setCallback(this);
			request.addComment(dynamicId, userId, replyToId, content);

			break;
		case R.id.iv_dynamic_user_icon:
			// teacherId is set only when a detail reply has been handled, so it is null until
			// then.
			TeacherDetailActivity.start(this, teacherId);
			break;
		case R.id.iv_dynamic_detail_user_icon:
			// a comment's avatar (its row position is the tag): a teacher's comment opens the teacher
			if (commentAdapter.getItem((Integer) view.getTag()).type == 1) {
				TeacherDetailActivity.start(this, teacherId);
			}
			break;
		default:
			break;
		}
	}

	private static final int PHOTOHRAPH = 1;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A share result is forwarded only while the flag is set and a detail has loaded
		// (teacherNickname is set). The flag is then cleared so a later result is not forwarded
		// again.
		if (ActivityFlags.shareResultPending && teacherNickname != null) {
			ShareHelper.getInstance(this).handleActivityResult(requestCode, resultCode, data, shareContent);
			ActivityFlags.shareResultPending = false;
		}

		// Request codes 1, 70 and 222 pass through with no action; any other code returns here,
		// and only 90 is handled.
		if (requestCode != PHOTOHRAPH && requestCode != 70 && requestCode != 222) {
			// a contact was picked: send the share text to its phone number
			if (requestCode == 90) {

				String number = null;
				Uri contactData = null;
				String phoneNumber=null;
				if (resultCode == RESULT_OK) {
					// A cancelled or empty pick shows a toast and stops before any query.
					if (data == null || data.getData() == null) {
						Toast.makeText(this, "未获取到用户数据", Toast.LENGTH_LONG).show();
						return;
					}
					contactData = data.getData();

					// managedQuery leaves the cursor's lifetime to the activity, which is why this
					// cursor is not closed here.
					@SuppressWarnings("deprecation")
					Cursor cursor = managedQuery(contactData, null, null, null,
							null);

					if (cursor != null && cursor.moveToFirst()) {

						// The HAS_PHONE_NUMBER value is true only when its text is "1".
						if (Boolean.parseBoolean(cursor
								.getString(cursor
										.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
								.equalsIgnoreCase("1") ? "true" : "false")) {

							// The contact's _ID selects its rows in the phone data table.
							String id = cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts._ID));

							Cursor phoneCursor = null;
							try {
								phoneCursor = getContentResolver()
										.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
												null,
												ContactsContract.CommonDataKinds.Phone.CONTACT_ID
														+ " = ?", new String[] { id }, null);
								if (phoneCursor != null) {
									// Each row overwrites the last one, so the last number wins:
									// with two stored numbers, the second is used.
									while (phoneCursor.moveToNext()) {
										number = phoneCursor
												.getString(phoneCursor
														.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

										phoneNumber=number;
									}
								}
							}catch(Throwable e){
								// keep the number read so far
							}

							// The phone cursor is closed after the try, whether the loop ended
							// normally or by the caught error.
							if (phoneCursor != null) {
								phoneCursor.close();
							}
						}
					}
					// With no number found, nothing is sent and no message is shown.
					if (phoneNumber!=null) {
						Intent smsToIntent = new Intent();
						// An smsto: URI with an sms_body extra opens an SMS composer addressed to
						// that number, with the share text filled in.
						smsToIntent.setData(Uri.parse("smsto:" + phoneNumber));
						smsToIntent.putExtra("sms_body", shareContent  );
						startActivity(smsToIntent );
					}
				}
			}

			return;
		}
	}

	@Override
	public final void onSuccess(Object result) {
		if (result instanceof DynamicMode) {
			DynamicMode dynamics = (DynamicMode) result;
			// Only the first entry of the list is used. An empty reply returns early and leaves
			// the loading page visible.
			if (dynamics == null || dynamics.getDynamicList() == null || dynamics.getDynamicList().size() <= 0) {
				return;
			}
			DynamicTeacherDetailMo detail = new DynamicTeacherDetailMo();
			detail.id = dynamicId;
			DynamicHost host = dynamics.getDynamicList().get(0).getDynamicHost();
			DynamicData data = dynamics.getDynamicList().get(0).getDynamicData();
			detail.teacherNickname = host.getDynamicTeacher().getNickname();
			detail.teacherStar = host.getDynamicTeacher().getStar();
			detail.teacherAvatarUrl = host.getDynamicTeacher().getAvatarUrl();
			teacherId = host.getDynamicTeacher().getId();
			try {
				// A missing or non-numeric course year shows as 0, and a bad gender falls back to
				// 1.
				detail.teacherCourseYear = Integer.parseInt(host.getDynamicTeacher().getCourseYear());
			} catch (Exception e) {
				detail.teacherCourseYear = 0;
			}
			try {
				detail.teacherGender = Integer.parseInt(host.getDynamicTeacher().getGender());
			} catch (Exception e) {
				detail.teacherGender = 1;
			}
			detail.gradeStr = dynamics.getDynamicList().get(0).getDynamicItemCommon().getTitle();
			String type = dynamics.getDynamicList().get(0).getDynamicItemCommon().getType();
			// Type "2" is a post with text and up to four images. Type "1" is an audio set. Any
			// other type leaves the description and time null and audioSet null, so the image
			// branch below shows an empty grid.
			if ("2".equals(type)) {
				detail.description = data.getDynamicPost().getContent();
				// Only the first four URLs are kept, and each is stored only if the list is long
				// enough.
				ArrayList<String> imageUrls = data.getDynamicPost().getImageUrls();
				if (imageUrls != null && imageUrls.size() > 0) {
					detail.imageUrl1 = imageUrls.get(0);
				}
				if (imageUrls != null && imageUrls.size() >= 2) {
					detail.imageUrl2 = imageUrls.get(1);
				}
				if (imageUrls != null && imageUrls.size() >= 3) {
					detail.imageUrl3 = imageUrls.get(2);
				}
				if (imageUrls != null && imageUrls.size() >= 4) {
					detail.imageUrl4 = imageUrls.get(3);
				}
				detail.createTimeDetailStr = data.getDynamicPost().createTimeDetailStr;
				detail.countComment = data.getDynamicPost().countComment;
				detail.countUpVote = data.getDynamicPost().countUpVote;
				detail.canUpVote = data.getDynamicPost().canUpVote;
			} else if ("1".equals(type)) {
				detail.description = data.getAudioSet().description;
				try {
					// The time is parsed as a long and formatted. A null or non-numeric value
					// leaves an empty time string.
					detail.createTimeDetailStr = DateFormatter.format(Long.parseLong(dynamics.getDynamicList().get(0).getDynamicItemCommon().getTime()));
				} catch (Exception e) {
					detail.createTimeDetailStr = "";
				}
				detail.setId = data.getAudioSet().getId();
				detail.audioSet = new DynamicTeacherDetailMo.AudioSet();
				detail.audioSet.id = data.getAudioSet().getId();
				detail.audioSet.price = data.getAudioSet().getPrice();
				detail.audioSet.name = data.getAudioSet().getName();
				try {
					detail.audioSet.goodCounts = Integer.parseInt(data.getAudioSet().getGoodCounts());
				} catch (Exception e) {
					detail.audioSet.goodCounts = 0;
				}
				try {
					detail.audioSet.midCounts = Integer.parseInt(data.getAudioSet().getMidCounts());
				} catch (Exception e) {
					detail.audioSet.midCounts = 0;
				}
				try {
					detail.audioSet.badCounts = Integer.parseInt(data.getAudioSet().getBadCounts());
				} catch (Exception e) {
					detail.audioSet.badCounts = 0;
				}
			}
			// Stored here because onActivityResult forwards share results only once this is
			// non-null.
			teacherNickname = detail.teacherNickname;
			if (!TextUtils.isEmpty(detail.teacherAvatarUrl)) {
				// The suffix is appended to the URL unchanged. The default-avatar backgrounds set
				// below remain behind the loaded image.
				ImageLoader.getInstance().displayImage(detail.teacherAvatarUrl + "v6", avatarView, EDUApplication.teacherImageOptions, null);
			}
			nicknameView.setText(detail.teacherNickname);
			courseYearView.setText(detail.teacherCourseYear + "年教龄");
			if (detail.teacherStar != null) {
				starView.setBackgroundResource(AppUtil.getStarDrawable(detail.teacherStar));
			}
			// Gender 1 and 2 choose matching icons. Any other value hides the gender icon and uses
			// the boy default avatar.
			if (1 == detail.teacherGender) {
				genderView.setBackgroundResource(R.drawable.boy);
				avatarView.setBackgroundResource(R.drawable.teacher_default_boy);
			} else if (2 == detail.teacherGender) {
				genderView.setBackgroundResource(R.drawable.girl);
				avatarView.setBackgroundResource(R.drawable.teacher_default_girl);
			} else {
				genderView.setVisibility(View.GONE);
				avatarView.setBackgroundResource(R.drawable.teacher_default_boy);
			}
			contentView.setText(detail.description);
			createTimeView.setText(detail.createTimeDetailStr);
			gradeView.setText(detail.gradeStr);

			// audioSet is non-null only for type "1" posts.
			if (detail.audioSet != null) {
				imageItem.setVisibility(View.GONE);
				problemSetsItem.setVisibility(View.VISIBLE);
				problemSetsItem.setOnClickListener(new DynamicTeacherItemClickListener(this, detail));

				// the price is given in hundredths: pad to three digits and put the separator before the last two
				TextView textView = priceView;
				// Worked examples: 5 becomes "005" and then "0.05"; 45 becomes "045" and then
				// "0.45"; 1234 gets no padding and becomes "12.34".
				int price = detail.audioSet.price;
				priceBuilder.delete(0, priceBuilder.length());
				if (price < 100) {
					if (price >= 10)
						priceBuilder.append('0');
					else {
						priceBuilder.append("00");
					}
				}
				// The insert position is worked out after the digits are appended, because the
				// chained call's argument is evaluated once append has returned.
				priceBuilder.append(Integer.toString(price)).insert(priceBuilder.length() - 2, decimalSeparator);
				textView.setText(priceBuilder.toString());
				exerciseNameView.setText(detail.audioSet.name);
				excellentCountView.setText(detail.audioSet.goodCounts + "");
				moderateCountView.setText(detail.audioSet.midCounts + "");
				negativeCountView.setText(detail.audioSet.badCounts + "");

			} else {
				imageItem.setVisibility(View.VISIBLE);
				problemSetsItem.setVisibility(View.GONE);
				// A new adapter is created for each detail reply, so a reload does not add the
				// same images twice.
				imageAdapter = new DynamicImageAdapter(this, this);
				imageGrid.setAdapter(imageAdapter);
				if (!StringUtil.isEmpty(detail.imageUrl1)) {
					imageAdapter.addImage(detail.imageUrl1);
				}
				if (!StringUtil.isEmpty(detail.imageUrl2)) {
					imageAdapter.addImage(detail.imageUrl2);
				}
				if (!StringUtil.isEmpty(detail.imageUrl3)) {
					imageAdapter.addImage(detail.imageUrl3);
				}
				if (!StringUtil.isEmpty(detail.imageUrl4)) {
					imageAdapter.addImage(detail.imageUrl4);
				}

				// A single image fills one column. Any other count, including zero, uses four
				// columns.
				if (imageAdapter.getCount() == 1) {
					imageGrid.setNumColumns(1);
					imageAdapter.notifyDataSetChanged();
				} else {
					imageGrid.setNumColumns(4);
					imageAdapter.notifyDataSetChanged();
				}

				// A gray heart means the user can still vote; a red heart means the vote has
				// already been given.
				if (detail.canUpVote) {
					upVoteIcon.setImageResource(R.drawable.heart_gray);
				} else {
					upVoteIcon.setImageResource(R.drawable.heart_red);
				}

				// A null or zero count shows nothing. Other counts get a leading space, so 3 shows
				// as " 3".
				upVoteCountView.setText(detail.countUpVote == null || detail.countUpVote == 0 ? "" : " " + detail.countUpVote);
				commentCountView.setText(detail.countComment == null || detail.countComment == 0 ? "" : " " + detail.countComment);

				// The listeners are rebuilt with each new detail, so they always act on the latest
				// counts. These listeners are set only for non-audio posts.
				findViewById(R.id.ll_up_vote).setOnClickListener(new DynamicTeacherVoteClickListener(this, detail));
				findViewById(R.id.ll_share).setOnClickListener(new DynamicTeacherShareClickListener(this, detail));

			}

			// The loading page is hidden only after a non-empty detail reply has been drawn.
			findViewById(R.id.loading_page).setVisibility(View.GONE);
		} else if (result instanceof DynamicTeacherMessageArrMo.Result) {
			DynamicTeacherMessageArrMo.Result comments = (DynamicTeacherMessageArrMo.Result) result;
			// Rows are appended; the adapter was already cleared for a first-page load. The
			// refresh is ended even when no rows came back.
			if (comments != null && comments.size() > 0) {
				commentAdapter.addComments(comments);
			}
			pullToRefreshList.onRefreshComplete();
		} else if (result instanceof String) {
			if ("RemoveSuccess".equals(result)) {
				// After a deletion both the header and the comments are reloaded, so the comment
				// count and the rows stay in step.
				a();
			} else if("AddSuccess".equals(result)) {
				// A successful send releases the lock, hides the keyboard, empties the input,
				// disables the button again and reloads everything.
				sendButton.setTag(false);
				ToastUtil.hideSoftInput(this, this.getCurrentFocus());
				commentInput.setText("");
				updateSendButton();
				a();
			}
		}
	}

	@Override
	public final void onFailure(Object result) {
		// Only string failures are handled. "AddFail" releases the send lock so the user can
		// retry, and "RemoveFail" also clears that tag; any other failure is ignored.
		if (result instanceof String) {
			if ("AddFail".equals(result)) {
				sendButton.setTag(false);
				Toast.makeText(this, "发送失败", Toast.LENGTH_LONG).show();
			} else if ("RemoveFail".equals(result)) {
				sendButton.setTag(false);
				Toast.makeText(this, "删除失败", Toast.LENGTH_LONG).show();
			}
		}
	}
}
