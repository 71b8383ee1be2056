/*
 * Robolectric test that opens UserClaimActivity without extras and checks the page its WebView
 * last loaded and the title text.
 */
package com.calsazo.education;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserClaimActivityTest {

    /** Job: the user agreement page (the copyright notice's claim button opens it) loads the agreement. */
    @Test
    public void loadsTheAgreement() {
        UserClaimActivity activity = Robolectric.buildActivity(UserClaimActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        // Nothing is awaited, so the agreement page must be loaded during setup() for
        // getLastLoadedUrl to report it.
        assertEquals("http://www.learning.example/html/protocol-com.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("用户协议", activity.mTitleTv.getText().toString());
    }
}
