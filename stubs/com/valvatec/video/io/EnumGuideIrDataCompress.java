// Stand-in for the vendor video SDK's EnumGuideIrDataCompress (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** How IR frames are stored in a recording: as they are, or deflated (CustomV1). */
public enum EnumGuideIrDataCompress {
    GuideIrDataCompressNone,
    GuideIrDataCompressCustomV1
}
