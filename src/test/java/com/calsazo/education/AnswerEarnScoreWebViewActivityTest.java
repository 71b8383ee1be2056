/*
 * Checks under Robolectric that AnswerEarnScoreWebViewActivity, built from an intent with a "url"
 * extra, titles its bar 帖子详情, loads exactly that address into its WebView, and finishes when the
 * left nav button is clicked.
 */
package com.calsazo.education;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AnswerEarnScoreWebViewActivityTest {

    /** Job: the post page (Cordova) loads the "url" extra under 帖子详情; its back button closes it. */
    @Test
    public void postPageLoadsAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerEarnScoreWebViewActivity.class)
                .putExtra("url", "http://webapi.learning.example/post/7.html");
        // setup() takes the activity through create, start and resume, so the page load has
        // already been issued when the asserts below read the title and the WebView shadow.
        AnswerEarnScoreWebViewActivity activity = Robolectric.buildActivity(AnswerEarnScoreWebViewActivity.class, intent).setup().get();
        assertEquals("帖子详情", ((TextView) activity.findViewById(R.id.nav_title_tv)).getText().toString());
        WebView page = (WebView) activity.findViewById(R.id.webview);
        // Robolectric's WebView shadow records the load call and fetches nothing, so the address
        // is compared without any network.
        assertEquals("http://webapi.learning.example/post/7.html", shadowOf(page).getLastLoadedUrl());
        activity.findViewById(R.id.nav_left_btn_web).performClick();
        assertTrue(activity.isFinishing());
    }
}
