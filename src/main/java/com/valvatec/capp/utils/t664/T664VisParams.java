package com.valvatec.capp.utils.t664;

/**
 * JSON trailer of a visible-light photo taken with a T664 camera: where the trailer starts (the
 * length of the JPEG in front of it; 0 until first saved).
 */
public class T664VisParams {
    public int visDataOffset;
}
