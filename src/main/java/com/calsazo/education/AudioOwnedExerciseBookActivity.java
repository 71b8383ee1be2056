/*
 * Lists the audio exercises for one question through EventBus. onCreate registers on the default
 * bus, shows a loading state (error if offline), creates the adapter and posts an
 * AudioExerciseRequestEvent carrying the "questionId" extra. The reply arrives as an
 * AudioExerciseListEvent on the main thread, which fills the adapter and attaches it to the list.
 * A null list shows a toast and closes the screen, and onDestroy unregisters from the bus.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.adapter.AudioExerciseAdapter;
import com.calsazo.education.event.AudioExerciseListEvent;
import com.calsazo.education.event.AudioExerciseRequestEvent;
import com.calsazo.education.model.AudioExerciseModel;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AudioOwnedExerciseBookActivity extends BaseFragmentActivity {

	private PullToRefreshListView listView;
	private AudioExerciseAdapter adapter = null;
	private ListStateHelper<PullToRefreshListView> listStateHelper;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before the request is posted at the end of onCreate ensures the reply event
		// is not missed.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_audio_owned_exercise);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Pulling is disabled, so the list shows only the single batch the reply delivers.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		listStateHelper = new ListStateHelper<PullToRefreshListView>(listView, this, ListStateHelper.MODE_AUDIO_EXERCISE);
		listStateHelper.setState(ListStateHelper.STATE_LOADING);
	
		// Offline switches the helper to its error state at once, though the request is still
		// posted below.
		if(!NetworkUtil.isNetworkAvailable(this)){
			 listStateHelper.setState(ListStateHelper.STATE_ERROR);
		}
		
		adapter = new AudioExerciseAdapter(this);

		AudioExerciseRequestEvent questionIdEvent = new AudioExerciseRequestEvent();
		questionIdEvent.questionId = getIntent().getStringExtra("questionId");
		EventBus.getDefault().post(questionIdEvent);
	}

	@Override
	public int titleRes() {
		return R.string.title_audio_owned_exercisebook;
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * The adapter is attached only when data arrives, so the helper's loading or error state stays
	 * visible until then.
	 */
	public void onEventMainThread(AudioExerciseListEvent audioListEvent) {
		ArrayList<AudioExerciseModel.AudioExercise> list = audioListEvent.exercises;
		if (list == null || adapter == null) { //数据提取出现异常
			ToastUtil.show(this, "数据获取失败");
			finish();
			return;
		}
		adapter.setData(list);
		listView.setAdapter(adapter);
	}
}
