package com.quavenex.photolens.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.quavenex.photolens.R;
import com.quavenex.photolens.data.theme.ThemeSettingsStore;
import com.quavenex.photolens.style.StylePage;

/**
 * The app's own copy of the settings, kept in its own SharedPreferences beside the values that the
 * preferences persist.
 */
public class PrefStore {
    private SharedPreferences prefs;

    private PrefStore(Context context) {
        prefs = context.getSharedPreferences("PrefStore", Context.MODE_PRIVATE);
    }

    /**
     * The system keeps each SharedPreferences once, so a store is cheap to make.
     */
    public static PrefStore getInstance(Context context) {
        return new PrefStore(context);
    }

    public void setColumnCount(int columnCount) {
        prefs.edit().putInt("column_count", columnCount).apply();
    }

    public void setStyle(int style) {
        prefs.edit().putInt("style", style).apply();
    }

    public ThemeSettingsStore getThemeSettings(Context context) {
        return new ThemeSettingsStore();
    }

    public StylePage createStylePage(Context context, int styleValue) {
        return new StylePage(context, styleValue);
    }

    public static class StyleNames {
        /**
         * The name beside the value in style_names, or null for a value that style_values lacks.
         */
        public static String getStyleName(Context context, int styleValue) {
            Resources res = context.getResources();
            int[] values = res.getIntArray(R.array.style_values);
            for (int i = 0; i < values.length; i++) {
                if (values[i] == styleValue) {
                    return res.getStringArray(R.array.style_names)[i];
                }
            }
            return null;
        }
    }
}
