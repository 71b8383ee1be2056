/*
 * Shows a teacher's exercise books and messages, reading the teacher id from the host activity's
 * intent. initData requests the first page of exercise books and the teacher info. Each request is
 * answered by its own callback class, which is given this fragment. The fragment stays subscribed
 * to EventBus from view creation until onDestroy, and a payment event marks the matching book as
 * paid in place. Tapping the message area opens the teacher's message screen.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.education.TeacherDetailActivity;
import com.calsazo.education.TeacherMessageActivity;
import com.calsazo.education.adapter.SubjectBookAdapter;
import com.calsazo.education.adapter.TeacherMessageAdapter;
import com.calsazo.education.event.ExercisePayEvent;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.network.ExercisesLoader;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.NoScrollListView;
import com.calsazo.education.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TeacherDetailFragement extends FrameFragment implements View.OnClickListener {

	// widget
	// 课件
	RelativeLayout coursewareLayout = null;
	public NoScrollListView exerciseList;
	/**
	 * The payment handler reads this list once bookAdapter is non-null, so the list must be filled
	 * by then.
	 */
	ArrayList<BdExerciseBookItem> exerciseBooks;
	public NoScrollListView messageList;
	TextView messageCount;
	TextView participantCount;
	RelativeLayout emptyMessageView;
	LinearLayout viewAllLayout;
	// 该老师的id
	public String teacherId = "";
	int selectedCount = 0;
	TeacherMessageAdapter courseAdapter = null;
	SubjectBookAdapter bookAdapter = null;
	// 留言
	private RelativeLayout messageLayout;

	private LinearLayout twoLinesLayout = null;

	// lets the hosting TeacherDetailActivity react once the fragment's data has arrived
	static void notifyActivityLoaded(TeacherDetailFragement fragement) {
		if (fragement.getActivity() instanceof TeacherDetailActivity) {
			((TeacherDetailActivity) fragement.getActivity()).checkLoadComplete();
		}
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Registration happens at view creation and is undone in onDestroy; EventBus delivers
		// events to onEventMainThread on the main thread.
		EventBus.getDefault().register(this);

		View view = inflater.inflate(R.layout.fragment_teacher_detail, null);

		// 课件
		coursewareLayout = (RelativeLayout) view.findViewById(R.id.rl_courseware);

		// 习题集
		exerciseList = (NoScrollListView) view.findViewById(R.id.list_exercise_book);
		twoLinesLayout = (LinearLayout) view.findViewById(R.id.layout_two_lines_exercise_teacher_detail);

		// 留言
		messageLayout = (RelativeLayout) view.findViewById(R.id.rl_message);
		messageLayout.setOnClickListener(this);

		messageList = (NoScrollListView) view.findViewById(R.id.list_message);
		emptyMessageView = (RelativeLayout) view.findViewById(R.id.empty_teacher_message);
		// The empty message view starts hidden.
		emptyMessageView.setVisibility(View.GONE);

		messageCount = (TextView) view.findViewById(R.id.message_count);
		participantCount = (TextView) view.findViewById(R.id.tv_participant_count);
		
		viewAllLayout = (LinearLayout) view.findViewById(R.id.layout_view_all_exercises);

		return view;
	}

	@Override
	protected final void initData() {
		// Becomes null when the intent lacks the "teacher_id" extra, replacing the "" default.
		this.teacherId = getActivity().getIntent().getStringExtra("teacher_id");

		String teacherId = this.teacherId;
		ExercisesLoader exercisesLoader = new ExercisesLoader(getActivity());
		exercisesLoader.setCallback(new TeacherDetailExercisesCallback(this, teacherId));
		// Requests page 1 of the teacher's exercise books; the callback gets this fragment and the
		// id.
		exercisesLoader.load(teacherId, 1);

		// 习题点击
		exerciseList.setOnItemClickListener(new TeacherDetailItemClickListener(this));
		
		// 老师信息
		requestTeacherInfo(this.teacherId);
	}
	
	public void onEventMainThread(Object obj) {
		if (obj instanceof ExercisePayEvent) {
			ExercisePayEvent event = (ExercisePayEvent)obj;
			if ( bookAdapter != null ) {
				int i = 0;
				int size = exerciseBooks.size();
				// The loop stops at the first book whose id matches; an event with no match
				// changes nothing.
				for ( ; i < size; i ++ ) {
					BdExerciseBookItem eBook = exerciseBooks.get(i);
					if ( event.exercisesId.equals(eBook.id)) {
						eBook.isPay = true;
						bookAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public final void setSelectedCount(int selectedCount) {
		this.selectedCount = selectedCount;
	}

	/**
	 * Public entry point that lets other classes request teacher info again for any id.
	 */
	public final void loadTeacherInfo(String teacherId) {
		requestTeacherInfo(teacherId);
	}

	private void requestTeacherInfo(String teacherId) {
		// A new FollowPresenter is made for each request, so repeated calls run separate loads.
		FollowPresenter followPresenter = new FollowPresenter(getActivity());
		followPresenter.setCallback(new TeacherDetailMessageCallback(this, teacherId));
		followPresenter.loadTeacherInfo(teacherId);
	}


	@Override
	public final void reloadData() {
		
	}
	
	@Override
	public void onClick(View v) {
		// The isFastDoubleClick check keeps rapid repeat taps from opening the message screen.
		if (v == messageLayout && !AppUtil.isFastDoubleClick()) {
			TeacherMessageActivity.start(getActivity(), teacherId);
		}
	}
}
