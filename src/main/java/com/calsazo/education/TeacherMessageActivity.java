/*
 * Shows a teacher's messages, or the replies under one message, in a TeacherMessageFragment built
 * from the teacher id, parent message id and floor passed as extras. Both launchers use
 * startActivityForResult with request code 105, so the caller, whether TeacherDetailActivity or
 * another instance of this screen, gets a result callback on return. EventBus events put the
 * message count in the title and record whether messages were added or removed. A recorded change
 * triggers a fragment reload when a nested screen returns.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.TeacherMessageFragment;
import com.calsazo.education.model.MessageAddRemoveEvent;
import com.calsazo.education.model.TeacherMessageCountEvent;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class TeacherMessageActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TeacherMessageFragment messageFragment;

    private Context activityContext;
    private String teacherId = "";
    private String parentId = "";
    private int parentFloor = 1;
    private boolean messageChanged = false;

    /**
     * Opens the top-level list: no parent id and floor 1.
     */
    public static void start(Activity activity, String teacherId) {
        startForReply(activity, teacherId, null, 1);
    }

    public static void startForReply(Activity activity, String teacherId, String replyModelId, int replyFloor) {
        Intent intent = new Intent(activity, TeacherMessageActivity.class);
        intent.putExtra("teacher_id", teacherId);
        intent.putExtra("teacher_message_parent_id", replyModelId);
        intent.putExtra("teacher_message_parent_floor", replyFloor);
        // 105 is the request code that both this class and TeacherDetailActivity check on return.
        activity.startActivityForResult(intent, 105);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        activityContext = this;
        this.setContentView(R.layout.activity_teacher_message);
        
        Intent intent = getIntent();
        teacherId = intent.getStringExtra("teacher_id");
        parentId = intent.getStringExtra("teacher_message_parent_id");
        parentFloor = intent.getIntExtra("teacher_message_parent_floor", 1);

        // With no teacher id only a toast is shown; the screen stays open with no fragment.
        if (TextUtils.isEmpty(teacherId)) {
            ToastUtil.show(this, "未能获取老师信息");
        } else {
            if (!TextUtils.isEmpty(parentId)) {
                // A reply view puts the floor in its title; for example, floor 3 gives "3#回复详情".
                mTitleTv.setText(parentFloor + "#回复详情");
            }
            messageFragment = TeacherMessageFragment.newInstance(teacherId, parentId, parentFloor);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_teacher_message, messageFragment).commitAllowingStateLoss();
            rightTv.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(Object obj) {
        if (obj instanceof TeacherMessageCountEvent) {
            int count = ((TeacherMessageCountEvent) obj).messageCount;
            String str = "留言(" + count + ")";
            SpannableString sp = new SpannableString(str);
            // For a count of 12 the text is "留言(12)", 6 characters long: the first two get
            // style_textsize_w1, and index 2 to the end gets style_textsize_w1c.
            sp.setSpan(new TextAppearanceSpan(this, R.style.style_textsize_w1), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sp.setSpan(new TextAppearanceSpan(this, R.style.style_textsize_w1c), 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTitleTv.setText(sp, TextView.BufferType.SPANNABLE);
        } else if (obj instanceof MessageAddRemoveEvent) {
            // Only flagged here; the reload waits for onActivityResult.
            messageChanged = true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A nested screen started through startForReply has returned; the fragment reloads once
        // for a flagged change and the flag is cleared.
        if (105 == requestCode && messageChanged) {
            messageFragment.reload(false);
            messageChanged = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String title() {
        return "留言";
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
