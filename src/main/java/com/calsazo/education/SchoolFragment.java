package com.calsazo.education;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calsazo.education.adapter.AreaAdapter;
import com.calsazo.education.adapter.EduSchoolAdapter;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.network.SchoolRequest;
import com.calsazo.education.user.UserSession;
import com.loopj.android.http.RequestParams;

/**
 * 选择学校: the school types of the user's city, the areas with schools of the type (left) and the
 * schools of the chosen area (right). A school picked is saved as the user's, the user's info is
 * fetched again and the host closes with result code 20.
 */
public class SchoolFragment extends Fragment {

	Activity activity;
	UserInfo userInfo;
	AreaAdapter areaAdapter;
	EduSchoolAdapter eduAdapter;
	ListView areaList;
	ListView eduList;
	String areaName;
	String areaId;
	String schoolId;
	String schoolName;
	/** the school type asked for; 0 until one is known (the areas of every type) */
	int schoolType;
	int eduSelectedIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.school_fragment, container, false);
		areaList = (ListView) view.findViewById(R.id.area_list);
		eduList = (ListView) view.findViewById(R.id.edu_list);
		areaList.setOnItemClickListener(new SchoolItemClickListener(this));
		eduList.setOnItemClickListener(new SchoolSelectClickListener(this));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		userInfo = UserSession.getUserInfo(activity);
		SchoolRequest request = new SchoolRequest(activity);
		request.setCallback(new SchoolListCallback(this));
		request.requestTypes(userInfo.city_id);
	}

	/** the areas with schools of the level (a school type) */
	void loadSchoolsByLevel(String level) {
		SchoolRequest request = new SchoolRequest(activity);
		request.setCallback(new SchoolAreaCallback(this));
		request.requestAreas(userInfo.city_id, level);
	}

	void loadSchools(String areaId) {
		SchoolRequest request = new SchoolRequest(activity);
		request.setCallback(new SchoolEduCallback(this));
		request.requestSchools(areaId);
	}

	/** the school (and its area) becomes the user's */
	void saveSchool(String areaName, String areaId, String schoolName, String schoolId, int schoolType) {
		RequestParams params = new RequestParams();
		params.put("edu_area", areaName);
		params.put("area_id", areaId);
		params.put("edu_school", schoolName);
		params.put("school_id", schoolId);
		params.put("school_type", String.valueOf(schoolType));
		LoginTask task = new LoginTask(activity);
		task.setCallback(new SchoolStatusCallback(this));
		task.updateUserInfo(params);
	}

	/** the user's info again, after which the screen closes */
	void refreshData() {
		LoginTask task = new LoginTask(activity);
		task.setCallback(new UpdateInfoCallback(this));
		task.fetchUserInfo();
	}
}
