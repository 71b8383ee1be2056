/*
 * Collects a new user's nickname, grade, area and school. Grade is picked in a dialog shown in
 * place, seeded from the session user's stored grade name. Area and school are picked in
 * AreaChoiceActivity and SetSchoolActivity, and their results come back through onActivityResult.
 * An area result is written to userInfo, shown and sent to the server with LoginTask. A school
 * result is read back from UserSession and followed by a fresh user-info fetch, while Next sends
 * the typed nickname as "loginname"; school selection needs a province already on the session
 * user, so area must be set first.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.adapter.GradeListAdapter;
import com.calsazo.education.model.GradeItem;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.network.LoginTask;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonSetMsgActivity extends BaseFragmentActivity implements
        View.OnClickListener {
	EditText userNameEdit;
	Button nextButton;
	/**
	 * Local copy holding the area picked on this screen; the ids are parsed to ints here while the
	 * server receives the original strings.
	 */
	UserInfo userInfo = new UserInfo();
    private RelativeLayout gradeLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout schoolLayout;

	TextView gradeView;
	private TextView areaView;
	private TextView schoolView;
	JSONObject accountInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_setmsg);

		// Triggers an app-wide grade load when the cached grade count is zero or less.
		if (AppUtil.getGradeCount(this) <= 0) {
			EDUApplication.getInstance().loadGrades(0);
		}
		userNameEdit = (EditText) findViewById(R.id.user_name);
		gradeView = (TextView) findViewById(R.id.user_grade);
		areaView = (TextView) findViewById(R.id.user_area);
		schoolView = (TextView) findViewById(R.id.user_school);
		nextButton = (Button) findViewById(R.id.next);

		gradeLayout = (RelativeLayout) findViewById(R.id.rl_grade);
		areaLayout = (RelativeLayout) findViewById(R.id.rl_area);
		schoolLayout = (RelativeLayout) findViewById(R.id.rl_school);

		nextButton.setOnClickListener(this);
		gradeLayout.setOnClickListener(this);
		areaLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);

		userNameEdit.addTextChangedListener(new UserNameWatcher(this));
		// The button starts disabled; a nickname, or an area or school result, enables it.
		nextButton.setClickable(false);
		nextButton.setBackgroundResource(R.drawable.textview_unpress);
	}

	GradeListAdapter gradeAdapter;
	/**
	 * Position of the chosen grade in the dialog's list; -1 means none has been resolved yet,
	 * which makes the next dialog opening look it up from the session user.
	 */
	int selectedGradeIndex = -1;
	int lastIndex = -1;
	String selectedGrade;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_grade:
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				LayoutInflater inflater = getLayoutInflater();

				View dialogView = inflater.inflate(R.layout.grade_dialog_view, null);
				builder.setView(dialogView);
				final AlertDialog dialog = builder.show();
				GridView gridView = (GridView) dialogView.findViewById(R.id.grade_list);
				TextView cancel = (TextView) dialogView.findViewById(R.id.btn_cancel);
				TextView sub = (TextView) dialogView.findViewById(R.id.btn_sub);

				// The grade list and its adapter are rebuilt every time the dialog opens.
				final ArrayList<GradeItem> grades = AppUtil.getGradeList(this);
				gradeAdapter = new GradeListAdapter(this);
				gradeAdapter.addGrades(grades);
				gridView.setAdapter(gradeAdapter);
				// First opening: find the session grade by exact name match. If the stored grade
				// equals the name of the third item, selectedGradeIndex becomes 2; an empty name
				// or no match leaves it at -1 and nothing is highlighted. selectedGrade keeps the
				// session string either way.
				if (-1 == selectedGradeIndex) {
					UserInfo user = UserSession.getUserInfo(this);
					String gradeStr = user != null ? user.getEdu_grade() : "";
					if (!TextUtils.isEmpty(gradeStr)) {
						int count = grades.size();
						for (int i = 0; i < count; i++) {
							GradeItem item = grades.get(i);
							if (null != item.name && item.name.equals(gradeStr)) {
								selectedGradeIndex = i;
								break;
							}
						}
					} else {
						selectedGradeIndex = -1;
					}
					gradeAdapter.setSelectedPosition(selectedGradeIndex);
					selectedGrade = gradeStr;
				} else {
					gradeAdapter.setSelectedPosition(selectedGradeIndex);
					// Later openings reuse the saved index and reread the name from the freshly
					// loaded list at that position.
					selectedGrade = grades.get(selectedGradeIndex).name;
				}

				gridView.setOnItemClickListener(new GradeItemClickListener(this, grades));
				cancel.setOnClickListener(new GradeCancelListener(this, dialog));
				sub.setOnClickListener(new GradeConfirmListener(this, dialog));
                break;
            case R.id.rl_area:
            	System.out.println("rl_area"+userInfo.getEdu_area());
                Intent intent = new Intent(this, AreaChoiceActivity.class);
                // The "result" object of accountInfo is passed as a JSON string under
                // "account_json" only when accountInfo is set; a JSONException is printed and the
                // picker still opens without the extra.
                if (accountInfo != null) {
                    try {
                        intent.putExtra("account_json", ((JSONObject) accountInfo.get("result")).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                startActivityForResult(intent, 100);
                break;
            case R.id.rl_school:
                UserInfo user = UserSession.getUserInfo(this);
                // School choice requires a non-empty province on the session user; otherwise a
                // toast asks the user to set their area first.
                if (user != null && user.getEdu_province().length() > 0) {
                    startActivityForResult(new Intent(this,
                            SetSchoolActivity.class), 20);
                } else {
                    ToastUtil.show(this, "请先设置所在地区！");
                }
                break;
            case R.id.next:
                /*设置用户昵称*/
                RequestParams params = new RequestParams();
                params.put("loginname", userNameEdit.getText().toString());
                LoginTask task = new LoginTask(PersonSetMsgActivity.this);
                task.setCallback(new NicknameUpdateCallback(this));
                task.updateUserInfo(params);
                break;
        }
    }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode, not requestCode: 100 is handled as the area result and 20 as the
		// school result, the same numbers used as request codes when starting the pickers. Any
		// other result code does nothing.
		if (resultCode == 100) {
			Bundle mBundle = data.getExtras();

			if (mBundle != null) {
				String province = mBundle.getString("edu_province");
				String provinceId = mBundle.getString("province_id");
				String city = mBundle.getString("edu_city");
				String cityId = mBundle.getString("city_id");
				// The id extras must be decimal strings; Integer.parseInt throws
				// NumberFormatException on null or non-numeric values.
				userInfo.setProvince_id(Integer.parseInt(provinceId));
				userInfo.setCity_id(Integer.parseInt(cityId));
				userInfo.setEdu_province(province);
				userInfo.setEdu_city(city);
				// Shown as province-city, e.g. province "A" and city "B" give "A-B".
				areaView.setText(province + "-" + city);
				areaView.setTextColor(getResources().getColor(R.color.G1));
				/*更新地区*/
				RequestParams params = new RequestParams();
				params.put("edu_province", province);
				params.put("province_id", provinceId);
				params.put("edu_city", city);
				params.put("city_id", cityId);

				LoginTask task = new LoginTask(this);
				task.setCallback(new AreaUpdateCallback(this));
				task.updateUserInfo(params);

				nextButton.setClickable(true);
				nextButton.setBackgroundResource(R.drawable.textview_style);
				// The shown school is cleared whenever a new area arrives.
				schoolView.setText("");
			}
		} else if (resultCode == 20) {
			UserInfo user = UserSession.getUserInfo(this);
			schoolView.setText(user.getEdu_school().toString());
			nextButton.setClickable(true);
			nextButton.setBackgroundResource(R.drawable.textview_style);
			// After a school is set, the session user is refreshed from the server through
			// requestUserInfo.
			requestUserInfo();
		}
	}

	@Override
	public int titleRes() {
		return R.string.set_personinfo;
	}

	@Override
	public boolean isBackBtnShow() {
		return false;
	}

	@Override
	public void onLeftClicked() {
	}

	@Override
	public int leftBtnRes() {
		return 0;
	}

	/**
	 * The close icon on the right, with its pressed variant, stands in for the hidden back button
	 * and finishes the activity.
	 */
	@Override
	public int rightBtnRes() {
		return R.drawable.close_click;
	}

	@Override
	public int rightBtnClickRes() {
		return R.drawable.close_click_yes;
	}

	@Override
	public void onRightClicked() {
		finish();
	}

	public final void requestUserInfo() {
		LoginTask task = new LoginTask(this);
		task.setCallback(new UserInfoCallback(this));
		Boolean.valueOf(false);
		task.fetchUserInfo();
	}
}
