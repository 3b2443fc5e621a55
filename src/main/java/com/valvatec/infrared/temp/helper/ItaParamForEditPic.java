/*
 * Carries three parameter blocks for editing a picture. Each block is kept in two independent
 * forms: a String, supplied only through the constructor, and a byte array, supplied only through
 * setters. No code here converts one form into the other, so each form stays null until its own
 * path fills it.
 */
package com.valvatec.infrared.temp.helper;

public class ItaParamForEditPic {

    private String mtParamStr;
    private String curveDataStr;
    private String reservedDataStr;

    private byte[] mtParam;
    private byte[] curveData;
    private byte[] reservedData;

    public ItaParamForEditPic() {
        // default
    }

    /**
     * The argument order is curve data, mt param, reserved data, which differs from the field
     * order. Swapping arguments silently mixes up the blocks.
     */
    public ItaParamForEditPic(String curveDataStr, String mtParamStr, String reservedDataStr) {
        this.curveDataStr = curveDataStr;
        this.mtParamStr = mtParamStr;
        this.reservedDataStr = reservedDataStr;
    }

    public String getMtParamStr() {
        return mtParamStr;
    }

    public String getCurveDataStr() {
        return curveDataStr;
    }

    /**
     * Returns the String form of the reserved block, not the byte array.
     */
    public String getReservedDatar() {
        return reservedDataStr;
    }

    public byte[] getCurveData() {
        return curveData;
    }

    public byte[] getMtParam() {
        return mtParam;
    }

    public byte[] getReservedData() {
        return reservedData;
    }

    /**
     * Stores the caller's array reference as is, so later changes to that array show through
     * getCurveData.
     */
    public void setCurveData(byte[] curveData) {
        this.curveData = curveData;
    }

    public void setMtParam(byte[] mtParam) {
        this.mtParam = mtParam;
    }

    public void setReservedData(byte[] reservedData) {
        this.reservedData = reservedData;
    }

}
