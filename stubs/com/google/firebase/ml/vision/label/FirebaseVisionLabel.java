// Stand-in for Firebase ML Vision's FirebaseVisionLabel: a name and a confidence from 0 to 1.
package com.google.firebase.ml.vision.label;

public class FirebaseVisionLabel {
    private String label;
    private float confidence;

    FirebaseVisionLabel(String label, float confidence) {
        this.label = label;
        this.confidence = confidence;
    }

    public String getLabel() {
        return label;
    }

    public float getConfidence() {
        return confidence;
    }
}
