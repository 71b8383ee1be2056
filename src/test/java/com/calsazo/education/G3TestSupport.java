package com.calsazo.education;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calsazo.data.pref.UserInfoStore;
import com.calsazo.education.model.UserInfo;
import com.calsazo.education.user.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.robolectric.Shadows.shadowOf;

/** What the learning-circle tests share: 小明 (501) signed in, the lists' rows, dialogs and started screens. */
final class G3TestSupport {

    static BackendStandIn signIn(String grade, int gradeId) {
        BackendStandIn server = AppTestSupport.startServer();
        G5TestSupport.signIn(server, RuntimeEnvironment.getApplication(), "13800000501");
        UserInfo info = UserSession.getUserInfo(RuntimeEnvironment.getApplication());
        info.loginname = "小明";
        info.setEdu_grade(grade);
        info.setEdu_grade_id(gradeId);
        UserInfoStore.saveUserInfo(RuntimeEnvironment.getApplication(), info);
        return server;
    }

    /** waits until every request the app has sent is answered and its reply handled: the app's client sends
     *  one request at a time, so the reply to one sent now comes after theirs */
    static void settled() {
        final boolean[] done = { false };
        com.calsazo.network.HttpHelper.get("http://webapi.learning.example/settled", new com.loopj.android.http.AsyncHttpResponseHandler() {
            public void onSuccess(int status, org.apache.http.Header[] headers, byte[] body) {
                done[0] = true;
            }

            public void onFailure(int status, org.apache.http.Header[] headers, byte[] body, Throwable error) {
                done[0] = true;
            }
        });
        AppTestSupport.waitFor(() -> done[0]);
    }

    static ListView list(View root, int id) {
        return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
    }

    /** waits until the list shows that many rows (its headers left out) and returns it */
    static ListView rows(final View root, final int id, final int count) {
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView list = list(root, id);
                ListAdapter adapter = list.getAdapter();
                return adapter != null && adapter.getCount() - list.getHeaderViewsCount() == count;
            }
        });
        return list(root, id);
    }

    /** the row view at index (headers left out), laid out as the list shows it */
    static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    /** clicks the confirming button of the dialog on top */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_right).performClick();
    }

    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
