package com.quavenex.photolens.style;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenex.photolens.data.PrefStore;

/**
 * One style as StyleDialog's pager shows it: the style's name.
 */
public class StylePage {
    private String name;

    public StylePage(Context context, int styleValue) {
        name = PrefStore.StyleNames.getStyleName(context, styleValue);
    }

    public View createView(ViewGroup container) {
        TextView view = new TextView(container.getContext());
        view.setText(name);
        view.setTextSize(24);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
