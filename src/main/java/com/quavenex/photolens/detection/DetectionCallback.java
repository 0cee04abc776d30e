/*
 * ImageDetector invokes this when its detection chain ends, always passing true.
 */
package com.quavenex.photolens.detection;

public interface DetectionCallback {
    public void onComplete(boolean done);
}
