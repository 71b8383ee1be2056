/*
 * Shows the user's teachers in a MyTeacherFragment, with the fixed title "我的老师". The start helper
 * opens the screen only for a logged-in user. After a result with request code 102, the fragment
 * reloads only if it reports that it needs to.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.MyTeacherFragment;
import com.calsazo.education.user.UserSession;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

public class MyTeacherActivity extends BaseFragmentActivity {


    private MyTeacherFragment teacherFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);
        teacherFragment = new MyTeacherFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.rl_my_teacher,teacherFragment).commitAllowingStateLoss();
    }

    @Override
    public String title() {
        return "我的老师";
    }

    public static void start(Context context){
        // Login is checked before network: a logged-out user with no network gets the offline
        // toast, and a logged-out user with network gets the login dialog.
        if(UserSession.isLoggedIn(context)){
            Intent intent = new Intent(context,MyTeacherActivity.class);
            // The cast throws ClassCastException for a context that is not an Activity.
            Activity activity = (Activity)context;
            activity.startActivity(intent);
        }else if(!NetworkUtil.isNetworkAvailable(context)){
            ToastUtil.show(context,"没有网络了，检查一下吧！");
        }else{
            ToastUtil.showLoginDialog(context, true, -1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The refresh runs before the base class handles the result.
        if (102 == requestCode && teacherFragment != null && teacherFragment.needsRefresh())
            teacherFragment.refresh();

        super.onActivityResult(requestCode, resultCode, data);
    }
}
