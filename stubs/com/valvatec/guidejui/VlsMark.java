// Stand-in for the vendor IR file library's VlsMark (its native library can't be had here).
package com.valvatec.guidejui;

/** A visible-light picture attached to an IR image: the encoded image (JPEG) and its length. */
public class VlsMark {
    public byte[] markData;
    public int markLength;
}
