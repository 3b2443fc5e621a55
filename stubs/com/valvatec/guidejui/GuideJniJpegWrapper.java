// Stand-in for the vendor IR file library's GuideJniJpegWrapper (its native library can't be had here).
package com.valvatec.guidejui;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads and writes the IR data kept in a radiometric JPEG: EXIF position, temperature curve, Y16
 * frame, measurement inputs, image settings, freehand strokes, voice note, visible-light
 * pictures, custom data and measurement tools; and measures the image (temperature of every
 * pixel, tool statistics) through the curve.
 *
 * <p>File format (the stand-in's own): the JPEG, then blocks {@code [int type][int length][bytes]}
 * (big-endian; Y16 little-endian shorts; settings, strokes and tools as JSON; pictures as
 * {@code [count][length, bytes]...}), then the offset where the blocks start and the 8-byte
 * marker "GJPWIRD1". Any plain JPEG opens, with no IR data. Saving rewrites the blocks after the
 * file's current JPEG. A closed wrapper still saves to its file; clearField drops what was read
 * (a later save reads the file again first).
 */
public class GuideJniJpegWrapper {
    private static final String TAG = "GuideJniJpegWrapper";
    private static final byte[] MARKER = {'G', 'J', 'P', 'W', 'I', 'R', 'D', '1'};
    private static final int EXIF = 1, CURVE = 2, Y16 = 3, MEASURE = 4, PARAM = 5, DRAW = 6, AUDIO = 7,
            VIS_MARKS = 8, CUSTOM = 9, ANALYSERS = 10;
    private static final Gson GSON = new Gson();

    private String path;
    private boolean loaded;
    private ExifParameter exif = new ExifParameter();
    private byte[] curve;
    private short[] y16;
    private final ImageRetuenParam imageParam = new ImageRetuenParam();
    private ArrayList<DrawPoint> drawPoints = new ArrayList<>();
    private byte[] audio;
    private ArrayList<VlsMark> visMarks = new ArrayList<>();
    private byte[] customData;
    private ArrayList<Analyser> analysers = new ArrayList<>();
    private float[] temperatures;

    public GuideJniJpegWrapper() {
        resetFields();
    }

    /** Opens a JPEG and reads its IR data; false when the file is missing or no JPEG. */
    public synchronized boolean openFile(String filePath) {
        path = null;
        resetFields();
        byte[] bytes = readFile(filePath);
        if (bytes == null || bytes.length < 2 || (bytes[0] & 0xff) != 0xFF || (bytes[1] & 0xff) != 0xD8) {
            return false;
        }
        path = filePath;
        parseBlocks(bytes);
        loaded = true;
        return true;
    }

    /** Ends reading; the data stays, so later saves still go to the file. */
    public synchronized void closeFile() {
        temperatures = null;
    }

    /** Drops the data read from the file. */
    public synchronized void clearField() {
        resetFields();
        loaded = false;
    }

    public synchronized ExifParameter getExif() {
        ensureLoaded();
        return exif;
    }

    /** The image's Y16 (row-major, image_width × image_height), or null when it has none. */
    public synchronized short[] getY16() {
        ensureLoaded();
        return y16;
    }

    /** The image settings and measurement inputs; the same objects until the file is read again. */
    public synchronized ImageRetuenParam getImageParam() {
        ensureLoaded();
        return imageParam;
    }

    public synchronized ArrayList<DrawPoint> getFileDrawPoint() {
        ensureLoaded();
        return drawPoints;
    }

    /** The voice note (PCM), or null when there is none. */
    public synchronized byte[] getAudioFile() {
        ensureLoaded();
        return audio;
    }

    public synchronized ArrayList<VlsMark> getVisMark() {
        ensureLoaded();
        return visMarks;
    }

    public synchronized byte[] getFileCustomDataInfo() {
        ensureLoaded();
        return customData;
    }

    /** The temperature curve bytes, or null when the image has none (the standard curve applies). */
    public synchronized byte[] getFileCurveInfo() {
        ensureLoaded();
        return curve;
    }

    // ---- measuring ----

    /**
     * Measures every pixel with the image's measurement inputs, and from that the image's
     * maximum, minimum, average and centre (stored in the image settings, tenths of a degree).
     * Without force an earlier result is kept.
     */
    public synchronized void startMeasure(boolean force) {
        ensureLoaded();
        if (temperatures != null && !force) {
            return;
        }
        ImageMeasure measure = imageParam.imageMeasure;
        if (y16 == null || measure.image_width <= 0 || measure.image_height <= 0) {
            temperatures = new float[0];
            return;
        }
        IrCalibration calibration = IrCalibration.of(curve);
        int n = Math.min(y16.length, measure.image_width * measure.image_height);
        temperatures = new float[n];
        float max = -Float.MAX_VALUE, min = Float.MAX_VALUE;
        double sum = 0;
        for (int i = 0; i < n; i++) {
            float t = calibration.objectTemp(y16[i], measure.emiss / 100f, measure.distance / 10f,
                    measure.rel_humidity, measure.reflectT / 10f);
            temperatures[i] = t;
            max = Math.max(max, t);
            min = Math.min(min, t);
            sum += t;
        }
        if (n > 0) {
            ImageParam param = imageParam.imageParam;
            param.tmax = Math.round(max * 10);
            param.tmin = Math.round(min * 10);
            param.tavg = (int) Math.round(sum / n * 10);
            param.important_level = Math.round(temperatures[(measure.image_height / 2) * measure.image_width + measure.image_width / 2] * 10);
        }
    }

    /** The temperature (°C) of every pixel after {@link #startMeasure}; empty without Y16. */
    public synchronized float[] getTempArray() {
        if (temperatures == null) {
            startMeasure(false);
        }
        return temperatures;
    }

    /** Forgets the measured temperatures. */
    public synchronized void stopMeasure() {
        temperatures = null;
    }

    /**
     * The image's measurement tools, their maximum, minimum and average measured over their
     * shapes (tenths of a degree) when the image has Y16.
     */
    public synchronized ArrayList<Analyser> getAnalysersInfo() {
        ensureLoaded();
        float[] temps = getTempArray();
        ImageMeasure measure = imageParam.imageMeasure;
        if (temps != null && temps.length > 0) {
            for (Analyser analyser : analysers) {
                IrCalibration.measure(analyser, temps, measure.image_width, measure.image_height);
            }
        }
        return analysers;
    }

    /** The temperature (°C) of an object read as y16, with the image's measurement inputs. */
    public synchronized float getTemperatureWithY16(short value) {
        ensureLoaded();
        ImageMeasure measure = imageParam.imageMeasure;
        return IrCalibration.of(curve).objectTemp(value, measure.emiss / 100f, measure.distance / 10f,
                measure.rel_humidity, measure.reflectT / 10f);
    }

    // ---- saving ----

    public synchronized boolean saveImageInfo(ImageParam param, ImageMeasure measure) {
        ensureLoaded();
        if (param != null) {
            imageParam.imageParam = param;
        }
        if (measure != null) {
            imageParam.imageMeasure = measure;
        }
        return write();
    }

    public synchronized boolean saveFileVisMarksInfo(ArrayList<VlsMark> marks) {
        ensureLoaded();
        visMarks = marks != null ? marks : new ArrayList<>();
        return write();
    }

    /** Stores the voice note; null removes it. */
    public synchronized boolean saveFileAudio(byte[] pcm) {
        ensureLoaded();
        audio = pcm != null && pcm.length > 0 ? pcm : null;
        return write();
    }

    public synchronized boolean saveFileDrawPoint(ArrayList<DrawPoint> points) {
        ensureLoaded();
        drawPoints = points != null ? points : new ArrayList<>();
        return write();
    }

    /** Writes all IR data after the JPEG now at filePath, which becomes this wrapper's file. */
    public synchronized boolean saveAll(String filePath, ArrayList<Analyser> tools, ExifParameter exifParameter,
                                        byte[] curveInfo, short[] y16Data, ImageMeasure measure, ImageParam param,
                                        ArrayList<DrawPoint> points, byte[] audioData, ArrayList<VlsMark> marks,
                                        byte[] custom) {
        path = filePath;
        loaded = true;
        analysers = tools != null ? tools : new ArrayList<>();
        exif = exifParameter != null ? exifParameter : new ExifParameter();
        curve = curveInfo;
        y16 = y16Data;
        imageParam.imageMeasure = measure != null ? measure : new ImageMeasure();
        imageParam.imageParam = param != null ? param : new ImageParam();
        drawPoints = points != null ? points : new ArrayList<>();
        audio = audioData;
        visMarks = marks != null ? marks : new ArrayList<>();
        customData = custom;
        temperatures = null;
        return write();
    }

    // ---- file access ----

    private void resetFields() {
        exif = new ExifParameter();
        curve = null;
        y16 = null;
        imageParam.imageParam = new ImageParam();
        imageParam.imageMeasure = new ImageMeasure();
        drawPoints = new ArrayList<>();
        audio = null;
        visMarks = new ArrayList<>();
        customData = null;
        analysers = new ArrayList<>();
        temperatures = null;
    }

    /** Reads the file again after clearField, so saving keeps what the file holds. */
    private void ensureLoaded() {
        if (!loaded && path != null) {
            byte[] bytes = readFile(path);
            if (bytes != null) {
                parseBlocks(bytes);
            }
            loaded = true;
        }
    }

    private static byte[] readFile(String filePath) {
        if (filePath == null) {
            return null;
        }
        try {
            return Files.readAllBytes(new File(filePath).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** Where the JPEG of these file bytes ends (the blocks start), or the whole length. */
    private static int jpegLength(byte[] bytes) {
        int n = bytes.length;
        if (n >= MARKER.length + 4 && Arrays.equals(Arrays.copyOfRange(bytes, n - MARKER.length, n), MARKER)) {
            int start = ByteBuffer.wrap(bytes, n - MARKER.length - 4, 4).getInt();
            if (start >= 2 && start <= n - MARKER.length - 4) {
                return start;
            }
        }
        return n;
    }

    private void parseBlocks(byte[] bytes) {
        int start = jpegLength(bytes);
        int end = bytes.length - MARKER.length - 4;
        if (start >= bytes.length) {
            return;
        }
        ByteBuffer in = ByteBuffer.wrap(bytes, start, end - start);
        try {
            while (in.remaining() >= 8) {
                int type = in.getInt();
                int length = in.getInt();
                if (length < 0 || length > in.remaining()) {
                    break;
                }
                byte[] data = new byte[length];
                in.get(data);
                readBlock(type, data);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "IR data of " + path + " partly unreadable: " + e.getMessage());
        }
    }

    private void readBlock(int type, byte[] data) {
        String json = new String(data, StandardCharsets.UTF_8);
        switch (type) {
            case EXIF:
                exif = orElse(GSON.fromJson(json, ExifParameter.class), new ExifParameter());
                break;
            case CURVE:
                curve = data;
                break;
            case Y16:
                y16 = new short[data.length / 2];
                ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(y16);
                break;
            case MEASURE:
                imageParam.imageMeasure = orElse(GSON.fromJson(json, ImageMeasure.class), new ImageMeasure());
                break;
            case PARAM:
                imageParam.imageParam = orElse(GSON.fromJson(json, ImageParam.class), new ImageParam());
                break;
            case DRAW:
                drawPoints = orElse(GSON.fromJson(json, new TypeToken<ArrayList<DrawPoint>>() {
                }.getType()), new ArrayList<>());
                break;
            case AUDIO:
                audio = data;
                break;
            case VIS_MARKS: {
                visMarks = new ArrayList<>();
                ByteBuffer in = ByteBuffer.wrap(data);
                int count = in.getInt();
                for (int i = 0; i < count && in.remaining() >= 4; i++) {
                    VlsMark mark = new VlsMark();
                    mark.markLength = in.getInt();
                    mark.markData = new byte[Math.min(mark.markLength, in.remaining())];
                    in.get(mark.markData);
                    visMarks.add(mark);
                }
                break;
            }
            case CUSTOM:
                customData = data;
                break;
            case ANALYSERS:
                analysers = orElse(GSON.fromJson(json, new TypeToken<ArrayList<Analyser>>() {
                }.getType()), new ArrayList<>());
                break;
            default:
                break;
        }
    }

    private static <T> T orElse(T value, T fallback) {
        return value != null ? value : fallback;
    }

    /** Rewrites the file: its current JPEG, then every block. */
    private boolean write() {
        byte[] current = readFile(path);
        if (current == null) {
            Log.w(TAG, "no file to save to: " + path);
            return false;
        }
        int jpeg = jpegLength(current);
        try {
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(blocks);
            writeBlock(out, EXIF, GSON.toJson(exif).getBytes(StandardCharsets.UTF_8));
            if (curve != null) {
                writeBlock(out, CURVE, curve);
            }
            if (y16 != null) {
                ByteBuffer image = ByteBuffer.allocate(y16.length * 2).order(ByteOrder.LITTLE_ENDIAN);
                image.asShortBuffer().put(y16);
                writeBlock(out, Y16, image.array());
            }
            writeBlock(out, MEASURE, GSON.toJson(imageParam.imageMeasure).getBytes(StandardCharsets.UTF_8));
            writeBlock(out, PARAM, GSON.toJson(imageParam.imageParam).getBytes(StandardCharsets.UTF_8));
            writeBlock(out, DRAW, GSON.toJson(drawPoints).getBytes(StandardCharsets.UTF_8));
            if (audio != null) {
                writeBlock(out, AUDIO, audio);
            }
            ByteArrayOutputStream marks = new ByteArrayOutputStream();
            DataOutputStream markOut = new DataOutputStream(marks);
            markOut.writeInt(visMarks.size());
            for (VlsMark mark : visMarks) {
                byte[] data = mark.markData != null ? mark.markData : new byte[0];
                markOut.writeInt(data.length);
                markOut.write(data);
            }
            writeBlock(out, VIS_MARKS, marks.toByteArray());
            if (customData != null) {
                writeBlock(out, CUSTOM, customData);
            }
            writeBlock(out, ANALYSERS, GSON.toJson(analysers).getBytes(StandardCharsets.UTF_8));
            out.writeInt(jpeg);
            out.write(MARKER);
            try (FileOutputStream file = new FileOutputStream(path)) {
                file.write(current, 0, jpeg);
                file.write(blocks.toByteArray());
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "saving " + path + " failed", e);
            return false;
        }
    }

    private static void writeBlock(DataOutputStream out, int type, byte[] data) throws IOException {
        out.writeInt(type);
        out.writeInt(data.length);
        out.write(data);
    }
}
