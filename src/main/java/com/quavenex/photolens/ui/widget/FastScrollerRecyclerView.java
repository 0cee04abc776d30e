package com.quavenex.photolens.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class FastScrollerRecyclerView extends RecyclerView {

    public FastScrollerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the spacing around the grid's outer edge; the items scroll through it.
     */
    public void addOuterGridSpacing(int spacing) {
        setPadding(spacing, spacing, spacing, spacing);
        setClipToPadding(false);
    }
}
