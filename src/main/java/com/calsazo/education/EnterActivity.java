/*
 * Entry screen with an auto-rotating banner and four tiles. onCreate sends a banner request and a
 * score request whose callbacks hold this activity. initBanner builds one page and one indicator
 * dot per title and then sets ready. onResume starts a background runnable and sets running;
 * advanceBannerIndex moves the shared index forward with wrap-around and sleeps 3 seconds. onPause
 * and onDestroy clear running, and onDestroy also drops pending handler messages and recycles
 * banner bitmaps. Tile clicks open circle or message screens, and some of them require a login.
 */
package com.calsazo.education;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.network.BannerRequest;
import com.calsazo.education.network.ScoreRequest;
import com.calsazo.util.ToastUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@SuppressLint("HandlerLeak")
public class EnterActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private final String className = EnterActivity.class.getName();

	ArrayList<View> pageViews = null;
	ViewPager viewPager = null;
	ViewGroup circleContainer = null;
	TextView unreadCountText;
	ImageView[] indicators = null;
	BannerViewFactory bannerViewFactory = null;
	String[] titles, descriptions;
	int unreadCount, pageCount;
	/**
	 * Set true in onResume just before each runnable starts, and false in onPause and onDestroy.
	 */
	boolean running = true;
	/**
	 * Changed by advanceBannerIndex only through atomic operations.
	 */
	AtomicInteger currentIndex = new AtomicInteger(0);
	boolean ready = false;
	Context context;

	// 创建banner页面和指示点
	void initBanner() {
		// titles (and descriptions) must be set before this call, since pageCount is
		// titles.length; an empty array gives no pages or dots.
		pageViews = new ArrayList<View>();
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		findViewById(R.id.viewGroup);
		pageCount = titles.length;
		indicators = new ImageView[pageCount];
		bannerViewFactory = new BannerViewFactory(this, titles, descriptions);
		bannerViewFactory.setCount(pageCount);
		circleContainer = (ViewGroup) findViewById(R.id.layout_circle_images);
		for (int i = 0; i < pageCount; i++) {
			pageViews.add(bannerViewFactory.createPage(i));
			indicators[i] = bannerViewFactory.createIndicator(i);
			circleContainer.addView(bannerViewFactory.wrapIndicator(indicators[i]));
		}
		viewPager.setAdapter(new BannerPagerAdapter(this));
		viewPager.setOnPageChangeListener(new BannerPageChangeListener(this));
		ready = true;
	}

	// 切到下一张banner，超过末尾时回到开头，然后等待3秒
	void advanceBannerIndex() {
		currentIndex.incrementAndGet();
		// Wrap-around: with 4 pages, index 3 becomes 4, which is greater than 3, and subtracting 4
		// gives 0. While indicators is null the index only grows.
		if (indicators != null && currentIndex.get() > indicators.length - 1) {
			currentIndex.getAndAdd(-pageCount);
		}
		try {
			// Blocks the calling thread for 3 seconds, so this must not be called on the UI
			// thread; an interrupt only cuts the wait short.
			Thread.sleep(3000L);
		} catch (InterruptedException e) {}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enter);
		context = this;

		unreadCountText = (TextView) findViewById(R.id.count);

		// 请求banner信息
		BannerRequest bannerRequest = new BannerRequest(context);
		bannerRequest
				.setCallback(new EnterBannerCallback(this));
		bannerRequest.request();

		findViewById(R.id.ming_rl).setOnClickListener(this);
		findViewById(R.id.meng_rl).setOnClickListener(this);
		findViewById(R.id.post_rl).setOnClickListener(this);
		findViewById(R.id.msg_rl).setOnClickListener(this);// 通知

		ScoreRequest scoreRequest = new ScoreRequest(this);
		scoreRequest.setCallback(new EnterCountCallback(this));
		scoreRequest.load(3);
	}

	@Override
	public int titleRes() {
		return R.string.enter;
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// The extra is removed so a later resume of the same intent does not record the event
		// again.
		if (intent != null && intent.hasExtra("type")) {// 如果是点击banner进入的，统计标识
			MobclickAgent.onEvent(context, "PushEnter_Banner");
			TCAgent.onEvent(context, "PushEnter_Banner");
			intent.removeExtra("type");// 把key值删除，防止获取多次
		}
		running = true;
		new Thread(new BannerAutoScrollRunnable(this)).start();
	}

	@Override
	protected void onDestroy() {
		running = false;
		// Pending messages are removed so none is handled after the activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		if (pageViews != null) {
			int length = pageViews.size();
			for (int i = 0; i < length; i++) {
				// Walks from the last page to the first and removes each at the current end, so
				// the indices stay valid, e.g. size 3 removes index 2, then 1, then 0.
				View view = pageViews.get(length - i - 1);
				if (view instanceof LinearLayout) {
					// 防止回收后继续使用该bitmap对象
					LinearLayout ll = ((LinearLayout) view);
					View lv = ll.getChildAt(0);
					if (lv instanceof ImageView) {
						// Only the drawing-cache bitmap of the page's first ImageView child is
						// recycled, and only if it is still live.
						Bitmap bm = ((ImageView) lv).getDrawingCache();
						if (bm != null && !bm.isRecycled()) {
							bm.recycle();
						}
					}
					ll.removeAllViews();
				}
				pageViews.remove(length - i - 1);
			}
			pageViews = null;
		}
		super.onDestroy();
	}

	final Handler handler = new EnterPageHandler(this);

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.ming_rl:
				Intent mingIntent = new Intent(this, EnterCircleActivityNew.class);
				mingIntent.putExtra("tag_id", "2");
				startActivity(mingIntent);
				break;
			case R.id.meng_rl:
				Intent mengIntent = new Intent(this, EnterCircleActivityNew.class);
				mengIntent.putExtra("tag_id", "1");
				startActivity(mengIntent);
				break;
			case R.id.post_rl:
				if (UserSession.isLoggedIn(context)) {
					// Unlike the two tiles above, this opens the same screen without a tag_id
					// extra.
					startActivity(new Intent(this, EnterCircleActivityNew.class));
				} else {
					ToastUtil.showLoginDialog(context, true, -1);
				}
				break;

			case R.id.msg_rl:// 通知
				if (UserSession.isLoggedIn(context)) {
					// The badge and the stored unread count are cleared only when there is
					// something unread.
					if (unreadCount > 0) {// 已读
						unreadCountText.setText("");
						unreadCountText.setVisibility(View.GONE);
						UserSession.setUnreadCount(this, 0);
					}
					Intent messageIntent = new Intent(this,
							MessageListActivity.class);
					messageIntent.putExtra("section", 3);
					startActivity(messageIntent);
				} else {
					ToastUtil.showLoginDialog(context, true, -1);
				}
				break;

			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果退出，则结束此页面
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		running = false;
	}

}
