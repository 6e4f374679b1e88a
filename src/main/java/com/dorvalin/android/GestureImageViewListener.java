package com.dorvalin.android;

/**
 * GestureImageViewListener for finding out when user touch image View
 */
public interface GestureImageViewListener {
    /**
     * The image position has changed
     */
    public void onPosition(float edge, float imageWidth);

    /**
     * The user has touched the image
     */
    public void onTouch(float x, float y);

    /**
     * User has scaled the image
     */
    public void onScale(float scaleFactor);
}
