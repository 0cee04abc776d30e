// Stand-in for Firebase ML Vision's face detector: each tEXt chunk "face" is
// "left,top,right,bottom,smile", one face with that box. A chunk that can't be read fails the task.
package com.google.firebase.ml.vision.face;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionFaceDetector {
    private FirebaseVisionFaceDetectorOptions options;

    public FirebaseVisionFaceDetector(FirebaseVisionFaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<FirebaseVisionFace>> detectInImage(FirebaseVisionImage image) {
        List<FirebaseVisionFace> faces = new ArrayList<>();
        try {
            for (String chunk : image.getTextChunks("face")) {
                String[] v = chunk.split(",");
                Rect box = new Rect(Integer.parseInt(v[0].trim()), Integer.parseInt(v[1].trim()),
                        Integer.parseInt(v[2].trim()), Integer.parseInt(v[3].trim()));
                float smile = Float.parseFloat(v[4].trim());
                if (box.width() >= options.minFaceSize * image.getWidth()) {
                    faces.add(new FirebaseVisionFace(box, options.classificationType == 2 ? smile : -1f));
                }
            }
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        // The task is already complete when returned, unlike the real detector, which finishes it
        // later.
        return Tasks.forResult(faces);
    }
}
