package com.quavenex.photolens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenex.photolens.ui.DetectionActivity;
import com.quavenex.photolens.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The README's start command, not a test: runs the app in its host, Robolectric. It starts the
 * launcher, taps "Choose image", answers the picker with the file given as -Dimage, starts the
 * activity that the launcher asked for and shows each of its tabs, then the photo sheet. Each
 * screen's text is printed and its picture written to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private int screens = 0;

    @Test
    public void run() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(main);
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, "Choose image", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Uri image = Uri.fromFile(new File(System.getProperty("image")).getAbsoluteFile());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        Intent detect = shadowOf(main).getNextStartedActivity();
        DetectionActivity activity = Robolectric.buildActivity(DetectionActivity.class, detect).setup().get();
        idle();
        if (activity.isFinishing()) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        show(activity); // under the first-run guide; a tap outside it closes it
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.getChildAt(decor.getChildCount() - 1).performClick();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            idle();
            show(activity);
        }
        activity.findViewById(R.id.fab).performClick();
        idle();
        show(activity);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        String name = "target/screen-" + screens++ + ".png";
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        printText(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(name)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printText(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}
