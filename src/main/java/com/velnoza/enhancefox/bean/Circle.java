package com.velnoza.enhancefox.bean;

/** A round area on the image, in image pixels. */
public class Circle {
    public float x;
    public float y;
    public float radius;

    public Circle(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
