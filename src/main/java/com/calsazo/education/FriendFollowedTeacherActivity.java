/*
 * Hosts a FriendFollowedTeacherFragment built from the "studentId" extra, so the fragment lists
 * the teachers that student follows. The title text comes from title() instead of a resource.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.FriendFollowedTeacherFragment;

public class FriendFollowedTeacherActivity extends BaseFragmentActivity {

    private String studentId;

    private FriendFollowedTeacherFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_followed_teacher);
        studentId = this.getIntent().getStringExtra("studentId");
        fragment = FriendFollowedTeacherFragment.newInstance(studentId);
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_friend_followed_teacher, fragment).commitAllowingStateLoss();
    }

    @Override
    public String title() {
        return "Ta关注的老师";
    }

}
