/*
 * Hosts AnswerDetailFragment for a single answer post. onCreate copies the post id, author ids,
 * accept flag and score from the intent extras into public fields, then adds the fragment.
 * currentId starts as the post id and is the target of the reply dialog opened by the title bar's
 * right button. Activity results are passed on to the fragment. Leaving by the back button or the
 * left button releases the fragment's controller before finishing.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.fragment.AnswerDetailFragment;
import com.calsazo.education.model.ReplyItemNew;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.ReplyDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

public class AnswerDetailActivity extends BaseFragmentActivity implements ResultCallback {

    public AnswerDetailFragment detailFragment;

    public String postId;
    
    public String authorId;
    public String topicAuthorId;
    public String currentId;
    public String isAccept;
    public String postScore;

    public ReplyItemNew reply;
    
    public boolean typeFlag = false;
    public String sortType = "0";

    @Override
	public void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		postId = intent.getStringExtra("_id");
		authorId = intent.getStringExtra("author_id");
		topicAuthorId = intent.getStringExtra("topic_author_id");
		// Replies go to whatever currentId holds when the right button is tapped; at first that is
		// the post itself.
		currentId = postId;
		isAccept = intent.getStringExtra("is_accept");
		postScore = intent.getStringExtra("post_score");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_detail);
        detailFragment = new AnswerDetailFragment();

        // Allowing state loss lets the commit run even after state was saved, at the cost of the
        // fragment missing from a restored state.
        getSupportFragmentManager().beginTransaction().replace(R.id.answer_detail, detailFragment)
				.commitAllowingStateLoss();
        reply = new ReplyItemNew();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding gives the fragment every result this activity receives, whatever request code
		// it carries.
		detailFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public int titleRes() {
		return R.string.answer_detail;
	}

    @Override
	public void onRightClicked() {
        // Repeated quick taps are ignored, so only one reply dialog opens.
        if (AppUtil.isFastDoubleClick()) return;
        new ReplyDialog(this, "1", currentId).show();
    }

    @Override
    public int rightBtnRes() {
        return 0;
    }

	@Override
	public final void onSuccess(Object data) {

	}

	@Override
	public final void onFailure(Object error) {

	}

	@Override
    public void onResume(){
        super.onResume();
		// The "type" extra is removed after the event is logged, so the event fires once per
		// intent rather than on every resume.
		Intent intent = getIntent();
		if (intent != null) {
			if(intent.hasExtra("type")){
                MobclickAgent.onEvent(this, "PushEnter_PreAnswer");
				TCAgent.onEvent(this, "PushEnter_PreAnswer");
				intent.removeExtra("type");
			}
		}
	}
	
	@Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

	@Override
	public void onLeftClicked() {
		finishWithCleanup();
	}

	@Override
	public void onBackPressed() {
		finishWithCleanup();
	}

	/**
	 * Both exits share this path so the controller is always released before finish;
	 * detailFragment must exist, which onCreate ensures.
	 */
	private void finishWithCleanup() {
		detailFragment.controller.release();
		finish();
	}
}
