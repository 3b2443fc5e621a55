// Stand-in for the vendor video SDK's GuideVideoApi (the SDK's native library can't be had here).
package com.valvatec.video;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvatec.image.NativeMethod;
import com.valvatec.video.io.DataAnalysisObjectInfo;
import com.valvatec.video.io.DataAudioStreamParams;
import com.valvatec.video.io.DataGuideAudioFrameData;
import com.valvatec.video.io.DataGuideDeviceInfo;
import com.valvatec.video.io.DataGuideIrFrameData;
import com.valvatec.video.io.DataGuideIrStreamAllParams;
import com.valvatec.video.io.DataGuideIrStreamParam;
import com.valvatec.video.io.DataGuideVideoDecodeOptions;
import com.valvatec.video.io.DataGuideVideoFrameData;
import com.valvatec.video.io.DataGuideVideoRecordOptions;
import com.valvatec.video.io.EnumGuideAudioFrameFormat;
import com.valvatec.video.io.EnumGuideAudioSampleFormat;
import com.valvatec.video.io.EnumGuideDecoderState;
import com.valvatec.video.io.EnumGuideIrDataCompress;
import com.valvatec.video.io.EnumGuideIrDataFormat;
import com.valvatec.video.io.EnumGuideVideoFrameFormat;
import com.valvatec.video.io.IDecoderCallBack;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Records a thermal video (video, audio and IR frames, the analysis objects and the app's custom
 * params) into one file, and decodes such a file back frame by frame in real time.
 *
 * <p>File format (the stand-in's own, big-endian): the magic "GVRC", a version int, then records
 * of {@code [byte type][int length][payload]}: metadata (key, value), record options (JSON), IR
 * stream params (JSON), custom params (raw bytes), video frames ({@code pts µs, format, width,
 * height, raw length, deflated I420}; an "encoded H.264" frame is I420 too), audio frames ({@code pts,
 * rate, channels, sample count, PCM}), IR frames ({@code pts, raw length, compressed flag, bytes};
 * deflated with CustomV1), analysis objects ({@code pts, JSON}) and an end record with the
 * duration. Times are microseconds from the first frame.
 */
public class GuideVideoApi {
    private static final String TAG = "GuideVideoApi";
    private static final byte[] MAGIC = {'G', 'V', 'R', 'C'};
    private static final int VERSION = 1;
    private static final String META_DEVICE_TYPE = "Guide Device Type";
    private static final String META_DEVICE_SN = "Guide Device SN";

    private static final int REC_META = 1;
    private static final int REC_OPTIONS = 2;
    private static final int REC_IR_PARAMS = 3;
    private static final int REC_CUSTOM = 4;
    private static final int REC_VIDEO = 5;
    private static final int REC_AUDIO = 6;
    private static final int REC_IR = 7;
    private static final int REC_ANALYSIS = 8;
    private static final int REC_END = 9;

    /** Kotlin-style companion, so that {@code GuideVideoApi.Companion.getMetaData(...)} works. */
    public static final Companion Companion = new Companion();

    private static final Gson GSON = new Gson();
    private static final Type ANALYSIS_LIST = new TypeToken<Vector<DataAnalysisObjectInfo>>() {
    }.getType();

    // ---- recorder state ----
    private String recordPath;
    private DataGuideVideoRecordOptions recordOptions;
    private int recordProfile;
    private DataGuideDeviceInfo deviceInfo;
    private DataGuideIrStreamAllParams irStreamParams;
    private DataOutputStream recordOut;
    private long recordStartUs = -1;
    private long lastRecordPts;
    private String lastAnalysisJson;
    private final Deflater deflater = new Deflater(Deflater.BEST_SPEED);

    // ---- decoder state ----
    private final Object decodeLock = new Object();
    private String decodePath;
    private List<Entry> entries = new ArrayList<>();
    private byte[] customParams;
    private DataGuideIrStreamParam decodeIrParam;
    private long durationUs;
    private DataGuideVideoDecodeOptions decodeOptions;
    private IDecoderCallBack decoderCallBack;
    private Thread decodeThread;
    private volatile boolean decodeStopped = true;
    private boolean decodePaused;
    private long seekTargetUs = -1;
    private int decodeIndex;
    private long currentPtsUs;

    /** Where one record of a decoded file lies. */
    private static final class Entry {
        final int type;
        final long offset;
        final int length;
        final long pts;

        Entry(int type, long offset, int length, long pts) {
            this.type = type;
            this.offset = offset;
            this.length = length;
            this.pts = pts;
        }
    }

    // =====================================================================================
    // Metadata
    // =====================================================================================

    /**
     * Reads one metadata value of a recording, e.g. "Guide Device Type"; an empty string when the
     * file is no recording or lacks the key. With no device type stored, the recorded custom
     * params' device is used.
     */
    public static String getMetaData(String path, String key) {
        String customDevice = "";
        try (DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(new FileInputStream(path)))) {
            if (!readMagic(in)) {
                return "";
            }
            while (true) {
                int type = in.read();
                if (type < 0) {
                    break;
                }
                int length = in.readInt();
                if (type == REC_META) {
                    byte[] payload = readFully(in, length);
                    DataInputStream meta = new DataInputStream(new java.io.ByteArrayInputStream(payload));
                    String k = meta.readUTF();
                    String v = meta.readUTF();
                    if (k.equals(key) && !v.isEmpty()) {
                        return v;
                    }
                } else if (type == REC_CUSTOM) {
                    IrgdCustomParams params = parseCustom(readFully(in, length));
                    if (params != null && params.device_param != null && params.device_param.video_param != null
                            && params.device_param.video_param.productor_type != null) {
                        customDevice = params.device_param.video_param.productor_type;
                    }
                    // Metadata and custom params sit before the first frame.
                    break;
                } else if (type >= REC_VIDEO) {
                    break;
                } else {
                    skipFully(in, length);
                }
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "getMetaData " + path + ": " + e.getMessage());
            return "";
        }
        return META_DEVICE_TYPE.equals(key) ? customDevice : "";
    }

    /** The companion object of the Kotlin-style API. */
    public static final class Companion {
        private Companion() {
        }

        public String getMetaData(String path, String key) {
            return GuideVideoApi.getMetaData(path, key);
        }
    }

    private static IrgdCustomParams parseCustom(byte[] json) {
        try {
            return GSON.fromJson(new String(json, StandardCharsets.UTF_8), IrgdCustomParams.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    // =====================================================================================
    // Recorder
    // =====================================================================================

    /** Starts a new recording setup; an unfinished one is closed first. */
    public synchronized int recorderOpen() {
        closeRecordStream();
        recordPath = null;
        recordOptions = null;
        deviceInfo = null;
        irStreamParams = null;
        recordStartUs = -1;
        lastRecordPts = 0;
        lastAnalysisJson = null;
        return 0;
    }

    public synchronized int recorderSetVideoFilePath(String path) {
        recordPath = path;
        return 0;
    }

    public synchronized int recorderSetRecordOptions(DataGuideVideoRecordOptions options, int profile) {
        recordOptions = options;
        recordProfile = profile;
        return 0;
    }

    public synchronized int recorderSetDeviceInfo(DataGuideDeviceInfo info) {
        deviceInfo = info;
        return 0;
    }

    public synchronized int recorderSetIrStreamParams(DataGuideIrStreamAllParams params) {
        irStreamParams = params;
        return 0;
    }

    /** Creates the file and writes the metadata, the options and the IR stream params. */
    public synchronized int recorderInitRecorderContext() {
        if (recordPath == null) {
            return -1;
        }
        try {
            File file = new File(recordPath);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            recordOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file), 1 << 16));
            recordOut.write(MAGIC);
            recordOut.writeInt(VERSION);
            writeMeta(META_DEVICE_TYPE, deviceInfo != null && deviceInfo.getDevice_type() != null ? deviceInfo.getDevice_type() : "");
            writeMeta(META_DEVICE_SN, deviceInfo != null && deviceInfo.getDevice_sn() != null ? deviceInfo.getDevice_sn() : "");
            if (recordOptions != null) {
                OptionsRecord options = new OptionsRecord();
                options.options = recordOptions;
                options.profile = recordProfile;
                writeRecord(REC_OPTIONS, GSON.toJson(options).getBytes(StandardCharsets.UTF_8));
            }
            if (irStreamParams != null && irStreamParams.streamParam != null) {
                writeRecord(REC_IR_PARAMS, GSON.toJson(irStreamParams.streamParam).getBytes(StandardCharsets.UTF_8));
            }
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "cannot create " + recordPath, e);
            closeRecordStream();
            return -1;
        }
    }

    /** The record options as stored, with the profile number they were given with. */
    private static final class OptionsRecord {
        DataGuideVideoRecordOptions options;
        int profile;
    }

    /** Stores the app's custom params (UTF-8 JSON) with the recording. */
    public synchronized int recorderSetIrUserCustomParams(byte[] params) {
        if (recordOut == null || params == null) {
            return -1;
        }
        try {
            writeRecord(REC_CUSTOM, params);
            return 0;
        } catch (IOException e) {
            return failWrite(e);
        }
    }

    public synchronized int recorderWriteVideoFrame(DataGuideVideoFrameData frame) {
        if (recordOut == null || frame == null || frame.getImage_data() == null
                || (recordOptions != null && !recordOptions.hasVideo)) {
            return -1;
        }
        try {
            int length = Math.min(frame.getImage_data_length(), frame.getImage_data().length);
            // Frames are stored deflated: the stand-in's "H.264" and a compact form of raw I420.
            byte[] data = deflate(frame.getImage_data(), length);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 32);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(relativePts(frame.getPts()));
            out.writeInt(frame.getFormat().ordinal());
            out.writeInt(frame.getImage_width());
            out.writeInt(frame.getImage_height());
            out.writeInt(length);
            out.write(data);
            writeRecord(REC_VIDEO, bytes.toByteArray());
            return 0;
        } catch (IOException e) {
            return failWrite(e);
        }
    }

    public synchronized int recorderWriteAudioFrame(DataGuideAudioFrameData frame) {
        if (recordOut == null || frame == null || frame.getSample_data() == null
                || (recordOptions != null && !recordOptions.hasAudio)) {
            return -1;
        }
        try {
            int length = Math.min(frame.getSample_data().length, frame.getSample_count() * Math.max(1, frame.getChannels()) * 2);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(length + 24);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(relativePts(frame.getPts()));
            out.writeInt(frame.getSample_rate());
            out.writeInt(frame.getChannels());
            out.writeInt(frame.getSample_count());
            out.write(frame.getSample_data(), 0, length);
            writeRecord(REC_AUDIO, bytes.toByteArray());
            return 0;
        } catch (IOException e) {
            return failWrite(e);
        }
    }

    /** Writes one IR frame, stamped with the time it is handed in. */
    public synchronized int recorderWriteIrDataFrame(DataGuideIrFrameData frame) {
        if (recordOut == null || frame == null || frame.getData() == null) {
            return -1;
        }
        try {
            int length = Math.min(frame.getLength(), frame.getData().length);
            boolean compress = irStreamParams == null || irStreamParams.streamParam == null
                    || irStreamParams.streamParam.compress != EnumGuideIrDataCompress.GuideIrDataCompressNone;
            byte[] data = compress ? deflate(frame.getData(), length) : copyOf(frame.getData(), length);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + 16);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(relativePts(System.nanoTime() / 1000));
            out.writeInt(length);
            out.writeBoolean(compress);
            out.write(data);
            writeRecord(REC_IR, bytes.toByteArray());
            return 0;
        } catch (IOException e) {
            return failWrite(e);
        }
    }

    /** Stores the analysis objects in force from now on; an unchanged set is not stored again. */
    public synchronized int recorderSetAnalysisObjects(Vector<DataAnalysisObjectInfo> objects) {
        if (recordOut == null) {
            return -1;
        }
        String json = GSON.toJson(objects != null ? objects : new Vector<DataAnalysisObjectInfo>(), ANALYSIS_LIST);
        if (json.equals(lastAnalysisJson)) {
            return 0;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeLong(relativePts(System.nanoTime() / 1000));
            out.write(json.getBytes(StandardCharsets.UTF_8));
            writeRecord(REC_ANALYSIS, bytes.toByteArray());
            lastAnalysisJson = json;
            return 0;
        } catch (IOException e) {
            return failWrite(e);
        }
    }

    /** Writes the end record and flushes the file. */
    public synchronized int recorderFinishRecord() {
        if (recordOut == null) {
            return -1;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new DataOutputStream(bytes).writeLong(lastRecordPts);
            writeRecord(REC_END, bytes.toByteArray());
            recordOut.flush();
            return 0;
        } catch (IOException e) {
            return failWrite(e);
        }
    }

    public synchronized int recorderClose() {
        closeRecordStream();
        return 0;
    }

    private long relativePts(long ptsUs) {
        if (recordStartUs < 0) {
            recordStartUs = ptsUs;
        }
        long pts = Math.max(0, ptsUs - recordStartUs);
        lastRecordPts = Math.max(lastRecordPts, pts);
        return pts;
    }

    private void writeMeta(String key, String value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(key);
        out.writeUTF(value);
        writeRecord(REC_META, bytes.toByteArray());
    }

    private void writeRecord(int type, byte[] payload) throws IOException {
        recordOut.writeByte(type);
        recordOut.writeInt(payload.length);
        recordOut.write(payload);
    }

    private int failWrite(IOException e) {
        Log.e(TAG, "write to " + recordPath + " failed", e);
        closeRecordStream();
        return -1;
    }

    private void closeRecordStream() {
        if (recordOut != null) {
            try {
                recordOut.close();
            } catch (IOException ignored) {
                // Already failing; the file keeps what was written.
            }
            recordOut = null;
        }
    }

    private byte[] deflate(byte[] data, int length) {
        deflater.reset();
        deflater.setInput(data, 0, length);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(64, length / 4));
        byte[] buffer = new byte[1 << 15];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static byte[] inflate(byte[] data, int offset, int length, int rawLength) throws IOException {
        Inflater inflater = new Inflater();
        try {
            inflater.setInput(data, offset, length);
            byte[] out = new byte[rawLength];
            int done = 0;
            while (done < rawLength && !inflater.finished()) {
                int n = inflater.inflate(out, done, rawLength - done);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                done += n;
            }
            return out;
        } catch (DataFormatException e) {
            throw new IOException("corrupt frame", e);
        } finally {
            inflater.end();
        }
    }

    private static byte[] copyOf(byte[] data, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, 0, copy, 0, length);
        return copy;
    }

    // =====================================================================================
    // Decoder
    // =====================================================================================

    /** Readies the decoder; a running decode is stopped. */
    public int decoderOpen() {
        decoderStopVideoDecode();
        synchronized (decodeLock) {
            decodePath = null;
            entries = new ArrayList<>();
            customParams = null;
            decodeIrParam = null;
            durationUs = 0;
            currentPtsUs = 0;
            decodeIndex = 0;
        }
        return 0;
    }

    /**
     * Opens a recording and indexes its records; returns -1 when the file is no recording (the
     * decode then reports an error and stops).
     */
    public int decoderSetVideoFilePath(String path) {
        decoderStopVideoDecode();
        List<Entry> list = new ArrayList<>();
        byte[] custom = null;
        DataGuideIrStreamParam irParam = null;
        long duration = 0;
        boolean valid = false;
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] magic = new byte[4];
            if (file.length() >= 8) {
                file.readFully(magic);
                valid = java.util.Arrays.equals(magic, MAGIC) && file.readInt() == VERSION;
            }
            long fileLength = file.length();
            while (valid && file.getFilePointer() + 5 <= fileLength) {
                int type = file.readUnsignedByte();
                int length = file.readInt();
                long offset = file.getFilePointer();
                if (length < 0 || offset + length > fileLength) {
                    // A recording cut short: keep the whole records before it.
                    break;
                }
                long pts = 0;
                if (type == REC_VIDEO || type == REC_AUDIO || type == REC_IR || type == REC_ANALYSIS) {
                    pts = file.readLong();
                    duration = Math.max(duration, pts);
                } else if (type == REC_CUSTOM) {
                    custom = new byte[length];
                    file.readFully(custom);
                } else if (type == REC_IR_PARAMS) {
                    byte[] json = new byte[length];
                    file.readFully(json);
                    irParam = GSON.fromJson(new String(json, StandardCharsets.UTF_8), DataGuideIrStreamParam.class);
                } else if (type == REC_END) {
                    duration = Math.max(duration, file.readLong());
                }
                list.add(new Entry(type, offset, length, pts));
                file.seek(offset + length);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + path + ": " + e.getMessage());
            valid = false;
        }
        synchronized (decodeLock) {
            decodePath = valid ? path : null;
            entries = valid ? list : new ArrayList<>();
            customParams = custom;
            decodeIrParam = irParam;
            durationUs = duration;
            decodeIndex = 0;
            currentPtsUs = 0;
        }
        return valid ? 0 : -1;
    }

    public int decoderSetDecodeOptions(DataGuideVideoDecodeOptions options) {
        synchronized (decodeLock) {
            decodeOptions = options;
        }
        return 0;
    }

    /** Sets the receiver of decoded data; userData is not used by this decoder. */
    public int decoderSetDecoderCallbacks(IDecoderCallBack callBack, Object userData) {
        synchronized (decodeLock) {
            decoderCallBack = callBack;
        }
        return 0;
    }

    /** Starts decoding from the beginning on a thread of its own, in real time. */
    public int decoderStartVideoDecode() {
        decoderStopVideoDecode();
        synchronized (decodeLock) {
            decodeStopped = false;
            decodePaused = false;
            seekTargetUs = -1;
            decodeIndex = 0;
            currentPtsUs = 0;
            decodeThread = new Thread(this::decodeLoop, "GuideVideoDecoder");
            decodeThread.start();
        }
        return 0;
    }

    public int decoderPause() {
        synchronized (decodeLock) {
            if (!decodeStopped && !decodePaused) {
                decodePaused = true;
                decodeLock.notifyAll();
                notifyState(EnumGuideDecoderState.DecoderStatePAUSED);
            }
        }
        return 0;
    }

    public int decoderResume() {
        synchronized (decodeLock) {
            if (!decodeStopped && decodePaused) {
                decodePaused = false;
                decodeLock.notifyAll();
                notifyState(EnumGuideDecoderState.DecoderStateRUNNING);
            }
        }
        return 0;
    }

    /**
     * Moves to a position in microseconds: the IR and video frames in force there are handed out
     * at once (also while paused), and playing goes on from there.
     */
    public int decoderSeek(int positionUs) {
        synchronized (decodeLock) {
            if (decodeStopped) {
                return -1;
            }
            seekTargetUs = Math.max(0, Math.min(positionUs, durationUs));
            decodeLock.notifyAll();
        }
        return 0;
    }

    /** Stops decoding and waits for the decode thread to end. */
    public int decoderStopVideoDecode() {
        Thread thread;
        synchronized (decodeLock) {
            if (decodeStopped) {
                return 0;
            }
            decodeStopped = true;
            thread = decodeThread;
            decodeThread = null;
            decodeLock.notifyAll();
        }
        if (thread != null && thread != Thread.currentThread()) {
            thread.interrupt();
            try {
                thread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        notifyState(EnumGuideDecoderState.DecoderStateSTOPPED);
        return 0;
    }

    public int decoderClose() {
        decoderStopVideoDecode();
        synchronized (decodeLock) {
            decodePath = null;
            entries = new ArrayList<>();
        }
        return 0;
    }

    /** The length of the opened recording in microseconds. */
    public long decodeGetVideoDuration() {
        synchronized (decodeLock) {
            return durationUs;
        }
    }

    /** The analysis objects stored for the current position (empty when none). */
    public Vector<DataAnalysisObjectInfo> decodeGetAnalysisObjects() {
        String path;
        Entry found = null;
        synchronized (decodeLock) {
            path = decodePath;
            for (Entry entry : entries) {
                if (entry.type == REC_ANALYSIS) {
                    if (entry.pts > currentPtsUs && found != null) {
                        break;
                    }
                    found = entry;
                }
            }
        }
        if (path == null || found == null) {
            return new Vector<>();
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            byte[] payload = readEntry(file, found);
            String json = new String(payload, 8, payload.length - 8, StandardCharsets.UTF_8);
            Vector<DataAnalysisObjectInfo> objects = GSON.fromJson(json, ANALYSIS_LIST);
            return objects != null ? objects : new Vector<>();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "analysis objects unreadable: " + e.getMessage());
            return new Vector<>();
        }
    }

    private void decodeLoop() {
        String path;
        List<Entry> list;
        IDecoderCallBack callBack;
        synchronized (decodeLock) {
            path = decodePath;
            list = entries;
            callBack = decoderCallBack;
        }
        if (path == null) {
            if (callBack != null) {
                callBack.GuideDecodeErrorCallback(-1, "not a recording", null);
            }
            synchronized (decodeLock) {
                decodeStopped = true;
            }
            notifyState(EnumGuideDecoderState.DecoderStateSTOPPED);
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            if (callBack != null) {
                if (customParams != null) {
                    callBack.GuideIrCustomParamsCallback(customParams, null);
                }
                if (decodeIrParam != null) {
                    callBack.GuideIrStreamParamsCallback(decodeIrParam.extraLength, null);
                }
            }
            notifyState(EnumGuideDecoderState.DecoderStateRUNNING);
            long clockBaseMs = System.currentTimeMillis();
            long clockBasePts = 0;
            synchronized (decodeLock) {
                // Playing starts at the first picture: IR and audio frames written before it are
                // skipped, as a decoder that starts at the first video frame does.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).type == REC_VIDEO) {
                        decodeIndex = i;
                        clockBasePts = list.get(i).pts;
                        break;
                    }
                }
            }
            boolean finished = false;
            while (true) {
                Entry entry;
                synchronized (decodeLock) {
                    boolean waited = false;
                    // Paused, or played to the end: wait for a resume, a seek or the stop.
                    while (!decodeStopped && seekTargetUs < 0 && (decodePaused || decodeIndex >= list.size())) {
                        if (decodeIndex >= list.size() && !finished) {
                            finished = true;
                            notifyState(EnumGuideDecoderState.DecoderStateFINISHED);
                            continue;
                        }
                        decodeLock.wait();
                        waited = true;
                    }
                    if (decodeStopped) {
                        return;
                    }
                    if (seekTargetUs >= 0) {
                        long target = seekTargetUs;
                        seekTargetUs = -1;
                        finished = false;
                        seekTo(file, list, target, callBack);
                        clockBaseMs = System.currentTimeMillis();
                        clockBasePts = currentPtsUs;
                        continue;
                    }
                    if (waited) {
                        // Resumed: play on from here with a fresh clock.
                        clockBaseMs = System.currentTimeMillis();
                        clockBasePts = currentPtsUs;
                    }
                    entry = list.get(decodeIndex);
                    if (isFrame(entry.type)) {
                        // Wait until the frame is due; a pause, seek or stop ends the wait early.
                        long dueMs = clockBaseMs + Math.max(0, entry.pts - clockBasePts) / 1000;
                        long wait;
                        while (!decodeStopped && !decodePaused && seekTargetUs < 0
                                && (wait = dueMs - System.currentTimeMillis()) > 0) {
                            decodeLock.wait(wait);
                        }
                        if (decodeStopped) {
                            return;
                        }
                        if (decodePaused || seekTargetUs >= 0) {
                            continue;
                        }
                    }
                }
                if (isFrame(entry.type)) {
                    deliver(file, entry, callBack);
                }
                synchronized (decodeLock) {
                    decodeIndex++;
                    if (isFrame(entry.type)) {
                        currentPtsUs = entry.pts;
                    }
                }
            }
        } catch (InterruptedException e) {
            // Stopped while waiting.
        } catch (IOException e) {
            if (callBack != null) {
                callBack.GuideDecodeErrorCallback(-2, e.getMessage(), null);
            }
        }
    }

    private static boolean isFrame(int type) {
        return type == REC_VIDEO || type == REC_AUDIO || type == REC_IR;
    }

    /** Moves to target and hands out the IR and video frames in force there. Holds decodeLock. */
    private void seekTo(RandomAccessFile file, List<Entry> list, long target, IDecoderCallBack callBack) throws IOException {
        int index = 0;
        Entry lastVideo = null;
        Entry lastIr = null;
        while (index < list.size() && list.get(index).pts <= target) {
            Entry entry = list.get(index);
            if (entry.type == REC_VIDEO) {
                lastVideo = entry;
            } else if (entry.type == REC_IR) {
                lastIr = entry;
            }
            index++;
        }
        decodeIndex = index;
        currentPtsUs = target;
        if (lastIr != null) {
            deliver(file, lastIr, callBack);
        }
        if (lastVideo != null) {
            deliver(file, lastVideo, callBack);
        }
    }

    private void deliver(RandomAccessFile file, Entry entry, IDecoderCallBack callBack) throws IOException {
        if (callBack == null) {
            return;
        }
        byte[] payload = readEntry(file, entry);
        DataInputStream in = new DataInputStream(new java.io.ByteArrayInputStream(payload));
        long pts = in.readLong();
        switch (entry.type) {
            case REC_VIDEO: {
                in.readInt();  // recorded format: stored as I420 either way
                int width = in.readInt();
                int height = in.readInt();
                int rawLength = in.readInt();
                int offset = 8 + 16;
                byte[] i420 = inflate(payload, offset, payload.length - offset, rawLength);
                EnumGuideVideoFrameFormat wanted = decodeOptions != null ? decodeOptions.videoFormat : EnumGuideVideoFrameFormat.FrameFormatBGRA;
                byte[] out;
                EnumGuideVideoFrameFormat outFormat;
                if (wanted == EnumGuideVideoFrameFormat.FrameFormatBGRA) {
                    out = new byte[width * height * 4];
                    // ARGB pixels as little-endian ints: bytes B, G, R, A.
                    NativeMethod.I420ToARGB(i420, out, width, height);
                    outFormat = EnumGuideVideoFrameFormat.FrameFormatBGRA;
                } else {
                    out = i420;
                    outFormat = EnumGuideVideoFrameFormat.FrameFormatYUV420P;
                }
                callBack.GuideVideoFrameCallback(new DataGuideVideoFrameData(outFormat, pts, pts, 0L, width, height, out.length, out), out);
                break;
            }
            case REC_AUDIO: {
                int rate = in.readInt();
                int channels = in.readInt();
                in.readInt();
                byte[] pcm = java.util.Arrays.copyOfRange(payload, 20, payload.length);
                DataAudioStreamParams wanted = decodeOptions != null ? decodeOptions.audioParams : null;
                int outRate = wanted != null && wanted.sampleRate > 0 ? wanted.sampleRate : rate;
                int outChannels = wanted != null && wanted.channels > 0 ? wanted.channels : channels;
                byte[] out = convertPcm(pcm, rate, channels, outRate, outChannels);
                callBack.GuideAudioFrameCallback(new DataGuideAudioFrameData(EnumGuideAudioFrameFormat.AudioFrameFormatPCM, pts,
                        EnumGuideAudioSampleFormat.AudioSampleFormatS16, outRate, outChannels, out.length / (2 * outChannels), out), out);
                break;
            }
            case REC_IR: {
                int rawLength = in.readInt();
                boolean compressed = in.readBoolean();
                int offset = 8 + 5;
                byte[] data = compressed ? inflate(payload, offset, payload.length - offset, rawLength)
                        : java.util.Arrays.copyOfRange(payload, offset, offset + rawLength);
                callBack.GuideIrFrameCallback(new DataGuideIrFrameData(EnumGuideIrDataFormat.GuideIrDataFormatY16, rawLength, data), data);
                break;
            }
            default:
                break;
        }
    }

    /** Converts S16 PCM between rates (nearest sample) and between mono and stereo. */
    private static byte[] convertPcm(byte[] pcm, int rate, int channels, int outRate, int outChannels) {
        if (rate == outRate && channels == outChannels) {
            return pcm;
        }
        int frames = pcm.length / (2 * Math.max(1, channels));
        int outFrames = (int) ((long) frames * outRate / Math.max(1, rate));
        byte[] out = new byte[outFrames * outChannels * 2];
        for (int i = 0; i < outFrames; i++) {
            int src = (int) ((long) i * rate / Math.max(1, outRate));
            int sum = 0;
            for (int c = 0; c < channels; c++) {
                int p = (src * channels + c) * 2;
                sum += (short) ((pcm[p] & 0xff) | (pcm[p + 1] << 8));
            }
            short mixed = (short) (sum / Math.max(1, channels));
            for (int c = 0; c < outChannels; c++) {
                int p = (i * outChannels + c) * 2;
                short value = channels == outChannels
                        ? (short) ((pcm[(src * channels + c) * 2] & 0xff) | (pcm[(src * channels + c) * 2 + 1] << 8))
                        : mixed;
                out[p] = (byte) value;
                out[p + 1] = (byte) (value >> 8);
            }
        }
        return out;
    }

    private void notifyState(EnumGuideDecoderState state) {
        IDecoderCallBack callBack;
        synchronized (decodeLock) {
            callBack = decoderCallBack;
        }
        if (callBack != null) {
            callBack.GuideDecodeStateCallback(state.getValue(), null);
        }
    }

    private static byte[] readEntry(RandomAccessFile file, Entry entry) throws IOException {
        byte[] payload = new byte[entry.length];
        file.seek(entry.offset);
        file.readFully(payload);
        return payload;
    }

    private static boolean readMagic(DataInputStream in) throws IOException {
        byte[] magic = new byte[4];
        try {
            in.readFully(magic);
            return java.util.Arrays.equals(magic, MAGIC) && in.readInt() == VERSION;
        } catch (EOFException e) {
            return false;
        }
    }

    private static byte[] readFully(DataInputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        in.readFully(data);
        return data;
    }

    private static void skipFully(DataInputStream in, int length) throws IOException {
        int left = length;
        while (left > 0) {
            int n = in.skipBytes(left);
            if (n <= 0) {
                throw new EOFException();
            }
            left -= n;
        }
    }
}
