/*
 * Static helpers for short toasts, the sign-in flow, confirm dialogs, the soft keyboard, dp
 * conversion and image display. The only shared state is a weak reference to an anchor view, which
 * show uses to place toasts. Sign-in goes through showLoginDialog, which may ask first, and then
 * through openLogin, which chooses between a start that returns a result and a plain start.
 */
package com.calsazo.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.calsazo.education.CWSeeImageActivity;
import com.calsazo.education.LoginActivity_InputMobile;
import com.calsazo.education.network.ResultCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;

/**
 * 提示工具: toasts, the sign-in prompt, the soft keyboard and other small screen helpers.
 */
public final class ToastUtil {

	/** toasts show above this view while it is on screen (setAnchorView) */
	private static WeakReference<View> anchorView;

	public static void show(Context context, String message) {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
		// The reference is weak, so once an anchor view is gone it reads as null and the toast
		// keeps its default place.
		View anchor = anchorView == null ? null : anchorView.get();
		// Only an anchor that is on screen and belongs to the same context moves the toast, so a
		// toast from another screen is never placed against this view.
		if (anchor != null && anchor.getContext() == context && anchor.isShown()) {
			int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			// The offset puts the toast's top one anchor height above the anchor's top: an anchor
			// at y 1500 that is 120 px high places it at 1380.
			toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] - anchor.getHeight());
		}
		toast.show();
	}

	public static void setAnchorView(Context context, View view) {
		anchorView = new WeakReference<View>(view);
	}

	/** opens the sign-in screen; its result comes back to the activity with requestCode */
	public static void requestLogin(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(activity, LoginActivity_InputMobile.class), requestCode);
	}

	/**
	 * Asks the user to sign in (ask) or opens the sign-in screen at once; requestCode -1 opens it
	 * without waiting for its result.
	 */
	public static void showLoginDialog(final Context context, boolean ask, final int requestCode) {
		// A dialog needs an Activity context, so without one, or when ask is false, sign-in opens
		// at once.
		if (!ask || !(context instanceof Activity)) {
			openLogin(context, requestCode);
			return;
		}
		new AlertDialog.Builder(context).setMessage("登录后才能继续，现在去登录吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("去登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openLogin(context, requestCode);
					}
				}).show();
	}

	private static void openLogin(Context context, int requestCode) {
		// Only an Activity can receive a result, and requestCode -1 turns the result off even
		// then.
		if (context instanceof Activity && requestCode != -1) {
			requestLogin((Activity) context, requestCode);
			return;
		}
		Intent intent = new Intent(context, LoginActivity_InputMobile.class);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** a confirm dialog: confirming reports onSuccess(tag), cancelling onFailure(tag) */
	public static void showConfirm(Context context, String text, final String tag, final ResultCallback callback) {
		// The callback is used without a null check, so callers must pass one; closing the dialog
		// with back or by touching outside calls neither method.
		new AlertDialog.Builder(context).setMessage(text)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onFailure(tag);
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.onSuccess(tag);
					}
				}).show();
	}

	public static void showLocationTip(Activity activity) {
		show(activity, "无法获取你的位置，请打开定位服务后再试");
	}

	public static void showCollected(Context context) {
		show(context, "收藏成功");
	}

	public static void hideSoftInput(Activity activity, View view) {
		// With a null view, the window's decor view supplies the token, so the keyboard is hidden
		// for whatever view in the activity has it open.
		View target = view != null ? view : activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	public static void showKeyboard(Activity activity, EditText editText) {
		// Focus comes first so that the input method is bound to this field when showSoftInput
		// asks for it.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static float dpToPx(Context context, float dp) {
		// density is pixels per dp: 16 dp at density 2.0 gives 32 px.
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		// The last argument is a null loading listener, so neither progress nor failure is
		// reported back.
		ImageLoader.getInstance().displayImage(url, imageView, options, null);
	}

	/** the image full screen */
	public static void showImage(Activity activity, String url) {
		Intent intent = new Intent(activity, CWSeeImageActivity.class);
		intent.putExtra("image_path", url);
		activity.startActivity(intent);
	}

	public static void callPhone(Context context, String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call
		// itself.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
	}

	public static void finishRefresh(PullToRefreshListView listView) {
		listView.onRefreshComplete();
	}
}
