package com.quavenex.photolens.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.quavenex.photolens.R;

/**
 * Takes the dark theme when the system is in night mode and the light one otherwise, before any
 * content is set. accentTextColor is the colour of what is drawn on the accent colour.
 */
public abstract class ThemeableActivity extends AppCompatActivity {

    protected int accentTextColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int nightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        setTheme(nightMode == Configuration.UI_MODE_NIGHT_YES ? getDarkTheme() : getLightTheme());
        super.onCreate(savedInstanceState);
        accentTextColor = ContextCompat.getColor(this, R.color.black);
    }

    public abstract int getDarkTheme();

    public abstract int getLightTheme();
}
