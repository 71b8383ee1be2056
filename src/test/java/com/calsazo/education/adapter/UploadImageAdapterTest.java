/*
 * Checks the cell count of UploadImageAdapter: two image paths give three cells, and the third
 * view carries the add-image background, while four paths give exactly four cells, so no add cell
 * follows a full set.
 */
package com.calsazo.education.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calsazo.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploadImageAdapterTest {

    /** Job: the chosen images, then the add cell while there are fewer than four. */
    @Test
    public void addCellFollowsTheImages() {
        String q1 = "stubs/data/images/q1.png";
        UploadImageAdapter two = new UploadImageAdapter(RuntimeEnvironment.getApplication(), new ArrayList<String>(Arrays.asList(q1, q1)));
        assertEquals(3, two.getCount());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Position 2 is past the two images, so it must be the add cell; the resource its
        // background was made from is read through the drawable's shadow.
        ImageView add = (ImageView) two.getView(2, null, parent);
        assertEquals(R.drawable.circle_add_image, shadowOf(add.getBackground()).getCreatedFromResId());
        // Four images fill every slot, so no add cell is counted.
        assertEquals(4, new UploadImageAdapter(RuntimeEnvironment.getApplication(), new ArrayList<String>(Arrays.asList(q1, q1, q1, q1))).getCount());
    }
}
