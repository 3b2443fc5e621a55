// Stand-in for the vendor imaging SDK's DataITATECInfo (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITATECInfo (the SDK's native library can't be had
 * here): the measurement (temperature compensation) parameters of an engine instance, read with
 * ITA.getTECInfo and applied with ITA.setTECInfo.
 */
public class DataITATECInfo {
    /** Emissivity 0..1. */
    private float fEmiss;
    /** Relative humidity in percent. */
    private float fHumidity;
    /** Atmospheric transmittance in percent, 0 = computed from distance and humidity. */
    private int nAtmosphereTransmittance;
    /** Object distance in metres. */
    private float fDistance;
    /** Reflected temperature in °C. */
    private float fReflectT;
    /** Atmosphere temperature in °C. */
    private float fAtmosphereTemperature;
    /** Ambient (housing) temperature in °C. */
    private float fAmbient;
    /** Optical window transmittance 0..1. */
    private float fWindowTransmittance;
    /** Measure type (range filter). */
    private int mtType;
    /** Detector gear. */
    private int nGear;
    /** Y16 offset subtracted before measuring. */
    private short sY16Offset;
    /** Far-distance gain in hundredths (100 = 1.0, 0 = unset). */
    private int nKF;
    /** Far-distance offset in tenths of a degree. */
    private int nB1;
    private int nB2;
    private int nK1;
    private int nK2;
    private int nK3;
    private int nDistance_a0;
    private int nDistance_a1;
    private int nDistance_a2;
    private int nDistance_a3;
    private int nDistance_a4;
    private int nDistance_a5;
    private int nDistance_a6;
    private int nDistance_a7;
    private int nDistance_a8;
    private boolean bShutterCorrection;
    private boolean bLensCorrection;
    private boolean bEmissCorrection;
    private boolean bDistanceCorrection;
    private boolean bAmbientCorrection;
    private boolean bB1Correction;

    public float getFEmiss() {
        return fEmiss;
    }

    public void setFEmiss(float fEmiss) {
        this.fEmiss = fEmiss;
    }

    public float getFHumidity() {
        return fHumidity;
    }

    public void setFHumidity(float fHumidity) {
        this.fHumidity = fHumidity;
    }

    public int getNAtmosphereTransmittance() {
        return nAtmosphereTransmittance;
    }

    public void setNAtmosphereTransmittance(int nAtmosphereTransmittance) {
        this.nAtmosphereTransmittance = nAtmosphereTransmittance;
    }

    public float getFDistance() {
        return fDistance;
    }

    public void setFDistance(float fDistance) {
        this.fDistance = fDistance;
    }

    public float getFReflectT() {
        return fReflectT;
    }

    public void setFReflectT(float fReflectT) {
        this.fReflectT = fReflectT;
    }

    public float getFAtmosphereTemperature() {
        return fAtmosphereTemperature;
    }

    public void setFAtmosphereTemperature(float fAtmosphereTemperature) {
        this.fAtmosphereTemperature = fAtmosphereTemperature;
    }

    public float getFAmbient() {
        return fAmbient;
    }

    public void setFAmbient(float fAmbient) {
        this.fAmbient = fAmbient;
    }

    public float getFWindowTransmittance() {
        return fWindowTransmittance;
    }

    public void setFWindowTransmittance(float fWindowTransmittance) {
        this.fWindowTransmittance = fWindowTransmittance;
    }

    public int getMtType() {
        return mtType;
    }

    public void setMtType(int mtType) {
        this.mtType = mtType;
    }

    public int getNGear() {
        return nGear;
    }

    public void setNGear(int nGear) {
        this.nGear = nGear;
    }

    public short getSY16Offset() {
        return sY16Offset;
    }

    public void setSY16Offset(short sY16Offset) {
        this.sY16Offset = sY16Offset;
    }

    public int getNKF() {
        return nKF;
    }

    public void setNKF(int nKF) {
        this.nKF = nKF;
    }

    public int getNB1() {
        return nB1;
    }

    public void setNB1(int nB1) {
        this.nB1 = nB1;
    }

    public int getNB2() {
        return nB2;
    }

    public void setNB2(int nB2) {
        this.nB2 = nB2;
    }

    public int getNK1() {
        return nK1;
    }

    public void setNK1(int nK1) {
        this.nK1 = nK1;
    }

    public int getNK2() {
        return nK2;
    }

    public void setNK2(int nK2) {
        this.nK2 = nK2;
    }

    public int getNK3() {
        return nK3;
    }

    public void setNK3(int nK3) {
        this.nK3 = nK3;
    }

    public int getNDistance_a0() {
        return nDistance_a0;
    }

    public void setNDistance_a0(int nDistance_a0) {
        this.nDistance_a0 = nDistance_a0;
    }

    public int getNDistance_a1() {
        return nDistance_a1;
    }

    public void setNDistance_a1(int nDistance_a1) {
        this.nDistance_a1 = nDistance_a1;
    }

    public int getNDistance_a2() {
        return nDistance_a2;
    }

    public void setNDistance_a2(int nDistance_a2) {
        this.nDistance_a2 = nDistance_a2;
    }

    public int getNDistance_a3() {
        return nDistance_a3;
    }

    public void setNDistance_a3(int nDistance_a3) {
        this.nDistance_a3 = nDistance_a3;
    }

    public int getNDistance_a4() {
        return nDistance_a4;
    }

    public void setNDistance_a4(int nDistance_a4) {
        this.nDistance_a4 = nDistance_a4;
    }

    public int getNDistance_a5() {
        return nDistance_a5;
    }

    public void setNDistance_a5(int nDistance_a5) {
        this.nDistance_a5 = nDistance_a5;
    }

    public int getNDistance_a6() {
        return nDistance_a6;
    }

    public void setNDistance_a6(int nDistance_a6) {
        this.nDistance_a6 = nDistance_a6;
    }

    public int getNDistance_a7() {
        return nDistance_a7;
    }

    public void setNDistance_a7(int nDistance_a7) {
        this.nDistance_a7 = nDistance_a7;
    }

    public int getNDistance_a8() {
        return nDistance_a8;
    }

    public void setNDistance_a8(int nDistance_a8) {
        this.nDistance_a8 = nDistance_a8;
    }

    public boolean isBShutterCorrection() {
        return bShutterCorrection;
    }

    public void setBShutterCorrection(boolean bShutterCorrection) {
        this.bShutterCorrection = bShutterCorrection;
    }

    public boolean isBLensCorrection() {
        return bLensCorrection;
    }

    public void setBLensCorrection(boolean bLensCorrection) {
        this.bLensCorrection = bLensCorrection;
    }

    public boolean isBEmissCorrection() {
        return bEmissCorrection;
    }

    public void setBEmissCorrection(boolean bEmissCorrection) {
        this.bEmissCorrection = bEmissCorrection;
    }

    public boolean isBDistanceCorrection() {
        return bDistanceCorrection;
    }

    public void setBDistanceCorrection(boolean bDistanceCorrection) {
        this.bDistanceCorrection = bDistanceCorrection;
    }

    public boolean isBAmbientCorrection() {
        return bAmbientCorrection;
    }

    public void setBAmbientCorrection(boolean bAmbientCorrection) {
        this.bAmbientCorrection = bAmbientCorrection;
    }

    public boolean isBB1Correction() {
        return bB1Correction;
    }

    public void setBB1Correction(boolean bB1Correction) {
        this.bB1Correction = bB1Correction;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("DataITATECInfo{");
        sb.append("fEmiss=").append(fEmiss);
        sb.append(", fHumidity=").append(fHumidity);
        sb.append(", nAtmosphereTransmittance=").append(nAtmosphereTransmittance);
        sb.append(", fDistance=").append(fDistance);
        sb.append(", fReflectT=").append(fReflectT);
        sb.append(", fAtmosphereTemperature=").append(fAtmosphereTemperature);
        sb.append(", fAmbient=").append(fAmbient);
        sb.append(", fWindowTransmittance=").append(fWindowTransmittance);
        sb.append(", mtType=").append(mtType);
        sb.append(", nGear=").append(nGear);
        sb.append(", sY16Offset=").append(sY16Offset);
        sb.append(", nKF=").append(nKF);
        sb.append(", nB1=").append(nB1);
        sb.append(", nB2=").append(nB2);
        sb.append(", nK1=").append(nK1);
        sb.append(", nK2=").append(nK2);
        sb.append(", nK3=").append(nK3);
        sb.append(", nDistance_a0=").append(nDistance_a0);
        sb.append(", nDistance_a1=").append(nDistance_a1);
        sb.append(", nDistance_a2=").append(nDistance_a2);
        sb.append(", nDistance_a3=").append(nDistance_a3);
        sb.append(", nDistance_a4=").append(nDistance_a4);
        sb.append(", nDistance_a5=").append(nDistance_a5);
        sb.append(", nDistance_a6=").append(nDistance_a6);
        sb.append(", nDistance_a7=").append(nDistance_a7);
        sb.append(", nDistance_a8=").append(nDistance_a8);
        sb.append(", bShutterCorrection=").append(bShutterCorrection);
        sb.append(", bLensCorrection=").append(bLensCorrection);
        sb.append(", bEmissCorrection=").append(bEmissCorrection);
        sb.append(", bDistanceCorrection=").append(bDistanceCorrection);
        sb.append(", bAmbientCorrection=").append(bAmbientCorrection);
        sb.append(", bB1Correction=").append(bB1Correction);
        return sb.append('}').toString();
    }
}
