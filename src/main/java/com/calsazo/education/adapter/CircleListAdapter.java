/*
 * Adapts a cursor of circle posts to list rows, inflating a different row layout for each listType
 * and binding cursor columns to the widgets cached in a PhotoViewHolder. Row listeners in this
 * package call back into the adapter's package-visible helpers (openDetail, startAnimation,
 * toggleSupport, saveBitmap, showDeleteDialog, sendPraises). Network requests register the adapter
 * as their ResultCallback, and onSuccess/onFailure branch on the result's type. A SupportDetail
 * result builds the support dialog and stores supportDetail, which later dialog callbacks read, so
 * those callbacks depend on that result having arrived first. A Timer started in the constructor
 * keeps firing until cancelTimer is called.
 */
package com.calsazo.education.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.CircleDetailActivity;
import com.calsazo.education.CircleFragment;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.FriendDetailActivity;
import com.calsazo.education.MyPostActivity;
import com.calsazo.education.RankListActivity;
import com.calsazo.education.ShareInfoCallback;
import com.calsazo.education.data.CircleDataStore;
import com.calsazo.education.model.CircleModel;
import com.calsazo.education.model.DeletePostModel;
import com.calsazo.education.model.PraiseMode;
import com.calsazo.education.model.PraiseRequest;
import com.calsazo.education.model.ReceiveFriendRequestModel;
import com.calsazo.education.model.SendAddFriendModel;
import com.calsazo.education.model.SupportAction;
import com.calsazo.education.model.SupportDetail;
import com.calsazo.education.model.SupportDetailV2;
import com.calsazo.education.model.TopicListModel;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.ActionHelper;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.Logger;
import com.calsazo.education.util.StringUtil;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.SupportActionListener;
import com.calsazo.education.widget.SupportDialog;
import com.calsazo.util.ToastUtil;
import com.calsazo.util.ViewRecycler;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.calsazo.education.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;

/**
 * Serves three roles: it is the list's item-click listener, the ResultCallback for the requests it
 * starts, and the SupportActionListener of the support dialog it creates.
 */
public final class CircleListAdapter extends SimpleCursorAdapter implements AdapterView.OnItemClickListener, ResultCallback, SupportActionListener {
	/**
	 * listType value for the reply list: newView inflates the reply layout for it, and bindView
	 * hides the delete icon for it.
	 */
	private final int replyMode = 2;    // 我的回复
	/** 点赞动画播放容器 */
	RelativeLayout animContainer;
	/**
	 * Created in the constructor as an AnimHandler bound to this adapter, and left
	 * package-visible.
	 */
	Handler handler;
	/** 为true时忽略列表项点击 */
	boolean isBusy = false;
	/**
	 * Holds the request from the latest requestTopic call; each call replaces it.
	 */
	private AddFriendDialog topicRequest;
	private final int myPostMode = 1;
	// 点赞集合
	ArrayList<PraiseRequest> pendingPraises;
	/**
	 * Both praise caches are cleared together whenever a PraiseMode result arrives, on success and
	 * on failure alike.
	 */
	HashMap<String, Integer> praiseCounts;
	
	/**
	 * Heart icon size in pixels, 60 dp scaled by density; e.g. density 2.0 gives 120 px, and half
	 * of it centres the icon on the touch point.
	 */
	int iconSize;
	
	/**
	 * Used as both the initial delay and the period of the refresh task.
	 */
	private final int refreshIntervalMs = 4000; // 刷新间隔
	/**
	 * Lives from the constructor until cancelTimer; the owner must call cancelTimer, or the task
	 * keeps firing after the list is gone.
	 */
	private Timer timer;
	/**
	 * Only the most recent heart view; each startAnimation call overwrites it, so the view to
	 * clean up is passed to the animation listener instead.
	 */
	ImageView animView;
	String pendingTopicId;
	ActionHelper actionHelper;
	protected final void dispatchBundle(Bundle data) {
		callback.onShareData(data);
	}
	
	/** 点赞动画图片 */
	int loveIcons[] = {
			R.drawable.love_01,
			R.drawable.love_02,
			R.drawable.love_03,
			R.drawable.love_04,
			R.drawable.love_05,
			R.drawable.love_06,
			R.drawable.love_07,
			R.drawable.love_08,
			R.drawable.love_09,
			R.drawable.love_10
	};
	/**
	 * Ten end angles in degrees, the same length as loveIcons, so one nextInt(10) bound indexes
	 * either array.
	 */
	float rotationAngles[] = {-50, -40, -30, -20, -10, 10, 20, 30, 40, 50};
	private ShareInfoCallback callback;
	/**
	 * The same object as mContext. The constructor casts it to Activity, and startAnimation
	 * creates heart views with it.
	 */
	Context context;
	/** the adapter's context, for the row listeners of this package (the inherited field is protected) */
	final Context mContext;
	/**
	 * Receives showEmptyState after a post is deleted.
	 */
	private CircleFragment fragment;
	/**
	 * Set from the constructor argument and cleared by stopLoading.
	 */
	private boolean loading = false;
	long lastUpdateTime = 0L;
	long lastPraiseTime = 0L;
	private LayoutInflater inflater;
	/**
	 * Row kind: 0 main list, 1, replyMode (2) and 3. newView picks the layout from it and bindView
	 * the visibilities, so set it before rows are created, because recycled rows are reused
	 * without checking their layout.
	 */
	private int listType = 0;
	/**
	 * Created only when a SupportDetail result reaches onSuccess; SupportAction,
	 * SendAddFriendModel and dismissSupportDialog all dereference it.
	 */
	private SupportDialog supportDialog;
	/**
	 * Source of the friend-request state read by onAddFriendChecked and of the user id opened
	 * after a friend request is accepted.
	 */
	private SupportDetailV2 supportDetail;
	// 动画图片复用池
	ViewRecycler<ImageView> imageViewPool;
	private DisplayMetrics metrics;
	private float density;
	
	/**
	 * The context must be an Activity, because it is cast to read display metrics. The refresh
	 * timer starts here, so each instance needs a matching cancelTimer call.
	 */
	public CircleListAdapter(Context context, CircleFragment fragment, Cursor cursor, String from[], int to[], boolean loading, RelativeLayout container) {
		// The layout passed to the superclass is never used for rows, because newView inflates its
		// own layout per listType.
		super(context, R.layout.circle_item, cursor, from, to);
		this.fragment = fragment;
		this.context = context;
		this.mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.loading = loading;
		imageViewPool = new ViewRecycler<ImageView>();
		this.animContainer = container;
		
		// 点赞请求缓存
		pendingPraises = new ArrayList<PraiseRequest>();
		praiseCounts = new HashMap<String, Integer>();
		
		metrics = new DisplayMetrics();
		((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		
		// Truncated to an int, e.g. density 1.5 gives 90 px.
		iconSize = (int) (60 * density);
		
		// 定时任务，每4秒执行一次
		timer = new Timer();
		// The first run is 4000 ms after construction and then every 4000 ms on the Timer's own
		// thread, not the UI thread.
		timer.schedule(new RefreshTask(this), refreshIntervalMs, refreshIntervalMs);
		// The handler is created after the timer is scheduled, but the first task runs only 4000
		// ms later.
		handler = new AnimHandler(this);
	}
	
	final public void setCallback(ShareInfoCallback callback) {
		this.callback = callback;
	}
	
	public final void setListType(int type) {
		Logger.e("isMine         00000000", type + "");
		listType = type;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Same guards as CursorAdapter: an invalid cursor or a position it cannot reach throws
		// rather than binding stale data.
		if (!mDataValid) {
			throw new IllegalStateException("this should only be called when the cursor is valid");
		}
		if (!mCursor.moveToPosition(position)) {
			throw new IllegalStateException("couldn't move cursor to position " + position);
		}
		
		View v;
		if (convertView == null) {
			v = newView(mContext, mCursor, parent);
		} else {
			v = convertView;
		}
		bindView(v, mContext, mCursor);
		
		return v;
	}
	
	public final void stopLoading() {
		loading = false;
	}
	
	@Override
	public final void bindView(final View view, final Context context, Cursor cursor) {
		PhotoViewHolder holder = (PhotoViewHolder) view.getTag();
		
		String userName = cursor.getString(cursor.getColumnIndex("userName"));
		String userAvatar = cursor.getString(cursor.getColumnIndex("userAvatar"));
		final String userId = cursor.getString(cursor.getColumnIndex("userId"));
		String postContent = cursor.getString(cursor.getColumnIndex("postContent"));
		final String postPic = cursor.getString(cursor.getColumnIndex("postPic"));
		final String imageUrls = cursor.getString(cursor.getColumnIndex("imageUrls"));
		final long postCreateTime = cursor.getLong(cursor.getColumnIndex("postCreateTime"));
		final long postUpCount = cursor.getLong(cursor.getColumnIndex("postUpCount"));
		final long postCommentCount = cursor.getLong(cursor.getColumnIndex("postCommentCount"));
		final long postPraiseCount = cursor.getLong(cursor.getColumnIndex("postPraiseCount"));
		final int isSupport = cursor.getInt(cursor.getColumnIndex("isSupport"));
		final String postId = cursor.getString(cursor.getColumnIndex("postId"));
		final int userGender = cursor.getInt(cursor.getColumnIndex("userGender"));
		final int topType = cursor.getInt(cursor.getColumnIndex("topType"));
		final String myReplyContent = cursor.getString(cursor.getColumnIndex("myReplyContent"));
		final String isFriend = cursor.getString(cursor.getColumnIndex("is_friend"));
		final String userSchool = cursor.getString(cursor.getColumnIndex("userSchool"));
		final String userGrade = cursor.getString(cursor.getColumnIndex("userGrade"));
		
		
		// 分享所需信息
		Bundle pic = new Bundle();
		// Share data travels with the row as the tag on nameText, so listeners holding the holder
		// can read it without the cursor.
		pic.putString("image_urls", imageUrls);
		pic.putString("image_url", postPic);
		pic.putString("content", postContent);
		pic.putString("topic_id", postId);
		holder.nameText.setTag(pic);
		// titleText is looked up only in the reply layout, so this listType check also guards
		// against a null view; an empty reply shows the image placeholder text.
		if (listType == 2) {
			if (TextUtils.isEmpty(myReplyContent)) {
				holder.titleText.setText("[图片]");
			} else {
				holder.titleText.setText(myReplyContent);
			}
		}
		// A fresh listener is made on every bind, so a recycled row never keeps the previous
		// post's holder state.
		ItemClickListener listener = new ItemClickListener(this, holder);
		holder.headerLayout.setOnClickListener(listener);
		
		
		// With content, the empty placeholder countText is hidden and the text is shown; without
		// content, only dateText is hidden here.
		if (TextUtils.isEmpty(postContent)) {
			holder.dateText.setVisibility(View.GONE);
		} else {
			holder.countText.setVisibility(View.GONE);
			holder.dateText.setVisibility(View.VISIBLE);
			holder.dateText.setText(postContent);
		}
		// Only the non-main lists show the placeholder for empty content; the main list leaves
		// countText as the layout or recycled row had it.
		if ((listType == 1 || listType == 2 || listType == 3) && TextUtils.isEmpty(postContent)) {
			holder.countText.setVisibility(View.VISIBLE);
		}
		
		// 显示好友图标
		if (!StringUtil.isEmpty(isFriend) && holder.badgeImage != null) {
			// Only the exact strings "true" and "false" change the badge; any other value leaves
			// the visibility a recycled row had.
			if ("true".equals(isFriend)) {
				holder.badgeImage.setVisibility(View.VISIBLE);
			} else if ("false".equals(isFriend)) {
				holder.badgeImage.setVisibility(View.GONE);
			}
		}
		// Names longer than 8 characters are cut, e.g. a 10-character name shows its first 8 plus
		// "..."; null or empty names are set unchanged.
		if (!android.text.TextUtils.isEmpty(userName)) {
			if (userName.length() > 8) {
				holder.nameText.setText(userName.substring(0, 8) + "...");
			} else {
				holder.nameText.setText(userName);
			}
		} else {
			holder.nameText.setText(userName);
		}
		// Missing avatars fall back by gender: 2 girl, 1 boy, anything else gray.
		if (TextUtils.isEmpty(userAvatar)) {
			if (userGender == 2) {
				holder.avatarImage.setImageResource(R.drawable.ic_girl);
			} else if (userGender == 1) {
				holder.avatarImage.setImageResource(R.drawable.ic_boy);
			} else {
				holder.avatarImage.setImageResource(R.drawable.ic_gray);
			}
		} else {
			ToastUtil.displayImage(userAvatar, holder.avatarImage, EDUApplication.grayImageOptions);
		}
		// The avatar area gets the author id and friend flag, so the listener can act without
		// rereading the cursor.
		holder.contentFrame.setOnClickListener(new FriendActionClickListener(this, userId, isFriend));
		// the popularity area (main list only) opens the author's support dialog
		if (holder.actionLayout != null) {
			holder.actionLayout.setOnClickListener(new SupportClickListener(this, userId));
		}
		// 解析图片地址
		final ArrayList<String> pic_urls = new ArrayList<String>();
		// imageUrls is treated as a bracketed list: "[u1, u2]" loses its first and last characters
		// and is split on ", " into u1 and u2. The extra null check is needed because appending
		// null writes the four characters "null".
		StringBuffer sb = new StringBuffer();
		sb.append(imageUrls);
		if (sb.length() > 2 && imageUrls != null && imageUrls.length() > 2) {
			// The last character is deleted before the first; deleting index 0 first would shift
			// the index computed from the original length.
			sb.deleteCharAt(imageUrls.length() - 1).deleteCharAt(0);
			String strs[] = sb.toString().split(", ");
			for (int i = 0; i < strs.length; i++) {
				pic_urls.add(strs[i].trim());
			}
		}
		//1：imageUrls有多个url，显示前四个
		if (pic_urls.size() > 1) {
			// Several URLs switch to the thumbnail grid, hiding the single image and the support
			// area.
			holder.editImage.setVisibility(View.GONE);
			holder.tagLayout.setVisibility(View.VISIBLE);
			if (holder.actionLayout != null)
				holder.actionLayout.setVisibility(View.GONE);
			
			int count = pic_urls.size();
			// Only four slots exist, so URLs past the fourth are dropped. Empty slots become
			// INVISIBLE, keeping their space, and get a collapse listener for the post.
			for (int i = 0; i < 4; i++) {
				ImageView iv = holder.thumbnailViews.get(i);
				if (i < count) {
					iv.setVisibility(View.VISIBLE);
					
					// The "v2" suffix is added only for display; the click listener receives the
					// plain URL.
					ToastUtil.displayImage(pic_urls.get(i) + "v2", iv, EDUApplication.circleImageOptions);
					final String cur = pic_urls.get(i);
					iv.setOnClickListener(new ImageOpenClickListener(this, cur));
				} else {
					iv.setVisibility(View.INVISIBLE);
					iv.setOnClickListener(new SectionCollapseClickListener(this, postId));
				}
			}
		} else if (pic_urls.size() == 1 || !TextUtils.isEmpty(postPic)) {
			//2：imageUrls只有1个url，或有postPic
			holder.tagLayout.setVisibility(View.GONE);
			// One URL, or only postPic, uses the single large image, and imageUrls wins when both
			// exist.
			holder.editImage.setVisibility(View.VISIBLE);
			
			if (holder.actionLayout != null)
				holder.actionLayout.setVisibility(View.VISIBLE);
			
			String imgUrl = "";
			if (pic_urls.size() == 1) {
				imgUrl = pic_urls.get(0);
			} else if (!TextUtils.isEmpty(postPic)) {
				imgUrl = postPic;
			}
			if (!TextUtils.isEmpty(imgUrl)) {
				holder.editImage.setClickable(true);
				// Outside the main list a click opens the full image, and the suffix is appended
				// only after the listener has the plain URL. The main list installs a touch
				// listener carrying the holder and postId and shows the plain URL.
				if (listType != 0) {
					holder.editImage.setOnClickListener(new ImageViewClickListener(this, imgUrl));
					imgUrl = imgUrl + "v2";
				} else {
					holder.editImage.setOnTouchListener(new PhotoTouchListener(this, holder, postId, context));
				}
				ToastUtil.displayImage(imgUrl, holder.editImage, EDUApplication.circleImageOptions);
			} else {
				// Only reached when pic_urls is empty and postPic is empty, which the branch
				// condition rules out, leaving every image view hidden.
				holder.editImage.setClickable(false);
				holder.editImage.setVisibility(View.GONE);
				holder.tagLayout.setVisibility(View.GONE);
			}
		} else {
			//3：没有图片
			if (holder.actionLayout != null)
				holder.actionLayout.setVisibility(View.GONE);
			// No pictures: the single image, the grid and, on the main list, the support area are
			// all hidden.
			holder.editImage.setVisibility(View.GONE);
			holder.tagLayout.setVisibility(View.GONE);
		}
		// 显示性别图标
		if (listType != 1) {
			// The gender icon is set outside listType 1 only; in that list rightImage keeps its
			// layout state.
			if (userGender == 2) {
				holder.rightImage.setVisibility(View.VISIBLE);
				holder.rightImage.setImageResource(R.drawable.girl);
			} else if (userGender == 1) {
				holder.rightImage.setVisibility(View.VISIBLE);
				holder.rightImage.setImageResource(R.drawable.boy);
			} else {
				holder.rightImage.setVisibility(View.GONE);
			}
		}
		// Mode 1 of DateUtil.formatTime renders the creation timestamp read above.
		holder.authorText.setText(DateUtil.formatTime(mContext, postCreateTime, 1));
		// The up and comment counts are always shown, and zero displays as "0".
		if (postUpCount == 0) {
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.subtitleText.setText("0");
		} else {
			holder.subtitleText.setVisibility(View.VISIBLE);
			holder.subtitleText.setText(String.valueOf(postUpCount));
		}
		if (postCommentCount == 0) {
			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.descriptionText.setText("0");
		} else {
			holder.descriptionText.setVisibility(View.VISIBLE);
			holder.descriptionText.setText(String.valueOf(postCommentCount));
		}
		
		// isSupport 1 maps to praise_select_style, and any other value to praise_unselect_style.
		if (isSupport == 1) {
			holder.starImage.setImageResource(R.drawable.praise_select_style);
		} else {
			holder.starImage.setImageResource(R.drawable.praise_unselect_style);
		}
		
		// Captures isSupport as read at bind time, which is the current state toggleSupport
		// expects to flip.
		RetryClickListener retryListener = new RetryClickListener(this, postId, isSupport);
		holder.bottomLayout.setOnClickListener(retryListener);
		holder.photoImage.setOnClickListener(new ActionClickListener(this, postId));
		// The delete icon shows only on the user's own posts, outside the reply list and list 3,
		// and only while MyPostActivity.isMyPost is empty.
		String id = UserSession.getUserId(mContext);
		if (id != null && id.equals(userId)) {//判断是不是自己的圈子
			if (listType == replyMode || listType == 3) {
				holder.photoImage.setVisibility(View.GONE);
			} else {
				if (StringUtil.isEmpty(MyPostActivity.isMyPost)) {
					holder.photoImage.setVisibility(View.VISIBLE);
				} else {
					holder.photoImage.setVisibility(View.GONE);
				}
			}
		} else {
			holder.photoImage.setVisibility(View.GONE);
		}
		
		holder.sizeText.setText(postContent);
		// Labels for topType 4, 2 and 3 appear on the main list only. topType 5 toggles just the
		// star, leaving the label and bottom rows as a recycled view had them.
		if (topType == 4 && listType == 0) {//不是我的发表或是我的回复，才显示
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.rowLayout.setVisibility(View.GONE);
			holder.lengthText.setText("置顶");
			if (holder.coverImage != null) {
				holder.coverImage.setVisibility(View.GONE);
			}
		} else if (topType == 2 && listType == 0) {//不是我的发表或是我的回复，才显示
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.rowLayout.setVisibility(View.GONE);
			holder.lengthText.setText("精华");
			if (holder.coverImage != null) {
				holder.coverImage.setVisibility(View.GONE);
			}
		} else if (topType == 3 && listType == 0) {//不是我的发表或是我的回复，才显示
			holder.infoLayout.setVisibility(View.VISIBLE);
			holder.rowLayout.setVisibility(View.GONE);
			holder.lengthText.setText("活动");
			if (holder.coverImage != null) {
				holder.coverImage.setVisibility(View.GONE);
			}
		} else if (topType == 5) {
			if (holder.coverImage != null) {
				holder.coverImage.setVisibility(View.VISIBLE);
			}
		} else {
			holder.infoLayout.setVisibility(View.GONE);
			holder.rowLayout.setVisibility(View.VISIBLE);
			if (holder.coverImage != null) {
				holder.coverImage.setVisibility(View.GONE);
			}
		}
		
		// Builds "school grade", with placeholders for whichever part is missing, e.g. an empty
		// grade gives "school 未知年级".
		StringBuffer buffer = new StringBuffer();
		if (!StringUtil.isEmpty(userSchool)) {
			buffer.append(userSchool + " ");
		} else {
			buffer.append("未知学校 ");
		}
		
		if (!StringUtil.isEmpty(userGrade)) {
			buffer.append(userGrade);
		} else {
			buffer.append("未知年级");
		}
		
		holder.replyText.setText(buffer.toString());
		buffer.delete(0, buffer.length() - 1);
		// footerLayout can be missing from some layouts, hence the null check before attaching the
		// expand listener.
		if (holder.footerLayout != null) {
			holder.footerLayout.setOnClickListener(new SectionExpandClickListener(this, postId));
		}
		
		if (holder.praiseText != null) {
			// praiseText exists only in the main layout; AppUtil.formatCount turns the raw praise
			// count into its display form.
			holder.praiseText.setText(AppUtil.formatCount(postPraiseCount));
		}
	}
	
	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		PhotoViewHolder holder = new PhotoViewHolder(this);
		View v = null;
		if (listType == 0) {//不是我的发表或是我的回复，才显示
			v = inflater.inflate(R.layout.circle_item, null);
			holder.badgeImage = (ImageView) v.findViewById(R.id.is_friend);
			holder.actionLayout = (LinearLayout) v.findViewById(R.id.support_ll);
			holder.previewImage = (ImageView) v.findViewById(R.id.support_img);
			holder.praiseText = (TextView) v.findViewById(R.id.support_count);
			
		} else if (listType == 1) {
			v = inflater.inflate(R.layout.circle_item_my, null);
		}else if (listType == 3) {
			v = inflater.inflate(R.layout.circle_item_mysurpport, null);
		} else if (listType == replyMode) {
			v = inflater.inflate(R.layout.circle_item_my_reply, null);
			holder.titleText = (TextView) v.findViewById(R.id.myreply_tv);
		}
		// The lookups below assume v is non-null, so listType must be one of 0 to 3 here.
		holder.footerLayout = (LinearLayout) v.findViewById(R.id.comment_ll);
		holder.contentFrame = (FrameLayout) v.findViewById(R.id.avatar_layout);
		holder.wrapperLayout = (LinearLayout) v.findViewById(R.id.empty_list_detail);
		// The empty-list detail block in each row is hidden for every row type.
		holder.wrapperLayout.setVisibility(View.GONE);
		
		holder.avatarImage = (ImageView) v.findViewById(R.id.avatar);
		holder.photoContainer = (RelativeLayout) v.findViewById(R.id.circle_main);
		holder.nameText = (TextView) v.findViewById(R.id.name);
		holder.timeText = (TextView) v.findViewById(R.id.tvEduGrade);
		holder.dateText = (TextView) v.findViewById(R.id.content);
		holder.photoImage = (ImageView) v.findViewById(R.id.iv_delete);
		holder.editImage = (ImageView) v.findViewById(R.id.photo);
		holder.rightImage = (ImageView) v.findViewById(R.id.gender);
		
		holder.authorText = (TextView) v.findViewById(R.id.post_time_content);
		holder.subtitleText = (TextView) v.findViewById(R.id.up_count);
		holder.descriptionText = (TextView) v.findViewById(R.id.comment_content);
		
		holder.bottomLayout = (LinearLayout) v.findViewById(R.id.love);
		holder.starImage = (ImageView) v.findViewById(R.id.up);
		holder.scoreText = (TextView) v.findViewById(R.id.all);
		
		holder.infoLayout = (LinearLayout) v.findViewById(R.id.circle_top_ll);
		holder.lengthText = (TextView) v.findViewById(R.id.circle_top_view);
		holder.sizeText = (TextView) v.findViewById(R.id.circle_top_text);
		holder.rowLayout = (LinearLayout) v.findViewById(R.id.circle_bottom);
		holder.headerLayout = (LinearLayout) v.findViewById(R.id.share_ll);
		holder.countText = (TextView) v.findViewById(R.id.content_empty);
		
		holder.tagLayout = (LinearLayout) v.findViewById(R.id.ll_circle_pic_list);
		holder.firstPicImage = (ImageView) v.findViewById(R.id.iv_circle_pic_first);
		holder.secondPicImage = (ImageView) v.findViewById(R.id.iv_circle_pic_second);
		holder.thirdPicImage = (ImageView) v.findViewById(R.id.iv_circle_pic_third);
		holder.fourthPicImage = (ImageView) v.findViewById(R.id.iv_circle_pic_fourth);
		// The order here is the index bindView uses when filling the first four URLs.
		holder.thumbnailViews = new ArrayList<ImageView>();
		holder.thumbnailViews.add(holder.firstPicImage);
		holder.thumbnailViews.add(holder.secondPicImage);
		holder.thumbnailViews.add(holder.thirdPicImage);
		holder.thumbnailViews.add(holder.fourthPicImage);
		
		holder.replyText = (TextView) v.findViewById(R.id.tvEduSchool);
		holder.coverImage = (ImageView) v.findViewById(R.id.iv_yellow_star);
		
		// bindView reads the holder back from this tag.
		v.setTag(holder);
		return v;
	}
	
	@Override
	public final void onSuccess(Object response) {
		if (response instanceof DeletePostModel) {
			String topicId = ((DeletePostModel) response).topicId;
			// The local row is removed before the empty state is refreshed, so the fragment sees
			// the post gone.
			CircleDataStore.deletePost(mContext, topicId);
			ToastUtil.show(mContext, "删除成功");
			fragment.showEmptyState();
		} else if (response instanceof TopicListModel) {
			TopicListModel model = (TopicListModel) response;
			// Status 0 opens the first returned topic by wrapping its id in a CircleModel; an
			// empty topic list opens nothing. Status -1 shows the server message, and other
			// statuses do nothing.
			if (((TopicListModel) response).status == 0) {
				Intent intent = new Intent(mContext, CircleDetailActivity.class);
				CircleModel circleModel = new CircleModel();
				if (model.result != null && model.result.topics.size() > 0) {
					circleModel.postId = model.result.topics.get(0).topic._id;
					Bundle bundle = new Bundle();
					bundle.putParcelable("object", circleModel);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			} else if (((TopicListModel) response).status == -1) {
				ToastUtil.show(mContext, ((TopicListModel) response).msg);
			}
		} else if (response instanceof SupportDetail) {
			// The test is on SupportDetail but the cast is to SupportDetailV2, so the response
			// must be a SupportDetailV2 at runtime. The dialog reports its actions back to this
			// adapter.
			supportDetail = (SupportDetailV2) response;
			supportDialog = new SupportDialog(mContext, supportDetail);
			supportDialog.setCanceledOnTouchOutside(true);
			supportDialog.setSupportActionListener(this);
			supportDialog.show();
		} else if (response instanceof SupportAction) {
			// Both branches need supportDialog from an earlier SupportDetail result.
			supportDialog.onSupportSuccess();
		} else if (response instanceof SendAddFriendModel) {
			supportDialog.onAddFriendSent();
		} else if (response instanceof ReceiveFriendRequestModel) {
			// After an accept request succeeds, the user's detail page opens from the stored
			// supportDetail.
			FriendDetailActivity.start(mContext, supportDetail.result.user_id);
		} else if (response instanceof PraiseMode) {
			Logger.e("zt", "result instanceof PraiseMode");
			// A finished praise batch empties both caches so the next batch starts clean.
			pendingPraises.clear();
			praiseCounts.clear();
		}
	}
	
	@Override
	public final void onFailure(Object result) {
		if (result instanceof TopicListModel) {
			ToastUtil.show(mContext, ((TopicListModel) result).msg);
		} else if (result instanceof PraiseMode) {
			pendingPraises.clear();
			praiseCounts.clear();
		}
	}
	
	/**
	 * Opens the post detail with the keyboard closed; fromNotification is set to true for every
	 * caller here.
	 */
	void openDetail(String topicId, boolean isCircleComment) {
		Bundle bundle = new Bundle();
		Intent intent = new Intent(mContext, CircleDetailActivity.class);
		bundle.putString("topic_id", topicId);
		bundle.putBoolean("keyboard", false);
		bundle.putBoolean("fromNotification", true);
		bundle.putBoolean("isFromCircleComment", isCircleComment);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.e("zt", "onItemClick");
		if (!isBusy) {
			Adapter adapter = parent.getAdapter();
			Cursor item = (Cursor) adapter.getItem(position);
			String topicId = item.getString(item.getColumnIndex("postId"));
			openDetail(topicId, false);
		}
	}
	
	@Override
	public final void requestTopic(String topicId) {
		topicRequest = new AddFriendDialog(mContext, 0);
		topicRequest.setCallback(this);
		topicRequest.loadTopic(topicId);
	}
	
	@Override
	public final void openRankList() {
		Activity activity = (Activity) mContext;
		activity.finish();
		Intent intent = new Intent(activity, RankListActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
	public final void onSupporterClick(String id) {}
	
	@Override
	public final void requestSupport(String userId) {
		AddFriendDialog request = new AddFriendDialog(mContext, 0);
		request.setCallback(this);
		request.requestSupport(userId);
	}
	
	// 已收到TA的请求则接受，双方都没有请求则发出请求
	@Override
	public final void onAddFriendChecked(String userId) {
		AddFriendDialog request = new AddFriendDialog(mContext, 0);
		request.setCallback(this);
		if ("true".equals(supportDetail.result.from_request.has_quest)) {
			request.acceptFriendRequest(userId);
		} else if ("false".equals(supportDetail.result.from_request.has_quest) && !"true".equals(supportDetail.result.to_request.has_quest)) {
			request.sendFriendRequest(userId);
		}
	}
	
	@Override
	public final void dismissSupportDialog() {
		supportDialog.dismiss();
	}
	
	/**
	 * Safe to call twice, because the field is nulled after the first cancel.
	 */
	public final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	// 在触摸位置播放点赞动画
	void startAnimation(float x, float y) {
		Logger.e("zt", "startAnimation");
		animView = imageViewPool.acquire();
		Random random = new Random();
		if (animView == null) {
			Logger.e("zt", "view==null");
			animView = new ImageView(context);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
			params.leftMargin = (int) x - iconSize / 2;
			params.topMargin = (int) y - iconSize / 2;
			animView.setLayoutParams(params);
			animView.setImageResource(loveIcons[random.nextInt(10)]);
		} else {
			Logger.e("zt", "view!=null");
			// A pooled view keeps its LayoutParams, so only the margins and image change.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animView.getLayoutParams();
			params.leftMargin = (int) x - iconSize / 2;
			params.topMargin = (int) y - iconSize / 2;
			animView.setImageResource(loveIcons[random.nextInt(10)]);
		}
		// x and y must be relative to animContainer, since they become its child's margins.
		animContainer.addView(animView);
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(animView, "alpha", new float[]{0.0F, 0.8F});
		fadeIn.setDuration(500L);
		ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(animView, "scaleX", new float[]{0.0F, 1.2F, 1.0F});
		scaleUpX.setDuration(500L);
		ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(animView, "scaleY", new float[]{0.0F, 1.2F, 1.0F});
		scaleUpY.setDuration(500L);
		ObjectAnimator fade = ObjectAnimator.ofFloat(animView, "alpha", new float[]{0.8F, 0.3F});
		fade.setDuration(1500L);
		ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(animView, "scaleX", new float[]{1.0F, 0.0F});
		scaleDownX.setDuration(300L);
		ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(animView, "scaleY", new float[]{1.0F, 0.0F});
		scaleDownY.setDuration(300L);
		ObjectAnimator.ofFloat(animView, "alpha", new float[]{0.3F, 0.0F}).setDuration(300L);
		ObjectAnimator rotate = ObjectAnimator.ofFloat(animView, "rotation", new float[]{0.0F, rotationAngles[random.nextInt(10)]});
		rotate.setDuration(500L);
		// Rise height is a random part below y/2 plus 2y/3, e.g. y = 600 gives 400 to 699 px.
		// nextInt needs a positive bound, so the bound is kept at 1 or more for y below 2.
		float distance = random.nextInt(Math.max(1, (int) (y / 2.0F))) + 2.0F * y / 3.0F;
		// A negative translationY moves the heart upward, and the accelerating interpolator makes
		// it speed up as it rises.
		ObjectAnimator rise = ObjectAnimator.ofFloat(animView, "translationY", new float[]{0.0F, -distance});
		rise.setInterpolator(new AccelerateInterpolator());
		rise.setDuration(2000L);
		AnimatorSet set = new AnimatorSet();
		// Timeline: fade-in, scale-up and rise start at 0 ms; rotation and the fade to 0.3 start
		// at 500 ms; the shrink starts when the rise ends at 2000 ms and ends at 2300 ms.
		set.play(fadeIn).with(scaleUpX).with(scaleUpY).with(rise);
		set.play(rotate).with(fade).after(fadeIn);
		set.play(scaleDownX).with(scaleDownY).after(rise);
		// The listener gets the exact view and container, since animView may be replaced by a
		// later tap before this set ends.
		set.addListener(new ImageLoadRemoveListener(this, animView, animContainer));
		set.start();
	}
	
	// 提交点赞请求
	void sendPraises(Context context, ArrayList praises) {
		GradeSubjectRequest client = new GradeSubjectRequest(context);
		client.setCallback(this);
		client.praise(praises);
	}
	
	// 保存图片到系统相册并通知媒体库扫描
	void saveBitmap(Bitmap bitmap) {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		Logger.e("zt", format.format(date).toString());
		if (!new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera")
				.exists()) {
			new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "Camera")
					.mkdir();
		}
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator
				+ "Camera" + File.separator + "snapshot" + format.format(date).toString() + ".jpg");
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			// JPEG at quality 90; the media scan broadcast afterwards makes the file visible to
			// gallery apps.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.flush();
			stream.close();
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
			mContext.sendBroadcast(intent);
			ToastUtil.show(mContext, "已保存到相册");
		} catch (FileNotFoundException e) {
			ToastUtil.show(mContext, "保存失败");
			e.printStackTrace();
		} catch (IOException e) {
			ToastUtil.show(mContext, "保存失败");
			e.printStackTrace();
			// A write failure deletes the partial file; a FileNotFoundException leaves nothing to
			// delete because the file was never opened.
			file.delete();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// 切换帖子的点赞状态，更新本地数据并提交请求
	void toggleSupport(String postId, int isSupport) {
		int newSupport;
		if (isSupport == 1) {
			newSupport = 0;
		} else {
			newSupport = 1;
		}
		CircleModel model = CircleDataStore.getCircle(mContext, postId);
		if (model != null && (model.isSupport != 1 || newSupport != 1) && (model.isSupport != 0 || newSupport != 0)) {
			// The analytics event follows the stored state: a stored 1 is reported as an unfavour.
			if (model.isSupport == 1) {
				MobclickAgent.onEvent(mContext, "Cir_UnFavour");
				TCAgent.onEvent(mContext, "Cir_UnFavour");
			} else {
				MobclickAgent.onEvent(mContext, "Cir_Favour");
				TCAgent.onEvent(mContext, "Cir_Favour");
			}
			CircleDataStore.updateSupport(mContext, postId, newSupport);
			// The up count is decremented when the new state is 0 and incremented otherwise. The
			// server request carries the previous isSupport value, not newSupport.
			CircleDataStore.updateCount(mContext, postId, "postUpCount", newSupport == 0);
			GradeSubjectRequest client = new GradeSubjectRequest(mContext);
			client.setCallback(this);
			client.support(postId, isSupport);
		}
	}
	
	// 弹出删除帖子确认框
	void showDeleteDialog(String topicId) {
		// The delete request starts from the confirm listener, and a successful delete reaches
		// onSuccess as a DeletePostModel.
		PostDeleteConfirmListener listener = new PostDeleteConfirmListener(this, topicId);
		new ConfirmDialog(mContext, mContext.getResources().getString(R.string.cancel),
				mContext.getResources().getString(R.string.delete),
				mContext.getResources().getString(R.string.alert_delete), listener).show();
	}
}
