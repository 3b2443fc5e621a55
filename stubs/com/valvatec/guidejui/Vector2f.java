// Stand-in for the vendor IR file library's Vector2f (its native library can't be had here).
package com.valvatec.guidejui;

/** A pair of floats; the image code uses it as (maximum, minimum) of a temperature range. */
public class Vector2f {
    public float x;
    public float y;

    public Vector2f() {
    }

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
