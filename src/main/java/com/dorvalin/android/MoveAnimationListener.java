package com.dorvalin.android;

/**
 * Offsets are relative to the current position, not absolute coordinates.
 */
public interface MoveAnimationListener {

    /**
     * @param vX horizontal distance from current position.
     * @param vY vertical distance from current position.
     */
    public abstract void onMove(float vX, float vY);
}
