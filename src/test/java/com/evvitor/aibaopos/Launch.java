/*
 * Boots the app's launcher activity under Robolectric, draws its window into a 1024x768 PNG and
 * prints each visible text or hint. start sets the storage state and both Sp URLs before building
 * the activity, so they are in place when its setup runs. print then walks the laid-out view tree
 * depth-first.
 */
package com.evvitor.aibaopos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvitor.aibaopos.storage.sp.Sp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;

/**
 * The start: does the host's part under Robolectric. It starts the app as Android does, from the manifest's
 * launcher activity (external storage mounted, as on the device), saves the window as target/launch.png and prints the texts on screen.
 * Run: mvn -B test -Dtest=Launch  (the cloud and pay settings point at 127.0.0.1, see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A -DcloudURL system property replaces the loopback default; payURL works the same way on
        // the next line.
        Sp.setCloudURL(System.getProperty("cloudURL", "http://127.0.0.1:8999/"));
        Sp.setPayURL(System.getProperty("payURL", "http://127.0.0.1:10013/"));
        // The manifest's launcher entry is resolved here; with none, this intent is null and the
        // next statement throws.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() drives the lifecycle through create, start, resume and visible before the view
        // tree is read.
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs fix the size at 1024x768 whatever display Robolectric reports, matching
        // the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1024, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(768, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1024, 768);
        Bitmap bitmap = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative path, so it resolves against the working directory, the module root under
        // Maven.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " (window saved as target/launch.png)");
        print(root);
    }

    private static void print(View v) {
        // A hidden or gone view skips its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            // Empty text falls back to the hint in brackets, so an empty field with hint
            // "Password" prints "[Password]".
            if (text.length() > 0) System.out.println(text);
            else if (hint != null) System.out.println("[" + hint + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
