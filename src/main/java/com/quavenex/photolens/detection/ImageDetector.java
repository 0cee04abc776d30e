/*
 * Runs three Firebase ML Kit detectors over one image in a fixed chain: text, then faces, then
 * labels. It reports the end of the chain through a DetectionCallback. start stores the callback
 * and begins text detection, and each step's success and failure listeners both launch the next
 * step. Found text first passes through extractLinks, which launches face detection itself.
 * Results land in the public fields, which callers read once onComplete arrives. The detectors
 * read the FirebaseVisionImage passed in, while face thumbnails are cropped from a bitmap copy
 * loaded from the Uri.
 */
package com.quavenex.photolens.detection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.face.FirebaseVisionFace;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetector;
import com.google.firebase.ml.vision.face.FirebaseVisionFaceDetectorOptions;
import com.google.firebase.ml.vision.label.FirebaseVisionLabel;
import com.google.firebase.ml.vision.label.FirebaseVisionLabelDetector;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextDetector;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageDetector {
    public boolean hasText = false;
    public boolean hasLinks = false;
    public boolean hasFaces = false;
    public boolean hasLabels = false;
    public boolean isProcessing = false;
    public String detectedText = "";
    /**
     * Outputs of the detection chain, read by the caller after onComplete fires.
     */
    public ArrayList<FaceItem> faceItems = new ArrayList<FaceItem>();
    public String linksHtml = "";
    public String labelsHtml = "";

    Bitmap originalBitmap;
    Bitmap workingBitmap;

    FirebaseVisionImage image;

    FirebaseVisionTextDetector textDetector;
    FirebaseVisionFaceDetector faceDetector;
    FirebaseVisionLabelDetector labelDetector;

    FirebaseVisionFaceDetectorOptions faceOptions;

    public DetectionCallback listener;

    /**
     * Throws IOException if the image at the Uri cannot be loaded. All three detectors are built
     * here, so start can be called right after.
     */
    public ImageDetector(Context ctx, FirebaseVisionImage input, Uri uri) throws IOException {
        originalBitmap = MediaStore.Images.Media.getBitmap(ctx.getContentResolver(), uri);
        // copyThroughTempFile recycles originalBitmap, so from here on only workingBitmap holds
        // usable pixels.
        workingBitmap = BitmapUtils.copyThroughTempFile(originalBitmap);
        image = input;

        faceOptions = new FirebaseVisionFaceDetectorOptions.Builder()
            .setModeType(2)
            .setLandmarkType(2)
            .setClassificationType(2)
            .setMinFaceSize(0.15f)
            .setTrackingEnabled(true)
            .build();

        textDetector = FirebaseVision.getInstance().getVisionTextDetector();
        faceDetector = FirebaseVision.getInstance().getVisionFaceDetector(faceOptions);
        labelDetector = FirebaseVision.getInstance().getVisionLabelDetector();
    }

    public void detectText() {
        Log.i("DETECTION", "Inside Detect Text");

        textDetector.detectInImage(image)
            .addOnSuccessListener(new OnSuccessListener<FirebaseVisionText>() {
                @Override
                public void onSuccess(FirebaseVisionText texts) {
                    // Reset before appending so a second run starts from empty; each block is
                    // followed by a blank line.
                    detectedText = "";
                    for (FirebaseVisionText.Block block : texts.getBlocks()) {
                        String text = block.getText();
                        detectedText += text + "\n\n";
                    }

                    Log.i("DETECTION", "Inside Text Done");

                    // Non-empty text goes through extractLinks, which continues to detectFaces
                    // itself. With no text, the chain goes straight to faces, so exactly one face
                    // detection starts either way.
                    if (!detectedText.equals("")) {
                        Log.i("DETECTION", "Text : " + detectedText + "");
                        hasText = true;
                        extractLinks(detectedText);
                    } else {
                        detectFaces();
                    }
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Task failed with an exception
                    Log.i("DETECTION", "Inside Text Fail");
                    // A text failure does not stop the run; faces are still checked.
                    detectFaces();
                }
            });
    }

    /**
     * detectLabels calls listener, and this is the only method here that sets it, so runs should
     * begin here rather than at detectText.
     */
    public void start(DetectionCallback callback) {
        Log.i("DETECTION", "Inside start");
        listener = callback;
        detectText();
    }

    public void extractLinks(String detectedText) {
        ArrayList<String> linksList = new ArrayList<String>();
        String regex = "\\(?\\b(http://|https://|www[.])[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&amp;@#/%=~_()|]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(detectedText);
        while (m.find()) {
            String urlStr = m.group();

            if (urlStr.startsWith("(") && urlStr.endsWith(")"))
            {
                urlStr = urlStr.substring(1, urlStr.length() - 1);
            }
            linksList.add(urlStr);
        }

        if (!linksList.isEmpty()) {
            for (String link : linksList) {
                // Each link becomes an anchor with the link as both target and text, followed by a
                // line break. linksHtml is appended to, not reset.
                linksHtml += "<a href='" + link + "'>" + link + "</a><br>";
            }
            hasLinks = true;
        }

        detectFaces();
    }

    public void detectFaces() {
        Log.i("DETECTION", "Inside Detect Faces");

        faceDetector.detectInImage(image)
            .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionFace>>() {
                @Override
                public void onSuccess(List<FirebaseVisionFace> faces) {
                    // faceItems is cleared only when faces were found. With none, both it and
                    // hasFaces keep their earlier values.
                    if (faces.size() > 0) {
                        faceItems.clear();
                        try {
                            for (FirebaseVisionFace face : faces) {
                                Log.i("DETECTION", "FOR LOOP " + faces.size());

                                Rect bounds = face.getBoundingBox();
                                // Crops come from workingBitmap because originalBitmap may be
                                // recycled. A face past the bitmap's edge is cut at the edge.
                                bounds.intersect(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
                                // If the box lies wholly outside the bitmap, intersect returns
                                // false and leaves bounds unchanged. createBitmap then throws, and
                                // the catch below ends the loop.
                                Bitmap faceBM = Bitmap.createBitmap(workingBitmap, bounds.left, bounds.top, bounds.width(), bounds.height());
                                // Stays 0 when no probability was computed, so the adapter shows
                                // 0.0%.
                                float smilingProbability = 0;
                                // -1 marks a value that was not computed
                                if (face.getSmilingProbability() != -1.0f) {
                                    smilingProbability = face.getSmilingProbability();
                                }

                                faceItems.add(new FaceItem(faceBM, smilingProbability));
                            }

                            hasFaces = true;
                        } catch (Exception e) {
                            Log.i("DETECTION", "Inside Face Detection Error " + e);
                            hasFaces = false;
                        }
                    }

                    Log.i("DETECTION", "Inside Face Done " + hasFaces);
                    detectLabels();
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Task failed with an exception
                    Log.i("DETECTION", "Inside Face Failed");
                    detectLabels();
                }
            });
    }

    public void detectLabels() {
        Log.i("DETECTION", "Inside Label");

        labelDetector.detectInImage(image)
            .addOnSuccessListener(new OnSuccessListener<List<FirebaseVisionLabel>>() {
                @Override
                public void onSuccess(List<FirebaseVisionLabel> labels) {
                    // A confidence of 0.873 formats as "87.3%", giving "<b>name</b> (87.3%)<br>"
                    // for that label.
                    DecimalFormat d = new DecimalFormat("#0.0");
                    for (FirebaseVisionLabel label : labels) {
                        String labelName = label.getLabel();
                        String confidence = d.format(label.getConfidence() * 100) + "%";
                        labelsHtml += "<b>" + labelName + "</b> (" + confidence + ")<br>";
                    }
                    if (!labelsHtml.equals("")) {
                        hasLabels = true;
                    }

                    Log.i("DETECTION", "Inside Done Label");

                    // onComplete(true) ends the chain on both success and failure, so the callback
                    // alone cannot tell whether labelling worked; the has* flags carry the
                    // outcome.
                    listener.onComplete(true);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Task failed with an exception
                    Log.i("DETECTION", "Inside Label Failed");
                    listener.onComplete(true);
                }
            });
    }
}
