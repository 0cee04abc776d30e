// Stand-in for the page indicator library's AnimationType, which no registry here serves.
package com.rd.animation.type;

public enum AnimationType {
    WORM
}
