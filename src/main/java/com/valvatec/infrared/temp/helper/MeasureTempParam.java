/*
 * A plain data holder for temperature-measurement parameters. All members are public mutable ints,
 * plus one int array, with no validation or behaviour besides toString. Every int defaults to 0,
 * and the reserve array defaults to null until a caller assigns it.
 */
package com.valvatec.infrared.temp.helper;

import java.util.Arrays;

public class MeasureTempParam {

    public int image_width;         /* < 图像宽度 */
    public int image_height;
    public int emiss;
    public int emiss_type;
    public int rel_hum;
    public int distance;
    public int adjust_tamb;
    public int switch_tamb;
    public int reflectT;
    public int ambient;
    public int Shutter_temp;
    public int Correction1;
    public int Correction2;
    public int K_F;
    public int Distance_a0;
    public int Distance_a1;
    public int Distance_a2;
    public int Distance_a3;
    public int Distance_a4;
    public int Distance_a5;
    public int K1;
    public int K2;
    public int K3;
    public int K4;
    public int B2;
    public int JpmTemp;
    public int JpmTempShutter;
    public int ChangedRtemp;
    public int TempFilter;
    public int DeltaY16;

    /**
     * Stays null unless assigned. toString still works in that case because Arrays.toString prints
     * null for a null array.
     */
    public int[] reserve;

    public int Distance_a6;
    public int Distance_a7;
    public int Distance_a8;
    public int shutter_temp_init;

    public int K5;
    public int vsk;
    public int B1;
    public int DetectorFilter;
    public int Int;
    public int Len;
    /**
     * Like every other field here, this is an int. Any scaling of the transmittance value is left
     * to the code that fills or reads it.
     */
    public int atmosphericTransmittance;    //大气透过率
    public int opticalTransmittance;        //光学透过率


    public int n45;
    public int gain;
    public int fgid;
    public int atmosphericT;

    /**
     * Lists fields in declaration order for logging. It does not include vsk, Int, n45, gain, fgid
     * or atmosphericT, so values in those fields do not appear in this text.
     */
    @Override
    public String toString() {
        // Builds the text by string concatenation on each call. The output begins with
        // MeasureTempParam{ and prints every included field as name=value.
        return "MeasureTempParam{" +
                "image_width=" + image_width +
                ", image_height=" + image_height +
                ", emiss=" + emiss +
                ", emiss_type=" + emiss_type +
                ", rel_hum=" + rel_hum +
                ", distance=" + distance +
                ", adjust_tamb=" + adjust_tamb +
                ", switch_tamb=" + switch_tamb +
                ", reflectT=" + reflectT +
                ", ambient=" + ambient +
                ", Shutter_temp=" + Shutter_temp +
                ", Correction1=" + Correction1 +
                ", Correction2=" + Correction2 +
                ", K_F=" + K_F +
                ", Distance_a0=" + Distance_a0 +
                ", Distance_a1=" + Distance_a1 +
                ", Distance_a2=" + Distance_a2 +
                ", Distance_a3=" + Distance_a3 +
                ", Distance_a4=" + Distance_a4 +
                ", Distance_a5=" + Distance_a5 +
                ", K1=" + K1 +
                ", K2=" + K2 +
                ", K3=" + K3 +
                ", K4=" + K4 +
                ", B2=" + B2 +
                ", JpmTemp=" + JpmTemp +
                ", JpmTempShutter=" + JpmTempShutter +
                ", ChangedRtemp=" + ChangedRtemp +
                ", TempFilter=" + TempFilter +
                ", DeltaY16=" + DeltaY16 +
                ", reserve=" + Arrays.toString(reserve) +
                ", Distance_a6=" + Distance_a6 +
                ", Distance_a7=" + Distance_a7 +
                ", Distance_a8=" + Distance_a8 +
                ", shutter_temp_init=" + shutter_temp_init +
                ", K5=" + K5 +
                ", B1=" + B1 +
                ", DetectorFilter=" + DetectorFilter +
                ", Len=" + Len +
                ", atmosphericTransmittance=" + atmosphericTransmittance +
                ", opticalTransmittance=" + opticalTransmittance +
                '}';
    }
}
