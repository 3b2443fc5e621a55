package com.valvatec.ita.io

/**
 * Every property has a default, so DataITAParamInfo() builds an instance with all numbers at 0,
 * all flags false and each enum at the constant named here, and callers can set only the fields
 * they need by name. Because this is a data class, equals, hashCode, toString, copy and the
 * componentN functions all cover every constructor property in the order written. Reordering,
 * inserting or removing a parameter therefore shifts positional constructor calls and
 * destructuring, which still compile when neighbouring types match, such as the runs of Int, Float
 * and Boolean here. Name the arguments when building or copying an instance. All properties are
 * var, so the hashCode changes whenever a field is set. An instance used as a HashMap key or
 * HashSet element and then mutated can no longer be found there. copy() is shallow, but every
 * property here is a primitive or an enum, so a copy shares no mutable state with its source.
 */
data class DataITAParamInfo(

    // common params
    var range: EnumITARange = EnumITARange.ITA_HUMAN_BODY,  // range
    var fpaGear: Int = 0,                                   // fpa gear
    var isAutoGear: Boolean = false,                        // whether is auto-gear
    var isReverse: Boolean = false,                         // whether is reverse
    var isSubAvgB: Boolean = false,                         // whether subtract average B
    var isDebug: Boolean = false,                         // whether open debug
    var drtType: EnumITADRTType = EnumITADRTType.ITA_DRT_LINEAR,    // drt type
    var equalLineType: EnumITAEqualLineType = EnumITAEqualLineType.ITA_EQUAL_NONE,  // equal line type
    var frameRate: Int = 0,                 // framerate
    var distance: Float = 0f,               // distance
    var emiss: Float = 0f,                  // emiss
    var transmit: Float = 0f,               // transmit
    var reflectTemp: Float = 0f,            // reflective temp

    // temperature-related configs
    var environCorr: Boolean = false,       // whether is environ correction
    var lensCorr: Boolean = false,          // whether is lens correction
    var distanceCompen: Boolean = false,    // whether is distance compensation
    var emissCorr: Boolean = false,         // whether is emiss correction
    var transCorr: Boolean = false,         // whether is trans correction
    var lowLensCorrK: Float = 0f,           // low lens k
    var highLensCorrK: Float = 0f,          // high lens k
    var lensCorrK: Float = 0f,              // lens correction k
    var shutterCorr: Boolean = false,       // whether is shutter correction
    var lowShutterCorrK: Float = 0f,        // low shutter k
    var highShutterCorrK: Float = 0f,       // high shutter k
    var shutterCorrK: Float = 0f,           // shutter correction k

    // rotate and image configs
    var format: EnumITAPixelFormat = EnumITAPixelFormat.ITA_RGB888, // pixel format
    var palette: Int = 0,                   // palette index
    var scale: Float = 0f,                  // scale
    var contrast: Int = 0,                  // contrast
    var brightness: Int = 0,                // brightness
    var rotate: EnumITARotateType = EnumITARotateType.ITA_ROTATE_NONE,  // rotate
    var flip: EnumITAFlipType = EnumITAFlipType.ITA_FLIP_NONE,          // flip

    // thermography configs
    var _isTimeFilter: Boolean = false,     // whether is time domain filter
    var _isSpatialFilter: Boolean = false,  // whether is spatial domain filter
    var _isRemoveVertical: Boolean = false, // whether is remove_vertical
    var _isRemoveHorizontal: Boolean = false,   // whether is remove_horizontal
    var _isSharpening: Boolean = false,         // whether is sharpening
    var _isDetailEnhance: Boolean = false,      // whether is detail enhance
    var _isBlockHistogram: Boolean = false,     // whether is block histogram
    var _isGammaCorrection: Boolean = false,    // whether is gamma correction
    var _isY8AdjustBC: Boolean = false,         // whether is y8 adjust bc
    var _isHsm: Boolean = false,                // whether is hsm
    var _isAutoRpBdPs: Boolean = false,     // whether is auto rp bd ps

    // params for tff
    var tffStd: Int = 0,                    // tff std

    // params for block hist eq
    var restrainRange: Int = 0,             // restrain range
    var discardUpratio: Int = 0,            // discard up ratio
    var mixThrLow: Int = 0,                 // mix threshold low
    var mixThrHigh: Int = 0,                // mix threshold high
    var discardDownratio: Int = 0,          // discard down ratio
    var heqPlatThresh: Int = 0,             // platform threshold
    var heqRangeMax: Int = 0,               // range max
    var heqMidvalue: Int = 0,               // mid value

    // params for iie
    var iieEnhanceCoef: Int = 0,            // enhance coef
    var iieGaussStd: Int = 0,               // gauss std

    // params for gmc
    var gmcGamma: Float = 0f,               // gamma value
    var gmcType: Int = 0,                   // gmc type

    // params for hsm
    var hsmWeight: Int = 0,                 // hsm weight
    var hsmStayThr: Int = 0,                // stay threshold
    var hsmStayWeight: Int = 0,             // stay weight
    var hsmInterval: Int = 0,               // weight interval
    var hsmMidfilterWinSize: Int = 0,       // midfilter window size
    var hsmDeltaUpthr: Int = 0,             // up threshold for gradient
    var hsmDeltaDownthr: Int = 0,           // down threshold for gradient
    var hsmPointThr: Int = 0,               // point threshold
    var _isHsmMidfilter: Boolean = false,       // whether is mid filter for hsm

    // params for autorpbdps, auto
    var nearKFAuto: Float = 0f,             // near -> kf auto
    var nearBAuto: Float = 0f,              // near -> b auto
    var farKFAuto: Float = 0f,              // far -> kf auto
    var farBAuto: Float = 0f,               // far -> b auto

    // params for autorpbdps, manual
    var nearKFManual: Float = 0f,           // near -> kf manual
    var nearBManual: Float = 0f,            // near -> b manual
    var farKFManual: Float = 0f,            // far -> kf manual
    var farBManual: Float = 0f,             // far -> b manual

    // temperature
    var orinalShutterTemp: Float = 0f,      // original inner shutter temperature
    var currentShutterTemp: Float = 0f,     // current inner shutter temperature
    var realTimeShutterTemp: Float = 0f,    // real time inner shutter temperature
    var realTimeLensTemp: Float = 0f,       // real time inner lens temperature

    var currentLensTemp: Float = 0f,        // current inner lens temperature
    var realTimeFpaTemp: Float = 0f,        // real time inner fpa temperature

    var humidity: Float = 0f,               // humidity
    var zoomType: Int = 0,                  // zoom type
    var coldHotStatus: Int = 0,        // cold and hot status

    var laplaceWeight: Float = 0f,          // laplace weight

    var linearRestrainRangethr: Int = 0,    // linear restrain range threshold
)
