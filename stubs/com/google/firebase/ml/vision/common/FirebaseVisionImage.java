// Stand-in for Firebase ML Vision's FirebaseVisionImage, which no registry here serves. It keeps
// the image's width and the tEXt chunks of a PNG, which the stand-in detectors answer from; any
// other image has no chunks.
package com.google.firebase.ml.vision.common;

import android.content.Context;
import android.net.Uri;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseVisionImage {
    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private int width;
    private List<String[]> chunks = new ArrayList<>();

    /**
     * Reads the image through the ContentResolver; an unreadable URI throws IOException.
     */
    public static FirebaseVisionImage fromFilePath(Context context, Uri uri) throws IOException {
        try (DataInputStream in = new DataInputStream(context.getContentResolver().openInputStream(uri))) {
            FirebaseVisionImage image = new FirebaseVisionImage();
            byte[] signature = new byte[8];
            in.readFully(signature);
            if (!Arrays.equals(signature, PNG_SIGNATURE)) {
                return image;
            }
            String type;
            do {
                byte[] data = new byte[in.readInt()];
                byte[] typeBytes = new byte[4];
                in.readFully(typeBytes);
                in.readFully(data);
                in.readInt(); // CRC
                type = new String(typeBytes, StandardCharsets.ISO_8859_1);
                if (type.equals("IHDR")) {
                    image.width = ByteBuffer.wrap(data).getInt();
                } else if (type.equals("tEXt")) {
                    // keyword, a zero byte, then the text
                    image.chunks.add(new String(data, StandardCharsets.ISO_8859_1).split("\0", 2));
                }
            } while (!type.equals("IEND"));
            return image;
        }
    }

    public int getWidth() {
        return width;
    }

    /**
     * The text of each tEXt chunk with this keyword, in file order.
     */
    public List<String> getTextChunks(String keyword) {
        List<String> texts = new ArrayList<>();
        for (String[] chunk : chunks) {
            if (chunk[0].equals(keyword) && chunk.length == 2) {
                texts.add(chunk[1]);
            }
        }
        return texts;
    }
}
