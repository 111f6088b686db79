/*
 * Mutable state for one rising particle: position, radius, vertical speed and horizontal drift,
 * all set and advanced by MViewNew each frame and reused from its idle pool.
 */
package cn.jalvovio.tasksdk.custom_view;

public class Particle {
    private int radius;
    private float x, y, speed;
    private float drift;

    public int getRadius() {
        return radius;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public float getX() {
        return x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setDrift(float drift) {
        this.drift = drift;
    }

    public float getDrift() {
        return drift;
    }
}
