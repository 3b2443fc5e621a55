// Stand-in for the vendor video SDK's EnumGuideIrDataFormat (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** The pixel type of an IR frame. */
public enum EnumGuideIrDataFormat {
    GuideIrDataFormatY16
}
