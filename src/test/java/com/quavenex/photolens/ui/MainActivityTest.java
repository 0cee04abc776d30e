/*
 * Drives MainActivity under Robolectric: a click on the view labelled "Choose image" must open a
 * get-content picker for any image type, and the image URI that picker returns must start
 * DetectionActivity with that URI as its "URI" string extra.
 */
package com.quavenex.photolens.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void choosingAnImageStartsDetectionWithItsUri() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Choose image", View.FIND_VIEWS_WITH_TEXT);
        // If no view shows the label, get(0) throws and the test fails.
        found.get(0).performClick();

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri image = Uri.parse("content://media/external/images/1");
        // The result is matched to the picker request, so the activity's result handling runs as
        // after a real pick.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        Intent detect = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetectionActivity.class.getName(), detect.getComponent().getClassName());
        assertEquals(image.toString(), detect.getStringExtra("URI"));
    }
}
