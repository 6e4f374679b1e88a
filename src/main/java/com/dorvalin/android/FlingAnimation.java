/*
 * Advances a slowing fling by one frame per call: it turns the elapsed milliseconds into seconds,
 * reports the distance moved at the current speed to the listener, then reduces both speeds by the
 * factor until neither is above the threshold.
 */
package com.dorvalin.android;

public class FlingAnimation implements Animation {
    private float factor = 0.95f;
    private float threshold = 10;
    private float velocityX;
    private float velocityY;
    private FlingAnimationListener listener;

    public FlingAnimation() {
    }

    @Override
    public boolean update(GestureImageView view, long timeDelta) {
        float dt = timeDelta / 1000f;
        // Distance uses the speed before it is reduced. For example, velocityX 1000 with timeDelta
        // 16 gives dt 0.016 and dX 16, and velocityX then becomes 950 with the default factor.
        float dX = velocityX * dt;
        float dY = velocityY * dt;
        velocityX *= factor;
        velocityY *= factor;
        // Continues while either axis speed exceeds threshold.
        boolean next = Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold;
        if (listener != null) {
            listener.onMove(dX, dY);
            if (!next) listener.onComplete();
        }
        return next;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}
