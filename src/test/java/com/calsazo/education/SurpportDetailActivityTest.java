package com.calsazo.education;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SurpportDetailActivityTest {

    /** Job: the support-detail page shows its title; its right button does nothing, the left one closes it. */
    @Test
    public void pageShowsAndCloses() {
        SurpportDetailActivity activity = Robolectric.buildActivity(SurpportDetailActivity.class).setup().get();
        assertEquals("登录", activity.mTitleTv.getText().toString());
        activity.mRightBtn.performClick();
        assertFalse(activity.isFinishing());
        activity.onLeftClicked();
        assertTrue(activity.isFinishing());
    }
}
