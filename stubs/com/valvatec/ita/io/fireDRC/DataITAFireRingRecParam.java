// Stand-in for the vendor imaging SDK's DataITAFireRingRecParam (the SDK's native library can't be had here).
package com.valvatec.ita.io.fireDRC;

/**
 * Stand-in for the vendor imaging SDK's DataITAFireRingRecParam (the SDK's native library can't be
 * had here): camera temperatures (°C, whole degrees) that come with a frame of the fire-fighting
 * modes: lens, shutter, sensor and the scene centre.
 */
public class DataITAFireRingRecParam {
    private short len_temper;
    private short shutter_temper;
    private short sensor_temper;
    private short scene_center_temper;

    public void setLen_temper(short len_temper) {
        this.len_temper = len_temper;
    }

    public void setShutter_temper(short shutter_temper) {
        this.shutter_temper = shutter_temper;
    }

    public void setSensor_temper(short sensor_temper) {
        this.sensor_temper = sensor_temper;
    }

    public void setScene_center_temper(short scene_center_temper) {
        this.scene_center_temper = scene_center_temper;
    }
}
