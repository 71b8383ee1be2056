/*
 * Robolectric tests of the application object. The first checks what start-up leaves: an
 * initialised image loader, display options, a valid device id and no location. It then stores a
 * share title, sets a location fix on AMapLocationClient's static field and calls onCreate again
 * as a new launch would, expecting the same device id, the share title emptied and the fix
 * reported. The second loads grade and subject lists from the test server into SharedPreferences
 * and static maps, then checks that a subject load with no network leaves them as they were.
 */
package com.calsazo.education;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.calsazo.education.user.UserSession;
import com.calsazo.education.util.DeviceUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EDUApplicationTest {

    @After
    public void noFix() {
        // fix is a static field, so it is cleared after each test; otherwise later tests would
        // start with a location already set.
        AMapLocationClient.fix = null;
    }

    /** Job: app start-up. */
    @Test
    public void startUpConfiguresImagesKeepsDeviceIdClearsShareAndKeepsFirstFix() {
        final EDUApplication app = (EDUApplication) RuntimeEnvironment.getApplication();
        assertTrue(ImageLoader.getInstance().isInited());
        assertNotNull(EDUApplication.teacherImageOptions);
        String deviceId = UserSession.getDeviceId(app);
        assertTrue(DeviceUtils.isValidId(deviceId));
        // No fix has been set yet, so start-up must leave the location null.
        assertNull(app.getLocation());

        // the next launch of the process
        UserSession.setShareTitle(app, "a shared post");
        AMapLocationClient.fix = new AMapLocation(30.5, 114.3);
        // onCreate runs a second time on the same object to act as the next launch; the location
        // arrives asynchronously, hence the wait below.
        app.onCreate();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app.getLocation() != null;
            }
        });

        assertEquals(deviceId, UserSession.getDeviceId(app));
        // The share title must be reset to an empty string rather than removed; a missing key
        // would return the null default instead.
        assertEquals("", app.getSharedPreferences("user_session", Context.MODE_PRIVATE).getString("share_title", null));
        assertEquals(30.5, app.getLocation().getLatitude(), 0);
    }

    /** Job: cache the grade and subject lists. */
    @Test
    public void gradeAndSubjectListsAreCachedAndAFailedLoadKeepsThem() {
        AppTestSupport.startServer();
        final EDUApplication app = (EDUApplication) RuntimeEnvironment.getApplication();
        final SharedPreferences cache = app.getSharedPreferences("grade_subject", Context.MODE_PRIVATE);
        final SharedPreferences userGrades = app.getSharedPreferences("user_grade_pref", Context.MODE_PRIVATE);

        // In this test loadGrades(1) fills the shared grade cache and loadGrades(0) fills the
        // user's own grade list, as the two preference files waited on show.
        app.loadGrades(1);
        app.loadSubjects();
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cache.contains("grade_count") && cache.contains("subject_name_count");
            }
        });
        // the user's grade list, arriving later, leaves the grade names as they are
        app.loadGrades(0);
        AppTestSupport.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return userGrades.contains("user_grade_count");
            }
        });

        assertEquals(3, userGrades.getInt("user_grade_count", 0));
        assertEquals("初中", userGrades.getString("user_gradeItem_name1", null));
        // Each list is stored as a count plus numbered keys, for example gradeItem_id1 holding 32,
        // which the static map names 初二.
        assertEquals(6, cache.getInt("grade_count", 0));
        assertEquals("32", cache.getString("gradeItem_id1", null));
        assertEquals("初二", EDUApplication.gradeNames.get("32"));
        assertEquals(5, cache.getInt("subject_name_count", 0));
        assertEquals("物理", EDUApplication.subjectNames.get("2"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second subject load must leave the cache alone.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        app.loadSubjects();
        // These are checked right after the call, without a wait: the count stays 5 and id 2 still
        // maps to 物理.
        assertEquals(5, cache.getInt("subject_name_count", 0));
        assertEquals("物理", EDUApplication.subjectNames.get("2"));
    }
}
