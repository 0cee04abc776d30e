/*
 * Makes a fresh copy of a bitmap. It writes the raw pixels into a memory-mapped file on external
 * storage and recycles the source. It then builds a new bitmap of the same size and config and
 * reads the pixels back into it.
 */
package com.quavenex.photolens.detection;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public class BitmapUtils {
    public static Bitmap copyThroughTempFile(Bitmap incompatibleBitmap) {
        Bitmap bitmap = incompatibleBitmap;
        File tempFile = new File(Environment.getExternalStorageDirectory() + File.separator  + "temp.tmp");
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(tempFile, "rw");
            int width = incompatibleBitmap.getWidth();
            int height = incompatibleBitmap.getHeight();
            Bitmap.Config config = incompatibleBitmap.getConfig();
            FileChannel channel  =  randomAccessFile.getChannel();
            // The mapping holds every pixel row. For a 100-pixel-wide ARGB_8888 image, rowBytes is
            // 400, so a height of 50 maps 20000 bytes.
            MappedByteBuffer buff =  channel.map(FileChannel.MapMode.READ_WRITE, 0, incompatibleBitmap.getRowBytes()*height);
            incompatibleBitmap.copyPixelsToBuffer(buff);
            // Once this runs, the bitmap the caller passed in can no longer be used.
            incompatibleBitmap.recycle();
            System.gc();

            bitmap = Bitmap.createBitmap(width, height, config);

            // copyPixelsToBuffer left the position after the data, so the buffer is rewound before
            // the pixels are read back.
            buff.position(0);
            bitmap.copyPixelsFromBuffer(buff);
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the file closes its channel too; the temp file goes on success and failure.
            try {
                if (randomAccessFile != null) randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tempFile.delete();
        }
        // Only reached after an IOException from opening or mapping the file, so this is the input
        // bitmap, not yet recycled.
        return bitmap;
    }
}
