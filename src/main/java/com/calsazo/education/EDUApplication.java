/*
 * Process-wide setup and shared state. onCreate publishes the instance returned by getInstance,
 * starts analytics with the channel from UserSession, configures the image loader and a set of
 * static DisplayImageOptions, ensures a stored device id and clears the stored share fields.
 * loadGrades and loadSubjects send GradeSubjectListRequests with this object as the callback.
 * onSuccess turns their results into static id-to-name maps and numbered SharedPreferences
 * entries. A LocationHelper also reports to this object, and onLocationChanged keeps the latest
 * fix and stops the helper once one arrives.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.amap.api.location.AMapLocation;
import com.calsazo.education.location.LocationCallback;
import com.calsazo.education.location.LocationHelper;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.GradeWhole;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.model.SubjectWhole;
import com.calsazo.education.network.GradeSubjectListRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.DateUtil;
import com.calsazo.education.util.DeviceUtils;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.RoundedDisplayer;
import com.calsazo.util.FileUtil;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.utils.StorageUtils;

import gmli.rf.fy.rto;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EDUApplication extends MultiDexApplication implements ResultCallback, LocationCallback {

	/**
	 * Subject id to name; null until a subject list arrives, and replaced by a new map on each
	 * successful load.
	 */
	public static Map<String, String> subjectNames;
	/**
	 * Grade id to name; filled only by type 1 grade results, otherwise null or the previous map.
	 */
	public static Map<String, String> gradeNames;

	/**
	 * Assigned once in onCreate and read statically elsewhere, so they are null until the
	 * application has been created.
	 */
	public static DisplayImageOptions circleImageOptions,//圆角Options
			bannerImageOptions,// banner使用的options
			grayImageOptions,// 无图状态使用
			defaultImageOptions, // 默认状态使用
			plainImageOptions, // 普通加载状态
			basicImageOptions, // 基本option
			videoImageOptions, // 视频options
			teacherImageOptions, // 老师圆角头像
			teacherGirlImageOptions, // 老师圆角头像(女)
			friendImageOptions, // 好友头像
			studentGirlImageOptions, // 学生头像(女)
			noFriendBoyImageOptions, // 无好友学生头像(男)
			noFriendGirlImageOptions, // 无好友学生头像(女)
			avatarOptions; // 自己的头像

	/**
	 * Holds only the latest request; each load call overwrites it.
	 */
	private GradeSubjectListRequest gradeSubjectRequest;
	public SubjectWhole subjectWhole;
	public GradeWhole gradeWhole;
	/**
	 * Reopened at the start of every onSuccess, and switched to another file for type 0 grades.
	 */
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	public final String logTag = "Eduapp";

	private LocationHelper locationHelper;
	/**
	 * Last fix, written by setLocation or onLocationChanged; null until one of them runs.
	 */
	private AMapLocation location;// 最后一次定位结果

	@Override
	public void onCreate() {
		super.onCreate();
		// The helper gets this object both as its context and as its location callback.
		locationHelper = new LocationHelper(this, this);

		// getInstance returns null until this assignment has run.
		instance = this;
		// 初始化TCAgent
		TCAgent.LOG_ON = false;
		TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", UserSession.getChannel(this));
		// 初始化U-meng配置
		AnalyticsConfig.setChannel(UserSession.getChannel(this));
		FileUtil.createDir("ques_imgs");// 创建图片保存文件夹

		MobclickAgent.updateOnlineConfig(this);// 获取线上配置参数

		// 加载图片配置
		File cacheDir = StorageUtils.getCacheDirectory(this);
		// Background loads run at priority NORM_PRIORITY - 2 (5 - 2 = 3), the LRU memory cache
		// holds 2 * 1024 * 1024 = 2,097,152 bytes, and only one decoded size per image is kept in
		// memory.
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2)
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(cacheDir)).diskCacheSize(50 * 1024 * 1024).build();
		// The loader must be initialised before any display call uses the options built below.
		ImageLoader.getInstance().init(configuration);

		// Caching only, with no placeholder images and the default displayer.
		basicImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		grayImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_gray).showImageForEmptyUri(R.drawable.ic_gray).showImageOnFail(R.drawable.ic_gray).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory at the
		// cost of alpha; no rounded displayer is set here.
		circleImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_img_circle).showImageForEmptyUri(R.drawable.default_img_circle).showImageOnFail(R.drawable.default_img_circle).bitmapConfig(Bitmap.Config.RGB_565).build();
		defaultImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img_).showImageForEmptyUri(R.drawable.default_img_).showImageOnFail(R.drawable.default_img_).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
		// A placeholder appears only while loading; empty URIs and failures get no substitute
		// image.
		plainImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img_).cacheInMemory(true).cacheOnDisk(true).displayer(new SimpleBitmapDisplayer()).build();
		bannerImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img_banner).showImageForEmptyUri(R.drawable.default_img_banner).showImageOnFail(R.drawable.default_img_banner).cacheInMemory(true).cacheOnDisk(true).build();
		videoImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_img_video).showImageForEmptyUri(R.drawable.default_img_video).showImageOnFail(R.drawable.default_img_video).cacheInMemory(true).cacheOnDisk(true).build();
		// The avatar option sets below pair one placeholder drawable for loading, empty URI and
		// failure with RoundedDisplayer and both caches.
		teacherImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.teacher_default).showImageForEmptyUri(R.drawable.teacher_default).showImageOnFail(R.drawable.teacher_default).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
		teacherGirlImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.teacher_default_girl).showImageForEmptyUri(R.drawable.teacher_default_girl).showImageOnFail(R.drawable.teacher_default_girl).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
		friendImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_friend_default).showImageForEmptyUri(R.drawable.ic_friend_default).showImageOnFail(R.drawable.ic_friend_default).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
		studentGirlImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_student_girl).showImageForEmptyUri(R.drawable.ic_student_girl).showImageOnFail(R.drawable.ic_student_girl).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
		noFriendBoyImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_no_friend_student_boy).showImageForEmptyUri(R.drawable.ic_no_friend_student_boy).showImageOnFail(R.drawable.ic_no_friend_student_boy).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
		noFriendGirlImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_no_friend_student_girl).showImageForEmptyUri(R.drawable.ic_no_friend_student_girl).showImageOnFail(R.drawable.ic_no_friend_student_girl).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();
		avatarOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_gray).showImageForEmptyUri(R.drawable.ic_gray).showImageOnFail(R.drawable.ic_gray).displayer(new RoundedDisplayer()).cacheInMemory(true).cacheOnDisk(true).build();

		// Runs after the image setup; it only writes a new id when the stored one is not valid.
		initDeviceId();
		DateUtil.init();
		// The share title, content and URL are reset to empty on every process start.
		UserSession.setShareTitle(this, "");// 清空分享内容
		UserSession.setShareContent(this, "");// 清空分享内容
		UserSession.setShareUrl(this, "");// 清空分享内容
	}

	@Override
	public void onTerminate() {
		Logger.error(logTag, "onTerminate");
		super.onTerminate();
	}

	/**
	 * 请求年级
	 */
	public final void loadGrades(int type) {
		// A new request is made per call with this object as the callback, so the result arrives
		// in onSuccess as a GradeWhole whose type field picks where it is saved.
		gradeSubjectRequest = new GradeSubjectListRequest(this);
		gradeSubjectRequest.setCallback(this);
		gradeSubjectRequest.requestGrades(type);
	}

	/**
	 * 请求科目信息
	 */
	public final void loadSubjects() {
		gradeSubjectRequest = new GradeSubjectListRequest(this);
		gradeSubjectRequest.setCallback(this);
		gradeSubjectRequest.requestSubjects();
	}

	public static EDUApplication instance = null;

	public static EDUApplication getInstance() {
		return instance;
	}

	/**
	 * 初始化设备id
	 */
	public final void initDeviceId() {
		// A stored id that passes isValidId is kept, so the id stays the same across launches;
		// otherwise a new one is read from the device and saved.
		if (!DeviceUtils.isValidId(UserSession.getDeviceId(getApplicationContext()))) {
			String deviceId = DeviceUtils.getDeviceId(getApplicationContext());
			Logger.debug(logTag, "dev id:--" + deviceId);
			UserSession.setDeviceId(getApplicationContext(), deviceId);
		}
	}

	@Override
	public final void onSuccess(Object data) {
		// The "grade_subject" editor is opened for every result, including type 0 grades, which
		// swap it for another file below.
		prefs = getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// 处理年级科目
		if (data instanceof SubjectWhole) {
			subjectWhole = (SubjectWhole) data;
			if (subjectWhole.result != null) {
				subjectNames = new HashMap<String, String>();
				// Entries are saved as numbered pairs plus a count, e.g. 3 subjects give
				// subject_id0..2, subject_name0..2 and subject_name_count = 3; older entries past
				// a smaller new count stay in the file but lie outside the count.
				int len = subjectWhole.result.size();
				for (int i = 0; i < len; i++) {
					SubjectItem item = subjectWhole.result.get(i);
					subjectNames.put(item.subjectId, item.name);
					prefsEditor.putString("subject_id" + i, item.subjectId);
					prefsEditor.putString("subject_name" + i, item.name);
				}
				prefsEditor.putInt("subject_name_count", len);
				// commit writes synchronously on the calling thread.
				prefsEditor.commit();
			}
			Logger.error(logTag, "subject complete!!!!!!");
		} else if (data instanceof GradeWhole) {

			Logger.error(logTag, "grade complete!!!!!");

			gradeWhole = (GradeWhole) data;
			if (gradeWhole.result != null) {
				int len = gradeWhole.result.size();
				// Type 0 writes to "user_grade_pref" and leaves gradeNames as it is. Type 1 fills
				// gradeNames and writes to "grade_subject".
				if (gradeWhole.type == 0) {
					prefs = getSharedPreferences("user_grade_pref", Context.MODE_PRIVATE);
					prefsEditor = prefs.edit();
					// Same numbered scheme under user_gradeItem_ keys, with user_grade_count as
					// the count.
					for (int i = 0; i < len; i++) {
						GradeItem item = gradeWhole.result.get(i);
						prefsEditor.putString("user_gradeItem_id" + i, item._id);
						prefsEditor.putString("user_gradeItem_name" + i, item.name);
					}
					prefsEditor.putInt("user_grade_count", len);
				} else if (gradeWhole.type == 1) {
					gradeNames = new HashMap<String, String>();
					for (int i = 0; i < len; i++) {
						GradeItem item = gradeWhole.result.get(i);
						gradeNames.put(item._id, item.name);
						prefsEditor.putString("gradeItem_id" + i, item._id);
						prefsEditor.putString("gradeItem_name" + i, item.name);
					}
					prefsEditor.putInt("grade_count", len);
				}
				// Commits whichever editor is current; for a type other than 0 or 1 that is the
				// "grade_subject" editor with no grade changes.
				prefsEditor.commit();
			}
		}
	}

	/**
	 * Failures are ignored, so the name maps and stored entries keep whatever they held before.
	 */
	@Override
	public final void onFailure(Object data) {}

	/**
	 * 设置位置信息
	 */
	public final void setLocation(AMapLocation location) {
		this.location = location;
	}

	/**
	 * 获取位置信息
	 */
	public final AMapLocation getLocation() {
		return location;
	}

	/**
	 * 定位回调
	 */
	@Override
	public final void onLocationChanged(AMapLocation location) {
		// The fix is stored first; after a non-null fix the helper is stopped and released, and
		// the null check keeps this from running twice.
		this.location = location;
		Logger.error("EDUApplication", "获取位置成功 纬度 : " + location.getLatitude() + " 经度 : " + location.getLongitude());
		if (this.location != null && locationHelper != null) {// 定位成功
			locationHelper.stop();
			locationHelper = null;
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// The superclass call runs first; MultiDexApplication installs the secondary dex files
		// there, before code in them is used.
		super.attachBaseContext(base);
		rto.cwui(this);
	}

}
