// Stand-in for Firebase ML Vision's FirebaseVisionFace: a box and a smiling probability (-1 when
// not classified).
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

public class FirebaseVisionFace {
    private Rect boundingBox;
    private float smilingProbability;

    FirebaseVisionFace(Rect boundingBox, float smilingProbability) {
        this.boundingBox = boundingBox;
        this.smilingProbability = smilingProbability;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }

    public float getSmilingProbability() {
        return smilingProbability;
    }
}
