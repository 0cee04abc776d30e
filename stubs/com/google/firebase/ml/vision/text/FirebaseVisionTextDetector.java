// Stand-in for Firebase ML Vision's text detector: each tEXt chunk "text" is one block.
package com.google.firebase.ml.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.util.ArrayList;
import java.util.List;

public class FirebaseVisionTextDetector {

    public Task<FirebaseVisionText> detectInImage(FirebaseVisionImage image) {
        List<FirebaseVisionText.Block> blocks = new ArrayList<>();
        for (String text : image.getTextChunks("text")) {
            blocks.add(new FirebaseVisionText.Block(text));
        }
        return Tasks.forResult(new FirebaseVisionText(blocks));
    }
}
