/*
 * Shows the friend list through a FindFriendFragment set to mode 3, with the fixed title "好友". The
 * start helper carries a friend count string that onCreate stores in a public field.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.FindFriendFragment;

public class MyFriendListActivity extends BaseFragmentActivity {

    private FindFriendFragment findFriendFragment;
    /**
     * Read from the "friends_count" extra, so it is null when the activity was not launched
     * through start; this class only stores it.
     */
    public String friendsCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend_list);
        friendsCount = getIntent().getStringExtra("friends_count");
        findFriendFragment = new FindFriendFragment();
        findFriendFragment.setMode(3);
        getSupportFragmentManager().beginTransaction().replace(R.id.my_friend_list, findFriendFragment).commitAllowingStateLoss();
    }

    @Override
    public String title() {
        return "好友";
    }

    public static void start(Context context,String friendsCount) {
        // The cast throws ClassCastException when the context is not an Activity.
        Activity activity = (Activity)context;
        Intent intent = new Intent(activity,MyFriendListActivity.class);
        intent.putExtra("friends_count",friendsCount);
        activity.startActivity(intent);
    }
}
