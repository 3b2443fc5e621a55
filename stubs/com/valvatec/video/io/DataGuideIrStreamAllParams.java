// Stand-in for the vendor video SDK's DataGuideIrStreamAllParams (the SDK's native library can't be had here).
package com.valvatec.video.io;

/** Everything the recorder is told about the IR stream before recording starts. */
public class DataGuideIrStreamAllParams {
    public DataGuideIrStreamParam streamParam;
    public DataGuideIrDetectorParam detectorParam;
    public DataImageMeasureParam measureParam;
    public DataImagePaletteParam paletteParam;
    public DataImageMappingParam mappingParam;
    public DataImageISOParam isoParam;
    public DataImageFusionParam fusionParam;
    public DataImageGISParam gisParam;
    public DataGuideCurveParams curveParams;

    public DataGuideIrStreamAllParams(DataGuideIrStreamParam streamParam, DataGuideIrDetectorParam detectorParam,
                                      DataImageMeasureParam measureParam, DataImagePaletteParam paletteParam,
                                      DataImageMappingParam mappingParam, DataImageISOParam isoParam,
                                      DataImageFusionParam fusionParam, DataImageGISParam gisParam,
                                      DataGuideCurveParams curveParams) {
        this.streamParam = streamParam;
        this.detectorParam = detectorParam;
        this.measureParam = measureParam;
        this.paletteParam = paletteParam;
        this.mappingParam = mappingParam;
        this.isoParam = isoParam;
        this.fusionParam = fusionParam;
        this.gisParam = gisParam;
        this.curveParams = curveParams;
    }
}
