package com.calsazo.education.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.education.R;

/**
 * 列表状态: the view a list shows while it loads, when it is empty and when loading failed.
 * The view is the list's empty view, so it shows only while the list has no rows; the type picks
 * the empty texts and image (StatusUpdater draws each state).
 */
public class ListStateHelper<T extends View> {

	/** states */
	public static final int STATE_NORMAL = 0;
	public static final int STATE_ERROR = 1;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_LOADING = 4;

	/** types (CircleFragment uses its list modes 0-3 as types) */
	public static final int TYPE_NORMAL = 10;
	public static final int TYPE_TEACHER = 11;
	public static final int TYPE_TEACHER_LIST = 12;
	public static final int FOLLOWED_TEACHER_MODE = 13;
	public static final int TYPE_TEACHER_RANK = 14;
	public static final int TYPE_TEACHER_MESSAGE = 15;
	public static final int TYPE_MESSAGE_REPLY = 16;
	public static final int TYPE_MESSAGE = 17;
	public static final int TYPE_COMMENT = 18;
	public static final int TYPE_VIP = 19;
	public static final int TYPE_XXB_HISTORY = 20;
	public static final int TYPE_MEMBER = 21;
	public static final int TYPE_CHAPTER_VIDEO = 22;
	public static final int TYPE_DEFAULT_VIDEO = 23;
	public static final int TYPE_KNOWLEDGE_LIST = 24;
	public static final int TYPE_RANK = 25;
	public static final int TYPE_PULL_LIST = 26;
	public static final int TYPE_NO_SCROLL_LIST = 27;
	public static final int MODE_LIST = 28;
	public static final int MODE_HISTORY = 29;
	public static final int MODE_AUDIO_EXERCISE = 30;
	/** the types StatusUpdater picks the empty image by */
	public static final int STATE_TEACHER_EMPTY = TYPE_TEACHER;
	public static final int STATE_TEACHER_LIST_EMPTY = TYPE_TEACHER_LIST;
	public static final int STATE_LIST_EMPTY = TYPE_PULL_LIST;
	public static final int STATE_HIDDEN = 31;

	protected View statusView;
	ImageView imageView;
	TextView titleText;
	TextView subText;
	int currentType;
	CharSequence emptyTitle;
	CharSequence emptySubtitle;
	AnimationDrawable animation;

	private final Handler handler = new Handler(Looper.getMainLooper());

	public ListStateHelper(T listView, Context context, int type) {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		imageView = new ImageView(context);
		titleText = new TextView(context);
		subText = new TextView(context);
		titleText.setGravity(Gravity.CENTER);
		subText.setGravity(Gravity.CENTER);
		layout.addView(imageView);
		layout.addView(titleText);
		layout.addView(subText);
		statusView = layout;
		setType(type);

		// a pull-to-refresh list holds its ListView as a child
		AdapterView<?> list = null;
		if (listView instanceof AdapterView) {
			list = (AdapterView<?>) listView;
		} else if (listView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) listView;
			for (int i = 0; i < group.getChildCount() && list == null; i++) {
				if (group.getChildAt(i) instanceof AdapterView) {
					list = (AdapterView<?>) group.getChildAt(i);
				}
			}
		}
		if (list != null && list.getParent() instanceof ViewGroup) {
			((ViewGroup) list.getParent()).addView(statusView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			list.setEmptyView(statusView);
		}
	}

	/** shows a state: STATE_NORMAL, STATE_ERROR, STATE_EMPTY or STATE_LOADING */
	public void setState(int state) {
		if (state == STATE_LOADING) {
			imageView.setImageResource(R.drawable.list_state_loading);
		}
		handler.post(new StatusUpdater(this, state));
	}

	/** shows a state with the texts of another type */
	public void setState(int state, int type) {
		setType(type);
		setState(state);
	}

	private void setType(int type) {
		currentType = type;
		emptySubtitle = "";
		switch (type) {
			case TYPE_TEACHER:
			case TYPE_TEACHER_LIST:
			case FOLLOWED_TEACHER_MODE:
			case TYPE_TEACHER_RANK:
				emptyTitle = "还没有老师";
				break;
			case TYPE_MESSAGE:
			case TYPE_TEACHER_MESSAGE:
			case TYPE_MESSAGE_REPLY:
				emptyTitle = "还没有消息";
				break;
			case TYPE_COMMENT:
				emptyTitle = "还没有评论";
				emptySubtitle = "快来抢沙发吧";
				break;
			case TYPE_CHAPTER_VIDEO:
			case TYPE_DEFAULT_VIDEO:
				emptyTitle = "还没有视频";
				break;
			case TYPE_VIP:
			case TYPE_XXB_HISTORY:
				emptyTitle = "还没有记录";
				break;
			case MODE_HISTORY:
				emptyTitle = "还没有拍过题";
				emptySubtitle = "拍一道题试试吧";
				break;
			default:
				emptyTitle = "暂无内容";
				break;
		}
	}
}
