package com.valvatec.capp.utils.t664;

import android.graphics.Point;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * The description block of a T664 radiometric photo, stored as JSON (Gson, field names as written
 * here) inside the photo's trailer: the raw Y16 frame and its parameter line (Base64), the
 * measurement parameters with the engine's scene data, isotherm, grey mapping, palette, notes and
 * measurement tools. Temperatures are in tenths of a degree unless said otherwise.
 */
public class T664IrDescriptionData {
    /** Capture time and name of the photo. */
    public PocketMedia guideMedia;
    /** Device facts: model name and lens. */
    public OtherInfos otherInfos;
    public MeasureParam measure_param;
    public SecondaryMeasureParam secondary_measure_param;
    public IsoParam iso_param;
    public MappingParam mapping_param;
    public PaletteParam palette_param;
    public MarkParam mark_param;
    public List<AnalyserParam> analyser_param;
    /** The frame's Y16 values, little-endian shorts, Base64. */
    public String y16Data;
    /** The frame's parameter line, little-endian shorts, Base64. */
    public String y16HeadData;

    /** The Y16 frame as little-endian bytes, or null when the photo holds none. */
    public byte[] getY16ByteData() {
        return decode(y16Data);
    }

    /** The Y16 frame, or null when the photo holds none. */
    public short[] getY16ShortData() {
        byte[] bytes = decode(y16Data);
        if (bytes == null) {
            return null;
        }
        short[] shorts = new short[bytes.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((bytes[2 * i] & 0xFF) | (bytes[2 * i + 1] << 8));
        }
        return shorts;
    }

    /** The parameter line as little-endian bytes, or null when the photo holds none. */
    public byte[] getY16HeadData() {
        return decode(y16HeadData);
    }

    private static byte[] decode(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            return Base64.decode(base64, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Device facts. */
    public static class OtherInfos {
        /** Camera model name, e.g. "PL610". */
        public String versionName;
        /** Lens id of the camera (10 = micro lens, whose distances are in hundredths). */
        public int lensID;
    }

    /**
     * Measurement parameters at capture: emissivity in percent, distance and reflected
     * temperature as the live view holds them, humidity and transmittances in percent, the
     * calibration range (temp_min/temp_max) and the frame's max/min/average/centre temperatures
     * with the extreme points, plus the engine's scene data (curve, measurement parameters and
     * reserved block, Base64) from which the frame can be measured again.
     */
    public static class MeasureParam {
        public int emiss;
        public int emiss_type;
        public int distance;
        public int humidity;
        public int reflect_temp;
        /** Reflected temperature in °C (older files). */
        public int reflectTemp;
        public int atmosphericT;
        public int atmospheric_transmittance;
        public int optical_transmittance;
        public int temp_max;
        public int temp_min;
        public int fusion_type;
        public int gears;
        public int maxT;
        public int minT;
        public int avgT;
        public int centerT;
        public Point maxPoint;
        public Point minPoint;
        public String curveBase64;
        public String itaMtParamBase64;
        public String reverseBase64;
    }

    /** Parameters set later in analysis (distance in tenths, reflected temperature in tenths). */
    public static class SecondaryMeasureParam {
        public int emiss;
        public int distance;
        public int humidity;
        public int reflect_temp;
        public int atmosphericT;
        public int atmospheric_transmittance;
        public int optical_transmittance;
    }

    /** Isotherm: type 0 none, 1 high, 2 low, 3 high and low, 4 middle; ARGB colours. */
    public static class IsoParam {
        public int iso_type;
        public int iso_color;
        public int iso_othercolor;
        public int iso_hightemperature;
        public int iso_lowtemperature;
    }

    /** Grey mapping: 0 automatic, 1 manual between tmin_mapping and tmax_mapping. */
    public static class MappingParam {
        public int manual_mapping;
        public int tmax_mapping;
        public int tmin_mapping;
    }

    /**
     * Palette: the shown palette, the standard palette index, and a custom palette (1) as ARGB
     * colours (palette_arr_img) and with red and blue swapped for the renderer (palette_arr).
     */
    public static class PaletteParam {
        public int palette_index;
        public int palette_standar_index;
        public int is_custom_palette;
        public int[] palette_arr;
        public int[] palette_arr_img;
    }

    /** Notes attached to the photo: text, voice (Base64), drawings and visible-light marks. */
    public static class MarkParam {
        public int important_level;
        public String file_note;
        public String audio_data;
        public List<DrawPoint> draw_points;
        public ArrayList<VlMark> vl_mark;
    }

    /** A visible-light mark: its data (Base64) and length. */
    public static class VlMark {
        public String mark_data;
        public int mark_length;
    }

    /** One stroke of a drawing note. */
    public static class DrawPoint {
        public int color;
        public int pointSize;
        /** 1 for an eraser stroke, 0 for a pen stroke. */
        public int isErase;
        public Point[] pointList;
    }

    /**
     * A measurement tool on the photo: type, name, points (frame pixels), results in tenths of a
     * degree, measurement inputs, what is marked and the alarm settings.
     */
    public static class AnalyserParam {
        public int analyser_type;
        public String name;
        public Point[] point;
        public int max_temp;
        public int min_temp;
        public int avg_temp;
        public int emiss;
        public int emiss_type;
        public int reflect_temp;
        public int distance;
        public int humidity;
        public int mark_type;
        public int show_type;
        public int alarm_type;
        public int alarm_max;
        public int alarm_avg;
        public int alarm_min;

        public int getAnalyser_type() {
            return analyser_type;
        }

        public void setAnalyser_type(int analyser_type) {
            this.analyser_type = analyser_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Point[] getPoint() {
            return point;
        }

        public void setPoint(Point[] point) {
            this.point = point;
        }

        public int getMax_temp() {
            return max_temp;
        }

        public void setMax_temp(int max_temp) {
            this.max_temp = max_temp;
        }

        public int getMin_temp() {
            return min_temp;
        }

        public void setMin_temp(int min_temp) {
            this.min_temp = min_temp;
        }

        public int getAvg_temp() {
            return avg_temp;
        }

        public void setAvg_temp(int avg_temp) {
            this.avg_temp = avg_temp;
        }

        public void setEmiss(int emiss) {
            this.emiss = emiss;
        }

        public void setEmiss_type(int emiss_type) {
            this.emiss_type = emiss_type;
        }

        public void setReflect_temp(int reflect_temp) {
            this.reflect_temp = reflect_temp;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public void setHumidity(int humidity) {
            this.humidity = humidity;
        }

        public int getMark_type() {
            return mark_type;
        }

        public void setMark_type(int mark_type) {
            this.mark_type = mark_type;
        }

        public void setShow_type(int show_type) {
            this.show_type = show_type;
        }

        public void setAlarm_type(int alarm_type) {
            this.alarm_type = alarm_type;
        }

        public void setAlarm_max(int alarm_max) {
            this.alarm_max = alarm_max;
        }

        public void setAlarm_avg(int alarm_avg) {
            this.alarm_avg = alarm_avg;
        }

        public void setAlarm_min(int alarm_min) {
            this.alarm_min = alarm_min;
        }
    }
}
