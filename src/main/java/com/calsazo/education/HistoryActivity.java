/*
 * Shows the photographed-problem history in AllHistoryFragment, with two status bars for failed
 * uploads and for problems still being recognized. A content observer on the upload table calls
 * refreshUploadState whenever uploads change, so both counts stay current while the screen is
 * open. The right button opens a manage menu that puts the fragment into a selecting state and
 * shows a delete bar. The delete button gathers the selected problems' image ids, sends them in
 * one request and, on success, removes them locally. A tap on the failed-upload bar offers to
 * re-upload or delete all failed uploads.
 */
package com.calsazo.education;

import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alexbbb.uploadservice.UploadService;
import com.calsazo.base.BaseFragmentActivity;
import com.calsazo.education.data.AnswerDao;
import com.calsazo.education.data.UploadFilesDao;
import com.calsazo.education.data.UploadObserver;
import com.calsazo.education.data.UploadStatusBackForUi;
import com.calsazo.education.model.Problem;
import com.calsazo.education.model.UploadFiles;
import com.calsazo.education.network.HistoryRequest;
import com.calsazo.education.network.ResultCallback;
import com.calsazo.education.widget.ActionPopup;
import com.calsazo.education.widget.MenuDialog;
import com.calsazo.education.widget.NotifyDailogListener;
import com.calsazo.education.xmpp.PushService;

import java.util.ArrayList;

public class HistoryActivity extends BaseFragmentActivity implements View.OnClickListener {

    RelativeLayout uploadEntrance;
    private TextView uploadTextView;
    private final String uploadFailedText = "题目上传失败";
    private final String uploadCountFormat = "%d道题目上传失败";
    private String[] menuItems = new String[] { "全部上传", "全部删除" };
    private TextView recognizingView;
    private final String recognizingText = "道题正在识别中...";
    private UploadObserver uploadObserver = null;
    AllHistoryFragment allHistoryFragment;

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null when no history screen
     * exists.
     */
    static HistoryActivity instance;

    public static HistoryActivity getInstance() {

        return instance;
    }

    /**
     * 重新上传所有上传失败的题目，返回重新上传的数量
     */
    private static int reuploadAll(HistoryActivity activity) {
        int count = 0;
        // Every failed id is marked uploading before any is passed to UploadService.a. The method
        // returns how many were passed: 3 failed ids give 3, and none gives 0.
        ArrayList<String> failedIds = UploadFilesDao.getFailedIds(activity.getApplicationContext());
        if (failedIds.size() > 0) {
            for (int i = 0; i < failedIds.size(); i++) {
                UploadFilesDao.markUploading(activity.getApplicationContext(), failedIds.get(i));
            }
            for (int i = 0; i < failedIds.size(); i++) {
                UploadService.a(activity, failedIds.get(i));
            }
            count = failedIds.size();
        }
        return count;
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        instance = this;
        setContentView(R.layout.education2);

        setTitleStr("拍题记录");

        allHistoryFragment = new AllHistoryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_education_2, allHistoryFragment)
                .commitAllowingStateLoss();

        recognizingView = (TextView) findViewById(R.id.recognizing);
        recognizingView.setVisibility(View.GONE);

        uploadEntrance = (RelativeLayout) findViewById(R.id.upload_enterance);
        uploadTextView = (TextView) findViewById(R.id.upload_textview);
        uploadEntrance.setOnClickListener(this);
        // This text is replaced by refreshUploadState at the end of onCreate.
        uploadTextView.setText(uploadFailedText);

        batchDeleteLayout = (LinearLayout) findViewById(R.id.layout_batch_delete);
        deleteButton = (Button) findViewById(R.id.delete_bt);
        deleteButton.setOnClickListener(this);
        deleteButton.setTextColor(this.getResources().getColor(R.color.grade_subject_text_color));

        deleteButton.setBackgroundResource(R.drawable.radius_grays_border);

        UploadStatusBackForUi uploadStatusBackForUi = new UploadStatusBackForUi() {

            @Override
            public void uploadStatus(int uploadStatus) {
                refreshUploadState();
            }
        };
        CountChangeListener countChangeListener = new CountChangeListener() {

            @Override
            public void count(int count) {
                // The fragment reports a count, and the batch delete bar shows only while that
                // count is above zero.
                if (count > 0) {
                    batchDeleteLayout.setVisibility(View.VISIBLE);
                } else {
                    batchDeleteLayout.setVisibility(View.GONE);
                }

            }
        };
        uploadObserver = new UploadObserver(this, uploadStatusBackForUi);
        // Registered with notifyForDescendants set to true, so changes under any child URI of the
        // upload table also reach the observer. onDestroy unregisters it.
        getApplicationContext().getContentResolver().registerContentObserver(UploadFiles.Columns.URI, true,
                uploadObserver);
        // Called once directly, so the bars are correct before any change is observed.
        refreshUploadState();
        allHistoryFragment.setCountListener(countChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the push counts and cancels the notifications for ids 10010 and 10020 to 10023
        // each time the screen comes to the front.
        PushService.setPushCount(10010, 0);
        PushService.setPushCount(10020, 0);
        PushService.setPushCount(10021, 0);
        PushService.setPushCount(10022, 0);
        PushService.setPushCount(10023, 0);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(10010);
        notificationManager.cancel(10020);
        notificationManager.cancel(10021);
        notificationManager.cancel(10022);
        notificationManager.cancel(10023);

    }

    Button deleteButton;
    LinearLayout batchDeleteLayout;

    @Override
    public void onClick(View v) {

        ArrayList<String> deleteIds = null;
        // Views are compared by identity, so one click can match at most one of the two branches.
        if (deleteButton == v) {
            HistoryActivity historyActivity = HistoryActivity.getInstance();
            if (historyActivity != null) {
                // Selected problems are rows whose is_selected is "1" in the problem table; their
                // image_uuid values become the ids to delete.
                String[] projection = new String[] { "image_uuid", "is_selected" };
                String selection = "is_selected = ?";
                String[] selectionArgs = new String[] { "1" };
                deleteIds = new ArrayList<String>();
                Cursor c = historyActivity.getContentResolver().query(Problem.Columns.URI, projection, selection, selectionArgs, null);

                while (c.moveToNext()) {
                    deleteIds.add(c.getString(c.getColumnIndex("image_uuid")));

                }
                c.close();

            }
            // deleteIds is null only when no instance was found; an empty selection still sends a
            // request with an empty string.
            if (deleteIds != null) {
                HistoryRequest historyRequest = new HistoryRequest(HistoryActivity.this);
                historyRequest.setCallback(new ResultCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        // the deleted problems leave the list, and manage mode ends
                        getContentResolver().delete(Problem.Columns.URI, "is_selected = ?", new String[] { "1" });
                        allHistoryFragment.setRefreshing(false);
                        setTitleStr("拍题记录");
                        mRightBtn.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(Object result) {

                    }
                });
                // The list's toString is flattened into a comma-separated string by dropping
                // brackets and spaces, so [a, b] becomes a,b.
                String str = deleteIds.toString().replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(" ", "");

                historyRequest.deleteProblems(str);
            }
        }
        // The menu opens only when the bar has text, and its message counts the failed uploads
        // again at click time.
        if (uploadEntrance == v && !TextUtils.isEmpty(uploadTextView.getText().toString())) {
            String msg = String.format(uploadCountFormat, UploadFilesDao.getFailedCount(this));
            NotifyDailogListener listener = new NotifyDailogListener() {

                @Override
                public void onExtraBtnClick() {

                }

                @Override
                public void onListItemClick(int position) {
                    // Position 0 matches the first menu entry and re-uploads everything. Any other
                    // position deletes all failed uploads, through the static instance.
                    if (position == 0) {
                        reuploadAll(HistoryActivity.this);
                    } else {
                        Context context = HistoryActivity.getInstance();
                        if (context != null) {
                            UploadFilesDao.deleteAllFailed(context);
                        }
                    }
                }

            };
            MenuDialog myDailog = new MenuDialog(this, msg, menuItems, listener);
            myDailog.setCanceledOnTouchOutside(true);
            myDailog.show();
        }
    }

    public final void refreshUploadState() {
        // Both counts are read from UploadFilesDao on each call. For example, 2 failed and 0
        // recognizing shows "2道题目上传失败" and hides the recognizing text.
        int failedCount = UploadFilesDao.getFailedCount(getApplicationContext());
        if (failedCount > 0) {
            uploadEntrance.setVisibility(View.VISIBLE);
            String text = String.format(uploadCountFormat, failedCount);
            uploadTextView.setText(text);
        } else {
            uploadEntrance.setVisibility(View.GONE);
        }
        int recognizingCount = UploadFilesDao.getRecognizingCount(getApplicationContext());
        if (recognizingCount > 0) {
            recognizingView.setVisibility(View.VISIBLE);
            recognizingView.setText(recognizingCount + recognizingText);
        } else {
            recognizingView.setVisibility(View.GONE);
        }
    }

    // 标题下拉菜单
    ActionPopup actionDialog    = null;

    /**
     * Stays -1 until the manage entry is picked, which sets it to 0.
     */
    int selectedMode                                       = -1;


    @Override
    public void onRightClicked() {
        super.onRightClicked();
        showManageMenu();
    }

    /**
     * 弹出管理题目下拉菜单
     */
    final void showManageMenu() {

        ArrayList<String> actionTexts = new ArrayList<>();
        actionTexts.add("管理题目");
        ArrayList<Integer> actionIcons = new ArrayList<>();

        // itemClickListener below handles the pick, so the single entry arrives as position 0.
        actionDialog = ActionPopup.show(HistoryActivity.this, itemClickListener, actionTexts, actionIcons, 2, this.mRightBtn,
                R.drawable.bg_pull, true);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cleared on any pick, and a new popup is built on every right-button click.
            actionDialog = null;

            switch (position) {
                case 0: {
                    // Manage mode clears the title, shows the delete bar, hides the right button
                    // and passes true to the fragment's setRefreshing. The delete success handler
                    // undoes the title, button and fragment state.
                    selectedMode = 0;
                    setTitleStr("");
                    batchDeleteLayout.setVisibility(View.VISIBLE);
                    mRightBtn.setVisibility(View.GONE);
                    allHistoryFragment.setRefreshing(true);
                    break;
                }
            }
        }
    };

    @Override
    public int rightBtnRes() {

        return R.drawable.ic_msg_unpressed;
    }

    @Override
    public int rightBtnClickRes() {

        return R.drawable.ic_msg_pressed;
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // AnswerDao.update is given HomeActivity's instance. The observer is then unregistered and
        // the static instance cleared, so getInstance returns null.
        AnswerDao.update(HomeActivity.getInstance());
        getApplicationContext().getContentResolver().unregisterContentObserver(uploadObserver);
        instance = null;
    }

}
