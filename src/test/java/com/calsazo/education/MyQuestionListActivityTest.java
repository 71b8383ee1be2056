/*
 * Checks the question list for topic 1 and its status view. The first test waits for questions to
 * load, then checks that the set's title is shown. The second empties the server's topic_questions
 * collection and reads the status message, then removes the network and reads it again.
 * statusOfAnOpenedList opens a fresh screen each time and polls the status text until it no longer
 * shows the loading text.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.BackendStandIn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyQuestionListActivityTest {

    /** Job: the questions asked under the topic are loaded under the set's title. */
    @Test
    public void listsTheTopicsQuestions() {
        AppTestSupport.startServer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionListActivity.class).putExtra("topic", "1");
        MyQuestionListActivity activity = Robolectric.buildActivity(MyQuestionListActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.my_question_list);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // The title is read only after rows exist, since it comes with the loaded questions.
        assertEquals("kai老师6月1日习题集", ((TextView) activity.findViewById(R.id.tv_lable)).getText().toString());
    }

    /** No questions, or no network: the list says so instead of loading for ever. */
    @Test
    public void anEmptyOrOfflineListSaysWhy() {
        BackendStandIn server = AppTestSupport.startServer();
        while (server.collection("topic_questions").size() > 0) server.collection("topic_questions").remove(0);
        assertEquals("暂无内容", statusOfAnOpenedList());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only after the empty case has been checked. The second screen
        // then opens offline, while the first had loaded normally.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("网络不给力，请稍候重试", statusOfAnOpenedList());
    }

    /** the title of the list's status view once the list has its reply */
    static String statusOfAnOpenedList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyQuestionListActivity.class).putExtra("topic", "1");
        MyQuestionListActivity activity = Robolectric.buildActivity(MyQuestionListActivity.class, intent).setup().get();
        // The empty view must be a ViewGroup whose child at index 1 is the TextView holding the
        // status text, or the casts below fail.
        final ViewGroup status = (ViewGroup) ((ListView) activity.findViewById(R.id.my_question_list)).getEmptyView();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The status begins with the loading text, so any other text means the reply,
                // empty or failed, has been handled.
                return !"正在加载...".equals(((TextView) status.getChildAt(1)).getText().toString());
            }
        });
        return ((TextView) status.getChildAt(1)).getText().toString();
    }
}
