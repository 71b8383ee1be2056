/*
 * Shows exercise subjects for the user's grade, or a grade picker when the stored user info has no
 * usable grade. onInitDone chooses the panel; with a grade it requests the grade id, and onSuccess
 * chains that reply into a subjects request. A subjects reply fills two aligned lists, icons and
 * subject items, that back the grid adapter. Grade buttons go through showGrade, which also asks
 * the server to set the grade when none is stored; that GradeMode reply is written back to
 * UserInfoStore. onFailure hides both panels and shows a network hint.
 */
package com.calsazo.education.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.data.pref.UserInfoStore;
import com.calsazo.education.ExerciseSubjectListActivity;
import com.calsazo.education.MyExerciseActivity;
import com.calsazo.education.adapter.SubjectGridAdapter;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.model.CircleSubjectItem;
import com.calsazo.education.model.CircleSubjectMode;
import com.calsazo.education.model.GradeIdMode;
import com.calsazo.education.model.GradeMode;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.GradeSubjectRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.FrameFragment;
import com.calsazo.education.R;

import java.util.ArrayList;

public class ExerciseSubjectFragment extends FrameFragment implements View.OnClickListener,ResultCallback {

	private Context context;
	private RelativeLayout showGradeLayout;
	private RelativeLayout showSubjectLayout;
	/**
	 * Set from the GradeIdMode reply or by a grade button; it drives the subjects request and the
	 * highlight in the picker.
	 */
	int currentGradeId;
	private Button modifyButton;// 修改年纪
	private Button exerciseButton;// 我的练习
	TextView gradeTextView;
	private GridView subjectGridView;
	/**
	 * Position j is the icon for subject_id j+1, so a subject_id of 3 takes index 2; ids outside
	 * 1..9 get no icon.
	 */
	private int[] subjectIcons = {R.drawable.selector_math,R.drawable.selector_chinese,R.drawable.selector_english,R.drawable.selector_political,R.drawable.selector_history,R.drawable.selector_geography,R.drawable.selector_physics,R.drawable.selector_chemistry,R.drawable.selector_biological};
	private SubjectGridAdapter subjectAdapter;
	//年纪
	private Button gradeBtn[] = new Button[12];
	/**
	 * Parallel to gradeIds and gradeBtn: index 0 is the button for grade id 12, index 11 the one
	 * for grade id 1.
	 */
	private int[] gradeBtnIds = new int[]{R.id.senior_three,R.id.senior_two,R.id.senior_one,R.id.middle_three,R.id.middle_two
			,R.id.middle_one,R.id.junior_six,R.id.junior_five,R.id.junior_four,R.id.junior_three,R.id.junior_two,R.id.junior_one};
	private int[] gradeIds = new int[]{12,11,10,9,8,7,6,5,4,3,2,1};
	/** 知识点展示区域 */
	private LinearLayout knowledgePointLayout;
	/**
	 * Raw list of drawable ids; this same instance is handed to the adapter, so clearing or
	 * filling it changes what the grid shows.
	 */
	ArrayList subjectIconList = new ArrayList();
	/** the subjects behind the icons, in the same order */
	ArrayList<CircleSubjectItem> subjectItems = new ArrayList<CircleSubjectItem>();

	private View rootView = null;

	/** 打开所选科目的习题列表 */
	static void startSubjectList(ExerciseSubjectFragment fragment, String subject, int subjectId, String grade, int gradeId) {
		Intent intent = new Intent(fragment.getActivity(), ExerciseSubjectListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("grade", grade);
		bundle.putInt("subjectId", subjectId);
		bundle.putString("subject", subject);
		bundle.putInt("gradeId", gradeId);
		intent.putExtras(bundle);
		fragment.startActivity(intent);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, Bundle savedInstanceState) {

		context = this.getActivity();
		rootView = inflater.inflate(R.layout.exercise_select_subject, null);
		showGradeLayout = (RelativeLayout) rootView.findViewById(R.id.showgrade);
		showSubjectLayout = (RelativeLayout) rootView.findViewById(R.id.showsubject);
		knowledgePointLayout = (LinearLayout) rootView.findViewById(R.id.show_knowledge_point);
		emptySubjectLayout = (RelativeLayout) rootView.findViewById(R.id.empty_subject);
		knowledgePointLayout.setVisibility(View.GONE);

		subjectGridView = (GridView) rootView.findViewById(R.id.subject_gv);
		modifyButton =  (Button) rootView.findViewById(R.id.modify_btn);
		exerciseButton = (Button) rootView.findViewById(R.id.rl_exercise).findViewById(R.id.btn_exercise);
		gradeTextView = (TextView) rootView.findViewById(R.id.filter_container).findViewById(R.id.grade);
		emptyHintTextView = (TextView) rootView.findViewById(R.id.empty_subject).findViewById(R.id.no_friend_hint);
		modifyButton.setOnClickListener(this);
		exerciseButton.setOnClickListener(this);
		// Replaces the "高三" default with the stored grade name, which the empty-subject hint also
		// uses.
		currentGradeName = UserSession.getUserInfo(context).getEdu_grade();
		gradeTextView.setText(currentGradeName);
		// Bound is 12, the length of gradeBtnIds and gradeBtn.
		for(int i = 0;i<12;i++){
			gradeBtn[i] = (Button) rootView.findViewById(gradeBtnIds[i]);
			gradeBtn[i].setOnClickListener(this);
		}
		subjectAdapter = new SubjectGridAdapter(context, this.subjectIconList);
		// A transparent selector stops the grid from drawing its own press highlight over the
		// icons.
		subjectGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		subjectGridView.setAdapter(subjectAdapter);
		subjectGridView.setOnItemClickListener(new SubjectItemClickListener(this));
		return rootView;
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onInitDone() {
		// An empty grade name, a grade id of -1 or a grade id of 37 all send the user to the
		// picker instead of loading subjects.
		if(android.text.TextUtils.isEmpty(UserSession.getUserInfo(context).getEdu_grade()) || UserSession.getUserInfo(context).getEdu_grade_id() == -1|| UserSession.getUserInfo(context).getEdu_grade_id() == 37){
			showGradeLayout.setVisibility(View.VISIBLE);
			showSubjectLayout.setVisibility(View.GONE);
		}else{
			showGradeLayout.setVisibility(View.GONE);
			showSubjectLayout.setVisibility(View.VISIBLE);
			GradeSubjectRequest request = new GradeSubjectRequest(context);
			request.setCallback(this);
			// The reply comes back to onSuccess as a GradeIdMode.
			request.requestGradeId();
		}
	}

	@Override
	public void onSuccess(Object data) {
		// One callback serves three request kinds, so the reply type picks the branch.
		if(data instanceof GradeIdMode){//保存数据
			currentGradeId = ((GradeIdMode) data).result.edu_grade_id;
			requestSubjects(currentGradeId);
		}else if(data instanceof CircleSubjectMode){
			CircleSubjectMode circleSubjectMode = (CircleSubjectMode) data;
			if(circleSubjectMode.result!=null&&circleSubjectMode.result.size()!=0){
				emptySubjectLayout.setVisibility(View.GONE);
				subjectIconList.clear();
				subjectItems.clear();
				// Each result is matched to the icon at subject_id-1; results [2,5] give icons
				// subjectIcons[1], subjectIcons[4] and items in the same order. An unmatched id is
				// dropped from both lists, so positions stay aligned.
				for(int i = 0;i < circleSubjectMode.result.size();i++){
					for(int j = 0;j < subjectIcons.length;j++){
						if(j == (circleSubjectMode.result.get(i).subject_id-1)){
							subjectIconList.add(subjectIcons[j]);
							subjectItems.add(circleSubjectMode.result.get(i));
						} 
					}
				}
				subjectAdapter.setIcons(subjectIconList);
				subjectAdapter.notifyDataSetChanged();
			}else{
				// A null or empty result still clears both lists so the grid empties before the
				// hint is shown.
				subjectIconList.clear();
				subjectItems.clear();
				subjectAdapter.setIcons(subjectIconList);
				subjectAdapter.notifyDataSetChanged();
				emptyHintTextView.setText("很遗憾，暂时没有"+currentGradeName+"习题集");
				emptySubjectLayout.setVisibility(View.VISIBLE);
			}
		}else if(data instanceof GradeMode){
			GradeMode gradeMode = (GradeMode) data;
			// Storing the grade means the next onInitDone skips the picker.
			if(gradeMode.result.edu_grade != null){
				UserInfo userInfo = UserSession.getUserInfo(context);
				userInfo.setEdu_grade(gradeMode.result.edu_grade);
				userInfo.setEdu_grade_id(gradeMode.result.edu_grade_id);
				UserInfoStore.saveUserInfo(context, userInfo);
				UserInfoStore.saveUserInfo(context, userInfo);
			}
		}
	}

	private RelativeLayout emptySubjectLayout;
	private TextView emptyHintTextView;
	@Override
	public void onFailure(Object data) {
		showGradeLayout.setVisibility(View.GONE);
		showSubjectLayout.setVisibility(View.GONE);
		emptyHintTextView.setText("网络不给力，请稍后重试");
		emptySubjectLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Default until createContentView or a grade button replaces it.
	 */
	String currentGradeName = "高三";
	private void showGrade(int id,String text){
		showGradeLayout.setVisibility(View.GONE);
		showSubjectLayout.setVisibility(View.VISIBLE);
		// The grade text is passed to GradeLoadTask on the UI thread.
		getActivity().runOnUiThread(new GradeLoadTask(this, text));
		currentGradeId = id;
		// Only a user without a usable grade also sends requestGrade; its GradeMode reply is saved
		// in onSuccess.
		if(android.text.TextUtils.isEmpty(UserSession.getUserInfo(context).getEdu_grade()) || UserSession.getUserInfo(context).getEdu_grade_id() == -1|| UserSession.getUserInfo(context).getEdu_grade_id() == 37){
			GradeSubjectRequest request = new GradeSubjectRequest(context);
			request.setCallback(this);
			request.requestGrade(currentGradeId);
		}
		requestSubjects(currentGradeId);
	}
	
	private void requestSubjects(int id){
		GradeSubjectRequest request = new GradeSubjectRequest(context);
		request.setCallback(this);
		request.requestSubjects(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_btn:
			showGradeLayout.setVisibility(View.VISIBLE);
			showSubjectLayout.setVisibility(View.GONE);
			// Highlights the button whose gradeIds entry equals currentGradeId; with id 9 index 3
			// (middle_three) gets btn_grade_yelow and the rest btn_grade.
			int currnetGradeId = currentGradeId;
			for(int i = 0;i< gradeIds.length;i++){
				if(currnetGradeId == gradeIds[i]){
					gradeBtn[i].setBackgroundResource(R.drawable.btn_grade_yelow);
				}else{
				  gradeBtn[i].setBackgroundResource(R.drawable.btn_grade);
				}
			}
			
			break;
		case R.id.btn_exercise:
			Intent intent = new Intent(getActivity(),MyExerciseActivity.class);
			startActivity(intent);
			break;
			
		// Each grade case sets the name before showGrade, which reads it, and passes the id that
		// matches this button's gradeIds entry.
		case R.id.senior_three:
			currentGradeName = "高三";
			showGrade(12,currentGradeName);
			break;
		case R.id.senior_two:
			currentGradeName = "高二";
			showGrade(11,currentGradeName);
			break;
		case R.id.senior_one:
			currentGradeName = "高一";
			showGrade(10,currentGradeName);
			break;
		case R.id.middle_three:
			currentGradeName = "初三";
			showGrade(9,currentGradeName);
			break;
		case R.id.middle_two:
			currentGradeName = "初二";
			showGrade(8,currentGradeName);
			break;
		case R.id.middle_one:
			currentGradeName = "初一";
			showGrade(7,currentGradeName);
			break;
		case R.id.junior_six:
			currentGradeName = "六年级";
			showGrade(6,currentGradeName);
			break;
		case R.id.junior_five:
			currentGradeName = "五年级";
			showGrade(5,currentGradeName);
			break;
		case R.id.junior_four:
			currentGradeName = "四年级";
			showGrade(4,currentGradeName);
			break;
		case R.id.junior_three:
			currentGradeName = "三年级";
			showGrade(3,currentGradeName);
			break;
		case R.id.junior_two:
			currentGradeName = "二年级";
			showGrade(2,currentGradeName);
			break;
		case R.id.junior_one:
			currentGradeName = "一年级";
			showGrade(1,currentGradeName);
			break;
		
		default:
			break;
		}
		// Runs after every branch, the modify and my-exercise buttons included, requesting
		// subjects for currentGradeId.
		requestSubjects(currentGradeId);
	}


}
