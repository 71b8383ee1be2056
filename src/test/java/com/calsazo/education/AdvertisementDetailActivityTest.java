/*
 * Opens the ad page the way callers do, through the static start with a page address and a title.
 * It then builds the activity from the intent that start fired, so the extras are the ones real
 * callers produce.
 */
package com.calsazo.education;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementDetailActivityTest {

    /** Job: the ad page opened by start() shows the page under its title; back empties the page and closes. */
    @Test
    public void adPageLoadsAndBackCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertisementDetailActivity.start(host, "http://webapi.learning.example/ad/1.html", "名师答疑周");
        // shadowOf(host).getNextStartedActivity returns the intent that start() launched from the
        // plain host activity.
        AdvertisementDetailActivity activity = Robolectric.buildActivity(AdvertisementDetailActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("名师答疑周", activity.mTitleTv.getText().toString());
        WebView page = (WebView) activity.findViewById(R.id.bridge_webview_special_detail);
        // The WebView shadow records the last URL loaded, which shows the address extra reached
        // the page.
        assertEquals("http://webapi.learning.example/ad/1.html", shadowOf(page).getLastLoadedUrl());
        activity.onBackPressed();
        // After back, the content group is empty, meaning the web view was taken out, and the
        // activity is finishing.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.group_content)).getChildCount());
        assertTrue(activity.isFinishing());
    }
}
