/*
 * Lists posts in a CircleFragment, with the mode picked by the "isMine" int extra: 1 is posts
 * written, 2 is posts commented on, and 3 is posts liked. Each case sets the title and configures
 * the fragment with a list mode and sort type 2. Case 1 also passes the "is_my_post" and
 * "friend_id" extras through.
 */
package com.calsazo.education;

import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.util.StringUtil;

public class MyPostActivity extends BaseFragmentActivity {

    private CircleFragment circleFragment;
    private int mineType;
    /**
     * Static, so each onCreate overwrites the value left by the previous instance.
     */
    public static String isMyPost;
    private static String friendId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame_circle);
        mineType = getIntent().getIntExtra("isMine", 0);
        isMyPost = getIntent().getStringExtra("is_my_post");
        friendId = getIntent().getStringExtra("friend_id");
        circleFragment = new CircleFragment();
        // The add is only scheduled, so the setters in the switch below run before the fragment is
        // attached.
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, circleFragment).commitAllowingStateLoss();
        switch (mineType) {
            case 1:
                // For example, with no "is_my_post" extra the title reads "我发布的帖子"; with any
                // non-empty value it reads "Ta发布的帖子".
                String title = StringUtil.isEmpty(isMyPost) ? "我发布的帖子" : "Ta发布的帖子";
                mTitleTv.setText(title);
                circleFragment.setListMode(1);
                circleFragment.setSortType(2);
                circleFragment.setKeyword(isMyPost);
                circleFragment.setExtra(friendId);
                break;
            case 2:
                mTitleTv.setText("我评论的帖子");
                circleFragment.setListMode(2);
                circleFragment.setSortType(2);
                break;
            case 3:
                mTitleTv.setText("我赞的帖子");
                circleFragment.setListMode(3);
                circleFragment.setSortType(2);
                break;

            // Any other value, including the default 0 for a missing extra, leaves the default
            // title and an unconfigured fragment.
            default:
                break;
        }
    }

}
