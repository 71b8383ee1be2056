/*
 * Robolectric test for a chapter's video list. It stores grade, subject, press and book in
 * UserSession before building the activity, because the screen reads them during setup to show the
 * chosen textbook. The chapter id 122 and the chapter name are passed as extras. The test then
 * waits for the list, reads one row, and counts requests to the video-list endpoint to show it is
 * called once.
 */
package com.calsazo.education;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsazo.education.user.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /** Job: a chapter's videos under the chosen textbook; they are asked for once. */
    @Test
    public void chapterVideosAreShownUnderTheChosenTextbook() {
        final BackendStandIn server = AppTestSupport.startServer();
        android.content.Context app = RuntimeEnvironment.getApplication();
        UserSession.setGrade(app, "初二");
        UserSession.setSubject(app, "数学");
        UserSession.setPress(app, "人教版");
        UserSession.setBook(app, "八年级上册");
        Intent intent = new Intent(app, VideoListActivity.class).putExtra("chapter_id", 122)
                .putExtra("chapter_name", "第十二章   12.2 三角形全等的判定");
        VideoListActivity activity = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();

        assertEquals("八年级上册", ((TextView) activity.findViewById(R.id.tv_selected_book)).getText().toString());
        assertEquals("人教版", ((TextView) activity.findViewById(R.id.tv_selected_press)).getText().toString());
        assertEquals("第十二章   12.2 三角形全等的判定", ((TextView) activity.findViewById(R.id.tv_chapter_name)).getText().toString());
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An exact count of 3 is awaited before index 1 is built, so the list has fully
                // loaded when the row's name, time and comment count are read.
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("边边边判定", ((TextView) row.findViewById(R.id.tv_video_name)).getText().toString());
        assertEquals("08:30", ((TextView) row.findViewById(R.id.tv_video_time)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_video_comment_num)).getText().toString());
        // Exactly one call is expected: fetching the list a second time during setup would make
        // this 2.
        assertEquals(1, AppTestSupport.asked(server, "/api/chapter/video/list"));
        // Only the newest recorded request is checked for chapter_id=122, so the video-list call
        // must be the last request sent.
        assertEquals(true, server.requests.get(server.requests.size() - 1).contains("chapter_id=122"));
    }
}
