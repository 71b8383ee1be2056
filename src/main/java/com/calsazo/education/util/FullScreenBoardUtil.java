package com.calsazo.education.util;

import android.app.Activity;
import android.content.Intent;

import com.calsazo.education.EDUApplication;
import com.calsazo.education.VideoViewActivity;
import com.calsazo.education.model.DownLoad;
import com.calsazo.education.network.QuestionApi;
import com.calsazo.education.network.ResultCallback;

import java.io.File;
import java.util.ArrayList;

/**
 * 全屏白板讲解: a board is played by the video player (VideoViewActivity), from the copy saved on
 * this device when there is one, else from its download addresses.
 */
public final class FullScreenBoardUtil {

	/** where the board's files are saved on this device */
	public static String getFullPath(String wbId) {
		return new File(EDUApplication.getInstance().getExternalFilesDir("boards"), String.valueOf(wbId)).getPath();
	}

	/** the index of the saved file to play first, -1 when the board isn't saved */
	public static int getSavedBoardIndex(String wbId) {
		String[] files = new File(getFullPath(wbId)).list();
		return files == null || files.length == 0 ? -1 : 0;
	}

	public static void openSavedBoard(Activity activity, String fullPath, int index) {
		String[] files = new File(fullPath).list();
		if (files != null && index >= 0 && index < files.length) {
			java.util.Arrays.sort(files);
			openFullScreenBoard(activity, "file://" + new File(fullPath, files[index]).getPath(),
					new File(fullPath).getName(), false, 0, 0);
		}
	}

	/** plays the board from its download addresses (the first one is the board's video) */
	public static void openBoard(Activity activity, String fullPath, ArrayList<DownLoad> downLoads, Object listener) {
		if (downLoads != null && !downLoads.isEmpty()) {
			openFullScreenBoard(activity, downLoads.get(0).url, downLoads.get(0).wbId, false, 0, 0);
		}
	}

	/** asks the server for the board's download addresses, then plays it */
	public static void playRemote(final Activity activity, final String wbId) {
		QuestionApi api = new QuestionApi(activity);
		api.setCallback(new ResultCallback() {
			@Override
			@SuppressWarnings("unchecked")
			public void onSuccess(Object result) {
				openBoard(activity, getFullPath(wbId), (ArrayList<DownLoad>) result, null);
			}

			@Override
			public void onFailure(Object result) {
			}
		});
		api.requestWbDownloadUrls(wbId);
	}

	/** currentTime in seconds; the player reports where it stopped when it closes */
	public static void openFullScreenBoard(Activity activity, String url, String id, boolean paused, long currentTime,
			int playType) {
		Intent intent = new Intent(activity, VideoViewActivity.class);
		intent.putExtra("board_url", url);
		intent.putExtra("board_id", id);
		intent.putExtra("paused", paused);
		intent.putExtra("board_current_time", (double) currentTime);
		intent.putExtra("mp4_play_type", playType);
		activity.startActivity(intent);
	}
}
