package com.quavenex.photolens.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.widget.TextView;

import com.quavenex.photolens.R;
import com.quavenex.photolens.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsFragment settings;
    private SharedPreferences store;

    @Before
    public void showSettings() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settings = (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
        store = RuntimeEnvironment.getApplication().getSharedPreferences("PrefStore", Context.MODE_PRIVATE);
    }

    /** Taps the preference and returns the dialog it opens. */
    private Dialog open(String key) {
        settings.findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) settings.getFragmentManager().findFragmentByTag(key)).getDialog();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void columnCountPlusThenOkSavesAndCancelSavesNothing() {
        Preference preference = settings.findPreference("column_count");
        Dialog dialog = open("column_count");
        TextView count = dialog.findViewById(R.id.column_count);
        assertEquals("4", count.getText().toString());
        dialog.findViewById(R.id.plus).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("5", preference.getSummary());
        assertEquals(5, store.getInt("column_count", 0));

        dialog = open("column_count");
        dialog.findViewById(R.id.plus).performClick();
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("5", preference.getSummary());
        assertEquals(5, store.getInt("column_count", 0));
    }

    @Test
    public void columnCountMinusStopsAtOne() {
        Dialog dialog = open("column_count");
        for (int i = 0; i < 5; i++) {
            dialog.findViewById(R.id.minus).performClick();
        }
        assertEquals("1", ((TextView) dialog.findViewById(R.id.column_count)).getText().toString());
    }

    @Test
    public void styleOkSavesThePageSwipedToAndCancelSavesNothing() {
        Preference preference = settings.findPreference("style");
        Dialog dialog = open("style");
        ((ViewPager) dialog.findViewById(R.id.view_pager)).setCurrentItem(2);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("List", preference.getSummary());
        assertEquals(2, store.getInt("style", -1));

        dialog = open("style");
        assertEquals(2, ((ViewPager) dialog.findViewById(R.id.view_pager)).getCurrentItem());
        ((ViewPager) dialog.findViewById(R.id.view_pager)).setCurrentItem(1);
        press(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("List", preference.getSummary());
        assertEquals(2, store.getInt("style", -1));
    }
}
