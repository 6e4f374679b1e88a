package com.dorvalin.android;

/**
 * Receives per-frame offsets from FlingAnimation, then one completion call.
 */
public interface FlingAnimationListener {

    /**
     * Move view.
     *
     * @param dX horizontal distance from last point.
     * @param dY vertical distance from last point.
     */
    public abstract void onMove(float dX, float dY);

    /**
     * Called on animation complete;
     */
    public abstract void onComplete();
}
