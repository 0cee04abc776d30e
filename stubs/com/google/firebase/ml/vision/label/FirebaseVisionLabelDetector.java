// Stand-in for Firebase ML Vision's label detector: each tEXt chunk "label" is "name,confidence".
// A chunk that can't be read fails the task.
package com.google.firebase.ml.vision.label;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionLabelDetector {

    public Task<List<FirebaseVisionLabel>> detectInImage(FirebaseVisionImage image) {
        List<FirebaseVisionLabel> labels = new ArrayList<>();
        try {
            for (String chunk : image.getTextChunks("label")) {
                String[] v = chunk.split(",");
                labels.add(new FirebaseVisionLabel(v[0].trim(), Float.parseFloat(v[1].trim())));
            }
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(labels);
    }
}
