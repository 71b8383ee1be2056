/*
 * Hosts the detail fragment for one interaction study item, copying the teacher, offer and image
 * identifiers from the launching Intent into public fields and exposing itself through a static
 * instance. Images that arrive over EventBus are saved under a per-student, per-offer folder on
 * external storage and handed to the fragment's input view. That view also receives every activity
 * result and saves its draft before each exit. The EventBus registration made in onCreate is
 * undone in onDestroy, where the static instance is also cleared.
 */
package com.calsazo.education;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.event.ImageEvent;
import com.calsazo.education.fragment.InteractionStudyDetailFragment;
import com.calsazo.education.model.ReplyItemNew;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.util.AppUtil;
import com.calsazo.education.util.ReplyDialog;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class InteractionStudyDetailActivity extends BaseFragmentActivity implements ResultCallback{

    public String questionId;
    public String statusNew = "0";
    public String statusPending = "2";

    public InteractionStudyDetailFragment detailFragment;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever no detail
     * page is alive.
     */
    public static InteractionStudyDetailActivity instance;

    public ReplyItemNew replyItem;

    public String studentId;
    public String teacherId;
    public String teacherOfferType;
    public String teacherOfferId;
    public String teacherOfferDesc;
    public String dialogType;
    public String imageId;

    /**
     * Built from the external storage root, the tikutonginteraction folder and the student and
     * offer ids, and ends in a separator so a file name can be appended directly.
     */
    public String storageDir;
    public String timestamp;

    public static InteractionStudyDetailActivity getInstance() {
        return instance;
    }

    /**
     * EventBus calls this on the main thread because of its method name. The current time in
     * milliseconds becomes the file name, so storageDir + timestamp is both where the image is
     * written and the path the input view receives.
     */
    public void onEventMainThread(ImageEvent event) {
        timestamp = System.currentTimeMillis()+"";
        AppUtil.saveImage(event.image, storageDir, timestamp);
        detailFragment.inputView.setImagePath(storageDir + timestamp);
        detailFragment.inputView.showBitmap(event.image);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The extras are copied into fields before super.onCreate runs, so they are already set
        // when the base class does its creation work.
        Intent intent = getIntent();
        instance = this;
        studentId = intent.getStringExtra("studentId");
        teacherId = intent.getStringExtra("teacherId");
        teacherOfferType = intent.getStringExtra("teacherOfferType");
        teacherOfferId = intent.getStringExtra("teacherOfferId");
        teacherOfferDesc = intent.getStringExtra("teacherOfferDesc");
        // The type extra is read as an int, defaulting to 0 when absent, and kept as its decimal
        // string: 3 becomes "3".
        dialogType = intent.getIntExtra("type", 0) + "";
        imageId = intent.getStringExtra("image_id");

        super.onCreate(savedInstanceState);
        this.storageDir = Environment.getExternalStorageDirectory() + File.separator + "tikutonginteraction" + File.separator + this.studentId + File.separator + this.teacherOfferId + File.separator;
        setContentView(R.layout.interaction_study_detail);

        detailFragment = new InteractionStudyDetailFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.interaction_study_detail, detailFragment)
                .commitAllowingStateLoss();

        replyItem = new ReplyItemNew();
        // Registration comes last, after detailFragment exists, because the event handler writes
        // into the fragment's input view.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on to the fragment's input view.
        detailFragment.inputView.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLeftClicked() {
        finishPage();
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * The back key and the title bar's left button both come here, so the draft is saved before
     * the page closes either way.
     */
    private void finishPage() {
        detailFragment.inputView.saveDraft();
        finish();
    }

    @Override
    public int rightBtnRes() {
        return 0;
    }

    @Override
    public void onRightClicked() {
        // Rapid repeated taps are ignored, so only one reply dialog opens.
        if (!AppUtil.isFastDoubleClick()) {
            ReplyDialog dialog = new ReplyDialog(this, "1", questionId);
            dialog.show();
        }
    }

    @Override
    public final void onSuccess(Object data) {

    }

    @Override
    public final void onFailure(Object data) {

    }

    @Override
    public void onResume() {
        super.onResume();

        Intent intent = getIntent();
        // Both analytics services log an entry carrying the type extra. Removing the extra
        // afterwards means later resumes of the same activity do not log the event again.
        if (intent != null && intent.hasExtra("type")) {
            MobclickAgent.onEvent(InteractionStudyDetailActivity.this, "PushEnter_PreAnswer");
            TCAgent.onEvent(this, "PushEnter_PreAnswer");
            intent.removeExtra("type");
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
