/*
 * Shows a teacher's exercise book: the "teacher_id" extra goes to
 * TeacherExerciseBookFragment.newInstance, and the fragment fills the content frame. A null or
 * empty id shows a toast asking for a restart and closes the screen without adding the fragment.
 * Results for request code 1 go to AppUtil.handleActivityResult; other codes reach only the base
 * class.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.TeacherExerciseBookFragment;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;

public class TeacherExerciseBookActivity extends BaseFragmentActivity {

    private TeacherExerciseBookFragment exerciseFragment;
    private String teacherId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.content_frame);

        Intent intent = getIntent();
        teacherId = intent.getStringExtra("teacher_id");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra takes this branch.
        if (TextUtils.isEmpty(teacherId)) {
            ToastUtil.show(this, "未能正确获取老师id，请重启应用");
            finish();
        } else {
            exerciseFragment = TeacherExerciseBookFragment.newInstance(teacherId);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, exerciseFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int titleRes() {
        return R.string.teacherExerciseBookTitle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                AppUtil.handleActivityResult(this, resultCode, data);
                break;
        }
    }
}
