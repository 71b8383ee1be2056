/*
 * Runs the app's launcher screen once on the host and reports what it shows. start asks the
 * package manager for the launcher of this package and builds that activity with an explicit
 * intent. It lets the main looper settle, draws the decor view into a bitmap and writes it as PNG.
 * Then printTexts walks the view tree. When the manifest names a launcher class that cannot be
 * loaded, it prints a note and returns without failing.
 */
package com.calsazo.education;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Host glue for the README's start command (not a test: surefire's patterns leave it out): starts
 * the backend stand-in, lets Robolectric create the application from the manifest, starts the
 * launcher activity the manifest names, saves target/start.png and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Only the first match is used; an empty result would throw IndexOutOfBoundsException
        // here, as the list is not checked.
        String name = launchers.get(0).activityInfo.name;
        Class<? extends Activity> launcher;
        try {
            // Only a missing class is caught; a class that is not an Activity makes asSubclass
            // throw ClassCastException.
            launcher = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher " + name + " is not in the build yet");
            return;
        }
        // setClassName turns the launcher query intent into an explicit intent for the resolved
        // class before the activity is built.
        Activity activity = Robolectric.buildActivity(launcher, main.setClassName(app, name)).setup().get();
        // A condition that is true at once makes waitFor idle the main looper one time and return,
        // so posted work runs before the snapshot.
        AppTestSupport.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1×1, since createBitmap rejects a zero width or
        // height when the view has no size.
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + launcher.getSimpleName() + " (target/start.png)");
        printTexts(root);
    }

    /**
     * Depth-first in child order: a view that is not VISIBLE is skipped together with its whole
     * subtree, and TextViews with empty text print nothing.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
