package com.quavenex.photolens.adapters;

import android.os.Bundle;

/**
 * Saves the state of a SingleItemAdapter's node.
 */
public interface StateSaver {
    void saveState(Bundle outState);
}
