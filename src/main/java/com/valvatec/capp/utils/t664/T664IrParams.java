package com.valvatec.capp.utils.t664;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Radiometric data of a T664 photo, as kept in the trailer after its JPEG (see
 * T664IrParamsUtils): frame size, capture time, one temperature per pixel, the measuring
 * parameters, maker and location, and the JSON description.
 */
public class T664IrParams {

    /** Brightness the pictures of these photos are drawn with (neutral). */
    private static final int DEFAULT_BRIGHTNESS = 50;
    /** Contrast the pictures of these photos are drawn with (neutral). */
    private static final int DEFAULT_CONTRAST = 50;

    public short fileVersion;
    public short irWidth;
    public short irHeight;
    /** Capture time "yyyyMMddHHmmss". */
    public String dateTime;
    /** Temperatures in °C, one little-endian float per pixel, rows top to bottom. */
    public byte[] temperatureDataByteArr;
    /** Emissivity 0..1. */
    public float emiss;
    /** Ambient temperature in °C. */
    public float ambientTemperature;
    /** Lens id. */
    public byte len;
    /** Object distance as the camera holds it (at least 1). */
    public int distance;
    /** Relative humidity in percent. */
    public byte humidity;
    /** Reflected temperature in °C. */
    public float reflectTemp;
    public String productorStr;
    public String productorType;
    public String serialNum;
    public double longtitude;
    public double latitude;
    public int altitude;
    /** Byte length of the JSON description. */
    public int descriptionLength;
    public T664IrDescriptionData descriptionData;
    /** Length of the JPEG in front of the trailer. */
    public long irDataOffset;
    /** The 16 marker bytes the file ends with. */
    public byte[] fileEndType;

    public short getIrWidth() {
        return irWidth;
    }

    public short getIrHeight() {
        return irHeight;
    }

    public T664IrDescriptionData getDescriptionData() {
        return descriptionData;
    }

    public String getProductorType() {
        return productorType;
    }

    public float getEmiss() {
        return emiss;
    }

    public int getDistance() {
        return distance;
    }

    public byte getHumidity() {
        return humidity;
    }

    public float getReflectTemp() {
        return reflectTemp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public int getBrightness() {
        return DEFAULT_BRIGHTNESS;
    }

    public int getContrast() {
        return DEFAULT_CONTRAST;
    }

    /** The per-pixel temperatures (°C), or an empty array when the photo holds none. */
    public float[] getTemperatureDataByteArr() {
        if (temperatureDataByteArr == null) {
            return new float[0];
        }
        float[] temps = new float[temperatureDataByteArr.length / 4];
        for (int i = 0; i < temps.length; i++) {
            int o = 4 * i;
            int bits = (temperatureDataByteArr[o] & 0xFF) | ((temperatureDataByteArr[o + 1] & 0xFF) << 8)
                    | ((temperatureDataByteArr[o + 2] & 0xFF) << 16) | ((temperatureDataByteArr[o + 3] & 0xFF) << 24);
            temps[i] = Float.intBitsToFloat(bits);
        }
        return temps;
    }

    /** 0 automatic grey mapping, 1 manual (locked range). */
    public int getDimmingMode() {
        return descriptionData != null && descriptionData.mapping_param != null ? descriptionData.mapping_param.manual_mapping : 0;
    }

    /** The palette shown when the photo was taken. */
    public int getPaletteIndex() {
        return descriptionData != null && descriptionData.palette_param != null ? descriptionData.palette_param.palette_index : 0;
    }

    /** The standard palette index the photo was saved with. */
    public int getSavePaletteIndex() {
        return descriptionData != null && descriptionData.palette_param != null ? descriptionData.palette_param.palette_standar_index : 0;
    }

    /** 1 when the photo uses a custom palette. */
    public int getIsCustomPalette() {
        return descriptionData != null && descriptionData.palette_param != null ? descriptionData.palette_param.is_custom_palette : 0;
    }

    /** The custom palette with red and blue swapped (renderer order), or null. */
    public int[] getIsCustomPaletteArr() {
        return descriptionData != null && descriptionData.palette_param != null ? descriptionData.palette_param.palette_arr : null;
    }

    /** The custom palette as ARGB colours, or null. */
    public int[] getIsCustomPaletteArrImg() {
        return descriptionData != null && descriptionData.palette_param != null ? descriptionData.palette_param.palette_arr_img : null;
    }

    /** Upper end of the calibration range in tenths of a degree. */
    public int getTempRangeMax() {
        return descriptionData != null && descriptionData.measure_param != null ? descriptionData.measure_param.temp_max : 0;
    }

    /** Lower end of the calibration range in tenths of a degree. */
    public int getTempRangeMin() {
        return descriptionData != null && descriptionData.measure_param != null ? descriptionData.measure_param.temp_min : 0;
    }

    /** Capture time in milliseconds: the trailer's time, else the description's, else 0. */
    public long getPhotoCreateTimeLong() {
        if (dateTime != null) {
            try {
                Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(dateTime);
                if (date != null) {
                    return date.getTime();
                }
            } catch (ParseException e) {
                // falls back below
            }
        }
        if (descriptionData != null && descriptionData.guideMedia != null && descriptionData.guideMedia.getDate() != null) {
            return descriptionData.guideMedia.getDate();
        }
        return 0L;
    }

    /** Capture time as "yyyy-MM-dd HH:mm:ss". */
    public String getPhotoCreateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(getPhotoCreateTimeLong()));
    }
}
