/*
 * Exercises SettingActivity's update handling through UmengUpdateAgent, whose test hooks are set
 * per test. The first test starts the screen as a push would, with show_dlg set to 1, and expects
 * the up-to-date toast. The second feeds a downloaded update file and applies the forced policy
 * directly. The @After method resets the hooks between tests.
 */
package com.calsazo.education;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.calsazo.education.util.ActivityFlags;
import com.calsazo.education.util.UmengUpdateHelper;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Runs after each test, even a failing one, so a test update, a listener, a disabled
     * auto-popup or the updateShowing flag cannot leak into the next test.
     */
    @After
    public void noUpdate() {
        UmengUpdateAgent.setTestUpdate(null, null);
        UmengUpdateAgent.setUpdateListener(null);
        UmengUpdateAgent.setUpdateAutoPopup(true);
        ActivityFlags.updateShowing = false;
    }

    /** Jobs: the settings open the account screens; the update check, as a push opens it, finds none. */
    @Test
    public void menuOpensScreensAndUpdateCheckFindsNone() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("show_dlg", 1);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, push).setup().get();
        // No test update is set here, so the check opened by show_dlg finds nothing and the latest
        // toast is the up-to-date message.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) activity.findViewById(R.id.setting_list);
        list.performItemClick(null, 0, 0);
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job: a forced update ("update_must") that is downloaded asks to install it; 立即安装 installs. */
    @Test
    public void forcedUpdatePromptsTheInstall() {
        // This path is handed to setTestUpdate, and the install intent checked at the end must
        // carry the same absolute path.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk");
        UmengUpdateAgent.setTestUpdate(new UpdateResponse("2.0", "修复问题"), apk);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        UmengUpdateHelper.applyUpdatePolicy(activity, "update_must");
        assertTrue(ActivityFlags.updateShowing);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
    }
}
