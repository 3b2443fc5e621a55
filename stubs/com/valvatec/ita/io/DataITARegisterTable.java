// Stand-in for the vendor imaging SDK's DataITARegisterTable (the SDK's native library can't be had here).
package com.valvatec.ita.io;

/**
 * Stand-in for the vendor imaging SDK's DataITARegisterTable (the SDK's native library can't be
 * had here): which callbacks of a registered BaseITACallback the engine may call.
 */
public class DataITARegisterTable {
    private boolean readConfigEnable;
    private boolean readPackageDataEnable;
    private boolean readPackageDataExEnable;
    private boolean readPrivateDataEnable;
    private boolean readCurveDataEnable;
    private boolean readCalibrateParamEnable;
    private boolean writeCalibrateParamEnable;

    public boolean isReadConfigEnable() {
        return readConfigEnable;
    }

    public void setReadConfigEnable(boolean readConfigEnable) {
        this.readConfigEnable = readConfigEnable;
    }

    public void setReadPackageDataEnable(boolean readPackageDataEnable) {
        this.readPackageDataEnable = readPackageDataEnable;
    }

    public boolean isReadPackageDataExEnable() {
        return readPackageDataExEnable;
    }

    public void setReadPackageDataExEnable(boolean readPackageDataExEnable) {
        this.readPackageDataExEnable = readPackageDataExEnable;
    }

    public boolean isReadPrivateDataEnable() {
        return readPrivateDataEnable;
    }

    public void setReadPrivateDataEnable(boolean readPrivateDataEnable) {
        this.readPrivateDataEnable = readPrivateDataEnable;
    }

    public boolean isReadCurveDataEnable() {
        return readCurveDataEnable;
    }

    public void setReadCurveDataEnable(boolean readCurveDataEnable) {
        this.readCurveDataEnable = readCurveDataEnable;
    }

    public boolean isReadCalibrateParamEnable() {
        return readCalibrateParamEnable;
    }

    public void setReadCalibrateParamEnable(boolean readCalibrateParamEnable) {
        this.readCalibrateParamEnable = readCalibrateParamEnable;
    }

    public boolean isWriteCalibrateParamEnable() {
        return writeCalibrateParamEnable;
    }

    public void setWriteCalibrateParamEnable(boolean writeCalibrateParamEnable) {
        this.writeCalibrateParamEnable = writeCalibrateParamEnable;
    }
}
