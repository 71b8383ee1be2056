package com.calsazo.education;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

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
        assertEquals("kai老师6月1日习题集", ((TextView) activity.findViewById(R.id.tv_lable)).getText().toString());
    }
}
