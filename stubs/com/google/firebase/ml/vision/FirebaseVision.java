// Stand-in for Firebase ML Vision, which no registry here serves: its detectors answer from the
// tEXt chunks of a PNG (see FirebaseVisionImage) instead of on-device models.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions;
import com.google.firebase.ml.vision.label.FirebaseVisionLabelDetector;
import com.google.firebase.ml.vision.text.FirebaseVisionTextDetector;

public class FirebaseVision {
    private static final FirebaseVision instance = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return instance;
    }

    public FirebaseVisionTextDetector getVisionTextDetector() {
        return new FirebaseVisionTextDetector();
    }

    public FirebaseVisionFaceDetector getVisionFaceDetector(FirebaseVisionFaceDetectorOptions options) {
        return new FirebaseVisionFaceDetector(options);
    }

    public FirebaseVisionLabelDetector getVisionLabelDetector() {
        return new FirebaseVisionLabelDetector();
    }
}
