// Stand-in for the vendor IR file library's GuideJNI record access (its native library can't be had here).
package com.valvatec.guidejui;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads {@code .irgd} IR records: a header (camera, frame size and rate, palette,
 * measuring range, temperature curve) and frames of Y16 with their measurement inputs, grey
 * mapping, position and measurement tools. The reader goes to any frame, hands out its data, maps
 * it to grey levels and turns its Y16 into temperatures through the record's curve.
 *
 * <p>File format (the stand-in's own, big-endian unless noted): "IRGD", version; header (camera
 * UTF, width, height, fps, palette, b, s, h, temp_min, temp_max, curve length and bytes); frames
 * {@code [int length][params][mapping][gps][analysers JSON][Y16, little-endian]}.
 */
public class GuideJNI {
    private static final String TAG = "GuideJNI";
    private static final byte[] MAGIC = {'I', 'R', 'G', 'D'};
    private static final int VERSION = 1;
    private static final Gson GSON = new Gson();
    private static long nextHandle = 1;

    private RandomAccessFile file;
    private final VideoHeader header = new VideoHeader();
    private IrCalibration calibration = IrCalibration.of(null);
    private final List<Long> frameOffsets = new ArrayList<>();
    private int currentIndex = -1;
    private Frame currentFrame;

    /** One decoded frame. */
    private static final class Frame {
        final VideoFrameParam param = new VideoFrameParam();
        final VideoFrameOtherParam other = new VideoFrameOtherParam();
        final VideoFrameGPS gps = new VideoFrameGPS();
        ArrayList<Analyser> analysers = new ArrayList<>();
        short[] y16;
    }

    /** Opens a record for reading; returns a positive handle, or 0 when it is no record. */
    public synchronized long openRecord(String path) {
        closeRecord();
        try {
            RandomAccessFile in = new RandomAccessFile(path, "r");
            try {
                byte[] magic = new byte[4];
                in.readFully(magic);
                if (!java.util.Arrays.equals(magic, MAGIC) || in.readInt() != VERSION) {
                    in.close();
                    return 0;
                }
                readHeader(in);
                walkFrames(in, in.getFilePointer());
                file = in;
                header.video_frames = frameOffsets.size();
                header.video_duration = header.video_fps > 0 ? frameOffsets.size() * 1000000L / header.video_fps : 0;
                header.video_timestamp = 0;
                currentIndex = -1;
                synchronized (GuideJNI.class) {
                    return nextHandle++;
                }
            } catch (IOException | RuntimeException e) {
                in.close();
                throw e;
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open record " + path + ": " + e.getMessage());
            frameOffsets.clear();
            return 0;
        }
    }

    private void readHeader(RandomAccessFile in) throws IOException {
        header.camera = in.readUTF();
        header.video_width = in.readInt();
        header.video_height = in.readInt();
        header.video_fps = in.readInt();
        header.palette_index = in.readInt();
        header.b = in.readInt();
        header.s = in.readInt();
        header.h = in.readInt();
        header.temp_min = in.readInt();
        header.temp_max = in.readInt();
        int curveLength = in.readInt();
        byte[] curve = new byte[Math.max(0, curveLength)];
        in.readFully(curve);
        calibration = IrCalibration.of(curve);
    }

    /** Finds the frames of the record: every whole frame after the header. */
    private void walkFrames(RandomAccessFile in, long offset) throws IOException {
        frameOffsets.clear();
        long length = in.length();
        while (offset + 4 <= length) {
            in.seek(offset);
            int frameLength = in.readInt();
            if (frameLength <= 0 || offset + 4 + frameLength > length) {
                break;
            }
            frameOffsets.add(offset);
            offset += 4 + frameLength;
        }
    }

    /** Closes the record. */
    public synchronized void closeRecord() {
        if (file == null) {
            return;
        }
        try {
            file.close();
        } catch (IOException e) {
            Log.e(TAG, "closing record failed", e);
        }
        file = null;
        currentFrame = null;
        currentIndex = -1;
    }

    /** Copies the record's header, with its frame count and duration (µs). */
    public synchronized void getRecordHeaderInfo(VideoHeader out) {
        out.camera = header.camera;
        out.video_width = header.video_width;
        out.video_height = header.video_height;
        out.video_fps = header.video_fps;
        out.video_frames = header.video_frames;
        out.palette_index = header.palette_index;
        out.b = header.b;
        out.s = header.s;
        out.h = header.h;
        out.temp_min = header.temp_min;
        out.temp_max = header.temp_max;
        out.video_duration = header.video_duration;
        out.video_timestamp = header.video_timestamp;
    }

    /** Makes frame index (0-based) the current one; an index outside the record is ignored. */
    public synchronized void setRecordIndex(int index) {
        if (file == null || index < 0 || index >= frameOffsets.size() || index == currentIndex) {
            return;
        }
        try {
            currentFrame = readFrame(frameOffsets.get(index));
            currentIndex = index;
            header.video_timestamp = header.video_fps > 0 ? index * 1000000L / header.video_fps : 0;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "frame " + index + " unreadable: " + e.getMessage());
        }
    }

    private Frame readFrame(long offset) throws IOException {
        file.seek(offset);
        int length = file.readInt();
        byte[] data = new byte[length];
        file.readFully(data);
        ByteBuffer in = ByteBuffer.wrap(data);
        Frame frame = new Frame();
        frame.param.emiss = in.getInt();
        frame.param.emiss_type = in.getInt();
        frame.param.reflectT = in.getInt();
        frame.param.distance = in.getInt();
        frame.param.rel_humidity = in.getInt();
        frame.param.isTempMapping = in.get() != 0;
        frame.param.isSmartSearchMode = in.get() != 0;
        frame.param.humanAmbient = in.getInt();
        frame.param.alarmMaxT = in.getInt();
        frame.param.alarmMinT = in.getInt();
        frame.other.manual_mapping = in.getInt();
        frame.other.tmax_mapping = in.getInt();
        frame.other.tmin_mapping = in.getInt();
        frame.gps.latitude = in.getDouble();
        frame.gps.longitude = in.getDouble();
        frame.gps.altitude = in.getInt();
        byte[] json = new byte[in.getInt()];
        in.get(json);
        ArrayList<Analyser> analysers = GSON.fromJson(new String(json, StandardCharsets.UTF_8),
                new TypeToken<ArrayList<Analyser>>() {
                }.getType());
        frame.analysers = analysers != null ? analysers : new ArrayList<>();
        frame.y16 = new short[header.video_width * header.video_height];
        in.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(frame.y16);
        return frame;
    }

    public synchronized void getRecordCurrFrameParamData(VideoFrameParam out) {
        if (currentFrame == null) {
            return;
        }
        VideoFrameParam p = currentFrame.param;
        out.emiss = p.emiss;
        out.emiss_type = p.emiss_type;
        out.reflectT = p.reflectT;
        out.distance = p.distance;
        out.rel_humidity = p.rel_humidity;
        out.isTempMapping = p.isTempMapping;
        out.isSmartSearchMode = p.isSmartSearchMode;
        out.humanAmbient = p.humanAmbient;
        out.alarmMaxT = p.alarmMaxT;
        out.alarmMinT = p.alarmMinT;
    }

    public synchronized void getRecordCurrFrameOtherParamData(VideoFrameOtherParam out) {
        if (currentFrame != null) {
            out.manual_mapping = currentFrame.other.manual_mapping;
            out.tmax_mapping = currentFrame.other.tmax_mapping;
            out.tmin_mapping = currentFrame.other.tmin_mapping;
        }
    }

    public synchronized void getRecordCurrFrameGPSData(VideoFrameGPS out) {
        if (currentFrame != null) {
            out.latitude = currentFrame.gps.latitude;
            out.longitude = currentFrame.gps.longitude;
            out.altitude = currentFrame.gps.altitude;
        }
    }

    /** Copies the current frame's Y16 (row-major, width × height) into out. */
    public synchronized void getRecordCurrFrameY16Data(short[] out) {
        if (currentFrame != null && out != null) {
            System.arraycopy(currentFrame.y16, 0, out, 0, Math.min(out.length, currentFrame.y16.length));
        }
    }

    /** Replaces out's content with the current frame's measurement tools. */
    public synchronized void getRecordCurrFrameAnalysersData(ArrayList<Analyser> out) {
        if (out != null) {
            out.clear();
            if (currentFrame != null) {
                out.addAll(currentFrame.analysers);
            }
        }
    }

    /**
     * Maps the current frame to grey levels 0..255 (one byte a pixel): automatic spans the frame's
     * own Y16 range; otherwise minMapping..maxMapping (°C, measured with the frame's inputs) is
     * spread over the levels.
     */
    public synchronized void getRecordCurrFrameY8Data(byte[] y8, float maxMapping, float minMapping, boolean autoMapping) {
        if (currentFrame == null || y8 == null) {
            return;
        }
        VideoFrameParam p = currentFrame.param;
        double low = 0, high = 0;
        if (!autoMapping) {
            low = calibration.measuredY16(minMapping, p.emiss / 100f, p.distance / 10f, p.rel_humidity, p.reflectT / 10f);
            high = calibration.measuredY16(maxMapping, p.emiss / 100f, p.distance / 10f, p.rel_humidity, p.reflectT / 10f);
        }
        IrCalibration.mapToGrey(currentFrame.y16, y8, autoMapping || high <= low, low, high);
    }

    /** The temperature (°C) of an object read as y16 with these measurement inputs. */
    public synchronized float getAdvancedRecordCurrFrameTemperatureWithY16(short y16, float emiss, float distance, int humidity, float reflectT) {
        return calibration.objectTemp(y16, emiss, distance, humidity, reflectT);
    }

    /** The temperature (°C) of pixel (x, y) of the current frame with these measurement inputs. */
    public synchronized float getAdvancedRecordCurrFramePointTemperature(int x, int y, float emiss, float distance, int humidity, float reflectT) {
        if (currentFrame == null || header.video_width <= 0 || header.video_height <= 0) {
            return 0f;
        }
        int px = Math.max(0, Math.min(header.video_width - 1, x));
        int py = Math.max(0, Math.min(header.video_height - 1, y));
        return calibration.objectTemp(currentFrame.y16[py * header.video_width + px], emiss, distance, humidity, reflectT);
    }
}
