package com.quavenex.photolens.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Half the spacing on each side of every item, so that neighbours stand the full spacing apart.
 */
public class GridMarginDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridMarginDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
