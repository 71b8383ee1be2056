/*
 * Shows one user's detail page in a FriendDetailFragment and, when that user is not the current
 * user, lets the viewer remove them as a friend. The right title button opens an ActionPopup whose
 * pick is routed to onItemClick. onItemClick asks for confirmation before deleteFriend sends the
 * request through a lazily built AddFriendDialog. The request reports back through this activity's
 * onSuccess or onFailure, and success posts a FriendRefreshEvent and closes the page. The friend
 * id read in onCreate drives both the self check and the removal.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.FriendRefreshEvent;
import com.calsazo.education.fragment.FriendDetailFragment;
import com.calsazo.education.network.AddFriendDialog;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.widget.ActionPopup;
import com.calsazo.education.widget.ConfirmDialog;
import com.calsazo.education.widget.ConfirmDialogListener;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class FriendDetailActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, ResultCallback {

    private FriendDetailFragment detailFragment;
    /**
     * Holds the open popup and is null while none is shown, so onRightClicked opens at most one at
     * a time; the dismiss listener resets it.
     */
    ActionPopup actionDialog    = null;
    /**
     * Created on the first removal and reused after that, with this activity registered as its
     * callback.
     */
    private AddFriendDialog friendRequest;
    /**
     * Read from the "friend_id" extra; it is null if the launching intent lacks that extra.
     */
    public String friendId;
    /**
     * True when the page shows the current user; then the right button is hidden, so the removal
     * menu cannot be opened.
     */
    public boolean isSelf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendId = getIntent().getStringExtra("friend_id");
        setContentView(R.layout.friend_detail_activity);
        detailFragment = new FriendDetailFragment();
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost of it not being restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.friend_detail_activity, detailFragment).commitAllowingStateLoss();

        // The self check decides both the title text and whether the removal button stays visible.
        isSelf = AppUtil.isCurrentUser(friendId, this);
        if (isSelf) {
            mRightBtn.setVisibility(View.GONE);
            mTitleTv.setText("我的主页");
        } else {
            mTitleTv.setText("好友详情");
        }
    }

    public static void start(Context context, String mFriendId) {
        // The context is cast to Activity, so callers must pass an activity; any other context
        // throws ClassCastException.
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, FriendDetailActivity.class);
        intent.putExtra("friend_id", mFriendId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public int rightBtnRes() {
        return R.drawable.follow_background;
    }

    @Override
    public void onRightClicked() {
        // A second tap while the popup is open does nothing, because actionDialog is only cleared
        // when the popup is dismissed.
        if (actionDialog == null) {
            ArrayList<String> actionTexts = new ArrayList<>();
            actionTexts.add("解除好友关系");
            // This activity is passed as the item click listener, so a pick lands in onItemClick;
            // the popup has no icons and is anchored to the right button.
            actionDialog = ActionPopup.show(FriendDetailActivity.this, FriendDetailActivity.this, actionTexts, new ArrayList<Integer>(), 0, this.mRightBtn, R.drawable.bg_pull, true);
            actionDialog.setOnDismissListener(new DismissListener());
        }
    }

    /**
     * 下拉菜单dismiss监听
     */
    private class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            actionDialog = null;
        }
    }

    public final void deleteFriend(String friendId) {

        // The request object is built once with this activity as its callback, so every outcome
        // arrives in onSuccess or onFailure.
        if (friendRequest == null) {
            friendRequest = new AddFriendDialog(this, 0);
            friendRequest.setCallback(this);
        }
        friendRequest.deleteFriend(friendId);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Every menu pick asks for confirmation first. Only the confirm button goes on to remove the
        // friend.
        new ConfirmDialog(FriendDetailActivity.this, "取消", "确定", "", new ConfirmDialogListener() {

            @Override
            public void onConfirm() {
                deleteFriend(friendId);
            }

            @Override
            public void onCancel() {

            }
        }).show();
    }

    @Override
    public final void onSuccess(Object result) {
        // The toast is skipped once the activity is finishing, because the request may answer
        // after the page has started closing.
        if (!isFinishing()) {
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
        }
        // the friend lists reload without this friend
        EventBus.getDefault().post(new FriendRefreshEvent());
        finish();
    }

    @Override
    public final void onFailure(Object result) {
        if (!isFinishing()) {
            Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and it is passed on to AppUtil with this activity; other
        // codes are ignored.
        switch (requestCode) {
            case 1:
                AppUtil.handleActivityResult(FriendDetailActivity.this, resultCode, data);
                break;
        }
    }

}
