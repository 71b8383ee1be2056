/*
 * Lists exercise books in a pull-to-refresh list. It shows one teacher's books when a teacher id
 * is in the arguments, and the general book list otherwise. loadPage picks the loader, and both
 * loaders report to onSuccess, which replaces the adapter's items on page 1, appends on later
 * pages, then advances pageNo. Separate refresh, load-more and click listener classes drive paging
 * through the static helpers. Payment and evaluation events from EventBus, subscribed in initData
 * and released in onDestroy, patch the matching book in place.
 */
package com.calsazo.education.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.calsazo.education.adapter.SubjectBookAdapter;
import com.calsazo.education.event.ExerciseEvaluateEvent;
import com.calsazo.education.event.ExercisePayEvent;
import com.calsazo.education.model.BdExerciseBookItem;
import com.calsazo.education.model.ExerciseBookListInMemberTimeResult;
import com.calsazo.education.model.ExercisesListModel;
import com.calsazo.education.network.ExerciseBookListLoader;
import com.calsazo.education.network.ExercisesLoader;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.ListStateHelper;
import com.calsazo.education.util.Logger;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class TeacherExerciseBookFragment extends FrameFragment implements ResultCallback {
	private View rootView;
	PullToRefreshListView listView = null;
	// 本页数据读取的当前页码、个数
	int pageNo = 1;
	ListStateHelper<PullToRefreshListView> listStatus;
	private String teacherId = "";
	private boolean isTeacherDetail = false;
	// 当前用户ID
	private String memberId = "0";

	SubjectBookAdapter bookAdapter;
	boolean loadingMore = false; // 触底加载，全局标记

	// used by the list listeners
	static void requestPage(TeacherExerciseBookFragment fragment, int page) {
		fragment.loadPage(page);
	}

	/**
	 * Raises the loading-more flag, which onSuccess and onFailure clear, and always returns true.
	 */
	static boolean startLoadingMore(TeacherExerciseBookFragment fragment) {
		fragment.loadingMore = true;
		return true;
	}

	/**
	 * Puts pageNo back to 1 and returns 1, so a refresh can request the first page.
	 */
	static int resetPageNo(TeacherExerciseBookFragment fragment) {
		fragment.pageNo = 1;
		return 1;
	}

	/**
	 * Always sets is_teacher_detail to true, so instances built here use the normal list state and
	 * adapter mode 0.
	 */
	public static TeacherExerciseBookFragment newInstance(String teacher) {
		TeacherExerciseBookFragment fragment = new TeacherExerciseBookFragment();
		Bundle args = new Bundle();
		args.putString("teacher_id", teacher);
		args.putBoolean("is_teacher_detail", true);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected final View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_teacher_exercise_book, null);

		// 取出相关参数
		Bundle args = getArguments();
		// Without arguments, teacherId stays "" and isTeacherDetail stays false, so loadPage uses
		// the general book list.
		if ( args != null ) {
			teacherId = args.getString("teacher_id");
			isTeacherDetail = args.getBoolean("is_teacher_detail");
		}
		// 当前用户ID
		memberId = UserSession.getMemberId(getActivity());
		// 取出列表控制类，做登录状态的判断处理
		listView = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_teacher_exercise_book);

		// The member state type is used only for a logged-in user outside the teacher-detail case;
		// a memberId of "0" or isTeacherDetail true gives TYPE_NORMAL.
		if ( !"0".equals(memberId) && !isTeacherDetail ) {
			listStatus = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_MEMBER);
		} else {
			listStatus = new ListStateHelper<PullToRefreshListView>(listView, getActivity(), ListStateHelper.TYPE_NORMAL);
		}
		listStatus.setState(ListStateHelper.STATE_LOADING);

		// 初始化listView的各种监听
		//下拉刷新
		listView.setOnRefreshListener(new TeacherExerciseBookRefreshListener(this));
		//加载更多
		listView.a(new TeacherExerciseBookLoadMoreListener(this));
		//模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		
        if ( isTeacherDetail ) {
            bookAdapter = new SubjectBookAdapter(getActivity(), 0);
        } else {
            bookAdapter = new SubjectBookAdapter(getActivity(), 2);
        }
            
		listView.setAdapter(bookAdapter);
		listView.setOnItemClickListener(new TeacherExerciseBookItemClickListener(this));
		return rootView;
	}


	@Override
	protected final void initData() {
		pageNo = 1;
		loadPage(pageNo);
		//订阅更新事件
		EventBus.getDefault().register(this);
	}


	// 支付成功更新
	public void onEventMainThread(Object obj) {
		if (obj instanceof ExercisePayEvent) {
			if ( bookAdapter != null ) {
				ExercisePayEvent event = (ExercisePayEvent) obj;
				// Items are changed in place in the adapter's own list, and the first matching id
				// ends the search.
				ArrayList<BdExerciseBookItem> datas = bookAdapter.getItems();
				for ( int i = 0; i < datas.size(); i ++ ) {
					if ( event.exercisesId.equals(datas.get(i).id)) {
						datas.get(i).isPay = true;
						datas.get(i).isBuy = true;
						//通知更新
						bookAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		} else if ( obj instanceof ExerciseEvaluateEvent ) {
			Logger.e("xm", "ExerciseEvaluateEvent");
			ExerciseEvaluateEvent event = (ExerciseEvaluateEvent) obj;
			//评分成功，请求响应，线上修改客户端修改UI
			bookAdapter.updateStudentComment(event.exercisesId, event.level, event.content);
        }
	}
	
	@Override
	public final void reloadData() {
	}

	/**
	 * 请求数据：有老师ID时请求该老师的习题集，否则请求习题集列表
	 *
	 * @param pageNo 页码
	 */
	private void loadPage(int pageNo) {
		// A null or empty teacher id selects the general list loader.
		if (!TextUtils.isEmpty(teacherId)) {
			// 老师习题集
			 ExercisesLoader exercisesLoader = new ExercisesLoader(getActivity());
			 exercisesLoader.setCallback(this);
			 exercisesLoader.load(teacherId, pageNo);
		} else {
			ExerciseBookListLoader exerciseBookListLoader = new ExerciseBookListLoader(getActivity());
			exerciseBookListLoader.setCallback(this);
			exerciseBookListLoader.load(pageNo);
		}
	}
	
	@Override
	public final void onSuccess(Object result) {
		// The refresh indicator and the loading-more flag are cleared first, for every result
		// type.
		listView.onRefreshComplete();
		loadingMore = false;

		if (result instanceof ExercisesListModel) {
			ExercisesListModel model = (ExercisesListModel)result;

			if (model.result != null) {
				// An empty page shows the empty state and returns before pageNo advances, so the
				// next load asks for the same page.
				if (model.result == null || model.result.size() == 0) {
					listStatus.setState(ListStateHelper.STATE_EMPTY);
					return;
				}

				// Replace or append follows the page number in the response, not pageNo. Example:
				// after initData, a response with pageNo 1 replaces the items and pageNo becomes
				// 2; a page-2 response then appends.
				if (1 == model.pageNo) {
					// 清空上次的数据
					if ( bookAdapter.getItems() != null) {
						bookAdapter.getItems().clear();
					}
					bookAdapter.setItems(model.result);
				} else {
					bookAdapter.getItems().addAll(model.result);
				}
				bookAdapter.notifyDataSetChanged();
				pageNo ++;
			} else {
				listStatus.setState(ListStateHelper.STATE_EMPTY);
			}
		} else if (result instanceof ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel) {
			ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel model = (ExerciseBookListInMemberTimeResult.ExerciseBookListInMemberTimeModel)result;

			if (model.data != null) {
				if (model.data == null || model.data.size() == 0) {
					listStatus.setState(ListStateHelper.STATE_EMPTY);
					return;
				}

				if (1 == model.pageno) {
					// 清空上次的数据
					if ( bookAdapter.getItems() != null) {
						bookAdapter.getItems().clear();
					}
					bookAdapter.setItems(model.data);
				} else {
					bookAdapter.getItems().addAll(model.data);
				}
				bookAdapter.notifyDataSetChanged();
				pageNo ++;
			} else {
				listStatus.setState(ListStateHelper.STATE_EMPTY);
			}
		} else {
			listStatus.setState(ListStateHelper.STATE_EMPTY);
		}
	}
	
	@Override
	public final void onFailure(Object obj) {
		// A failure leaves pageNo unchanged, so the next request asks for the same page.
		loadingMore = false;
		
		listView.onRefreshComplete();
		//显示网络异常情况下的空提示页面
		listStatus.setState(ListStateHelper.STATE_ERROR);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		//取消事件订阅
		EventBus.getDefault().unregister(this);
	}

}
