/*
 * Holds one cropped face bitmap and its smile score, set only through the constructor; the
 * no-argument form leaves a null bitmap and a score of 0.
 */
package com.quavenex.photolens.detection;

import android.graphics.Bitmap;

public class FaceItem {
    private Bitmap bitmap;
    private float score;

    public FaceItem() {
    }

    public FaceItem (Bitmap bitmap, float score) {
        this.bitmap = bitmap;
        this.score = score;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getScore() {
        return this.score;
    }

}
