/*
 * Base activity that builds a custom action bar and ties its views to hook methods that subclasses
 * override. onCreate calls initActionBar, which inflates getLayout(), finds the bar views by id,
 * sets backgrounds from the *Res hooks and adds click listeners that call onLeftClicked,
 * onRightClicked, onRightInnerClicked, rightTextViewClick and openTitleDown. It then installs the
 * view as the support action bar's custom view and passes it to initCustom. The activity registers
 * with ObserverManager from onCreate until onDestroy, where it also cancels its HTTP requests.
 * getResources resets the configuration to defaults unless a subclass opts out.
 */
package com.calsazo.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calsazo.education.widget.SwipeBackLayout;
import com.calsazo.network.HttpHelper;
import com.tendcloud.tenddata.TCAgent;
import com.calsazo.education.R;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/***
 * actionbar
 */
public class BaseFragmentActivity extends SherlockFragmentActivity implements Observer {

	/**
	 * Inflated from R.layout.base and attached to this activity in initActionBar;
	 * setSwipeBackEnable reaches it through this field.
	 */
	public SwipeBackLayout swipeBackLayout;
	public RelativeLayout mActionBar;
	public ImageView mLeftBtn;
	public ImageButton mRightBtn, mRightInnerBtn;
	public TextView mTitleTv;
	public TextView rightTv, rightTvNew, rank_entry;
	public EditText etSearch;
	public ImageView ivSearchCancel;
	public FrameLayout searchLayout;
	public View mCustomView;
	/**
	 * Set false in onStop when the app process is no longer foreground, and true again in
	 * onResume.
	 */
	private boolean isActive = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hooks run inside super.onCreate, before any code a subclass places after that call,
		// so getLayout, title and the others must not rely on state that code sets up.
		initActionBar();
		// Added here and removed in onDestroy, so the registration lasts exactly as long as the
		// activity.
		ObserverManager.refresh();
		ObserverManager.addObserver(this);
	}

	private void initActionBar() {
		// Inflated with a null parent, so the root's layout_ attributes are not applied.
		mCustomView = getLayoutInflater().inflate(getLayout(), null);
		// Window and decor backgrounds are cleared, so only the layouts paint behind the content.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().getDecorView().setBackgroundDrawable(null);
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base, null);
		swipeBackLayout.attachToActivity(this);

		// Each lookup returns null if getLayout()'s layout lacks the id; only rightTv is
		// null-checked, so a custom layout must keep every other id that is used below.
		mActionBar = (RelativeLayout) mCustomView.findViewById(R.id.action_bar_layout);
		mLeftBtn = (ImageView) mCustomView.findViewById(R.id.nav_left_btn);
		mRightBtn = (ImageButton) mCustomView.findViewById(R.id.nav_right_btn);
		mRightInnerBtn = (ImageButton) mCustomView.findViewById(R.id.nav_right_inner_btn);
		mTitleTv = (TextView) mCustomView.findViewById(R.id.nav_title_tv);
		rightTv = (TextView) mCustomView.findViewById(R.id.right_text_view);
		rightTvNew = (TextView) mCustomView.findViewById(R.id.right_text_view_new);
		rank_entry = (TextView) mCustomView.findViewById(R.id.visit_rank_entry);
		etSearch = (EditText) mCustomView.findViewById(R.id.et_search);
		ivSearchCancel = (ImageView) mCustomView.findViewById(R.id.iv_search_cancel);
		searchLayout = (FrameLayout) mCustomView.findViewById(R.id.actionbar_searchlayout);

		// With the default isBackBtnShow() of true, leftBtnRes() is ignored; an override of
		// leftBtnRes takes effect only when isBackBtnShow() returns false.
		if (isBackBtnShow()) {
			mLeftBtn.setImageResource(R.drawable.selector_back);
		} else {
			mLeftBtn.setBackgroundResource(leftBtnRes());
		}
		// A zero id clears the background, and that decides below whether a click listener is
		// attached.
		mRightInnerBtn.setBackgroundResource(rightInnerBtnRes());

		// Both ids are needed for the state list: a nonzero rightBtnRes() with a zero
		// rightBtnClickRes() takes the else branch and shows the plain drawable with no pressed
		// look.
		if(rightBtnRes() != 0 && rightBtnClickRes() != 0){
			StateListDrawable bg = new StateListDrawable();
			// The first matching entry wins: unfocused and unpressed shows the normal drawable,
			// selected or not; focused shows the pressed drawable; any pressed state skips the
			// first four entries and reaches the last two.
			bg.addState(new int[] { -android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed },
					getResources().getDrawable(rightBtnRes()));
			bg.addState(new int[] { -android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed },
					getResources().getDrawable(rightBtnRes()));
			bg.addState(new int[] { android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed },
					getResources().getDrawable(rightBtnClickRes()));
			bg.addState(new int[] { android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed },
					getResources().getDrawable(rightBtnClickRes()));
			bg.addState(new int[] { android.R.attr.state_selected, android.R.attr.state_pressed },
					getResources().getDrawable(rightBtnClickRes()));
			bg.addState(new int[] { android.R.attr.state_pressed }, getResources().getDrawable(rightBtnClickRes()));
			mRightBtn.setBackgroundDrawable(bg);
		}else{
			// Zero here leaves the button with no background and therefore no listener.
			mRightBtn.setBackgroundResource(rightBtnRes());
		}
		
		// Overriding openTitleDown alone does nothing; titleClickable() must also return true.
		if (titleClickable()) {
			mTitleTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openTitleDown();
				}
			});
		}
		mTitleTv.setText(title());
		if (rightTv != null)
			rightTv.setText(rightTextView());
		mLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftClicked();
			}
		});

		// The inner button gets a listener only if rightInnerBtnRes() gave it a background.
		if(mRightInnerBtn.getBackground() != null)
		mRightInnerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightInnerClicked();
			}
		});

		// With rightBtnRes() zero the right button has no background and no listener, whatever
		// rightBtnClickRes() returns.
		if(mRightBtn.getBackground() != null)
		mRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightClicked();
			}
		});

		if (rightTv != null) {
			// Zero keeps the layout's own text style.
			if (getTextViewStyle() != 0) {
				rightTv.setTextAppearance(this, getTextViewStyle());
			}
			rightTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					rightTextViewClick();
				}
			});
		}
		// Without a support action bar the custom view is not installed, but initCustom and the
		// visibility rules below still run on it.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(false);
			// Setting only DISPLAY_SHOW_CUSTOM clears the other display flags, so the default
			// title and home icon are hidden.
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setCustomView(mCustomView);
		}
		// Runs after the listeners are set, so a subclass can replace them, but before visibility
		// is applied, so visibility set here for mActionBar or rank_entry is overwritten.
		initCustom(mCustomView);
		if (showActionBarLayout()) {
			mActionBar.setVisibility(View.VISIBLE);
		} else {
			mActionBar.setVisibility(View.GONE);
		}

		if (showRankEntry()) {
			rank_entry.setVisibility(View.VISIBLE);
		} else {
			rank_entry.setVisibility(View.GONE);
		}
	}

	/**
	 * Valid only after onCreate, because swipeBackLayout is assigned in initActionBar.
	 */
	public void setSwipeBackEnable(boolean swipe) {
		swipeBackLayout.setEnableGesture(swipe);
	}

	public void setTitleStr(String str) {
		if (mTitleTv != null)
			mTitleTv.setText(str);
	}

	/**
	 * A zero from rightTextViewRes() gives an empty right label.
	 */
	public String rightTextView() {
		int res = rightTextViewRes();
		return res != 0 ? getString(res) : "";
	}

	/**
	 * 样式
	 */
	public int getTextViewStyle() {
		return 0;
	}

	/**
	 * Back按钮是否显示
	 */
	public boolean isBackBtnShow() {
		return true;
	}

	public int rightTextViewRes() {
		return 0;
	}

	public void rightTextViewClick() {
	};

	/**
	 * A zero from titleRes() gives an empty title; setTitleStr can set one later.
	 */
	public String title() {
		int res = titleRes();
		return res != 0 ? getString(res) : "";
	}
	
	public boolean titleClickable(){
		return false;
	};

	public void openTitleDown(){

	};

	public int titleRes() {
		return 0;
	}

	/**
	 * The returned layout must contain every bar id that initActionBar uses.
	 */
	public int getLayout() {
		return R.layout.geneal_actionbar;
	}

	public void initCustom(View customView) {
	};

	public boolean showActionBarLayout() {
		return true;
	}

	public boolean showRankEntry() {
		return false;
	}
	
	public int leftBtnRes() {
		return R.drawable.selector_back;
	}

	public int rightBtnRes() {
		return 0;
	}
	
	public int rightInnerBtnRes(){
		return 0;
	}
	
	public int rightBtnClickRes() {
		return 0;
	}

	/**
	 * Default left action closes the activity.
	 */
	public void onLeftClicked() {
		finish();
	}

	public void onRightClicked() {
	};
	
	public void onRightInnerClicked() {
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels this activity's requests on both the sync and async clients, allowing running
		// ones to be interrupted.
		HttpHelper.cancelRequests(this);
		ObserverManager.refresh();
		ObserverManager.removeObserver(this);
	}
	
	@Override
	public void update(Observable observable, Object data) {
	}
	
	private OnObservableChangedListener mOnObservableChangedListener;
	public void setOnObservableChangedListener(OnObservableChangedListener listener) {
		mOnObservableChangedListener = listener;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with TCAgent.onPause in onPause.
		TCAgent.onResume(this);

		if (!isActive) {
			isActive = true;
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public Resources getResources() {
		Resources res;
		// Unless isNeedSystemResConfig() is true, every call writes a fresh default Configuration
		// into the resources, resetting font scale among other fields, so text ignores the system
		// font size.
		if (isNeedSystemResConfig()) {
			res = super.getResources();
		} else {
			res = super.getResources();
			//重置字体到正常大小
			Configuration config = new Configuration();
			config.setToDefaults();
			res.updateConfiguration(config , res.getDisplayMetrics());

		}
		return res;
	}
	//在继承本类的activity中，如还有其它个性需要重写该值
	protected boolean isNeedSystemResConfig(){
		// Returning true keeps the system configuration, including the user's font scale.
		return false;
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Checked after super.onStop; if another activity of this app takes over, the process is
		// still foreground and isActive stays true.
		if (!isAppOnForeground()) {

			isActive = false;
		}
	}
	/**
	 * Scans the running processes for one named exactly like the package with
	 * IMPORTANCE_FOREGROUND; a process whose name has a suffix never matches.
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A null list counts as not in the foreground.
		if (appProcesses == null) {
			return false;
		}

		Iterator<ActivityManager.RunningAppProcessInfo> iterator = appProcesses.iterator();
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo appProcess = iterator.next();
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
