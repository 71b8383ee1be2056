/*
 * Comment screen for one special: it hosts a VideoCommentFragment for the "specialId" intent extra
 * above an input bar. Tapping send, when the user is logged in and the text is not blank, sends
 * the text through SpecialCommentRequest with this activity as callback. A StudentSendMessageWhole
 * result counts the send and posts a RefreshEvent. When the screen was opened from the special
 * list, it also posts a SpecialListRefreshEvent for the row it came from, then clears the input
 * and hides the keyboard. On destroy a CommentSuccessEvent reports how many sends succeeded while
 * the screen was open.
 */
package com.calsazo.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.calsazo.education.R;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.CommentSuccessEvent;
import com.calsazo.education.event.RefreshEvent;
import com.calsazo.education.event.SpecialListRefreshEvent;
import com.calsazo.education.fragment.VideoCommentFragment;
import com.calsazo.education.model.StudentSendMessageWhole;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.network.SpecialCommentRequest;
import com.calsazo.education.util.AppUtil;
import com.calsazo.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class VideoCommentActivity extends BaseFragmentActivity implements View.OnClickListener, ResultCallback {

    private String specialId;// 专场id
    private VideoCommentFragment commentFragment;
    EditText commentEditText;
    Button sendButton;
    /**
     * Row index of the special in the calling list, or -1 when the "position" extra is missing; it
     * is only used as the pos of the SpecialListRefreshEvent.
     */
    private int position;
    /**
     * Decides whether a successful send also posts a SpecialListRefreshEvent.
     */
    private boolean fromSpecialList;
    private RelativeLayout inputBar;
    private String draft = "";

    private final String inputViewName = "InputView";

    private final String sourceTag = "videoComment";

    String pendingText = "";

    /**
     * Counts successful sends; for example two accepted comments give a CommentSuccessEvent with
     * count 2 when the screen closes, and none give count 0.
     */
    private int sendCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_comment);
        specialId = getIntent().getStringExtra("specialId");
        position = getIntent().getIntExtra("position", -1);
        fromSpecialList = getIntent().getBooleanExtra("is_from_special_list", false);

        commentFragment = VideoCommentFragment.newInstance(specialId);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_video_comment, commentFragment)
                .commitAllowingStateLoss();
        commentEditText = (EditText) findViewById(R.id.et_comment_video);
        commentEditText.addTextChangedListener(textWatcher);

        sendButton = (Button) findViewById(R.id.btn_comment_video);
        sendButton.setOnClickListener(this);
        commentEditText.requestFocus();
        inputBar = (RelativeLayout) findViewById(R.id.input_bar);
    }

    /**
     * The context is cast to Activity, so passing any other kind of Context throws
     * ClassCastException before the screen starts.
     */
    public static void start(Context context, String specialId, int position, boolean fromSpecialList) {
        Activity activity = (Activity) context;
        Intent intent = new Intent(activity, VideoCommentActivity.class);
        intent.putExtra("specialId", specialId);
        intent.putExtra("position", position);
        intent.putExtra("is_from_special_list", fromSpecialList);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            if (!AppUtil.isLoggedOut()) {
                // Blankness is checked on the trimmed text, but the untrimmed text is what gets
                // sent, so leading and trailing spaces reach the server.
                if (!TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
                    SpecialCommentRequest commentRequest = new SpecialCommentRequest(this);
                    commentRequest.setCallback(this);
                    commentRequest.send(specialId, commentEditText.getText().toString());
                } else {
                    // Shown only to logged-in users; when logged out the tap does nothing at all.
                    ToastUtil.show((Context) this, "请输入评论内容再评论~~");
                }
            }
        }
    }

    @Override
    public String title() {
        return "评论";
    }

    /**
     * Attached in onCreate and detached in onDestroy; all three callbacks are empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onDestroy() {
        // The watcher is detached before the text is cleared, so clearing the field does not call
        // it.
        commentEditText.removeTextChangedListener(textWatcher);
        commentEditText.setText(null);
        textWatcher = null;
        // Posted on every destroy, including when sendCount is still 0, so listeners must accept a
        // zero count.
        CommentSuccessEvent event = new CommentSuccessEvent();
        event.count = sendCount;
        EventBus.getDefault().post(event);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    final public void onSuccess(Object event) {
        // Only a StudentSendMessageWhole counts as a sent comment; other success payloads leave
        // the input text and the counter unchanged.
        if (event instanceof StudentSendMessageWhole) {
            sendCount++;
            RefreshEvent event2 = new RefreshEvent();
            // -1: the learn-circle lists refresh every row rather than overwrite row 0
            event2.position = -1;
            EventBus.getDefault().post(event2);
            if (fromSpecialList) {
                SpecialListRefreshEvent listEvent = new SpecialListRefreshEvent();
                // Carries the row index taken from the intent, which is -1 when the caller
                // supplied none.
                listEvent.pos = position;
                // Each success reports one new comment and no shares for that row.
                listEvent.commentCount = 1;
                listEvent.shareCount = 0;
                listEvent.slpid = -1;
                EventBus.getDefault().post(listEvent);
            }
            // Clearing happens only on success, so on failure the typed text stays in the field.
            commentEditText.setText("");
            ToastUtil.hideSoftInput(this, inputBar);
        }
    }

    @Override
    final public void onFailure(Object event) {
    }
}
