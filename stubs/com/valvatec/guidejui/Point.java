// Stand-in for the vendor IR file library's Point (its native library can't be had here).
package com.valvatec.guidejui;

/** A point in image pixels. */
public class Point {
    public int x;
    public int y;
}
