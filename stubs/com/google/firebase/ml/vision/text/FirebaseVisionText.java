// Stand-in for Firebase ML Vision's FirebaseVisionText: the blocks of text found, without boxes.
package com.google.firebase.ml.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.List;

public class FirebaseVisionText {
    private List<Block> blocks;

    FirebaseVisionText(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public static class Block {
        private String text;

        Block(String text) {
            this.text = text;
        }

        /** The stand-in finds no box: null. */
        public Rect getBoundingBox() {
            return null;
        }

        /** The stand-in finds no box: null. */
        public Point[] getCornerPoints() {
            return null;
        }

        public String getText() {
            return text;
        }
    }
}
