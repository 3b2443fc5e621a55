package com.valvatec.image.utils;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.valvatec.capp.guideimage.GuideImageProtocol;
import com.valvatec.capp.utils.ByteUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import GuideProto.ZGKJIMAGE;

/**
 * Reads and rewrites a B-series (TP) photo file: the display JPEG, the protobuf image data
 * ({@link ZGKJIMAGE.GuideIrImageData}: settings, analysers, Y16 frame, notes) and the trailer
 * described in {@link GuideImageProtocol}. Open a file, read or change its fields, then
 * {@link #saveAll()} writes everything back to the same path.
 */
public class GuideImage {

    private static final String TAG = "GuideImage";

    private String mFilePath;
    private boolean mIsTpFile;
    private byte[] mJpgData = new byte[0];
    private ZGKJIMAGE.GuideIrImageData.Builder mImageData = ZGKJIMAGE.GuideIrImageData.newBuilder();

    public GuideImage() {
    }

    /**
     * Loads the file. Returns false, and leaves every field empty, when the file cannot be read
     * or is not a TP file (no end marker, bad offset or unreadable message).
     */
    public boolean openFile(String path) {
        mFilePath = path;
        mIsTpFile = false;
        mJpgData = new byte[0];
        mImageData = ZGKJIMAGE.GuideIrImageData.newBuilder();
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        byte[] bytes;
        try (FileInputStream fis = new FileInputStream(file)) {
            bytes = ByteUtils.inputStream2Byte(fis);
        } catch (IOException e) {
            Log.e(TAG, "openFile: " + e.getMessage());
            return false;
        }
        int len = bytes.length;
        int endLen = GuideImageProtocol.FILE_END_TYPE.length;
        if (len < GuideImageProtocol.TRAILER_LENGTH) {
            return false;
        }
        byte[] end = Arrays.copyOfRange(bytes, len - endLen, len);
        if (!Arrays.equals(end, GuideImageProtocol.FILE_END_TYPE)) {
            return false;
        }
        int trailerStart = len - GuideImageProtocol.TRAILER_LENGTH;
        int offset = ByteUtils.bytesToInt(Arrays.copyOfRange(bytes, trailerStart, trailerStart + 4));
        if (offset < 0 || offset > trailerStart) {
            Log.e(TAG, "openFile: bad message offset " + offset + " in " + path);
            return false;
        }
        try {
            ZGKJIMAGE.GuideIrImageData data = ZGKJIMAGE.GuideIrImageData.parseFrom(
                    Arrays.copyOfRange(bytes, offset, trailerStart));
            mImageData = data.toBuilder();
        } catch (InvalidProtocolBufferException e) {
            Log.e(TAG, "openFile: " + e.getMessage());
            return false;
        }
        mJpgData = Arrays.copyOfRange(bytes, 0, offset);
        mIsTpFile = true;
        return true;
    }

    /** True when the last opened file is a readable TP file. */
    public boolean isTpFile() {
        return mIsTpFile;
    }

    /**
     * Writes the JPEG, the image data and the trailer back to the opened path (through a
     * temporary file, so a failed write leaves the old file). Does nothing for a file that was
     * not opened as a TP file, so other formats are never overwritten.
     */
    public boolean saveAll() {
        if (!mIsTpFile || mFilePath == null) {
            return false;
        }
        byte[] message = mImageData.build().toByteArray();
        int offset = mJpgData.length;
        File target = new File(mFilePath);
        File temp = new File(mFilePath + ".tmp");
        try (FileOutputStream fos = new FileOutputStream(temp)) {
            fos.write(mJpgData);
            fos.write(message);
            // Little-endian, the order ByteUtils.bytesToInt reads.
            fos.write(new byte[]{(byte) offset, (byte) (offset >> 8), (byte) (offset >> 16), (byte) (offset >> 24)});
            fos.write(0);
            fos.write(GuideImageProtocol.FILE_END_TYPE);
            fos.flush();
        } catch (IOException e) {
            Log.e(TAG, "saveAll: " + e.getMessage());
            temp.delete();
            return false;
        }
        if (!temp.renameTo(target)) {
            target.delete();
            if (!temp.renameTo(target)) {
                Log.e(TAG, "saveAll: cannot replace " + mFilePath);
                return false;
            }
        }
        return true;
    }

    public ZGKJIMAGE.GuideIrImageBaseInfo getGuideIrImageBaseInfo() {
        return mImageData.getImageBaseInfo();
    }

    public ZGKJIMAGE.GuideIrMeasureData getIrMeasureData() {
        return mImageData.getImageMeasureData();
    }

    /** Creation time of the photo, "yyyy-MM-dd HH:mm:ss". */
    public String getPhotoCreateTime() {
        return mImageData.getImageBaseInfo().getPhotoCreateTime();
    }

    /** Replaces the display JPEG (the picture other viewers show). */
    public void setJpgData(byte[] jpgData) {
        mJpgData = jpgData == null ? new byte[0] : jpgData;
    }

    public String getTextNotes() {
        return mImageData.getTextNotes();
    }

    public void setTextNotes(String textNotes) {
        mImageData.setTextNotes(textNotes == null ? "" : textNotes);
    }

    /** Voice note as Base64 text; "" when there is none. */
    public String getVoiceNotes() {
        return mImageData.getVoiceNotes();
    }

    public void setVoiceNotes(String voiceNotes) {
        mImageData.setVoiceNotes(voiceNotes == null ? "" : voiceNotes);
    }

    /** Visible-light photo as Base64 JPEG; "" when there is none. */
    public String getVisPictureData() {
        return mImageData.getVisPictureData();
    }

    public void setVisPictureData(String visPictureData) {
        mImageData.setVisPictureData(visPictureData == null ? "" : visPictureData);
    }

    private ZGKJIMAGE.GuideIrImageBaseInfo.Builder baseInfo() {
        return mImageData.getImageBaseInfoBuilder();
    }

    private ZGKJIMAGE.GuideIrMeasureData.Builder measureData() {
        return mImageData.getImageMeasureDataBuilder();
    }

    /** Emissivity, 0..1. */
    public void setEmiss(float emiss) {
        baseInfo().setEmiss(emiss);
    }

    public void setEmissType(int emissType) {
        baseInfo().setEmissType(emissType);
    }

    /** Distance in metres. */
    public void setDistance(float distance) {
        baseInfo().setDistance(distance);
    }

    public void setHumidity(int humidity) {
        baseInfo().setHumidity(humidity);
    }

    /** Reflected temperature, degrees Celsius. */
    public void setReflectTemp(int reflectTemp) {
        baseInfo().setReflectTemp(reflectTemp);
    }

    public void setPaletteIndex(int paletteIndex) {
        baseInfo().setPaletteIndex(paletteIndex);
    }

    public void setCursorDisplayType(int cursorDisplayType) {
        baseInfo().setCursorDisplayType(cursorDisplayType);
    }

    /** Overall maximum, tenths of a degree Celsius. */
    public void setMaxTemp(int maxTemp) {
        baseInfo().setMaxTemp(maxTemp);
    }

    public void setMaxTempXPoint(int x) {
        baseInfo().setMaxTempXPoint(x);
    }

    public void setMaxTempYPoint(int y) {
        baseInfo().setMaxTempYPoint(y);
    }

    /** Overall minimum, tenths of a degree Celsius. */
    public void setMinTemp(int minTemp) {
        baseInfo().setMinTemp(minTemp);
    }

    public void setMinTempXPoint(int x) {
        baseInfo().setMinTempXPoint(x);
    }

    public void setMinTempYPoint(int y) {
        baseInfo().setMinTempYPoint(y);
    }

    public void setCentreTemp(float centreTemp) {
        baseInfo().setCentreTemp(centreTemp);
    }

    public void setAvgTemp(float avgTemp) {
        baseInfo().setAvgTemp(avgTemp);
    }

    /** Replaces the stored analysers. */
    public void setAnalyserListList(List<ZGKJIMAGE.GuideIrAnalyser> analysers) {
        baseInfo().clearAnalyserList();
        if (analysers != null) {
            baseInfo().addAllAnalyserList(analysers);
        }
    }

    /** 0 automatic, 1 manual. */
    public void setDimmingMode(int dimmingMode) {
        baseInfo().setDimmingMode(dimmingMode);
    }

    public void setDimmingMaunalMaxTemp(float maxTemp) {
        baseInfo().setDimmingMaunalMaxTemp(maxTemp);
    }

    public void setDimmingMaunalMinTemp(float minTemp) {
        baseInfo().setDimmingMaunalMinTemp(minTemp);
    }

    public void setBrightness(int brightness) {
        baseInfo().setBrightness(brightness);
    }

    public void setContrast(int contrast) {
        baseInfo().setContrast(contrast);
    }

    /** JSON of the module's ModuleMeasureParam. */
    public void setMeasureTempParamJsonString(String json) {
        measureData().setMeasureTempParamJsonString(json == null ? "" : json);
    }
}
