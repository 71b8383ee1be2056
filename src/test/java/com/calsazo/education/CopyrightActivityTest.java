package com.calsazo.education;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CopyrightActivityTest {

    /** Job: the copyright page (from the settings list) leads to the user claim. */
    @Test
    public void claimButtonOpensTheUserClaim() {
        CopyrightActivity activity = Robolectric.buildActivity(CopyrightActivity.class).setup().get();
        assertEquals("版权声明", activity.mTitleTv.getText().toString());
        activity.findViewById(R.id.copyright_claim).performClick();
        // The started intent is only recorded, not launched, so its target is checked by component
        // class name.
        assertEquals(UserClaimActivity.class.getName(), G3TestSupport.started(activity).getComponent().getClassName());
    }
}
