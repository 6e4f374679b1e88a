package com.dorvalin.android;

/**
 * One step of an animation, driven per frame by GestureImageView; returning false ends it.
 */
public interface Animation {

    /**
     * Update animation state.
     *
     * @param view      view for update.
     * @param timeDelta time since last update in ms.
     * @return true if update must be called for next frame. False if animation is finished.
     */
    public abstract boolean update(GestureImageView view, long timeDelta);
}
