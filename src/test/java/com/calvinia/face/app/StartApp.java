/*
 * Boots the app under Robolectric with native graphics and reports what its first screen shows.
 * start brings up the four local servers, builds the intent from system properties and runs the
 * activity through setup. It then idles the main looper for about two seconds of server answers,
 * prints the view tree through print, and renders the decor view into a PNG. print walks the tree
 * recursively, one indented line per visible view.
 */
package com.calvinia.face.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (build/start.sh): boots the app's Application under Robolectric,
 * launches the launcher activity of the manifest, or the activity named by -Dstart.activity with
 * the extras of -Dstart.extras (key=value,key=value), prints the visible views with their texts and
 * writes a screenshot to the path it prints. Not a test of the suite: surefire runs it by name only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The local replacements of the resource, feedback, pay and processing servers, at the
        // ports of their settings.
        new local.server.ResourceServer(android.net.Uri.parse(RuntimeEnvironment.getApplication()
                .getString(com.calvinia.face.app.cn.R.string.resource_server_url)).getPort());
        new local.server.FeedbackServer(android.net.Uri.parse(RuntimeEnvironment.getApplication()
                .getString(com.calvinia.face.app.cn.R.string.feedback_server_url)).getPort());
        new local.server.PayServer(android.net.Uri.parse(RuntimeEnvironment.getApplication()
                .getString(com.calvinia.face.app.cn.R.string.pay_server_url)).getPort());
        new local.server.CartoonServer(android.net.Uri.parse(RuntimeEnvironment.getApplication()
                .getString(com.calvinia.face.app.cn.R.string.cartoon_server_url)).getPort());
        // An empty start.activity means the manifest's launcher activity.
        String name = System.getProperty("start.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            if (intent == null) throw new IllegalStateException("the manifest names no launcher activity");
        } else {
            // The name must be the activity's fully qualified class name, because Class.forName
            // loads it by that name below.
            intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), name));
        }
        // With no extras the property is empty and splits into one empty string, which the check
        // below skips.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            // Only pairs with a key before the first '=' are taken, and the value keeps any later
            // '=' and is always a String extra: "mode=a=b" gives key "mode" and value "a=b".
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        // asSubclass throws if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Answers of the servers arrive on other threads: give them a moment.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of 100 ms give answers from other threads about two seconds to arrive,
            // and each idle runs what they posted.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Activity: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        print(root, 0);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is printed, one level deeper than the screen.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), 1);
        }
        // createBitmap rejects zero sizes, so a root that was never laid out still gets a 1 × 1
        // bitmap.
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A white background keeps the window's transparent parts from coming out transparent in
        // the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // The default path is relative to the working directory; getAbsoluteFile makes the printed
        // path usable from anywhere, and mkdirs creates its folder.
        File file = new File(System.getProperty("start.screenshot", "app/target/start-screenshot.png")).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    /**
     * Prints one line per visible view, indented two spaces per level, with the class name, the
     * id's entry name and a TextView's text.
     */
    private static void print(View view, int depth) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder("  ".repeat(depth)).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                // Ids without a resource entry, such as generated ones, make getResourceEntryName
                // throw, so they are printed in hex.
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1);
        }
    }
}
