// Stand-in for the vendor video SDK's DataImageMappingParam (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** The grey mapping (dimming) settings at recording time. The app passes it empty and keeps these settings in its custom params, so it holds no fields. */
public class DataImageMappingParam {
}
