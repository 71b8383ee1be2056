/*
 * Builds one dialog for each constructor, taps one button on each, and compares the listener calls
 * that Heard records in order.
 */
package com.calsazo.education.widget;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.calsazo.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Which button of a ConfirmDialog confirms, in each of the argument orders the screens use. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    /**
     * Appends each callback's word with a trailing space, so the order of calls shows in one
     * string.
     */
    static final class Heard implements ConfirmDialogListener {
        String heard = "";

        public void onConfirm() {
            heard += "confirm ";
        }

        public void onCancel() {
            heard += "cancel ";
        }
    }

    static Button button(ConfirmDialog dialog, int id) {
        return (Button) dialog.findViewById(id);
    }

    @Test
    public void theRightButtonConfirmsAndTheLeftCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Heard heard = new Heard();

        // Both four-string forms take the context, three strings and a listener; the extra byte is
        // what makes this message-first constructor a distinct overload.
        ConfirmDialog messageFirst = new ConfirmDialog(activity, "是否删除该动态?", "取消", "删除", heard, (byte) 0);
        messageFirst.show();
        assertEquals("是否删除该动态?", ((TextView) messageFirst.findViewById(R.id.confirm_message)).getText().toString());
        assertEquals("删除", button(messageFirst, R.id.confirm_right).getText().toString());
        button(messageFirst, R.id.confirm_right).performClick();
        // The confirm tap also dismisses the dialog.
        assertFalse(messageFirst.isShowing());

        // Buttons come first, left then right, and the message last.
        ConfirmDialog buttonsFirst = new ConfirmDialog(activity, "取消", "删除", "确认删除?", heard);
        buttonsFirst.show();
        button(buttonsFirst, R.id.confirm_left).performClick();

        // A themed single-button form; its one button is confirm_right and confirms.
        ConfirmDialog oneButton = new ConfirmDialog(activity, R.style.class_dialog, "该讲解己被下线", "我知道了", heard);
        oneButton.show();
        button(oneButton, R.id.confirm_right).performClick();

        // One word per tap, in the order the dialogs were tapped.
        assertEquals("confirm cancel confirm ", heard.heard);
    }
}
