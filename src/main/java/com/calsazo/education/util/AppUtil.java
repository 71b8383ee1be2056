package com.calsazo.education.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calsazo.education.CWACCameraActivity;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.R;
import com.calsazo.education.adapter.PurchaseCallback;
import com.calsazo.education.model.Answer;
import com.calsazo.education.model.BuyModel;
import com.calsazo.education.model.ClassModel;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.network.AnswerLoader;
import com.calsazo.education.network.QuestionApi;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ConfirmDialogListener;
import com.calsazo.education.widget.LoadingDialog;
import com.calsazo.network.HttpHelper;
import com.calsazo.util.ToastUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 应用工具: click guards, the camera and gallery, the session's member and wallet checks, the pay
 * dialogs and purchases, and small text and image helpers the screens share.
 */
public final class AppUtil {

	static final String BUY_URL = "https://pay.learning.example/payment/api/buy";
	static final long CLICK_INTERVAL = 500;
	static final long CAMERA_CLICK_INTERVAL = 1000;

	/** device models that take photos with the system camera (online config use_system_camera_list) */
	public static final HashSet<String> useSystemCameraModels = new HashSet<String>();

	private static long lastClickTime = -CLICK_INTERVAL;
	private static long lastCameraClickTime = -CAMERA_CLICK_INTERVAL;

	/** 防止重复点击: true for a tap less than 500 ms after the last one let through */
	public static boolean isFastDoubleClick() {
		long now = SystemClock.elapsedRealtime();
		// a clock that started again (a new process) is no double tap
		if (now >= lastClickTime && now - lastClickTime < CLICK_INTERVAL) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	/** the camera button's own guard, one second */
	public static boolean isFastCameraClick() {
		long now = SystemClock.elapsedRealtime();
		if (now >= lastCameraClickTime && now - lastCameraClickTime < CAMERA_CLICK_INTERVAL) {
			return true;
		}
		lastCameraClickTime = now;
		return false;
	}

	/** the app's camera screen, or the system camera on the listed models */
	public static void openCamera(Activity activity) {
		if (useSystemCameraModels.contains(Build.MODEL)) {
			activity.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
		} else {
			activity.startActivity(new Intent(activity, CWACCameraActivity.class));
		}
	}

	/** 相册选图: the picked image's uri comes back to the activity with requestCode */
	public static void pickPicture(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/** true when nobody is signed in; the sign-in screen is then offered */
	public static boolean isLoggedOut() {
		Context context = EDUApplication.getInstance();
		if (UserSession.isLoggedIn(context)) {
			return false;
		}
		ToastUtil.showLoginDialog(context, true, -1);
		return true;
	}

	public static boolean isCurrentUser(String userId, Context context) {
		return userId != null && userId.equals(UserSession.getUserId(context));
	}

	/** 会员: membership status "2" (active) and not yet expired */
	public static boolean isMember(Context context) {
		return "2".equals(UserSession.getMemberStatus(context))
				&& UserSession.getExpireTime(context) > System.currentTimeMillis();
	}

	public static boolean hasEnoughGold(Context context) {
		return UserSession.getGold(context) > 0;
	}

	/** 全屏提示 */
	public static void showMessage(Activity activity, String message) {
		activity.runOnUiThread(new ShowToastRunnable(activity, message));
	}

	/**
	 * 购买确认: price gold for the item id of payType (3 练习册, 4 讲解). An exercise book checks the
	 * balance first and offers a recharge when it is too low.
	 */
	public static void purchase(final Activity activity, int price, final int payType, final PurchaseCallback callback, final String id) {
		ConfirmDialogListener listener;
		if (payType == 3) {
			listener = new CoursePurchaseConfirmListener(activity, price, toInt(id), callback, new String[] { id });
		} else {
			listener = new ConfirmDialogListener() {
				@Override
				public void onConfirm() {
					buy(activity, payType, id, null, new TopicPurchaseCallback(activity, showLoading(activity), "", callback));
				}

				@Override
				public void onCancel() {
				}
			};
		}
		showPayConfirm(activity, "需要支付<font color='#f86161'>" + price + "</font>金币", listener);
	}

	/** buys a course (payType 3) once the balance is known to cover it */
	public static void purchaseCourse(Activity activity, int payType, int courseId, PurchaseCallback callback, String[] options) {
		buy(activity, payType, options != null && options.length > 0 ? options[0] : String.valueOf(courseId), null,
				new BuyCompleteCallback(callback, activity));
	}

	/** 金币不足: offers the recharge screen, whose result returns with requestCode */
	public static void showRechargeDialog(Activity activity, int requestCode) {
		showPayConfirm(activity, "金币不足，去充值吗？", new RechargeConfirmListener(activity, requestCode));
	}

	/** 购买老师的音频讲解 (payType 6) after the user confirms the price */
	public static void showAudioPayDialog(final Activity activity, int price, int payType, final PurchaseCallback callback,
			final String audioId, final String nickname) {
		showPayConfirm(activity, "支付<font color='#f86161'>" + price + "</font>金币收听" + nickname + "老师的讲解",
				new ConfirmDialogListener() {
					@Override
					public void onConfirm() {
						buyAudio(activity, callback, audioId, nickname);
					}

					@Override
					public void onCancel() {
					}
				});
	}

	/** 请老师讲解 (payType 5) after the user confirms the price */
	public static void showRequestPayDialog(final Activity activity, int price, final int payType, final PurchaseCallback callback,
			final String subject, final String phase, final String teacherId) {
		showPayConfirm(activity, "支付<font color='#f86161'>" + price + "</font>金币请老师讲解", new ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				RequestParams params = new RequestParams();
				params.put("subject", subject);
				params.put("phase", phase);
				buy(activity, payType, teacherId, params, new BuyCompleteCallback(callback, activity));
			}

			@Override
			public void onCancel() {
			}
		});
	}

	public static void buyAudio(Activity activity, PurchaseCallback callback, String audioId) {
		buyAudio(activity, callback, audioId, "");
	}

	private static void buyAudio(Activity activity, PurchaseCallback callback, String audioId, String shareContent) {
		AnswerLoader loader = new AnswerLoader(activity);
		loader.setCallback(new AudioPurchaseCallback(activity, showLoading(activity), callback, shareContent));
		loader.buyAudio(audioId);
	}

	/** after a purchase: the wallet balance is read again */
	public static void onPurchaseCompleted(Context context) {
		refreshGold(context);
	}

	/** the result of request code 1, the recharge screen */
	public static void handleActivityResult(Activity activity, int resultCode, Intent data) {
		refreshGold(activity);
	}

	public static void refreshAfterLogin(Context context) {
		refreshGold(context);
	}

	private static void refreshGold(Context context) {
		QuestionApi api = new QuestionApi(context);
		api.setCallback(new GoldQueryCallback(context));
		api.requestTotalGold();
	}

	private static void showPayConfirm(Activity activity, String htmlMessage, ConfirmDialogListener listener) {
		new ConfirmDialog(activity, "取消", "确定", htmlMessage, listener).show();
	}

	private static LoadingDialog showLoading(Activity activity) {
		LoadingDialog dialog = new LoadingDialog(activity);
		dialog.show();
		return dialog;
	}

	/** 支付: the reply is a BuyModel; status 0 reaches onSuccess, anything else onFailure */
	private static void buy(Context context, int payType, String id, RequestParams params, final ResultCallback callback) {
		if (params == null) {
			params = new RequestParams();
		}
		params.put("pay_type", String.valueOf(payType));
		params.put("id", id);
		HttpHelper.post(context, false, BUY_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				BuyModel model = new Gson().fromJson(new String(body), BuyModel.class);
				if (model != null && model.status == 0) {
					callback.onSuccess(model);
				} else {
					callback.onFailure(model);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				callback.onFailure("网络不给力，请稍候重试");
			}
		});
	}

	private static int toInt(String id) {
		try {
			return Integer.parseInt(id);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** the subject at a zero-based index (subject id - 1), or null */
	public static ClassModel getClassModel(int index) {
		if (index < 0 || index >= CLASS_MODELS.length) {
			return null;
		}
		return CLASS_MODELS[index];
	}

	private static final ClassModel[] CLASS_MODELS = {
			new ClassModel("数学", R.drawable.selector_math),
			new ClassModel("语文", R.drawable.selector_chinese),
			new ClassModel("英语", R.drawable.selector_english),
			new ClassModel("政治", R.drawable.selector_political),
			new ClassModel("历史", R.drawable.selector_history),
			new ClassModel("地理", R.drawable.selector_geography),
			new ClassModel("物理", R.drawable.selector_physics),
			new ClassModel("化学", R.drawable.selector_chemistry),
			new ClassModel("生物", R.drawable.selector_biological) };

	private static final int[] STAR_DRAWABLES = { R.drawable.star_1, R.drawable.star_2, R.drawable.star_3,
			R.drawable.star_4, R.drawable.star_5 };

	/** the image of 1-5 stars; 0 for none */
	public static int getStarDrawable(int star) {
		if (star <= 0) {
			return 0;
		}
		return STAR_DRAWABLES[Math.min(star, STAR_DRAWABLES.length) - 1];
	}

	/** the nickname, or the name when there is none */
	public static String getDisplayName(String nickname, String name) {
		return TextUtils.isEmpty(nickname) ? name : nickname;
	}

	/** e.g. 9999, 1.2万 */
	public static String formatCount(long count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		return String.format("%.1f万", count / 10000.0);
	}

	/** the rating label with the student's comment, e.g. 已好评：讲得清楚 */
	public static String formatEvaluate(String comment, String label) {
		return TextUtils.isEmpty(comment) ? label : label + "：" + comment;
	}

	/** 1 已好评, 2 已中评, 3 已差评 */
	public static String getCommentTypeText(Context context, int type) {
		switch (type) {
			case 1:
				return "已好评";
			case 2:
				return "已中评";
			case 3:
				return "已差评";
			default:
				return "";
		}
	}

	public static boolean containsChinese(String text) {
		for (int i = 0; text != null && i < text.length(); i++) {
			Character.UnicodeBlock block = Character.UnicodeBlock.of(text.charAt(i));
			if (block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
					|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
					|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS) {
				return true;
			}
		}
		return false;
	}

	/** the row of array whose _id is id, 0 when none is */
	public static int findIndex(JSONArray array, Object id) {
		for (int i = 0; i < array.length(); i++) {
			JSONObject row = array.optJSONObject(i);
			if (row != null && String.valueOf(id).equals(row.optString("_id"))) {
				return i;
			}
		}
		return 0;
	}

	/** the grades the user can pick (EDUApplication.loadGrades(0) stores them) */
	public static int getGradeCount(Context context) {
		return gradePrefs(context).getInt("user_grade_count", 0);
	}

	public static ArrayList<GradeItem> getGradeList(Context context) {
		SharedPreferences prefs = gradePrefs(context);
		ArrayList<GradeItem> grades = new ArrayList<GradeItem>();
		for (int i = 0; i < getGradeCount(context); i++) {
			GradeItem item = new GradeItem();
			item._id = prefs.getString("user_gradeItem_id" + i, "");
			item.name = prefs.getString("user_gradeItem_name" + i, "");
			grades.add(item);
		}
		return grades;
	}

	private static SharedPreferences gradePrefs(Context context) {
		return context.getSharedPreferences("user_grade_pref", Context.MODE_PRIVATE);
	}

	/** the machine answers as the result page reads them */
	public static JSONArray toAnswerJsonArray(List<Answer> answers) {
		try {
			return new JSONArray(new Gson().toJson(answers));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	/** the file path of a picked image */
	public static String getPath(Activity activity, Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(projection[0])) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/** 压缩上传图片: a JPEG of at most 1280 px a side in the cache folder; its path */
	public static String compress(Context context, String path) {
		Bitmap bitmap = loadBitmap(path, 1280);
		if (bitmap == null) {
			return path;
		}
		File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getAbsolutePath();
		} catch (IOException e) {
			return path;
		}
	}

	/** the preview of a picked image: the file at path, else the uri's content */
	public static Bitmap decodeBitmap(Activity activity, Uri uri, String path) {
		Bitmap bitmap = loadBitmap(path);
		if (bitmap == null && uri != null) {
			try {
				InputStream in = activity.getContentResolver().openInputStream(uri);
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					if (in != null) {
						in.close();
					}
				}
			} catch (IOException e) {
				return null;
			}
		}
		return bitmap;
	}

	/** the image at path, at most 800 px a side */
	public static Bitmap loadBitmap(String path) {
		return loadBitmap(path, 800);
	}

	private static Bitmap loadBitmap(String path, int maxSide) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSide) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** a thumbnail cell's image: the centre square */
	public static Bitmap toDisplayBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
	}

	/** writes the image as a JPEG named fileName in dir */
	public static void saveImage(Bitmap image, String dir, String fileName) {
		new File(dir).mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			Logger.e("AppUtil", e);
		}
	}
}
