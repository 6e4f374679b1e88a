package com.dorvalin.android;

/**
 * Receives zoom steps around a focus point, then a single completion call.
 */
public interface ZoomAnimationListener {

    /**
     * Apply zoom.
     *
     * @param factor zoom factor.
     * @param focusX focus point X.
     * @param focusY focus point Y.
     */
    public abstract void onZoom(float factor, float focusX, float focusY);

    /**
     * Called on animation complete;
     */
    public abstract void onComplete();
}
