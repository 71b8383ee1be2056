/*
 * Hosts a TeacherFragment child under a top bar with a sort control and a grade/subject filter.
 * Creating the view resets the stored grade and subject selection in UserSession to "all" (id
 * "-1"), starts loading grades and subjects when GradeSubjectCache has none, and adds or reuses
 * the child. The sort bar opens a GradePopupWindow with four sort options. The filter bar opens a
 * FilterPopupWindow built from cached grades and subjects, preselecting the stored names. The
 * FilterListener callbacks record picks, and onFilterConfirmed saves them, relabels the bar and
 * has FollowPresenter fetch page 1 of teachers into the child.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calsazo.network.NetworkUtil;
import com.calsazo.education.EDUApplication;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.cache.GradeSubjectCache;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.SubjectItem;
import com.calsazo.education.network.FollowPresenter;
import com.calsazo.education.widget.FilterListener;
import com.calsazo.education.widget.FilterPopupWindow;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.widget.GradePopupWindow;
import com.calsazo.util.ToastUtil;
import com.calsazo.education.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ExtendedTeacherFragment extends FrameFragment implements android.view.View.OnClickListener,FilterListener {

	/** 头部的筛选条 */
	private LinearLayout topBar;

	/** 排序栏 */
	private LinearLayout sortLayout;
	/** 选择条 */
	private LinearLayout selectLayout;
	/** 排序栏箭头 */
	ImageView sortArrow;
	/** 筛选条箭头 */
	ImageView selectArrow;
	/** 排序字样 */
	TextView sortText;
	/** 筛选字样 */
	TextView selectText;

	/**
	 * sortNames[i] and sortIds[i] are one option; the constructor fills both in the same order.
	 */
	String[] sortNames;
	String[] sortIds;

	String selectedSubjectName;
	String selectedGradeName;
	/** 默认：全部年纪，全部学科 */
	public static String allGradesSubjectsText;
	public static String allGradesName;
	public static String allSubjectsName;

	TeacherFragment teacherFragment;
	TeacherCallback teacherCallback;

	/**
	 * Read from the "key_teacher_type" argument; type 3 also reloads the child's adapter after a
	 * filter.
	 */
	int teacherType;

	/** 所选科目Id */
	String selectedSubjectId = "-1";
	/** 所选年纪Id */
	String selectedGradeId = "-1";
	/** 选中的排序Id：1-综合，2-留言热度，3-关注数，4：老师星级 */
	String selectedSortId = "1";
	/**
	 * Passed to the sort popup as the currently chosen entry.
	 */
	String selectedSortName = "综合排序";
	public ExtendedTeacherFragment() {
		sortNames = new String[] { "综合排序","按留言热度从高到低", "按关注人数从高到低", "按老师星级从高到低" };
		sortIds = new String[] { "1","2", "3", "4" };
	}

	public TeacherFragment getTeacherFragment() {
		return teacherFragment;
	}

	public static ExtendedTeacherFragment newInstance(int teacherType) {
		ExtendedTeacherFragment f = new ExtendedTeacherFragment();
		Bundle b = new Bundle();
		b.putInt("key_teacher_type", teacherType);
		f.setArguments(b);
		return f;
	}

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_extended_teacher, null);
		// Read from resources before the static "all" names are copied from them.
		selectedSubjectName = getResources().getString(R.string.all_subjects);
		selectedGradeName = getResources().getString(R.string.all_grades);
		allGradesName = selectedGradeName;
		allSubjectsName = selectedSubjectName;
		allGradesSubjectsText = getResources().getString(R.string.all_grades_subjects);
		topBar = (LinearLayout) v.findViewById(R.id.layout_top_bar);
		sortLayout = (LinearLayout) v.findViewById(R.id.layout_sort);
		sortLayout.setOnClickListener(this);
		sortArrow = (ImageView) v.findViewById(R.id.iv_sort_collapse);
		sortText = (TextView) v.findViewById(R.id.tv_teacher_sort);
		selectLayout = (LinearLayout) v.findViewById(R.id.layout_select);
		selectLayout.setOnClickListener(this);
		selectArrow = (ImageView) v.findViewById(R.id.iv_select_collapse);
		selectText = (TextView) v.findViewById(R.id.tv_teacher_select);

		// A count of zero or less starts a load of grades.
		if (GradeSubjectCache.getGradeCount(getActivity()) <= 0) {
			FollowPresenter presenter = new FollowPresenter(getActivity());
			presenter.loadAll();
		}
		if (GradeSubjectCache.getSubjectCount(getActivity()) <= 0) {
			EDUApplication.getInstance().loadSubjects();
		}

		// Every view creation resets the stored selection, so a filter never carries over from an
		// earlier view.
		UserSession.saveSubjectId(EDUApplication.getInstance(), "-1");
		UserSession.saveGradeId(EDUApplication.getInstance(), "-1");
		UserSession.saveGradeName(EDUApplication.getInstance(), allGradesName);
		UserSession.saveSubjectName(EDUApplication.getInstance(), allSubjectsName);
		selectText.setText(allGradesSubjectsText);

		// Arguments and a live activity are needed before the child can be added.
		if (getArguments() != null && getActivity() != null && !getActivity().isFinishing()) {
			teacherType = getArguments().getInt("key_teacher_type");
			// Reuses a child already in the container, so re-creating the view does not add a
			// second TeacherFragment.
			if (getChildFragmentManager().findFragmentById(R.id.fragment_recomment_teacher) instanceof TeacherFragment) {
				teacherFragment = (TeacherFragment) getChildFragmentManager().findFragmentById(R.id.fragment_recomment_teacher);
				// The callback is whatever setTeacherCallback stored before this point, so
				// setTeacherCallback must run before the view is created.
				teacherFragment.setLoader(teacherCallback);
			} else {
				teacherFragment = TeacherFragment.newInstance(teacherType);
				teacherFragment.setLoader(teacherCallback);
				// commitAllowingStateLoss lets the add go through even after the activity has
				// saved its state.
				getChildFragmentManager().beginTransaction().add(R.id.fragment_recomment_teacher, teacherFragment).commitAllowingStateLoss();
			}
		}

		return v;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onInitDone() {
		
	}

	@Override
	public void onClick(View v) {
		if (v == sortLayout) {
			if (getActivity() != null && !getActivity().isFinishing()) {
				// Without a network only a toast is shown; the popup still opens.
				if (!NetworkUtil.isNetworkAvailable(getActivity())) {
					ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
				}
				sortText.setTextColor(getResources().getColor(R.color.yellow_publish));
				sortArrow.setImageResource(R.drawable.up_collapsed);
				ArrayList<GradeItem> sortItems = new ArrayList<GradeItem>();
				for (int i = 0; i < sortNames.length; i++) {
					GradeItem item = new GradeItem();
					item._id = sortIds[i];
					item.name = sortNames[i];
					sortItems.add(item);
				}
				GradeSelectListener dismiss = new GradeSelectListener(this, sortItems);
				showGradePopup(sortLayout, selectedSortName, dismissListener, sortItems, dismiss);
			}
		} else if (v == selectLayout) {
			showFilterPopup(selectLayout);
		}
	}

	GradePopupWindow sortPopup = null;
	private PopupWindow.OnDismissListener dismissListener = new FilterDismissListener(this);

	/**
	 * Builds and shows the popup only while sortPopup is null.
	 */
	private void showGradePopup(View anchor, String selectedName, PopupWindow.OnDismissListener dismiss, ArrayList<GradeItem> items, GradeSelectListener listener) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (sortPopup == null) {
			View container = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.list_popup_layout, null);
			sortPopup = new GradePopupWindow(container, getActivity(), items, selectedName, listener);
			sortPopup.setOnDismissListener(dismiss);
			// Closes the popup window when touch outside.
			sortPopup.setFocusable(true);
			sortPopup.setBackgroundDrawable(new BitmapDrawable());
			sortPopup.setOutsideTouchable(true);
			sortPopup.setAnimationStyle(R.style.PopupAnimation);
			// 0.5dp converted to pixels and truncated by the int cast: at density 2 the offset is
			// 1px, at density 1.5 it is 0.
			float margin = ToastUtil.dpToPx(getActivity(), 0.5f);
			sortPopup.showAsDropDown(anchor, 0, (int) margin);
			ColorDrawable cd = new ColorDrawable(0);
			// After showing, the background is swapped for a fully transparent ColorDrawable(0).
			sortPopup.setBackgroundDrawable(cd);
		}
	}

	FilterPopupWindow filterPopup = null;

	private void showFilterPopup(View anchor) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(getActivity())) {
			ToastUtil.show(getActivity(), "没有网络了，检查一下吧！");
		}
		if (filterPopup == null) {
			selectText.setTextColor(getResources().getColor(R.color.yellow_publish));
			selectArrow.setImageResource(R.drawable.up_collapsed);

			ArrayList<GradeItem> grades = GradeSubjectCache.getGradeItems(EDUApplication.getInstance());
			ArrayList<GradeItem> _subjects = GradeSubjectCache.getSubjectSourceItems(EDUApplication.getInstance());
			ArrayList<SubjectItem> subjects = new ArrayList<SubjectItem>();
			// Subject entries come cached as GradeItem and are copied to SubjectItem, _id becoming
			// subjectId.
			for (GradeItem grade : _subjects) {
				SubjectItem si = new SubjectItem();
				si.subjectId = grade._id;
				si.name = grade.name;
				subjects.add(si);
			}
			// Both selections stay 0, the first entry, when no stored name matches.
			int gradeSelection = 0;
			int subjectSelection = 0;

			String myGrade = UserSession.getGradeName(EDUApplication.getInstance());
			// Match by name against the stored grade; a match on the third item gives
			// gradeSelection 2 and also sets the selected name and id. Items with a null name are
			// skipped.
			for (GradeItem g : grades) {
				if (g.name != null) {
					if (g.name.equals(myGrade)) {
						gradeSelection = grades.indexOf(g);
						selectedGradeName = g.name;
						selectedGradeId = g._id;
						break;
					}
				}
			}
			String mySubject = UserSession.getSubjectName(EDUApplication.getInstance());
			for (SubjectItem si : subjects) {
				if (si.name != null) {
					if (si.name.equals(mySubject)) {
						subjectSelection = subjects.indexOf(si);
						selectedSubjectName = si.name;
						selectedSubjectId = si.subjectId;
						break;
					}
				}
			}

			View container = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.filter_popup_window, null);
			filterPopup = new FilterPopupWindow(container, getActivity(), grades, subjects, gradeSelection, subjectSelection);
			filterPopup.setFilterListener(this);
			filterPopup.setOnDismissListener(dismissListener);
			// Closes the popup window when touch outside.
			filterPopup.setFocusable(true);
			filterPopup.setBackgroundDrawable(new BitmapDrawable());
			filterPopup.setOutsideTouchable(true);
			filterPopup.setAnimationStyle(R.style.PopupAnimation);
			float margin = ToastUtil.dpToPx(getActivity(), 0.5f);
			selectText.setTextColor(getResources().getColor(R.color.yellow_publish));
			filterPopup.showAsDropDown(anchor, 0, (int) margin);
			ColorDrawable cd = new ColorDrawable(0);
			filterPopup.setBackgroundDrawable(cd);
		}
	}

	@Override
	public void onFilterConfirmed() {
		// Persists the picks to UserSession, sets the bar text and asks for teachers.
		if (filterPopup != null) {
			filterPopup.dismiss();
		}
		
		UserSession.saveSubjectId(EDUApplication.getInstance().getApplicationContext(), selectedSubjectId);
		UserSession.saveSubjectName(EDUApplication.getInstance().getApplicationContext(), selectedSubjectName);
		UserSession.saveGradeId(EDUApplication.getInstance().getApplicationContext(), selectedGradeId);
		UserSession.saveGradeName(EDUApplication.getInstance().getApplicationContext(), selectedGradeName);
		
		// All grades plus a specific subject shows only the subject name; a grade plus a subject
		// shows both names joined with no separator.
		if (allGradesName.equals(selectedGradeName) && allSubjectsName.equals(selectedSubjectName)) {
			selectText.setText(allGradesSubjectsText);
		} else if (allGradesName.equals(selectedGradeName)) {
			selectText.setText(selectedSubjectName);
		} else if (allSubjectsName.equals(selectedSubjectName)) {
			selectText.setText(selectedGradeName);
		} else {
			selectText.setText(selectedGradeName + selectedSubjectName);
		}

		FollowPresenter fp = new FollowPresenter(getActivity());
		fp.setView(teacherFragment);
		// Page is reset to 1 to match the page argument of the request.
		teacherFragment.page = 1;
		fp.requestTeachers(true, selectedSubjectId, selectedGradeId, selectedSortId, 1);
		
		if (teacherType == 3) {
			teacherFragment.reloadAdapter();
		}
	}

	@Override
	public void onSubjectSelected(String name, int selection, String _id) {
		selectedSubjectName = name;
		selectedSubjectId = _id;
	}

	@Override
	public void onGradeSelected(String name, int selection, String _id) {
		selectedGradeName = name;
		selectedGradeId = _id;
	}

	public void showTopBar() {
		topBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Clears the child's cache when a child exists; otherwise nothing happens.
	 */
	public void refreshTeachers() {
		if (teacherFragment != null) {
			teacherFragment.clearCache();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public void setTeacherCallback(TeacherCallback teacherCallback) {
		this.teacherCallback = teacherCallback;
	}

	/**
	 * "-1" means all subjects; it stays so until a subject is picked or matched.
	 */
	public String getSelectedSubjectId() {
		return selectedSubjectId;
	}

	public String getSelectedGradeId() {
		return selectedGradeId;
	}

	public String getSortId() {
		return selectedSortId;
	}
}
