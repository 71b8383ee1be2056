/*
 * Shows the user's exercise sets, choosing the fragment by user type. Types "2", "3" and "4" get
 * MySubjectBookAndMemberFragement, and any other value, including null, gets
 * MySubjectBookFragement.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MySubjectBookAndMemberFragement;
import com.calsazo.education.fragment.MySubjectBookFragement;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.widget.FrameFragment;

public class MyExerciseActivity extends BaseFragmentActivity {
    FrameFragment frameFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set through the base class's mTitleTv before this activity's own layout is
        // inflated.
        mTitleTv.setText("我的习题集");
        setContentView(R.layout.my_dynamic_list_activity);

        String role = UserSession.getUserType(this);
        // The literal comes first in each comparison, so a null role never throws and falls
        // through to the else branch.
        if ("2".equalsIgnoreCase(role) || "3".equalsIgnoreCase(role) || "4".equalsIgnoreCase(role)) {
            frameFragment = new MySubjectBookAndMemberFragement();
        } else {
            frameFragment = new MySubjectBookFragement();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_dynamic_list, frameFragment).commitAllowingStateLoss();
    }

}
