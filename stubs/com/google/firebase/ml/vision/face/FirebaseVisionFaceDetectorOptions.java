// Stand-in for Firebase ML Vision's face detector options. The stand-in detector reads only the
// classification type and the smallest face size; it has one mode and finds no landmarks.
package com.google.firebase.ml.vision.face;

public class FirebaseVisionFaceDetectorOptions {
    int classificationType;
    float minFaceSize;

    public static class Builder {
        private FirebaseVisionFaceDetectorOptions options = new FirebaseVisionFaceDetectorOptions();

        public Builder setModeType(int modeType) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        /** 2 asks for all classifications, smiling among them. */
        public Builder setClassificationType(int classificationType) {
            options.classificationType = classificationType;
            return this;
        }

        /** The smallest face to find, as a part of the image's width. */
        public Builder setMinFaceSize(float minFaceSize) {
            options.minFaceSize = minFaceSize;
            return this;
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FirebaseVisionFaceDetectorOptions build() {
            return options;
        }
    }
}
