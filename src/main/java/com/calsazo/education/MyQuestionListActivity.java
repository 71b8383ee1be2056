/*
 * Hosts MyQuestionListFragment in the content_frame layout and hands the launching intent's extras
 * to it as its arguments.
 */
package com.calsazo.education;

import android.content.Context;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyQuestionListFragment;

public class MyQuestionListActivity extends BaseFragmentActivity {

    private Context context;
    private MyQuestionListFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        context = this;
        fragment = new MyQuestionListFragment();
        // The commit is only scheduled, so setArguments below still runs before the fragment is
        // attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        // This is null when the intent carried no extras, and the fragment then gets null
        // arguments.
        Bundle bundle = getIntent().getExtras();
        fragment.setArguments(bundle);
    }

    @Override
    public int titleRes() {
        return R.string.myQuestionList;
    }
}
