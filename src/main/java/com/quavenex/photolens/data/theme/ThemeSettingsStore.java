package com.quavenex.photolens.data.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;

import com.quavenex.photolens.R;

/**
 * The colours of the current theme, read from the theme of the context they are asked for.
 */
public class ThemeSettingsStore {

    /**
     * Gives the activity's toolbar the theme's primary colour and its text colour on top.
     */
    public static void applyTheme(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(getColor(activity, R.attr.colorPrimary));
        toolbar.setTitleTextColor(getColor(activity, android.R.attr.textColorPrimary));
    }

    public int getIconColor(Context context) {
        return getColor(context, android.R.attr.textColorPrimary);
    }

    private static int getColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        int color = a.getColor(0, 0);
        a.recycle();
        return color;
    }
}
