// Stand-in for Firebase ML Vision's FirebaseVisionText: the blocks of text found, without boxes.
package com.google.firebase.ml.vision.text;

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

        public String getText() {
            return text;
        }
    }
}
