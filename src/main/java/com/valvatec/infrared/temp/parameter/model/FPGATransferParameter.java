/*
 * Holds one flat snapshot of camera and image-processing values as plain int fields, plus one
 * String product number, with a getter and setter for each. Setters store their argument unchanged
 * and getters return it, so the object is a passive record that other code fills field by field
 * and reads back later. Logic lives in only two places: a boolean view over the palette field, and
 * a setter that builds the product number from a character code and a number. No call order is
 * required, except that the product number stays null until its setter runs.
 */
package com.valvatec.infrared.temp.parameter.model;

/**
 * Declares no constructor, so Java supplies a public no-argument one. Every int field starts at 0
 * and productNo at null, so a 0 read back cannot be told apart from a value never set. No setter
 * checks ranges or relations between fields. No field is volatile or guarded by a lock, so a
 * reader on another thread needs outside synchronization to be sure of seeing a writer's values.
 * equals, hashCode and toString are inherited from Object, so two distinct instances holding
 * identical values still compare unequal.
 */
public class FPGATransferParameter {

    /**
     * delta1
     */
    private int delta1;
    /**
     * delta2
     */
    private int delta2;
    /**
     * y16Delta
     */
    private int y16Delta;

    /**
     * shutterP1
     */
    private int shutterP1;
    /**
     * shutterP1LowFactor
     */
    private int shutterP1LowFactor;

    /**
     * shutterP1HighFactor
     */
    private int shutterP1HighFactor;
    /**
     * shutterP2
     */
    private int shutterP2;
    /**
     * shutterP2LowFactor
     */
    private int shutterP2LowFactor;

    /**
     * shutterP2HighFactor
     */
    private int shutterP2HighFactor;
    /**
     * shutterP3
     */
    private int shutterP3;
    /**
     * shutterP3LowFactor
     */
    private int shutterP3LowFactor;

    /**
     * shutterP3HighFactor
     */
    private int shutterP3HighFactor;

    /**
     * cameraMode
     */
    private int cameraMode;
    /**
     * coldHotStatus
     */
    private int coldHotStatus;

    /**
     * avgBValue
     */
    private int avgBValue;
    /**
     * gdemSwitchValue
     */
    private int gdemSwitchValue;

    /**
     * range0Gear0Param1
     */
    private int range0Gear0Param1;
    /**
     * range0Gear0Param2
     */
    private int range0Gear0Param2;
    /**
     * range0Gear1Param1
     */
    private int range0Gear1Param1;
    /**
     * range0Gear1Param2
     */
    private int range0Gear1Param2;
    /**
     * range0Gear2Param1
     */
    private int range0Gear2Param1;
    /**
     * range0Gear2Param2
     */
    private int range0Gear2Param2;

    /**
     * range1Gear0Param1
     */
    private int range1Gear0Param1;
    /**
     * range1Gear0Param2
     */
    private int range1Gear0Param2;
    /**
     * range1Gear1Param1
     */
    private int range1Gear1Param1;
    /**
     * range1Gear1Param2
     */
    private int range1Gear1Param2;
    /**
     * range1Gear2Param1
     */
    private int range1Gear2Param1;
    /**
     * range1Gear2Param2
     */
    private int range1Gear2Param2;

    /**
     * range2Gear0Param1
     */
    private int range2Gear0Param1;
    /**
     * range2Gear0Param2
     */
    private int range2Gear0Param2;
    /**
     * range2Gear1Param1
     */
    private int range2Gear1Param1;
    /**
     * range2Gear1Param2
     */
    private int range2Gear1Param2;
    /**
     * range2Gear2Param1
     */
    private int range2Gear2Param1;
    /**
     * range2Gear2Param2
     */
    private int range2Gear2Param2;

    /**
     * lensType
     */
    private int lensType;
    /**
     * lensTempFree
     */
    private int lensTempFree;

    /**
     * loadKState
     */
    private int loadKState;
    /**
     * loadEarlyKState
     */
    private int loadEarlyKState;

    /**
     * electrostaticValue
     */
    private int electrostaticValue;
    /**
     * horizontalState
     */
    private int horizontalState;

    /**
     * horizontalWeight
     */
    private int horizontalWeight;
    /**
     * horizontalDiffer
     */
    private int horizontalDiffer;
    /**
     * horizontalK
     */
    private int horizontalK;
    /**
     * horizontalB
     */
    private int horizontalB;
    /**
     * verticalWeight
     */
    private int verticalWeight;
    /**
     * verticalDiffer
     */
    private int verticalDiffer;
    /**
     * verticalK
     */
    private int verticalK;
    /**
     * verticalB
     */
    private int verticalB;
    /**
     * imageLimit
     */
    private int imageLimit;
    /**
     * ideRatio
     */
    private int ideRatio;
    /**
     * timeDomainState
     */
    private int timeDomainState;
    /**
     * focalTemp
     */
    private int focalTemp;
    /**
     * tb1Value
     */
    private int tb1Value;
    /**
     * tb2Value
     */
    private int tb2Value;
    /**
     * nucValue
     */
    private int nucValue;
    /**
     * nucLimit
     */
    private int nucLimit;
    /**
     * tecSwitchState
     */
    private int tecSwitchState;
    /**
     * vdetUp
     */
    private int vdetUp;
    /**
     * vdetDown
     */
    private int vdetDown;
    /**
     * nucUp
     */
    private int nucUp;
    /**
     * nucDown
     */
    private int nucDown;
    /**
     * nucSwitchState
     */
    private int nucSwitchState;
    /**
     * vdetSwitchState
     */
    private int vdetSwitchState;
    /**
     * focusManualSpeed
     */
    private int focusManualSpeed;
    /**
     * focusManualRunNear
     */
    private int focusManualRunNear;

    /**
     * focusManualRunFar
     */
    private int focusManualRunFar;
    /**
     * focusAutoOk
     */
    private int focusAutoOk;
    /**
     * focusAutoFowardSpeed
     */
    private int focusAutoFowardSpeed;

    /**
     * focusAutoFowardBackSpeed
     */
    private int focusAutoFowardBackSpeed;
    /**
     * focusAutoFrameStatistics
     */
    private int focusAutoFrameStatistics;

    /**
     * dimmingAutoManual
     */
    private int dimmingAutoManual;

    /**
     * dimmingAutoThrowScale
     */
    private int dimmingAutoThrowScale;
    /**
     * dimmingBrightnessScale
     */
    private int dimmingBrightnessScale;

    /**
     * contrastScale
     */
    private int contrastScale;
    /**
     * smoothState
     */
    private int smoothState;
    /**
     * ggSwitchState
     */
    private int ggSwitchState;

    /**
     * dimmingY16min
     */
    private int dimmingY16min;
    /**
     * dimmingY16max
     */
    private int dimmingY16max;

    /**
     * equallineY16min
     */
    private int equallineY16min;

    /**
     * equallineY16max
     */
    private int equallineY16max;
    /**
     * colorNumber
     */
    private int colorNumber;
    /**
     * equallineMode
     */
    private int equallineMode;
    /**
     * paletteIndex
     */
    private int paletteIndex;
    /**
     * shutterTime
     */
    private int shutterTime;
    /**
     * shutterStatus
     */
    private int shutterStatus;
    /**
     * resetFactoryStatus
     */
    private int resetFactoryStatus;
    /**
     * saveSettingStatus
     */
    private int saveSettingStatus;
    /**
     * cursorMode
     */
    private int cursorMode;
    /**
     * cursorXCoord
     */
    private int cursorXCoord;
    /**
     * cursorYCoord
     */
    private int cursorYCoord;
    /**
     * coordAD
     */
    private int coordAD;
    /**
     * testImageMode
     */
    private int testImageMode;
    /**
     * verticalBarSwitch
     */
    private int verticalBarSwitch;
    /**
     * denoisingSwitch
     */
    private int denoisingSwitch;
    /**
     * autoFocusMode
     */
    private int autoFocusMode;
    /**
     * motorSubdivisionMode
     */
    private int motorSubdivisionMode;
    /**
     * manualFocusPps
     */
    private int manualFocusPps;
    /**
     * stepperMotorPpsSettings
     */
    private int stepperMotorPpsSettings;
    /**
     * focusingDataSwitch
     */
    private int focusingDataSwitch;
    /**
     * motorStatusFeedback
     */
    private int motorStatusFeedback;
    /**
     * imageSharpnessHigher16Bit
     */
    private int imageSharpnessHigher16Bit;
    /**
     * imageSharpnessLower16Bit
     */
    private int imageSharpnessLower16Bit;
    /**
     * hallLocation
     */
    private int hallLocation;
    /**
     * hallAbsoluteDisplacement
     */
    private int hallAbsoluteDisplacement;
    /**
     * strengthenSwitch
     */
    private int strengthenSwitch;
    /**
     * freezeSwitch
     */
    private int freezeSwitch;
    /**
     * digitalPortMark
     */
    private int digitalPortMark;
    /**
     * NETDTestSwitch
     */
    private int NETDTestSwitch;
    /**
     * frameFrequency
     */
    private int frameFrequency;
    /**
     * temp101Temperature
     */
    private int temp101Temperature;
    /**
     * finalLensStatus
     */
    private int finalLensStatus;
    /**
     * vdacTrm
     */
    private int vdacTrm;
    /**
     * saveKValueStateC
     */
    private int saveKValueStateC;
    /**
     * saveDeadStateC
     */
    private int saveDeadStateC;
    /**
     * calcKValueState
     */
    private int calcKValueState;

    /**
     * detectorTemperature
     */
    private int detectorTemperature;

    /**
     * fid
     */
    private int fid;
    /**
     * vsk
     */
    private int vsk;
    /**
     * gain
     */
    private int gain;
    /**
     * integralTimevalue
     */
    private int integralTimevalue;
    /**
     * tempRange
     */
    private int tempRange;
    /**
     * version
     */
    private int version;
    /**
     * gears
     */
    private int gears;
    /**
     * secondChangeGearsTime
     */
    private int secondChangeGearsTime;
    /**
     * y16Max
     */
    private int y16Max;
    /**
     * y16MaxXCoorder
     */
    private int y16MaxXCoorder;
    /**
     * y16MaxYCoorder
     */
    private int y16MaxYCoorder;
    /**
     * y16Avg
     */
    private int y16Avg;
    /**
     * pwmMode
     */
    private int pwmMode;
    /**
     * autoLens
     */
    private int autoLens;
    /**
     * autoManLens
     */
    private int autoManLens;

    /**
     * focusMax
     */
    private int focusMax;
    /**
     * focusBackMax
     */
    private int focusBackMax;

    /**
     * vtempVoltage
     */
    private int vtempVoltage;
    /**
     * timingCompensationSwitch
     */
    private int timingCompensationSwitch;
    /**
     * changeGearsTemp
     */
    private int changeGearsTemp;

    /**
     * bootLensTemp
     */
    private int bootLensTemp;
    /**
     * lensSensorTemp
     */
    private int lensSensorTemp;

    /**
     * lensPowerFlag
     */
    private int lensPowerFlag;

    /**
     * lensID
     */
    private int lensID;
    /**
     * shutterSensorTemp
     */
    private int shutterSensorTemp;
    /**
     * lensTemp
     */
    private int lensTemp;
    /**
     * lastShutterLensTemp
     */
    private int lastShutterLensTemp;
    /**
     * focusTemp
     */
    private int focusTemp;
    /**
     * centreY16
     */
    private int centreY16;
    /**
     * y8Min
     */
    private int y8Min;
    /**
     * y8Max
     */
    private int y8Max;
    /**
     * fpgDataTimeDay
     */
    private int fpgDataTimeDay;
    /**
     * fpgDataTimeMonth
     */
    private int fpgDataTimeMonth;
    /**
     * fpgDataTimeYear
     */
    private int fpgDataTimeYear;
    /**
     * dimmingContrastIn
     */
    private int dimmingContrastIn;
    /**
     * dimmingBrightInLow
     */
    private int dimmingBrightInLow;
    /**
     * dimmingBrightInHigh
     */
    private int dimmingBrightInHigh;
    /**
     * autoDimmingHistY16Max
     */
    private int autoDimmingHistY16Max;
    /**
     * autoDimmingHistY16Min
     */
    private int autoDimmingHistY16Min;
    /**
     * jgSingleMeasureSwitch
     */
    private int jgSingleMeasureSwitch;
    /**
     * jgOnAndOffSwitch
     */
    private int jgOnAndOffSwitch;
    /**
     * jgBaudRateSetting
     */
    private int jgBaudRateSetting;
    /**
     * jgOutputFormatSetting
     */
    private int jgOutputFormatSetting;
    /**
     * jgModbusExceptionCode
     */
    private int jgModbusExceptionCode;
    /**
     * autoDimmingJgDistance
     */
    private int autoDimmingJgDistance;
    /**
     * calcTempHead
     */
    private int calcTempHead;
    /**
     * calcTempShutterCorrection
     */
    private int calcTempShutterCorrection;
    /**
     * calcTempShutterTemp
     */
    private int calcTempShutterTemp;
    /**
     * calcTempEmiss
     */
    private int calcTempEmiss;
    /**
     * calcTempEmissType
     */
    private int calcTempEmissType;
    /**
     * calcTempHumidity
     */
    private int calcTempHumidity;
    /**
     * calcTempDistance
     */
    private int calcTempDistance;
    /**
     * calcTempReflectTemp
     */
    private int calcTempReflectTemp;
    /**
     * irHeight
     */
    private int irHeight;
    /**
     * irWidth
     */
    private int irWidth;
    /**
     * calcTempJingtongCorrection
     */
    private int calcTempJingtongCorrection;
    /**
     * colorOtherNumber
     */
    private int colorOtherNumber;
    /**
     * fpgColdHotStateFromArm
     */
    private int fpgColdHotStateFromArm;
    /**
     * fpgColdHotStateReal
     */
    private int fpgColdHotStateReal;
    /**
     * fpgaFlashSecondState
     */
    private int fpgaFlashSecondState;
    /**
     * fpgaFlashThirdState
     */
    private int fpgaFlashThirdState;
    /**
     * fpgaFlashFirstState
     */
    private int fpgaFlashFirstState;
    /**
     * detectorJpmK
     */
    private int detectorJpmK;
    /**
     * dectorJpmOffset
     */
    private int dectorJpmOffset;
    /**
     * n15Value
     */
    private int n15Value;
    /**
     * n45Value
     */
    private int n45Value;
    /**
     * y16VerifyDeadPixNums
     */
    private int y16VerifyDeadPixNums;
    /**
     * y16VerifyDeadPixSwitch
     */
    private int y16VerifyDeadPixSwitch;
    /**
     * y16VerifyDeadPixThreshold
     */
    private int y16VerifyDeadPixThreshold;
    /**
     * updateCheckNumber
     */
    private int updateCheckNumber;
    /**
     * transferDimingMax
     */
    private int transferDimingMax;
    /**
     * transferDimingMin
     */
    private int transferDimingMin;
    /**
     * transferIsothermHigh
     */
    private int transferIsothermHigh;
    /**
     * transferIsothermLow
     */
    private int transferIsothermLow;
    /**
     * openColdEnvTemp
     */
    private int openColdEnvTemp;
    /**
     * measureTempMax
     */
    private int measureTempMax;
    /**
     * transferIsoColor
     */
    private int transferIsoColor;
    /**
     * transferIsoOtherColor
     */
    private int transferIsoOtherColor;
    /**
     * measureTempMin
     */
    private int measureTempMin;
    /**
     * clearestPointHallValue
     */
    private int clearestPointHallValue;
    /**
     * clearestPointSharpnessLower16Bit
     */
    private int clearestPointSharpnessLower16Bit;
    /**
     * clearestPointSharpnessHigher16Bit
     */
    private int clearestPointSharpnessHigher16Bit;
    /**
     * autoFocusTime
     */
    private int autoFocusTime;
    /**
     * autoFocusZoom
     */
    private int autoFocusZoom;
    /**
     * laserAutoFocusFastPps
     */
    private int laserAutoFocusFastPps;
    /**
     * laserAutoFocusSlowPps
     */
    private int laserAutoFocusSlowPps;
    /**
     * contrastFocusFastPps
     */
    private int contrastFocusFastPps;
    /**
     * contrastFocusSlowPps
     */
    private int contrastFocusSlowPps;
    /**
     * laserAutoFocusFrame
     */
    private int laserAutoFocusFrame;
    /**
     * contrastFocusFrame
     */
    private int contrastFocusFrame;
    /**
     * hallDisplacementMedian
     */
    private int hallDisplacementMedian;

    /**
     * hallDisplacementNearFocusValue
     */
    private int hallDisplacementNearFocusValue;

    /**
     * hallDisplacementFarFocusValue
     */
    private int hallDisplacementFarFocusValue;
    /**
     * hallValueBeyondFixedImageDistance
     */
    private int hallValueBeyondFixedImageDistance;
    /**
     * laserOnAndOffSwitch
     */
    private int laserOnAndOffSwitch;
    /**
     * steppingMotorStepModeSwitch
     */
    private int steppingMotorStepModeSwitch;
    /**
     * customizeH
     */
    private int customizeH;
    /**
     * customizeS
     */
    private int customizeS;
    /**
     * customizeB
     */
    private int customizeB;
    /**
     * customizeBaseIndex
     */
    private int customizeBaseIndex;
    /**
     * extensionLensBCorrectionFactor
     */
    private int extensionLensBCorrectionFactor;
    /**
     * kfValue
     */
    private int kfValue;
    /**
     * kfSwitchState
     */
    private int kfSwitchState;
    /**
     * focusStatusMonitoring
     */
    private int focusStatusMonitoring;
    /**
     * laserFocusAutoCalibration
     */
    private int laserFocusAutoCalibration;
    /**
     * backCalibrationStatus
     */
    private int backCalibrationStatus;
    /**
     * laserFocusCalibrationCompensationValue
     */
    private int laserFocusCalibrationCompensationValue;
    /**
     * focusDeviationValue
     */
    private int focusDeviationValue;
    /**
     * backlashCalibrationCompensationValue
     */
    private int backlashCalibrationCompensationValue;
    /**
     * hallAbnormalMonitoringValue
     */
    private int hallAbnormalMonitoringValue;
    /**
     * lastShutterTemp
     */
    private int lastShutterTemp;
    /**
     * lastLensSensorTemp
     */
    private int lastLensSensorTemp;
    /**
     * lensCoreTempShutter
     */
    private int lensCoreTempShutter;
    /**
     * atmosphericTemp
     */
    private int atmosphericTemp;
    /**
     * opticalTransmittance
     */
    private int opticalTransmittance;
    /**
     * customPaletteIndex
     */
    private int isCustomPalette;
    /**
     * tecValue
     */
    private int tecValue;
    /**
     * vBus
     */
    private int vBus;
    /**
     * gsk
     */
    private int gsk;
    /**
     * productNo
     */
    private String productNo;
    /**
     * saveLensParamStatus
     */
    private int saveLensParamStatus;
    /**
     * eepromSwitch
     */
    private int eepromSwitch;
    /**
     * histMax
     */
    private int histMax;
    /**
     * histMin
     */
    private int histMin;
    /**
     * y16Aver
     */
    private int y16Aver;
    /**
     * y16Range
     */
    private int y16Range;
    /**
     * contrastIn
     */
    private int contrastIn;
    /**
     * brightInLow
     */
    private int brightInLow;
    /**
     * brightInHigh
     */
    private int brightInHigh;

    /**
     * delta1, delta2 and y16Delta are three independent fields; writing one never touches the
     * others, so a caller that needs them consistent must set all three.
     */
    public int getDelta1() {
        return delta1;
    }

    /**
     * Like every int setter in the class, this takes the full int range, negatives and zero
     * included, and overwrites the previous value without keeping it.
     */
    public void setDelta1(int delta1) {
        this.delta1 = delta1;
    }

    public int getDelta2() {
        return delta2;
    }

    public void setDelta2(int delta2) {
        this.delta2 = delta2;
    }

    public int getY16Delta() {
        return y16Delta;
    }

    public void setY16Delta(int y16Delta) {
        this.y16Delta = y16Delta;
    }

    /**
     * The three shutter groups P1, P2 and P3 each keep a base value and a low and a high factor in
     * separate fields. Nothing ties a factor to its base or orders low below high, so a low factor
     * of 9 with a high factor of 2 is stored exactly as given.
     */
    public int getShutterP1() {
        return shutterP1;
    }

    public void setShutterP1(int shutterP1) {
        this.shutterP1 = shutterP1;
    }

    public int getShutterP1LowFactor() {
        return shutterP1LowFactor;
    }

    public void setShutterP1LowFactor(int shutterP1LowFactor) {
        this.shutterP1LowFactor = shutterP1LowFactor;
    }

    public int getShutterP1HighFactor() {
        return shutterP1HighFactor;
    }

    public void setShutterP1HighFactor(int shutterP1HighFactor) {
        this.shutterP1HighFactor = shutterP1HighFactor;
    }

    public int getShutterP2() {
        return shutterP2;
    }

    public void setShutterP2(int shutterP2) {
        this.shutterP2 = shutterP2;
    }

    public int getShutterP2LowFactor() {
        return shutterP2LowFactor;
    }

    public void setShutterP2LowFactor(int shutterP2LowFactor) {
        this.shutterP2LowFactor = shutterP2LowFactor;
    }

    public int getShutterP2HighFactor() {
        return shutterP2HighFactor;
    }

    public void setShutterP2HighFactor(int shutterP2HighFactor) {
        this.shutterP2HighFactor = shutterP2HighFactor;
    }

    public int getShutterP3() {
        return shutterP3;
    }

    public void setShutterP3(int shutterP3) {
        this.shutterP3 = shutterP3;
    }

    public int getShutterP3LowFactor() {
        return shutterP3LowFactor;
    }

    public void setShutterP3LowFactor(int shutterP3LowFactor) {
        this.shutterP3LowFactor = shutterP3LowFactor;
    }

    public int getShutterP3HighFactor() {
        return shutterP3HighFactor;
    }

    public void setShutterP3HighFactor(int shutterP3HighFactor) {
        this.shutterP3HighFactor = shutterP3HighFactor;
    }

    /**
     * cameraMode is a raw int code; the class has no enum or table that maps codes, so any int is
     * accepted, including ones no mode uses.
     */
    public int getCameraMode() {
        return cameraMode;
    }

    public void setCameraMode(int cameraMode) {
        this.cameraMode = cameraMode;
    }

    /**
     * coldHotStatus is separate from fpgColdHotStateFromArm and fpgColdHotStateReal further down;
     * setting one leaves the others unchanged.
     */
    public int getColdHotStatus() {
        return coldHotStatus;
    }

    public void setColdHotStatus(int coldHotStatus) {
        this.coldHotStatus = coldHotStatus;
    }

    /**
     * Reads shutterInitTemp, whose field is declared just below these two accessors; Java lets
     * methods refer to fields declared later in the class body, and the field still starts at 0
     * like the rest.
     */
    public int getShutterInitTemp() {
        return shutterInitTemp;
    }

    public void setShutterInitTemp(int shutterInitTemp) {
        this.shutterInitTemp = shutterInitTemp;
    }

    /**
     * shutterInitTemp
     */
    private int shutterInitTemp;

    public int getAvgBValue() {
        return avgBValue;
    }

    public void setAvgBValue(int avgBValue) {
        this.avgBValue = avgBValue;
    }

    public int getGdemSwitchValue() {
        return gdemSwitchValue;
    }

    public void setGdemSwitchValue(int gdemSwitchValue) {
        this.gdemSwitchValue = gdemSwitchValue;
    }

    /**
     * The range and gear values form a 3 by 3 grid of parameter pairs held as 18 separate fields
     * rather than an array. Code that picks an entry by range index and gear index must branch to
     * the matching accessor; for example, range 2, gear 1, second parameter is read through
     * getRange2Gear1Param2.
     */
    public int getRange0Gear0Param1() {
        return range0Gear0Param1;
    }

    public void setRange0Gear0Param1(int range0Gear0Param1) {
        this.range0Gear0Param1 = range0Gear0Param1;
    }

    public int getRange0Gear0Param2() {
        return range0Gear0Param2;
    }

    public void setRange0Gear0Param2(int range0Gear0Param2) {
        this.range0Gear0Param2 = range0Gear0Param2;
    }

    public int getRange0Gear1Param1() {
        return range0Gear1Param1;
    }

    public void setRange0Gear1Param1(int range0Gear1Param1) {
        this.range0Gear1Param1 = range0Gear1Param1;
    }

    public int getRange0Gear1Param2() {
        return range0Gear1Param2;
    }

    public void setRange0Gear1Param2(int range0Gear1Param2) {
        this.range0Gear1Param2 = range0Gear1Param2;
    }

    public int getRange0Gear2Param1() {
        return range0Gear2Param1;
    }

    public void setRange0Gear2Param1(int range0Gear2Param1) {
        this.range0Gear2Param1 = range0Gear2Param1;
    }

    public int getRange0Gear2Param2() {
        return range0Gear2Param2;
    }

    public void setRange0Gear2Param2(int range0Gear2Param2) {
        this.range0Gear2Param2 = range0Gear2Param2;
    }

    public int getRange1Gear0Param1() {
        return range1Gear0Param1;
    }

    public void setRange1Gear0Param1(int range1Gear0Param1) {
        this.range1Gear0Param1 = range1Gear0Param1;
    }

    public int getRange1Gear0Param2() {
        return range1Gear0Param2;
    }

    public void setRange1Gear0Param2(int range1Gear0Param2) {
        this.range1Gear0Param2 = range1Gear0Param2;
    }

    public int getRange1Gear1Param1() {
        return range1Gear1Param1;
    }

    public void setRange1Gear1Param1(int range1Gear1Param1) {
        this.range1Gear1Param1 = range1Gear1Param1;
    }

    public int getRange1Gear1Param2() {
        return range1Gear1Param2;
    }

    public void setRange1Gear1Param2(int range1Gear1Param2) {
        this.range1Gear1Param2 = range1Gear1Param2;
    }

    public int getRange1Gear2Param1() {
        return range1Gear2Param1;
    }

    public void setRange1Gear2Param1(int range1Gear2Param1) {
        this.range1Gear2Param1 = range1Gear2Param1;
    }

    public int getRange1Gear2Param2() {
        return range1Gear2Param2;
    }

    public void setRange1Gear2Param2(int range1Gear2Param2) {
        this.range1Gear2Param2 = range1Gear2Param2;
    }

    public int getRange2Gear0Param1() {
        return range2Gear0Param1;
    }

    public void setRange2Gear0Param1(int range2Gear0Param1) {
        this.range2Gear0Param1 = range2Gear0Param1;
    }

    public int getRange2Gear0Param2() {
        return range2Gear0Param2;
    }

    public void setRange2Gear0Param2(int range2Gear0Param2) {
        this.range2Gear0Param2 = range2Gear0Param2;
    }

    public int getRange2Gear1Param1() {
        return range2Gear1Param1;
    }

    public void setRange2Gear1Param1(int range2Gear1Param1) {
        this.range2Gear1Param1 = range2Gear1Param1;
    }

    public int getRange2Gear1Param2() {
        return range2Gear1Param2;
    }

    public void setRange2Gear1Param2(int range2Gear1Param2) {
        this.range2Gear1Param2 = range2Gear1Param2;
    }

    public int getRange2Gear2Param1() {
        return range2Gear2Param1;
    }

    public void setRange2Gear2Param1(int range2Gear2Param1) {
        this.range2Gear2Param1 = range2Gear2Param1;
    }

    public int getRange2Gear2Param2() {
        return range2Gear2Param2;
    }

    public void setRange2Gear2Param2(int range2Gear2Param2) {
        this.range2Gear2Param2 = range2Gear2Param2;
    }

    /**
     * lensType, lensID and finalLensStatus are unlinked fields; changing one does not update the
     * others.
     */
    public int getLensType() {
        return lensType;
    }

    public void setLensType(int lensType) {
        this.lensType = lensType;
    }

    public int getLensTempFree() {
        return lensTempFree;
    }

    public void setLensTempFree(int lensTempFree) {
        this.lensTempFree = lensTempFree;
    }

    /**
     * loadKState and loadEarlyKState are stored as ints rather than booleans, so they can hold
     * codes other than 0 and 1, and the class gives no value a special meaning.
     */
    public int getLoadKState() {
        return loadKState;
    }

    public void setLoadKState(int loadKState) {
        this.loadKState = loadKState;
    }

    public int getLoadEarlyKState() {
        return loadEarlyKState;
    }

    public void setLoadEarlyKState(int loadEarlyKState) {
        this.loadEarlyKState = loadEarlyKState;
    }

    public int getElectrostaticValue() {
        return electrostaticValue;
    }

    public void setElectrostaticValue(int electrostaticValue) {
        this.electrostaticValue = electrostaticValue;
    }

    /**
     * horizontalState is kept apart from the four horizontal values that follow; setting the state
     * does not clear, enable or recompute them.
     */
    public int getHorizontalState() {
        return horizontalState;
    }

    public void setHorizontalState(int horizontalState) {
        this.horizontalState = horizontalState;
    }

    /**
     * The horizontal and vertical sets each hold Weight, Differ, K and B in matching fields. A
     * setter for one axis never changes the other axis, so both sets must be written to keep them
     * in step.
     */
    public int getHorizontalWeight() {
        return horizontalWeight;
    }

    public void setHorizontalWeight(int horizontalWeight) {
        this.horizontalWeight = horizontalWeight;
    }

    public int getHorizontalDiffer() {
        return horizontalDiffer;
    }

    public void setHorizontalDiffer(int horizontalDiffer) {
        this.horizontalDiffer = horizontalDiffer;
    }

    public int getHorizontalK() {
        return horizontalK;
    }

    public void setHorizontalK(int horizontalK) {
        this.horizontalK = horizontalK;
    }

    public int getHorizontalB() {
        return horizontalB;
    }

    public void setHorizontalB(int horizontalB) {
        this.horizontalB = horizontalB;
    }

    public int getVerticalWeight() {
        return verticalWeight;
    }

    public void setVerticalWeight(int verticalWeight) {
        this.verticalWeight = verticalWeight;
    }

    public int getVerticalDiffer() {
        return verticalDiffer;
    }

    public void setVerticalDiffer(int verticalDiffer) {
        this.verticalDiffer = verticalDiffer;
    }

    public int getVerticalK() {
        return verticalK;
    }

    public void setVerticalK(int verticalK) {
        this.verticalK = verticalK;
    }

    public int getVerticalB() {
        return verticalB;
    }

    public void setVerticalB(int verticalB) {
        this.verticalB = verticalB;
    }

    public int getImageLimit() {
        return imageLimit;
    }

    public void setImageLimit(int imageLimit) {
        this.imageLimit = imageLimit;
    }

    public int getIdeRatio() {
        return ideRatio;
    }

    public void setIdeRatio(int ideRatio) {
        this.ideRatio = ideRatio;
    }

    public int getTimeDomainState() {
        return timeDomainState;
    }

    public void setTimeDomainState(int timeDomainState) {
        this.timeDomainState = timeDomainState;
    }

    public int getFocalTemp() {
        return focalTemp;
    }

    public void setFocalTemp(int focalTemp) {
        this.focalTemp = focalTemp;
    }

    public int getTb1Value() {
        return tb1Value;
    }

    public void setTb1Value(int tb1Value) {
        this.tb1Value = tb1Value;
    }

    public int getTb2Value() {
        return tb2Value;
    }

    public void setTb2Value(int tb2Value) {
        this.tb2Value = tb2Value;
    }

    /**
     * nucValue and nucLimit are stored separately, and nothing here keeps the value within the
     * limit; nucValue 900 with nucLimit 500 is kept as given.
     */
    public int getNucValue() {
        return nucValue;
    }

    public void setNucValue(int nucValue) {
        this.nucValue = nucValue;
    }

    public int getNucLimit() {
        return nucLimit;
    }

    public void setNucLimit(int nucLimit) {
        this.nucLimit = nucLimit;
    }

    public int getTecSwitchState() {
        return tecSwitchState;
    }

    public void setTecSwitchState(int tecSwitchState) {
        this.tecSwitchState = tecSwitchState;
    }

    /**
     * vdetUp and vdetDown, like nucUp and nucDown below, form a pair with no enforced order, so a
     * down value larger than the up value is accepted.
     */
    public int getVdetUp() {
        return vdetUp;
    }

    public void setVdetUp(int vdetUp) {
        this.vdetUp = vdetUp;
    }

    public int getVdetDown() {
        return vdetDown;
    }

    public void setVdetDown(int vdetDown) {
        this.vdetDown = vdetDown;
    }

    public int getNucUp() {
        return nucUp;
    }

    public void setNucUp(int nucUp) {
        this.nucUp = nucUp;
    }

    public int getNucDown() {
        return nucDown;
    }

    public void setNucDown(int nucDown) {
        this.nucDown = nucDown;
    }

    /**
     * nucSwitchState and vdetSwitchState are plain ints rather than booleans, so callers that test
     * them must decide how to treat values other than 0 and 1.
     */
    public int getNucSwitchState() {
        return nucSwitchState;
    }

    public void setNucSwitchState(int nucSwitchState) {
        this.nucSwitchState = nucSwitchState;
    }

    public int getVdetSwitchState() {
        return vdetSwitchState;
    }

    public void setVdetSwitchState(int vdetSwitchState) {
        this.vdetSwitchState = vdetSwitchState;
    }

    /**
     * The manual focus fields (speed, run near, run far) are independent of the auto focus fields
     * that follow and of manualFocusPps further down; each holds only what its own setter last
     * received.
     */
    public int getFocusManualSpeed() {
        return focusManualSpeed;
    }

    public void setFocusManualSpeed(int focusManualSpeed) {
        this.focusManualSpeed = focusManualSpeed;
    }

    public int getFocusManualRunNear() {
        return focusManualRunNear;
    }

    public void setFocusManualRunNear(int focusManualRunNear) {
        this.focusManualRunNear = focusManualRunNear;
    }

    public int getFocusManualRunFar() {
        return focusManualRunFar;
    }

    public void setFocusManualRunFar(int focusManualRunFar) {
        this.focusManualRunFar = focusManualRunFar;
    }

    public int getFocusAutoOk() {
        return focusAutoOk;
    }

    public void setFocusAutoOk(int focusAutoOk) {
        this.focusAutoOk = focusAutoOk;
    }

    /**
     * The accessor names keep the field's spelling "Foward", so callers must use
     * getFocusAutoFowardSpeed and getFocusAutoFowardBackSpeed as written.
     */
    public int getFocusAutoFowardSpeed() {
        return focusAutoFowardSpeed;
    }

    public void setFocusAutoFowardSpeed(int focusAutoFowardSpeed) {
        this.focusAutoFowardSpeed = focusAutoFowardSpeed;
    }

    public int getFocusAutoFowardBackSpeed() {
        return focusAutoFowardBackSpeed;
    }

    public void setFocusAutoFowardBackSpeed(int focusAutoFowardBackSpeed) {
        this.focusAutoFowardBackSpeed = focusAutoFowardBackSpeed;
    }

    public int getFocusAutoFrameStatistics() {
        return focusAutoFrameStatistics;
    }

    public void setFocusAutoFrameStatistics(int focusAutoFrameStatistics) {
        this.focusAutoFrameStatistics = focusAutoFrameStatistics;
    }

    /**
     * dimmingAutoManual is a raw int; changing it does not reset or disable the dimming scale
     * fields that follow.
     */
    public int getDimmingAutoManual() {
        return dimmingAutoManual;
    }

    public void setDimmingAutoManual(int dimmingAutoManual) {
        this.dimmingAutoManual = dimmingAutoManual;
    }

    public int getDimmingAutoThrowScale() {
        return dimmingAutoThrowScale;
    }

    public void setDimmingAutoThrowScale(int dimmingAutoThrowScale) {
        this.dimmingAutoThrowScale = dimmingAutoThrowScale;
    }

    public int getDimmingBrightnessScale() {
        return dimmingBrightnessScale;
    }

    public void setDimmingBrightnessScale(int dimmingBrightnessScale) {
        this.dimmingBrightnessScale = dimmingBrightnessScale;
    }

    public int getContrastScale() {
        return contrastScale;
    }

    public void setContrastScale(int contrastScale) {
        this.contrastScale = contrastScale;
    }

    public int getSmoothState() {
        return smoothState;
    }

    public void setSmoothState(int smoothState) {
        this.smoothState = smoothState;
    }

    public int getGgSwitchState() {
        return ggSwitchState;
    }

    public void setGgSwitchState(int ggSwitchState) {
        this.ggSwitchState = ggSwitchState;
    }

    /**
     * dimmingY16min and dimmingY16max, like equallineY16min and equallineY16max, are not checked
     * against each other. Setting min to 500 and max to 200 stores both, and a caller computing
     * max minus min would get -300.
     */
    public int getDimmingY16min() {
        return dimmingY16min;
    }

    public void setDimmingY16min(int dimmingY16min) {
        this.dimmingY16min = dimmingY16min;
    }

    public int getDimmingY16max() {
        return dimmingY16max;
    }

    public void setDimmingY16max(int dimmingY16max) {
        this.dimmingY16max = dimmingY16max;
    }

    public int getEquallineY16min() {
        return equallineY16min;
    }

    public void setEquallineY16min(int equallineY16min) {
        this.equallineY16min = equallineY16min;
    }

    public int getEquallineY16max() {
        return equallineY16max;
    }

    public void setEquallineY16max(int equallineY16max) {
        this.equallineY16max = equallineY16max;
    }

    /**
     * colorNumber is separate from colorOtherNumber, paletteIndex and the custom palette field
     * further down; the class keeps no relation among them.
     */
    public int getColorNumber() {
        return colorNumber;
    }

    public void setColorNumber(int colorNumber) {
        this.colorNumber = colorNumber;
    }

    public int getEquallineMode() {
        return equallineMode;
    }

    public void setEquallineMode(int equallineMode) {
        this.equallineMode = equallineMode;
    }

    public int getPaletteIndex() {
        return paletteIndex;
    }

    public void setPaletteIndex(int paletteIndex) {
        this.paletteIndex = paletteIndex;
    }

    /**
     * shutterTime and shutterStatus are independent ints; setting the status does not update the
     * time.
     */
    public int getShutterTime() {
        return shutterTime;
    }

    public void setShutterTime(int shutterTime) {
        this.shutterTime = shutterTime;
    }

    public int getShutterStatus() {
        return shutterStatus;
    }

    public void setShutterStatus(int shutterStatus) {
        this.shutterStatus = shutterStatus;
    }

    /**
     * resetFactoryStatus and saveSettingStatus only record the value given; setting them runs no
     * reset or save within this class.
     */
    public int getResetFactoryStatus() {
        return resetFactoryStatus;
    }

    public void setResetFactoryStatus(int resetFactoryStatus) {
        this.resetFactoryStatus = resetFactoryStatus;
    }

    public int getSaveSettingStatus() {
        return saveSettingStatus;
    }

    public void setSaveSettingStatus(int saveSettingStatus) {
        this.saveSettingStatus = saveSettingStatus;
    }

    public int getCursorMode() {
        return cursorMode;
    }

    public void setCursorMode(int cursorMode) {
        this.cursorMode = cursorMode;
    }

    /**
     * The cursor coordinates are not checked against irWidth or irHeight, so a coordinate below
     * zero or beyond the image size is stored unchanged.
     */
    public int getCursorXCoord() {
        return cursorXCoord;
    }

    public void setCursorXCoord(int cursorXCoord) {
        this.cursorXCoord = cursorXCoord;
    }

    public int getCursorYCoord() {
        return cursorYCoord;
    }

    public void setCursorYCoord(int cursorYCoord) {
        this.cursorYCoord = cursorYCoord;
    }

    public int getCoordAD() {
        return coordAD;
    }

    public void setCoordAD(int coordAD) {
        this.coordAD = coordAD;
    }

    public int getTestImageMode() {
        return testImageMode;
    }

    public void setTestImageMode(int testImageMode) {
        this.testImageMode = testImageMode;
    }

    public int getVerticalBarSwitch() {
        return verticalBarSwitch;
    }

    public void setVerticalBarSwitch(int verticalBarSwitch) {
        this.verticalBarSwitch = verticalBarSwitch;
    }

    public int getDenoisingSwitch() {
        return denoisingSwitch;
    }

    public void setDenoisingSwitch(int denoisingSwitch) {
        this.denoisingSwitch = denoisingSwitch;
    }

    public int getAutoFocusMode() {
        return autoFocusMode;
    }

    public void setAutoFocusMode(int autoFocusMode) {
        this.autoFocusMode = autoFocusMode;
    }

    public int getMotorSubdivisionMode() {
        return motorSubdivisionMode;
    }

    public void setMotorSubdivisionMode(int motorSubdivisionMode) {
        this.motorSubdivisionMode = motorSubdivisionMode;
    }

    /**
     * manualFocusPps and stepperMotorPpsSettings are separate from the laser and contrast focus
     * pps values further down; none of them is derived from another.
     */
    public int getManualFocusPps() {
        return manualFocusPps;
    }

    public void setManualFocusPps(int manualFocusPps) {
        this.manualFocusPps = manualFocusPps;
    }

    public int getStepperMotorPpsSettings() {
        return stepperMotorPpsSettings;
    }

    public void setStepperMotorPpsSettings(int stepperMotorPpsSettings) {
        this.stepperMotorPpsSettings = stepperMotorPpsSettings;
    }

    public int getFocusingDataSwitch() {
        return focusingDataSwitch;
    }

    public void setFocusingDataSwitch(int focusingDataSwitch) {
        this.focusingDataSwitch = focusingDataSwitch;
    }

    public int getMotorStatusFeedback() {
        return motorStatusFeedback;
    }

    public void setMotorStatusFeedback(int motorStatusFeedback) {
        this.motorStatusFeedback = motorStatusFeedback;
    }

    /**
     * The sharpness value is split into a higher and a lower 16-bit field. Each half is stored as
     * a full int and never joined or masked here, so any combining, and any trimming to 16 bits,
     * is left to the caller.
     */
    public int getImageSharpnessHigher16Bit() {
        return imageSharpnessHigher16Bit;
    }

    public void setImageSharpnessHigher16Bit(int imageSharpnessHigher16Bit) {
        this.imageSharpnessHigher16Bit = imageSharpnessHigher16Bit;
    }

    public int getImageSharpnessLower16Bit() {
        return imageSharpnessLower16Bit;
    }

    public void setImageSharpnessLower16Bit(int imageSharpnessLower16Bit) {
        this.imageSharpnessLower16Bit = imageSharpnessLower16Bit;
    }

    /**
     * hallLocation and hallAbsoluteDisplacement are independent of the hall displacement median,
     * near and far focus values further down.
     */
    public int getHallLocation() {
        return hallLocation;
    }

    public void setHallLocation(int hallLocation) {
        this.hallLocation = hallLocation;
    }

    public int getHallAbsoluteDisplacement() {
        return hallAbsoluteDisplacement;
    }

    public void setHallAbsoluteDisplacement(int hallAbsoluteDisplacement) {
        this.hallAbsoluteDisplacement = hallAbsoluteDisplacement;
    }

    public int getStrengthenSwitch() {
        return strengthenSwitch;
    }

    public void setStrengthenSwitch(int strengthenSwitch) {
        this.strengthenSwitch = strengthenSwitch;
    }

    public int getFreezeSwitch() {
        return freezeSwitch;
    }

    public void setFreezeSwitch(int freezeSwitch) {
        this.freezeSwitch = freezeSwitch;
    }

    public int getDigitalPortMark() {
        return digitalPortMark;
    }

    public void setDigitalPortMark(int digitalPortMark) {
        this.digitalPortMark = digitalPortMark;
    }

    /**
     * The accessors keep the field's upper-case prefix, so the pair is getNETDTestSwitch and
     * setNETDTestSwitch.
     */
    public int getNETDTestSwitch() {
        return NETDTestSwitch;
    }

    public void setNETDTestSwitch(int NETDTestSwitch) {
        this.NETDTestSwitch = NETDTestSwitch;
    }

    public int getFrameFrequency() {
        return frameFrequency;
    }

    public void setFrameFrequency(int frameFrequency) {
        this.frameFrequency = frameFrequency;
    }

    public int getTemp101Temperature() {
        return temp101Temperature;
    }

    public void setTemp101Temperature(int temp101Temperature) {
        this.temp101Temperature = temp101Temperature;
    }

    public int getFinalLensStatus() {
        return finalLensStatus;
    }

    public void setFinalLensStatus(int finalLensStatus) {
        this.finalLensStatus = finalLensStatus;
    }

    public int getVdacTrm() {
        return vdacTrm;
    }

    public void setVdacTrm(int vdacTrm) {
        this.vdacTrm = vdacTrm;
    }

    /**
     * The save and calc state fields only hold values; setting them starts no save or calculation
     * in this class.
     */
    public int getSaveKValueStateC() {
        return saveKValueStateC;
    }

    public void setSaveKValueStateC(int saveKValueStateC) {
        this.saveKValueStateC = saveKValueStateC;
    }

    public int getSaveDeadStateC() {
        return saveDeadStateC;
    }

    public void setSaveDeadStateC(int saveDeadStateC) {
        this.saveDeadStateC = saveDeadStateC;
    }

    public int getCalcKValueState() {
        return calcKValueState;
    }

    public void setCalcKValueState(int calcKValueState) {
        this.calcKValueState = calcKValueState;
    }

    public int getDetectorTemperature() {
        return detectorTemperature;
    }

    public void setDetectorTemperature(int detectorTemperature) {
        this.detectorTemperature = detectorTemperature;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getVsk() {
        return vsk;
    }

    public void setVsk(int vsk) {
        this.vsk = vsk;
    }

    public int getGain() {
        return gain;
    }

    public void setGain(int gain) {
        this.gain = gain;
    }

    public int getIntegralTimevalue() {
        return integralTimevalue;
    }

    public void setIntegralTimevalue(int integralTimevalue) {
        this.integralTimevalue = integralTimevalue;
    }

    public int getTempRange() {
        return tempRange;
    }

    public void setTempRange(int tempRange) {
        this.tempRange = tempRange;
    }

    /**
     * version is a single int, so it holds one number and not a dotted version string.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getGears() {
        return gears;
    }

    public void setGears(int gears) {
        this.gears = gears;
    }

    public int getSecondChangeGearsTime() {
        return secondChangeGearsTime;
    }

    public void setSecondChangeGearsTime(int secondChangeGearsTime) {
        this.secondChangeGearsTime = secondChangeGearsTime;
    }

    /**
     * y16Max and its x and y coordinates are three separate fields. Updating the maximum does not
     * move the coordinates, so all three must be set together to stay consistent. y16Avg is
     * likewise separate from y16Aver near the end of the class.
     */
    public int getY16Max() {
        return y16Max;
    }

    public void setY16Max(int y16Max) {
        this.y16Max = y16Max;
    }

    public int getY16MaxXCoorder() {
        return y16MaxXCoorder;
    }

    public void setY16MaxXCoorder(int y16MaxXCoorder) {
        this.y16MaxXCoorder = y16MaxXCoorder;
    }

    public int getY16MaxYCoorder() {
        return y16MaxYCoorder;
    }

    public void setY16MaxYCoorder(int y16MaxYCoorder) {
        this.y16MaxYCoorder = y16MaxYCoorder;
    }

    public int getY16Avg() {
        return y16Avg;
    }

    public void setY16Avg(int y16Avg) {
        this.y16Avg = y16Avg;
    }

    public int getPwmMode() {
        return pwmMode;
    }

    public void setPwmMode(int pwmMode) {
        this.pwmMode = pwmMode;
    }

    public int getAutoLens() {
        return autoLens;
    }

    public void setAutoLens(int autoLens) {
        this.autoLens = autoLens;
    }

    public int getAutoManLens() {
        return autoManLens;
    }

    public void setAutoManLens(int autoManLens) {
        this.autoManLens = autoManLens;
    }

    /**
     * focusMax and focusBackMax are stored independently, with no check that one bounds the other.
     */
    public int getFocusMax() {
        return focusMax;
    }

    public void setFocusMax(int focusMax) {
        this.focusMax = focusMax;
    }

    public int getFocusBackMax() {
        return focusBackMax;
    }

    public void setFocusBackMax(int focusBackMax) {
        this.focusBackMax = focusBackMax;
    }

    public int getVtempVoltage() {
        return vtempVoltage;
    }

    public void setVtempVoltage(int vtempVoltage) {
        this.vtempVoltage = vtempVoltage;
    }

    public int getTimingCompensationSwitch() {
        return timingCompensationSwitch;
    }

    public void setTimingCompensationSwitch(int timingCompensationSwitch) {
        this.timingCompensationSwitch = timingCompensationSwitch;
    }

    public int getChangeGearsTemp() {
        return changeGearsTemp;
    }

    public void setChangeGearsTemp(int changeGearsTemp) {
        this.changeGearsTemp = changeGearsTemp;
    }

    /**
     * The lens, shutter and focus temperature fields from here on are kept apart; for example,
     * lastShutterLensTemp is not updated when lensTemp or shutterSensorTemp changes.
     */
    public int getBootLensTemp() {
        return bootLensTemp;
    }

    public void setBootLensTemp(int bootLensTemp) {
        this.bootLensTemp = bootLensTemp;
    }

    public int getLensSensorTemp() {
        return lensSensorTemp;
    }

    public void setLensSensorTemp(int lensSensorTemp) {
        this.lensSensorTemp = lensSensorTemp;
    }

    public int getLensPowerFlag() {
        return lensPowerFlag;
    }

    public void setLensPowerFlag(int lensPowerFlag) {
        this.lensPowerFlag = lensPowerFlag;
    }

    public int getLensID() {
        return lensID;
    }

    public void setLensID(int lensID) {
        this.lensID = lensID;
    }

    public int getShutterSensorTemp() {
        return shutterSensorTemp;
    }

    public void setShutterSensorTemp(int shutterSensorTemp) {
        this.shutterSensorTemp = shutterSensorTemp;
    }

    public int getLensTemp() {
        return lensTemp;
    }

    public void setLensTemp(int lensTemp) {
        this.lensTemp = lensTemp;
    }

    public int getLastShutterLensTemp() {
        return lastShutterLensTemp;
    }

    public void setLastShutterLensTemp(int lastShutterLensTemp) {
        this.lastShutterLensTemp = lastShutterLensTemp;
    }

    public int getFocusTemp() {
        return focusTemp;
    }

    public void setFocusTemp(int focusTemp) {
        this.focusTemp = focusTemp;
    }

    public int getCentreY16() {
        return centreY16;
    }

    public void setCentreY16(int centreY16) {
        this.centreY16 = centreY16;
    }

    /**
     * y8Min and y8Max are not checked against each other or against any range.
     */
    public int getY8Min() {
        return y8Min;
    }

    public void setY8Min(int y8Min) {
        this.y8Min = y8Min;
    }

    public int getY8Max() {
        return y8Max;
    }

    public void setY8Max(int y8Max) {
        this.y8Max = y8Max;
    }

    /**
     * The day, month and year are three unchecked ints, so a combination such as day 31 with month
     * 2 is stored without complaint; nothing here builds a date object from them.
     */
    public int getFpgDataTimeDay() {
        return fpgDataTimeDay;
    }

    public void setFpgDataTimeDay(int fpgDataTimeDay) {
        this.fpgDataTimeDay = fpgDataTimeDay;
    }

    public int getFpgDataTimeMonth() {
        return fpgDataTimeMonth;
    }

    public void setFpgDataTimeMonth(int fpgDataTimeMonth) {
        this.fpgDataTimeMonth = fpgDataTimeMonth;
    }

    public int getFpgDataTimeYear() {
        return fpgDataTimeYear;
    }

    public void setFpgDataTimeYear(int fpgDataTimeYear) {
        this.fpgDataTimeYear = fpgDataTimeYear;
    }

    /**
     * These dimming contrast and bright values are distinct from contrastIn, brightInLow and
     * brightInHigh at the end of the class; writing one set leaves the other unchanged.
     */
    public int getDimmingContrastIn() {
        return dimmingContrastIn;
    }

    public void setDimmingContrastIn(int dimmingContrastIn) {
        this.dimmingContrastIn = dimmingContrastIn;
    }

    public int getDimmingBrightInLow() {
        return dimmingBrightInLow;
    }

    public void setDimmingBrightInLow(int dimmingBrightInLow) {
        this.dimmingBrightInLow = dimmingBrightInLow;
    }

    public int getDimmingBrightInHigh() {
        return dimmingBrightInHigh;
    }

    public void setDimmingBrightInHigh(int dimmingBrightInHigh) {
        this.dimmingBrightInHigh = dimmingBrightInHigh;
    }

    /**
     * autoDimmingHistY16Max and autoDimmingHistY16Min are separate from histMax and histMin near
     * the end, and are not ordered against each other.
     */
    public int getAutoDimmingHistY16Max() {
        return autoDimmingHistY16Max;
    }

    public void setAutoDimmingHistY16Max(int autoDimmingHistY16Max) {
        this.autoDimmingHistY16Max = autoDimmingHistY16Max;
    }

    public int getAutoDimmingHistY16Min() {
        return autoDimmingHistY16Min;
    }

    public void setAutoDimmingHistY16Min(int autoDimmingHistY16Min) {
        this.autoDimmingHistY16Min = autoDimmingHistY16Min;
    }

    /**
     * The jg fields are raw ints; jgBaudRateSetting and jgOutputFormatSetting store whatever int
     * they receive, with no table of allowed settings here.
     */
    public int getJgSingleMeasureSwitch() {
        return jgSingleMeasureSwitch;
    }

    public void setJgSingleMeasureSwitch(int jgSingleMeasureSwitch) {
        this.jgSingleMeasureSwitch = jgSingleMeasureSwitch;
    }

    public int getJgOnAndOffSwitch() {
        return jgOnAndOffSwitch;
    }

    public void setJgOnAndOffSwitch(int jgOnAndOffSwitch) {
        this.jgOnAndOffSwitch = jgOnAndOffSwitch;
    }

    public int getJgBaudRateSetting() {
        return jgBaudRateSetting;
    }

    public void setJgBaudRateSetting(int jgBaudRateSetting) {
        this.jgBaudRateSetting = jgBaudRateSetting;
    }

    public int getJgOutputFormatSetting() {
        return jgOutputFormatSetting;
    }

    public void setJgOutputFormatSetting(int jgOutputFormatSetting) {
        this.jgOutputFormatSetting = jgOutputFormatSetting;
    }

    public int getJgModbusExceptionCode() {
        return jgModbusExceptionCode;
    }

    public void setJgModbusExceptionCode(int jgModbusExceptionCode) {
        this.jgModbusExceptionCode = jgModbusExceptionCode;
    }

    public int getAutoDimmingJgDistance() {
        return autoDimmingJgDistance;
    }

    public void setAutoDimmingJgDistance(int autoDimmingJgDistance) {
        this.autoDimmingJgDistance = autoDimmingJgDistance;
    }

    /**
     * The calcTemp fields are ints, so a fractional quantity must be scaled to a whole number by
     * the caller before it is stored; nothing here scales or converts.
     */
    public int getCalcTempHead() {
        return calcTempHead;
    }

    public void setCalcTempHead(int calcTempHead) {
        this.calcTempHead = calcTempHead;
    }

    public int getCalcTempShutterCorrection() {
        return calcTempShutterCorrection;
    }

    public void setCalcTempShutterCorrection(int calcTempShutterCorrection) {
        this.calcTempShutterCorrection = calcTempShutterCorrection;
    }

    public int getCalcTempShutterTemp() {
        return calcTempShutterTemp;
    }

    public void setCalcTempShutterTemp(int calcTempShutterTemp) {
        this.calcTempShutterTemp = calcTempShutterTemp;
    }

    public int getCalcTempEmiss() {
        return calcTempEmiss;
    }

    public void setCalcTempEmiss(int calcTempEmiss) {
        this.calcTempEmiss = calcTempEmiss;
    }

    public int getCalcTempEmissType() {
        return calcTempEmissType;
    }

    public void setCalcTempEmissType(int calcTempEmissType) {
        this.calcTempEmissType = calcTempEmissType;
    }

    public int getCalcTempHumidity() {
        return calcTempHumidity;
    }

    public void setCalcTempHumidity(int calcTempHumidity) {
        this.calcTempHumidity = calcTempHumidity;
    }

    public int getCalcTempDistance() {
        return calcTempDistance;
    }

    public void setCalcTempDistance(int calcTempDistance) {
        this.calcTempDistance = calcTempDistance;
    }

    public int getCalcTempReflectTemp() {
        return calcTempReflectTemp;
    }

    public void setCalcTempReflectTemp(int calcTempReflectTemp) {
        this.calcTempReflectTemp = calcTempReflectTemp;
    }

    /**
     * irHeight and irWidth accept zero or negative values, so code that divides by them or sizes a
     * buffer from them must check first.
     */
    public int getIrHeight() {
        return irHeight;
    }

    public void setIrHeight(int irHeight) {
        this.irHeight = irHeight;
    }

    public int getIrWidth() {
        return irWidth;
    }

    public void setIrWidth(int irWidth) {
        this.irWidth = irWidth;
    }

    public int getCalcTempJingtongCorrection() {
        return calcTempJingtongCorrection;
    }

    public void setCalcTempJingtongCorrection(int calcTempJingtongCorrection) {
        this.calcTempJingtongCorrection = calcTempJingtongCorrection;
    }

    public int getColorOtherNumber() {
        return colorOtherNumber;
    }

    public void setColorOtherNumber(int colorOtherNumber) {
        this.colorOtherNumber = colorOtherNumber;
    }

    /**
     * fpgColdHotStateFromArm and fpgColdHotStateReal are separate fields; storing one does not
     * copy it into the other or into coldHotStatus.
     */
    public int getFpgColdHotStateFromArm() {
        return fpgColdHotStateFromArm;
    }

    public void setFpgColdHotStateFromArm(int fpgColdHotStateFromArm) {
        this.fpgColdHotStateFromArm = fpgColdHotStateFromArm;
    }

    public int getFpgColdHotStateReal() {
        return fpgColdHotStateReal;
    }

    public void setFpgColdHotStateReal(int fpgColdHotStateReal) {
        this.fpgColdHotStateReal = fpgColdHotStateReal;
    }

    /**
     * The three flash state fields are independent, whatever order their accessors appear in.
     */
    public int getFpgaFlashSecondState() {
        return fpgaFlashSecondState;
    }

    public void setFpgaFlashSecondState(int fpgaFlashSecondState) {
        this.fpgaFlashSecondState = fpgaFlashSecondState;
    }

    public int getFpgaFlashThirdState() {
        return fpgaFlashThirdState;
    }

    public void setFpgaFlashThirdState(int fpgaFlashThirdState) {
        this.fpgaFlashThirdState = fpgaFlashThirdState;
    }

    public int getFpgaFlashFirstState() {
        return fpgaFlashFirstState;
    }

    public void setFpgaFlashFirstState(int fpgaFlashFirstState) {
        this.fpgaFlashFirstState = fpgaFlashFirstState;
    }

    public int getDetectorJpmK() {
        return detectorJpmK;
    }

    public void setDetectorJpmK(int detectorJpmK) {
        this.detectorJpmK = detectorJpmK;
    }

    /**
     * The getter and setter follow the field's spelling dectorJpmOffset, unlike detectorJpmK just
     * above.
     */
    public int getDectorJpmOffset() {
        return dectorJpmOffset;
    }

    public void setDectorJpmOffset(int dectorJpmOffset) {
        this.dectorJpmOffset = dectorJpmOffset;
    }

    public int getN15Value() {
        return n15Value;
    }

    public void setN15Value(int n15Value) {
        this.n15Value = n15Value;
    }

    public int getN45Value() {
        return n45Value;
    }

    public void setN45Value(int n45Value) {
        this.n45Value = n45Value;
    }

    /**
     * The dead-pixel count, switch and threshold are independent; the count is not compared with
     * the threshold here.
     */
    public int getY16VerifyDeadPixNums() {
        return y16VerifyDeadPixNums;
    }

    public void setY16VerifyDeadPixNums(int y16VerifyDeadPixNums) {
        this.y16VerifyDeadPixNums = y16VerifyDeadPixNums;
    }

    public int getY16VerifyDeadPixSwitch() {
        return y16VerifyDeadPixSwitch;
    }

    public void setY16VerifyDeadPixSwitch(int y16VerifyDeadPixSwitch) {
        this.y16VerifyDeadPixSwitch = y16VerifyDeadPixSwitch;
    }

    public int getY16VerifyDeadPixThreshold() {
        return y16VerifyDeadPixThreshold;
    }

    public void setY16VerifyDeadPixThreshold(int y16VerifyDeadPixThreshold) {
        this.y16VerifyDeadPixThreshold = y16VerifyDeadPixThreshold;
    }

    public int getUpdateCheckNumber() {
        return updateCheckNumber;
    }

    public void setUpdateCheckNumber(int updateCheckNumber) {
        this.updateCheckNumber = updateCheckNumber;
    }

    /**
     * transferDimingMax and Min, and transferIsothermHigh and Low, are stored without any ordering
     * check.
     */
    public int getTransferDimingMax() {
        return transferDimingMax;
    }

    public void setTransferDimingMax(int transferDimingMax) {
        this.transferDimingMax = transferDimingMax;
    }

    public int getTransferDimingMin() {
        return transferDimingMin;
    }

    public void setTransferDimingMin(int transferDimingMin) {
        this.transferDimingMin = transferDimingMin;
    }

    public int getTransferIsothermHigh() {
        return transferIsothermHigh;
    }

    public void setTransferIsothermHigh(int transferIsothermHigh) {
        this.transferIsothermHigh = transferIsothermHigh;
    }

    public int getTransferIsothermLow() {
        return transferIsothermLow;
    }

    public void setTransferIsothermLow(int transferIsothermLow) {
        this.transferIsothermLow = transferIsothermLow;
    }

    public int getOpenColdEnvTemp() {
        return openColdEnvTemp;
    }

    public void setOpenColdEnvTemp(int openColdEnvTemp) {
        this.openColdEnvTemp = openColdEnvTemp;
    }

    /**
     * The setter for measureTempMax sits further down, after the transferIsoColor and
     * transferIsoOtherColor accessors; the placement does not change behaviour.
     */
    public int getMeasureTempMax() {
        return measureTempMax;
    }

    public int getTransferIsoColor() {
        return transferIsoColor;
    }

    public void setTransferIsoColor(int transferIsoColor) {
        this.transferIsoColor = transferIsoColor;
    }

    public int getTransferIsoOtherColor() {
        return transferIsoOtherColor;
    }

    public void setTransferIsoOtherColor(int transferIsoOtherColor) {
        this.transferIsoOtherColor = transferIsoOtherColor;
    }

    /**
     * measureTempMax and measureTempMin are not checked against each other, so a maximum below the
     * minimum is kept.
     */
    public void setMeasureTempMax(int measureTempMax) {
        this.measureTempMax = measureTempMax;
    }

    public int getMeasureTempMin() {
        return measureTempMin;
    }

    public void setMeasureTempMin(int measureTempMin) {
        this.measureTempMin = measureTempMin;
    }

    public int getClearestPointHallValue() {
        return clearestPointHallValue;
    }

    public void setClearestPointHallValue(int clearestPointHallValue) {
        this.clearestPointHallValue = clearestPointHallValue;
    }

    /**
     * The clearest-point sharpness halves are stored like the image sharpness halves but in their
     * own fields; writing one pair does not update the other.
     */
    public int getClearestPointSharpnessLower16Bit() {
        return clearestPointSharpnessLower16Bit;
    }

    public void setClearestPointSharpnessLower16Bit(int clearestPointSharpnessLower16Bit) {
        this.clearestPointSharpnessLower16Bit = clearestPointSharpnessLower16Bit;
    }

    public int getClearestPointSharpnessHigher16Bit() {
        return clearestPointSharpnessHigher16Bit;
    }

    public void setClearestPointSharpnessHigher16Bit(int clearestPointSharpnessHigher16Bit) {
        this.clearestPointSharpnessHigher16Bit = clearestPointSharpnessHigher16Bit;
    }

    public int getAutoFocusTime() {
        return autoFocusTime;
    }

    public void setAutoFocusTime(int autoFocusTime) {
        this.autoFocusTime = autoFocusTime;
    }

    public int getAutoFocusZoom() {
        return autoFocusZoom;
    }

    public void setAutoFocusZoom(int autoFocusZoom) {
        this.autoFocusZoom = autoFocusZoom;
    }

    /**
     * The laser and contrast focus speeds come in fast and slow pairs with no check that fast
     * exceeds slow.
     */
    public int getLaserAutoFocusFastPps() {
        return laserAutoFocusFastPps;
    }

    public void setLaserAutoFocusFastPps(int laserAutoFocusFastPps) {
        this.laserAutoFocusFastPps = laserAutoFocusFastPps;
    }

    public int getLaserAutoFocusSlowPps() {
        return laserAutoFocusSlowPps;
    }

    public void setLaserAutoFocusSlowPps(int laserAutoFocusSlowPps) {
        this.laserAutoFocusSlowPps = laserAutoFocusSlowPps;
    }

    public int getContrastFocusFastPps() {
        return contrastFocusFastPps;
    }

    public void setContrastFocusFastPps(int contrastFocusFastPps) {
        this.contrastFocusFastPps = contrastFocusFastPps;
    }

    public int getContrastFocusSlowPps() {
        return contrastFocusSlowPps;
    }

    public void setContrastFocusSlowPps(int contrastFocusSlowPps) {
        this.contrastFocusSlowPps = contrastFocusSlowPps;
    }

    public int getLaserAutoFocusFrame() {
        return laserAutoFocusFrame;
    }

    public void setLaserAutoFocusFrame(int laserAutoFocusFrame) {
        this.laserAutoFocusFrame = laserAutoFocusFrame;
    }

    public int getContrastFocusFrame() {
        return contrastFocusFrame;
    }

    public void setContrastFocusFrame(int contrastFocusFrame) {
        this.contrastFocusFrame = contrastFocusFrame;
    }

    /**
     * The hall displacement median, near and far values are independent; nothing keeps the median
     * between near and far.
     */
    public int getHallDisplacementMedian() {
        return hallDisplacementMedian;
    }

    public void setHallDisplacementMedian(int hallDisplacementMedian) {
        this.hallDisplacementMedian = hallDisplacementMedian;
    }

    public int getHallDisplacementNearFocusValue() {
        return hallDisplacementNearFocusValue;
    }

    public void setHallDisplacementNearFocusValue(int hallDisplacementNearFocusValue) {
        this.hallDisplacementNearFocusValue = hallDisplacementNearFocusValue;
    }

    public int getHallDisplacementFarFocusValue() {
        return hallDisplacementFarFocusValue;
    }

    public void setHallDisplacementFarFocusValue(int hallDisplacementFarFocusValue) {
        this.hallDisplacementFarFocusValue = hallDisplacementFarFocusValue;
    }

    public int getHallValueBeyondFixedImageDistance() {
        return hallValueBeyondFixedImageDistance;
    }

    public void setHallValueBeyondFixedImageDistance(int hallValueBeyondFixedImageDistance) {
        this.hallValueBeyondFixedImageDistance = hallValueBeyondFixedImageDistance;
    }

    public int getLaserOnAndOffSwitch() {
        return laserOnAndOffSwitch;
    }

    public void setLaserOnAndOffSwitch(int laserOnAndOffSwitch) {
        this.laserOnAndOffSwitch = laserOnAndOffSwitch;
    }

    public int getSteppingMotorStepModeSwitch() {
        return steppingMotorStepModeSwitch;
    }

    public void setSteppingMotorStepModeSwitch(int steppingMotorStepModeSwitch) {
        this.steppingMotorStepModeSwitch = steppingMotorStepModeSwitch;
    }

    /**
     * customizeH, customizeS, customizeB and customizeBaseIndex are four independent ints with no
     * clamping, so the caller must keep each within whatever range its consumer expects.
     */
    public int getCustomizeH() {
        return customizeH;
    }

    public void setCustomizeH(int customizeH) {
        this.customizeH = customizeH;
    }

    public int getCustomizeS() {
        return customizeS;
    }

    public void setCustomizeS(int customizeS) {
        this.customizeS = customizeS;
    }

    public int getCustomizeB() {
        return customizeB;
    }

    public void setCustomizeB(int customizeB) {
        this.customizeB = customizeB;
    }

    public int getCustomizeBaseIndex() {
        return customizeBaseIndex;
    }

    public void setCustomizeBaseIndex(int customizeBaseIndex) {
        this.customizeBaseIndex = customizeBaseIndex;
    }

    public int getExtensionLensBCorrectionFactor() {
        return extensionLensBCorrectionFactor;
    }

    public void setExtensionLensBCorrectionFactor(int extensionLensBCorrectionFactor) {
        this.extensionLensBCorrectionFactor = extensionLensBCorrectionFactor;
    }

    /**
     * The accessor names use "KF" while the field is kfValue, so the pair is getKFValue and
     * setKFValue, and likewise getKFSwitchState and setKFSwitchState.
     */
    public int getKFValue() {
        return kfValue;
    }

    public void setKFValue(int kfValue) {
        this.kfValue = kfValue;
    }

    public int getKFSwitchState() {
        return kfSwitchState;
    }

    public void setKFSwitchState(int kfSwitchState) {
        this.kfSwitchState = kfSwitchState;
    }

    public int getFocusStatusMonitoring() {
        return focusStatusMonitoring;
    }

    public void setFocusStatusMonitoring(int focusStatusMonitoring) {
        this.focusStatusMonitoring = focusStatusMonitoring;
    }

    public int getLaserFocusAutoCalibration() {
        return laserFocusAutoCalibration;
    }

    public void setLaserFocusAutoCalibration(int laserFocusAutoCalibration) {
        this.laserFocusAutoCalibration = laserFocusAutoCalibration;
    }

    public int getBackCalibrationStatus() {
        return backCalibrationStatus;
    }

    public void setBackCalibrationStatus(int backCalibrationStatus) {
        this.backCalibrationStatus = backCalibrationStatus;
    }

    public int getLaserFocusCalibrationCompensationValue() {
        return laserFocusCalibrationCompensationValue;
    }

    public void setLaserFocusCalibrationCompensationValue(int laserFocusCalibrationCompensationValue) {
        this.laserFocusCalibrationCompensationValue = laserFocusCalibrationCompensationValue;
    }

    public int getFocusDeviationValue() {
        return focusDeviationValue;
    }

    public void setFocusDeviationValue(int focusDeviationValue) {
        this.focusDeviationValue = focusDeviationValue;
    }

    public int getBacklashCalibrationCompensationValue() {
        return backlashCalibrationCompensationValue;
    }

    public void setBacklashCalibrationCompensationValue(int backlashCalibrationCompensationValue) {
        this.backlashCalibrationCompensationValue = backlashCalibrationCompensationValue;
    }

    public int getHallAbnormalMonitoringValue() {
        return hallAbnormalMonitoringValue;
    }

    public void setHallAbnormalMonitoringValue(int hallAbnormalMonitoringValue) {
        this.hallAbnormalMonitoringValue = hallAbnormalMonitoringValue;
    }

    /**
     * lastShutterTemp and lastLensSensorTemp are separate from shutterSensorTemp and
     * lensSensorTemp; storing a current reading does not copy it into the matching last field.
     */
    public int getLastShutterTemp() {
        return lastShutterTemp;
    }

    public void setLastShutterTemp(int lastShutterTemp) {
        this.lastShutterTemp = lastShutterTemp;
    }

    public int getLastLensSensorTemp() {
        return lastLensSensorTemp;
    }

    public void setLastLensSensorTemp(int lastLensSensorTemp) {
        this.lastLensSensorTemp = lastLensSensorTemp;
    }

    public int getLensCoreTempShutter() {
        return lensCoreTempShutter;
    }

    public void setLensCoreTempShutter(int lensCoreTempShutter) {
        this.lensCoreTempShutter = lensCoreTempShutter;
    }

    public int getAtmosphericTemp() {
        return atmosphericTemp;
    }

    public void setAtmosphericTemp(int atmosphericTemp) {
        this.atmosphericTemp = atmosphericTemp;
    }

    public int getOpticalTransmittance() {
        return opticalTransmittance;
    }

    public void setOpticalTransmittance(int opticalTransmittance) {
        this.opticalTransmittance = opticalTransmittance;
    }

    /**
     * Reads the same field as getCustomPaletteIndex and reduces it to a flag: any non-zero value,
     * positive or negative, gives true, and only 0 gives false. After setIsCustomPalette(3) this
     * returns true and the index reads 3; after setIsCustomPalette(0) it returns false and the
     * index reads 0, so an index of 0 cannot be told apart from a non-custom palette.
     */
    public boolean getIsCustomPalette() {
        return isCustomPalette != 0;
    }

    /**
     * Returns the stored int unchanged, so it and getIsCustomPalette always agree: the index is
     * non-zero exactly when the flag is true.
     */
    public int getCustomPaletteIndex() {
        return isCustomPalette;
    }

    /**
     * This is the only writer for both the flag view and the index view; there is no way to set
     * one without the other.
     */
    public void setIsCustomPalette(int isCustomPalette) {
        this.isCustomPalette = isCustomPalette;
    }

    public int getTecValue() {
        return tecValue;
    }

    public void setTecValue(int tecValue) {
        this.tecValue = tecValue;
    }

    /**
     * The accessors use a lower-case v after get and set, so the pair is getvBus and setvBus.
     */
    public int getvBus() {
        return vBus;
    }

    public void setvBus(int vBus) {
        this.vBus = vBus;
    }

    public int getGsk() {
        return gsk;
    }

    public void setGsk(int gsk) {
        this.gsk = gsk;
    }

    /**
     * Returns null until setProductNo has run at least once, since the field has no initializer
     * and no other method writes it.
     */
    public String getProductNo() {
        return productNo;
    }

    /**
     * Builds the string from scratch on each call, so a second call replaces the first result
     * rather than appending to it.
     */
    public void setProductNo(int charCode, int number) {
        // The result always starts with this single space, so its length is 2 plus the number of
        // characters in the decimal form of number. The next two lines append to the field itself,
        // since no parameter shadows productNo.
        this.productNo = " ";
        // The cast keeps only the low 16 bits of charCode: 65 gives "A", and 65601 also gives "A"
        // because 65601 minus 65536 is 65.
        productNo += (char)charCode;
        // Concatenation writes number in decimal, including any minus sign: charCode 65 with
        // number 12 yields " A12", and with number -5 yields " A-5".
        productNo += number;
    }

    /**
     * saveLensParamStatus and eepromSwitch only record the value given; setting them performs no
     * save or EEPROM access here.
     */
    public int getSaveLensParamStatus() {
        return saveLensParamStatus;
    }

    public void setSaveLensParamStatus(int saveLensParamStatus) {
        this.saveLensParamStatus = saveLensParamStatus;
    }

    public int getEepromSwitch() {
        return eepromSwitch;
    }

    public void setEepromSwitch(int eepromSwitch) {
        this.eepromSwitch = eepromSwitch;
    }

    /**
     * histMax and histMin are not checked against each other or against autoDimmingHistY16Max and
     * autoDimmingHistY16Min.
     */
    public int getHistMax() {
        return histMax;
    }

    public void setHistMax(int histMax) {
        this.histMax = histMax;
    }

    public int getHistMin() {
        return histMin;
    }

    public void setHistMin(int histMin) {
        this.histMin = histMin;
    }

    /**
     * y16Aver and y16Range are separate from y16Avg and the dimming min and max fields; the range
     * is stored as given and not recomputed from any min and max.
     */
    public int getY16Aver() {
        return y16Aver;
    }

    public void setY16Aver(int y16Aver) {
        this.y16Aver = y16Aver;
    }

    public int getY16Range() {
        return y16Range;
    }

    public void setY16Range(int y16Range) {
        this.y16Range = y16Range;
    }

    /**
     * contrastIn, brightInLow and brightInHigh are the counterparts of the dimming-prefixed fields
     * above, but they are distinct storage; the bright low and high values are not ordered against
     * each other.
     */
    public int getContrastIn() {
        return contrastIn;
    }

    public void setContrastIn(int contrastIn) {
        this.contrastIn = contrastIn;
    }

    public int getBrightInLow() {
        return brightInLow;
    }

    public void setBrightInLow(int brightInLow) {
        this.brightInLow = brightInLow;
    }

    public int getBrightInHigh() {
        return brightInHigh;
    }

    public void setBrightInHigh(int brightInHigh) {
        this.brightInHigh = brightInHigh;
    }
}
