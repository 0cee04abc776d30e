package com.quavenex.photolens.detection;

import android.graphics.Bitmap;

/**
 * Holds a face crop and the score that FaceAdapter shows as a percentage.
 */
public class FaceItem {
    private Bitmap bitmap;
    private float score;

    public FaceItem() {
    }

    public FaceItem (Bitmap bm, float s) {
        this.bitmap = bm;
        this.score = s;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getScore() {
        return this.score;
    }

}
