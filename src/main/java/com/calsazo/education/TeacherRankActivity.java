/*
 * Shows the teacher ranking screen by adding a TeacherRankFragement to the layout's fragment
 * container, while the base activity builds the title bar from the overridden title and
 * button-resource getters. The outer right button opens the teacher search screen, and the inner
 * right button opens the QR code screen, but only when AppUtil says the user is not logged out.
 * When no network is available, creation still completes and a toast tells the user to check the
 * connection.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calsazo.education.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.TeacherRankFragement;
import com.calsazo.education.util.AppUtil;
import com.calsazo.network.NetworkUtil;
import com.calsazo.util.ToastUtil;

/**
 * 名师排行
 */
public class TeacherRankActivity extends BaseFragmentActivity implements View.OnClickListener{

    /**
     * Set to this activity in onCreate so the click handler can build its Intent from it.
     */
    private Context context;
    private TeacherRankFragement rankFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_teacher_rank);

        rankFragment = new TeacherRankFragement();
        // commitAllowingStateLoss lets the add go through even if state was already saved, at the
        // cost of losing the transaction if the activity is later restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_teacher_rank, rankFragment).commitAllowingStateLoss();
        // rightTv is inherited from the base activity and hidden here, so the header shows only
        // the two button drawables returned below.
        rightTv.setVisibility(View.GONE);
        if(!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show((Context) this, "没有网络了，检查一下吧！");
        }
    }
    
    @Override
    public String title() {
        return "名师排行";
    }
    @Override
    public int rightBtnRes() {
        return R.drawable.search_click;
    }
    
    @Override
    public int rightInnerBtnRes() {
        return R.drawable.selector_qr_btn;
    }
    
    @Override
    public void onClick(View view) {
    }
    
    @Override
    public void onRightClicked() {
        startActivity(new Intent(context, SearchTeacherActivity.class));
    }
    
    @Override
    public void onRightInnerClicked() {
        // When the user is logged out the tap is ignored, and no screen is opened.
        if (!AppUtil.isLoggedOut())
            startActivity(new Intent(this, QRCodeActivity.class));
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
