/*
 * Reads and writes thermal-image metadata appended to the end of a JPG file: a block of data
 * (binary fields for IR, a JSON string for visible light), then a 4-byte offset giving where that
 * block starts, then the 16-byte T664_FILE_END marker. isT664File checks for the marker, and
 * openFile and openVisFile follow the offset stored 20 bytes before the end; parseT664IrParams
 * then walks the IR block field by field, using hasBytes for bounds. The two
 * structT664IrImageDatas methods build a block in the same field order the parser reads.
 * saveT664IrParamObj and saveT664VisParamObj replace an existing block by cutting the file at its
 * offset before appending, while saveT664IrParam fills the offset slot of a prebuilt block and
 * appends it. Saves run on a cached thread pool and report through T664SaveCallback; the remaining
 * helpers convert per-pixel temperature bytes.
 */
package com.valvatec.capp.utils.t664;

import android.util.Log;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.Utils;
import com.valvatec.capp.utils.ConvertDataTypeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;

public class T664IrParamsUtils{

    /**
     * Created lazily by getInstance; the class has no instance fields, so sharing one instance
     * carries no state between calls.
     */
    private static T664IrParamsUtils sInstance;

    /**
     * Sixteen bytes that end every T664 file; isT664File compares a file's last 16 bytes to it,
     * and the 4 bytes just before it hold the offset where the appended block starts.
     */
    public static final byte[] T664_FILE_END = new byte[]{0x37, 0x66, 0x07, 0x1A, 0x12, 0x3A, 0x4C, (byte) 0x9F, (byte) 0xA9, 0x5D, 0x21, (byte) 0xD2, (byte) 0xDA, 0x7D, 0x26, (byte) 0xBC};

    private T664IrParamsUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static T664IrParamsUtils getInstance() {
        if (sInstance == null){
            sInstance = new T664IrParamsUtils();
        }
        return sInstance;
    }

    /**
     * 打开T664 jpg文件
     * @param imgPath 文件位置
     */
    public T664IrParams openFile(String imgPath){

        // Paths that are empty, missing or lack the end marker are rejected before any offset is
        // read.
        if (isT664File(imgPath) == false) return null;

        File imgFile = new File(imgPath);
        final long jpgLength = imgFile.length();

        // The 4 bytes at length-20 sit right before the 16-byte marker and hold the offset where
        // the IR block begins.
        byte[] bytes = readFileBytes(imgFile,jpgLength - 20,4);
        final long irOffset = ConvertUtils.byteArray2Int(bytes,0);
        // The offset must lie ahead of the marker, and the span up to the marker must fit an int
        // because the read length is cast to int; e.g. a 300000-byte file with offset 100000
        // passes, and 199984 bytes are read: the whole block with its trailing offset field, but
        // not the marker.
        if (irOffset < 0 || irOffset > jpgLength - T664_FILE_END.length
                || jpgLength - irOffset - T664_FILE_END.length > Integer.MAX_VALUE) {
            return null;
        }

        //去掉尾部
        byte[] t664Datas = readFileBytes(imgFile,irOffset,(int) (jpgLength - irOffset - T664_FILE_END.length ));
        Log.i("T664IrParamsUtils","read t664Datas len:" + t664Datas.length);

        // null from the parser means a size field pointed past the data, so the file is treated as
        // unreadable.
        T664IrParams t664IrParams = parseT664IrParams(t664Datas);
        if (t664IrParams == null) return null;

        // fileEndType holds the marker bytes as read from the file, kept apart from the parsed
        // block.
        t664IrParams.fileEndType = readFileBytes(imgFile,jpgLength - T664_FILE_END.length,T664_FILE_END.length);

        return t664IrParams;
    }


    /**
     * 从文件数据中解析出T664IrParams对象
     */
    private T664IrParams parseT664IrParams(byte[] t664Datas) {
        // Fields are read in fixed order with a running offset, and there are only three checks:
        // the 20-byte header, the temperature array plus the 142 bytes behind it, and the
        // description plus the trailing offset. A failed check returns null rather than throwing.
        T664IrParams t664IrParams = new T664IrParams();

        //版本、宽高及拍摄时间共20字节
        if (!hasBytes(t664Datas, 0, 20)) return null;

        // fv is the scratch buffer, reallocated to each field's size before the copy.
        byte[] fv = new byte[2];
        int offset = 0;
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        // Read with second argument 1, matching both writers, which emit fileVersion through
        // short2ByteArray(...,1); width and height use 0 on both sides.
        t664IrParams.fileVersion = ConvertUtils.byteArray2Short(fv,1);

        offset += fv.length;
        fv = new byte[2];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        t664IrParams.irWidth = ConvertUtils.byteArray2Short(fv,0);

        offset += fv.length;
        fv = new byte[2];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        t664IrParams.irHeight = ConvertUtils.byteArray2Short(fv,0);

        //拍摄时间
        offset += fv.length;
        fv = new byte[14];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        String dateTimeStr = null;
        try {
            dateTimeStr = new String(fv, "US-ASCII");
            Log.d("ttttt","创建时间 " + ConvertDataTypeUtils.byteArr2HexString(fv));
            if (!StringUtils.isTrimEmpty(dateTimeStr)){
                // Keeps only the text before the first NUL, so the zero padding is dropped; if the
                // bytes are blank, dateTime keeps its default.
                t664IrParams.dateTime = dateTimeStr.split("\0")[0];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //temperature data array
        offset += fv.length;
        // Four bytes per pixel, computed in long so large dimensions cannot overflow, e.g. 256x192
        // gives 196608; the value is negative when a stored width or height is negative, which the
        // check below rejects.
        long temperatureLength = (long) t664IrParams.irWidth * t664IrParams.irHeight * 4;
        //温度数据之后为138字节定长参数（含描述长度）及4字节红外数据偏移
        if (temperatureLength < 0 || !hasBytes(t664Datas, offset, temperatureLength + 142)) return null;
        // The int cast cannot truncate here, since hasBytes has just confirmed the length fits
        // inside the array.
        fv = new byte[(int) temperatureLength];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        t664IrParams.temperatureDataByteArr = fv;

        offset += fv.length;
        fv = new byte[4];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        // From here on, the fields up to descriptionLength add up to the 138 bytes already covered
        // by the check above.
        t664IrParams.emiss = ConvertUtils.bytesToFloat(fv);

        offset += fv.length;
        fv = new byte[4];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        t664IrParams.ambientTemperature = ConvertUtils.bytesToFloat(fv);

        offset += fv.length;
        fv = new byte[1];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        // len is kept as a raw byte; the public builder writes 0 here in every case.
        t664IrParams.len = fv[0];

        offset += fv.length;
        fv = new byte[4];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        // Distance is a 4-byte int; the writers store values of zero or less as 1.
        t664IrParams.distance = ConvertUtils.byteArray2Int(fv,0);

        offset += fv.length;
        fv = new byte[1];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        t664IrParams.humidity = fv[0];

        offset += fv.length;
        fv = new byte[4];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        t664IrParams.reflectTemp = ConvertUtils.bytesToFloat(fv);

        //厂商
        offset += fv.length;
        // Each of the three text fields takes exactly 32 bytes; the writers leave unused bytes
        // zero, and the reader cuts at the first NUL.
        fv = new byte[32];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        try {
            String str = new String(fv, "US-ASCII");
            if (!StringUtils.isTrimEmpty(str)){
                t664IrParams.productorStr = str.split("\0")[0];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //产品型号
        offset += fv.length;
        fv = new byte[32];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        try {
            String str = new String(fv, "US-ASCII");
            if (!StringUtils.isTrimEmpty(str)){
                t664IrParams.productorType = str.split("\0")[0];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        //序列号
        offset += fv.length;
        fv = new byte[32];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        try {
            String str = new String(fv, "US-ASCII");
            if (!StringUtils.isTrimEmpty(str)){
                t664IrParams.serialNum = str.split("\0")[0];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        offset += fv.length;
        fv = new byte[8];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        // Longitude and latitude are 8-byte doubles, followed by a 4-byte int altitude.
        t664IrParams.longtitude = ConvertUtils.bytesToDouble(fv);

        offset += fv.length;
        fv = new byte[8];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        t664IrParams.latitude = ConvertUtils.bytesToDouble(fv);

        offset += fv.length;
        fv = new byte[4];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        t664IrParams.altitude = ConvertUtils.byteArray2Int(fv,0);

        offset += fv.length;
        fv = new byte[4];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        // Read as a signed int, so a corrupt value can be negative and is checked next.
        t664IrParams.descriptionLength = ConvertUtils.byteArray2Int(fv,0);

        offset += fv.length;
        // Negative lengths are rejected, and the +4 makes sure the irDataOffset field after the
        // description is still inside the array; e.g. a length of 50 needs 54 remaining bytes.
        if (t664IrParams.descriptionLength < 0
                || !hasBytes(t664Datas, offset, (long) t664IrParams.descriptionLength + 4)) return null;
        fv = new byte[t664IrParams.descriptionLength];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        try {
            String jsonStr = new String(fv, "UTF-8");
            // The description is JSON mapped to T664IrDescriptionData; the private builder writes
            // it back with GsonUtils.toJson.
            t664IrParams.descriptionData = GsonUtils.fromJson(jsonStr, T664IrDescriptionData.class);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        offset += fv.length;
        fv = new byte[4];
        System.arraycopy(t664Datas,offset,fv,0,fv.length);
        // These are the same 4 bytes openFile read at length-20, because the block ends right
        // before the marker; saveT664IrParamObj cuts the file at this value when rewriting.
        t664IrParams.irDataOffset = ConvertUtils.byteArray2Int(fv,0);

        return t664IrParams;
    }

    /**
     * True when length bytes starting at offset lie within data; the subtraction is done in long
     * so it cannot overflow, and a negative offset or length yields false.
     */
    private static boolean hasBytes(byte[] data, int offset, long length) {
        return length >= 0 && offset >= 0 && length <= (long) data.length - offset;
    }

    /**
     * 是否为T664格式的JPG文件
     */
    public boolean isT664File(String imgPath) {

        // Starts true and becomes false at the first byte that differs from the marker.
        boolean result = true;

        // An empty path is rejected before any File is made.
        if (StringUtils.isEmpty(imgPath)) return false;

        File imgFile = new File(imgPath);
        if (!imgFile.exists() ) return false;

        final long jpgSize = imgFile.length();
        // Reads the final 16 bytes; the loop below compares them with the marker position by
        // position.
        byte[] endbs = readFileBytes(imgFile,jpgSize - 16,16);

        for (int i = 0; i < T664_FILE_END.length; i++) {
            if (T664_FILE_END[i] != endbs[i]){
                result = false;
                break;
            }
        }

        Log.d("T664IrParamsUtils","isT664File:"+result);
        return result;
    }

    /**
     * 读取文件字节
     */
    private byte[] readFileBytes(File imgFile,long offset , int length) {
        // The caller sizes the buffer; one skip and one read call copy up to length bytes from
        // offset. Exceptions are only printed, so the caller always gets a buffer back, zero where
        // nothing was read, and never null.
        byte[] result = new byte[length];

        FileInputStream fin = null;

        try{
            fin = new FileInputStream(imgFile);
            // Moves past the bytes before offset so the read starts at the requested position.
            fin.skip(offset);

            fin.read(result);

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (fin != null){
                try {
                    // Closing in finally releases the stream whether the read succeeded or threw.
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 将T664IrParams对象序列化到T664RawImage图像数据中
     * @param irDataOffset 写入文件尾前的红外数据偏移
     */
    private byte[] structT664IrImageDatas(T664IrParams t664IrParams, int irDataOffset) {

        // Stays null unless every step finishes; any exception, e.g. a null
        // temperatureDataByteArr, gives null, which the caller checks before writing anything.
        byte[] emptyImg = null;
        try {
            byte[] descriptionBytes = GsonUtils.toJson(t664IrParams.descriptionData).getBytes("UTF-8");

            // The fixed parts add up to 178 bytes, so a 256x192 image (196608 temperature bytes)
            // with a 20-byte description needs 196806 bytes.
            byte[] result = new byte[ 2             //fileVersion
                    + 4                                         //irWidth irHeight
                    + 14                                        //dateTime yyyyMMddHHmmss
                    + t664IrParams.temperatureDataByteArr.length      //temperatureData
                    + 4                                         //emiss
                    + 4                                         //ambientTemperature
                    + 1                                         //len
                    + 4                                         //distance
                    + 1                                         //humidity
                    + 4                                         //reflectTemp
                    + 32                                       //productor
                    + 32                                       //productorType
                    + 32                                       //serialNum
                    + 8                                         //longtitude
                    + 8                                         //latitude
                    + 4                                         //altitude
                    + 4                                         //descriptionLength
                    + descriptionBytes.length                                         //descriptionStr
                    + 4                                          //irDataOffset
                    + T664_FILE_END.length];                   //fileEnd


            // fileVersion is always written as 1, whatever value the object holds.
            byte[] temp = ConvertUtils.short2ByteArray((short) 1,1);
            int offset = 0;
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.short2ByteArray((short) t664IrParams.irWidth, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.short2ByteArray((short) t664IrParams.irHeight, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            // The time stored is the clock at save time, formatted as 14 ASCII digits in the
            // default time zone, not the dateTime read from the file.
            temp = TimeUtils.millis2String(System.currentTimeMillis(),new SimpleDateFormat("yyyyMMddHHmmss")).getBytes("US-ASCII");
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = t664IrParams.temperatureDataByteArr;
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.float2ByteArray(t664IrParams.emiss, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.float2ByteArray(t664IrParams.ambientTemperature, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            // The len byte is copied unchanged from the object.
            result[offset] = t664IrParams.len;//1

            offset++;
            // Distances of zero or less are stored as 1, and the object passed in is changed as
            // well.
            if (t664IrParams.distance <= 0){
                t664IrParams.distance = 1;
            }
            temp = ConvertUtils.int2ByteArray(t664IrParams.distance, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            result[offset] = t664IrParams.humidity;//1

            offset++;
            temp = ConvertUtils.float2ByteArray(t664IrParams.reflectTemp, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            // The manufacturer slot always gets this constant text, not productorStr.
            temp = "Sample Thermal Systems Inc".getBytes("US-ASCII");
            System.arraycopy(temp,0,result, offset,temp.length);

            // Advances a full 32-byte slot whatever the text length; the bytes after the text stay
            // zero from allocation, which the parser drops at the first NUL.
            offset += 32;
            // A null product type is written as an empty string, leaving its slot all zero.
            temp = (t664IrParams.productorType == null ? "" : t664IrParams.productorType).getBytes("US-ASCII");
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += 32;
            String serialNum = t664IrParams.serialNum;
            temp = (serialNum == null ? "" : serialNum).getBytes("US-ASCII");
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += 32;
            temp = ConvertUtils.double2ByteArray(t664IrParams.longtitude);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.double2ByteArray(t664IrParams.latitude);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.int2ByteArray(t664IrParams.altitude, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.int2ByteArray(descriptionBytes.length, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = descriptionBytes;
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            // The caller passes where this block will start in the file, so a later openFile can
            // find it.
            temp = ConvertUtils.int2ByteArray(irDataOffset, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            // The marker goes last, so isT664File recognises the file once the block is appended.
            System.arraycopy(T664_FILE_END,0,result, offset,T664_FILE_END.length);

            emptyImg = result;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return emptyImg;

    }



    /**
     * Writes t664IrParams back into the file on a cached-pool thread. Bad arguments fail at once
     * on the caller's thread; every other outcome reaches the callback from the worker thread.
     */
    public void saveT664IrParamObj(final String irImagePath, final T664IrParams t664IrParams, final T664SaveCallback callback) {
        if (StringUtils.isEmpty(irImagePath) || t664IrParams == null){
            if (callback != null) callback.onSaveFail(irImagePath);
            return;
        }
        ThreadUtils.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {

                // The file may have been removed between the call and the task running, so it is
                // checked on the worker.
                File irFile = new File(irImagePath);
                if (!irFile.exists()){
                    if (callback != null) callback.onSaveFail(irImagePath);
                    return;
                }

                try {
                    byte[] datas;
                    // For a file that already has a block, only the bytes before irDataOffset (the
                    // JPG part) are kept before the new block is appended, so the old block is
                    // replaced rather than stacked.
                    if (isT664File(irImagePath)){
                        // irDataOffset comes from the object, filled by parseT664IrParams; it must
                        // lie within the file before that many head bytes are copied.
                        if (t664IrParams.irDataOffset < 0 || t664IrParams.irDataOffset > irFile.length()){
                            if (callback != null) callback.onSaveFail(irImagePath);
                            return;
                        }
                        // The block is built before the file is touched; if it is null, the
                        // short-circuit below skips the truncating write and leaves the file as it
                        // was.
                        datas = structT664IrImageDatas(t664IrParams,(int)t664IrParams.irDataOffset);
                        // The whole head is read into memory so the file can be rewritten with it
                        // alone.
                        byte[] headData = readFileBytes(irFile,0,(int)t664IrParams.irDataOffset);

                        // append=false replaces the file contents with the head, cutting off the
                        // old block, offset and marker.
                        if (datas == null || !FileIOUtils.writeFileFromBytesByStream(irImagePath,headData,false)){
                            if (callback != null) callback.onSaveFail(irImagePath);
                            return;
                        }
                    } else {
                        // A plain JPG gets the block appended, pointing at its current end; e.g. a
                        // 50000-byte JPG gets offset 50000.
                        datas = structT664IrImageDatas(t664IrParams,(int)irFile.length());
                    }

                    // append=true places the block right after the head or the existing JPG bytes.
                    if (datas == null || !FileIOUtils.writeFileFromBytesByStream(irImagePath,datas,true)){
                        if (callback != null) callback.onSaveFail(irImagePath);
                        return;
                    }

                    // The media scanner is told only after a successful write, so the system sees
                    // the final file.
                    MediaUtils.noticeMediaScanner(Utils.getApp(),irImagePath);
                    if (callback != null) callback.onSaveSuccess(irImagePath);

                }catch (Exception e){
                    e.printStackTrace();
                    if (callback != null) callback.onSaveFail(irImagePath);
                }
            }
        });

    }

    /**
     * Appends a block built by the public structT664IrImageDatas; the caller's array is changed in
     * place, its offset slot receiving the file's length before the append, which is where the
     * block will start.
     */
    public void saveT664IrParam(final String irImagePath, final byte[] tempT664IrImage, final T664SaveCallback callback) {
        if (StringUtils.isEmpty(irImagePath) || tempT664IrImage == null){
            if (callback != null) callback.onSaveFail(irImagePath);
            return;
        }
        ThreadUtils.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {

                //在文件尾标记前写入红外数据偏移（当前文件长度）
                int index = tempT664IrImage.length - 20;
                // The length must be taken before the write below; e.g. a 120000-byte JPG gives
                // offset 120000, written into the four bytes just before the 16-byte marker.
                byte[] temp = ConvertUtils.int2ByteArray((int)FileUtils.getFileLength(irImagePath),0);
                System.arraycopy(temp,0,tempT664IrImage, index, temp.length);

                // On a failed write neither the media scanner nor onSaveSuccess is called.
                if (!FileIOUtils.writeFileFromBytesByStream(irImagePath,tempT664IrImage,true)){
                    if (callback != null) callback.onSaveFail(irImagePath);
                    return;
                }

                MediaUtils.noticeMediaScanner(Utils.getApp(),irImagePath);
                if (callback != null) callback.onSaveSuccess(irImagePath);
            }
        });

    }

    /**
     * Decodes each consecutive 4-byte group with ConvertUtils.bytesToFloat; the length must be a
     * multiple of 4, e.g. 196608 bytes yield 49152 floats.
     */
    public float[] getTempFloatArr(byte[] tempByteArr){

        float[] tempArr = new float[tempByteArr.length /4];

        for (int i = 0; i < tempByteArr.length; i+=4) {
            tempArr[i/4] = ConvertUtils.bytesToFloat(new byte[]{tempByteArr[i],tempByteArr[i + 1],tempByteArr[i + 2],tempByteArr[i + 3]});
        }
        return tempArr;
    }

    /**
     * Writes each float's IEEE 754 bits low byte first; e.g. 1.0f (bits 0x3F800000) becomes 00 00
     * 80 3F.
     */
    public byte[] getTempBytetArr(float[] tempFloatArr){

        byte[] tempArr = new byte[tempFloatArr.length *4];

        for (int i = 0; i < tempFloatArr.length; i++) {
            int data = Float.floatToIntBits(tempFloatArr[i]);
            tempArr[i*4] = (byte) ( data         & 0xFF);
            tempArr[i*4+1] = (byte)((data >> 8 ) & 0xFF);
            tempArr[i*4+2] = (byte)((data >> 16) & 0xFF);
            tempArr[i*4+3] = (byte)((data >> 24) & 0xFF);
        }
        return tempArr;
    }

    /**
     * 将float温度字节数组转换为温度*10的short字节数组
     */
    public byte[] getShortByteArr(byte[] tempByteArr){

        // The output is half the input size: each 4-byte float becomes a 2-byte short at index
        // i/2, e.g. the float at bytes 8..11 lands at bytes 4..5.
        byte[] shortArr = new byte[tempByteArr.length /2];

        for (int i = 0; i < tempByteArr.length; i+=4) {
            float temperature = ConvertUtils.bytesToFloat(new byte[]{tempByteArr[i],tempByteArr[i + 1],tempByteArr[i + 2],tempByteArr[i + 3]});
            // Scaled by 10 and truncated toward zero: 36.57 becomes 365 and -5.55 becomes -55;
            // values beyond ±3276.7 wrap in the short cast, e.g. 4000.0 gives 40000, stored as
            // -25536.
            byte[] temp = ConvertUtils.short2ByteArray((short) (int) (temperature * 10.0F));
            int index = i / 2;
            shortArr[index] = temp[0];
            shortArr[index + 1] = temp[1];
        }
        return shortArr;
    }

    /**
     * Builds an IR block from separate values in the same layout as the private builder, leaving
     * the irDataOffset slot zero for saveT664IrParam to fill. Returns null if anything throws,
     * e.g. when fontJson or temperatureByteArr is null.
     */
    public byte[] structT664IrImageDatas(float emiss, float ambientTemperature, int len, int distance, int humidity, float reflectTemp, long createTime, byte[] temperatureByteArr, String fontJson) {

        byte[] emptyImg = null;
        try {
            // fontJson becomes the description field and sets descriptionLength.
            byte[] fontDatas = fontJson.getBytes("UTF-8");

            byte[] result = new byte[ 2             //fileVersion
                    + 4                                         //irWidth irHeight
                    + 14                                        //dateTime yyyyMMddHHmmss
                    + temperatureByteArr.length      //temperatureData
                    + 4                                         //emiss
                    + 4                                         //ambientTemperature
                    + 1                                         //len
                    + 4                                         //distance
                    + 1                                         //humidity
                    + 4                                         //reflectTemp
                    + 32                                       //productor
                    + 32                                       //productorType
                    + 32                                       //serialNum
                    + 8                                         //longtitude
                    + 8                                         //latitude
                    + 4                                         //altitude
                    + 4                                         //descriptionLength
                    + fontDatas.length                                         //description
                    + 4                                          //irDataOffset
                    + T664_FILE_END.length];                   //fileEnd


            byte[] temp = ConvertUtils.short2ByteArray((short) 1,1);
            int offset = 0;
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;

            int irWidth;
            int irHeight;
            // Dimensions are inferred from the array size alone: more than 196608 bytes (256x192
            // pixels of 4 bytes) is labelled 512x384, anything else 256x192.
            if (temperatureByteArr.length > 256 * 192 * 4){
                irWidth = 512;
                irHeight = 384;
            } else {
                irWidth = 256;
                irHeight = 192;
            }

            temp = ConvertUtils.short2ByteArray((short) irWidth, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.short2ByteArray((short) irHeight, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            // createTime is formatted in the default time zone, giving the 14 digits the parser
            // reads back as dateTime.
            temp = TimeUtils.millis2String(createTime,new SimpleDateFormat("yyyyMMddHHmmss")).getBytes("US-ASCII");
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = temperatureByteArr;
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.float2ByteArray(emiss, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.float2ByteArray(ambientTemperature, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            // Every branch writes 0, so the lens byte is 0 whatever len is.
            if (len == LensType.LENS_HIGH_TEMPERATURE.getIndex()){
                result[offset] = 0;
            } else if (len == LensType.LENS_WIDE_ANGLE.getIndex()){
                result[offset] = 0;
            } else if (len == LensType.LENS_TELEPHOTO.getIndex()){
                result[offset] = 0;
            } else {
                LensType.LENS_STANDARD.getIndex();
                result[offset] = 0;
            }

            offset++;
            // Distances of zero or less are stored as 1; only the local parameter changes.
            if (distance <= 0){
                distance = 1;
            }
            temp = ConvertUtils.int2ByteArray(distance, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            // Only the low 8 bits are kept, e.g. a humidity of 300 is stored as 44.
            result[offset] = (byte) humidity;//1

            offset++;
            temp = ConvertUtils.float2ByteArray(reflectTemp, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = "Sample Thermal Systems Inc".getBytes("US-ASCII");
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += 32;
            // The product type is a constant, and the serial number slot is left as 32 zero bytes.
            temp = "P256V".getBytes("US-ASCII");
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += 32;
            String serialNum = "";
            temp = serialNum.getBytes("US-ASCII");
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += 32;
            // Longitude, latitude and altitude are all written as zero.
            temp = ConvertUtils.double2ByteArray(0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.double2ByteArray(0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.int2ByteArray(0, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = ConvertUtils.int2ByteArray(fontDatas.length, 0);
            System.arraycopy(temp,0,result, offset,temp.length);

            offset += temp.length;
            temp = fontDatas;
            System.arraycopy(temp,0,result, offset,temp.length);

            //红外数据偏移留空，保存时由saveT664IrParam写入
            offset = offset + temp.length + 4;
            // The 4 bytes skipped just before this stay zero from allocation; they are the slot at
            // length-20 that saveT664IrParam overwrites.
            System.arraycopy(T664_FILE_END,0,result, offset,T664_FILE_END.length);

            emptyImg = result;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return emptyImg;

    }


    /**
     * 读取vis图像参数，返回T664VisParams对象
     */
    public T664VisParams openVisFile(String visImgPath) {
        // Uses the same tail layout as openFile, but the block is JSON, and the read stops 20
        // bytes from the end, leaving out the 4-byte offset as well as the marker.
        if (isT664File(visImgPath) == false) return null;

        File imgFile = new File(visImgPath);
        final long jpgLength = imgFile.length();

        byte[] bytes = readFileBytes(imgFile,jpgLength - 20,4);
        final long visOffset = ConvertUtils.byteArray2Int(bytes,0);
        // The offset must lie before the offset field and the span must fit an int; e.g. a
        // 90000-byte file with offset 89000 gives 980 bytes of JSON.
        if (visOffset < 0 || visOffset > jpgLength - 20 || jpgLength - visOffset - 20 > Integer.MAX_VALUE) {
            return null;
        }

        //去掉尾部
        byte[] t664Datas = readFileBytes(imgFile,visOffset,(int) (jpgLength - visOffset - 20 ));

        // Stays null if the bytes cannot be decoded.
        T664VisParams t664VisParams = null;
        try {
            String json = new String(t664Datas,"UTF-8");
            // The JSON includes visDataOffset, since saveT664VisParamObj serializes the whole
            // object.
            t664VisParams = GsonUtils.fromJson(json, T664VisParams.class);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.i("T664IrParamsUtils","read vis t664Datas len:" + t664Datas.length);

        return t664VisParams;
    }

    /**
     * 保存可见光参数
     */
    public void saveT664VisParamObj(final String visImgPath, final T664VisParams t664VisParams, final T664SaveCallback callback) {
        // Argument checks fail on the caller's thread; file work and the later callbacks run on a
        // cached-pool thread.
        if (StringUtils.isEmpty(visImgPath) || t664VisParams == null){
            if (callback != null) callback.onSaveFail(visImgPath);
            return;
        }
        ThreadUtils.getCachedPool().execute(new Runnable() {
            @Override
            public void run() {

                File visFile = new File(visImgPath);
                if (!visFile.exists()){
                    if (callback != null) callback.onSaveFail(visImgPath);
                    return;
                }

                try {
                    // 0 means no block has been placed yet, so the block will start at the current
                    // end of the file; it must be set before serializing, because the JSON carries
                    // this value.
                    if (t664VisParams.visDataOffset == 0){
                        t664VisParams.visDataOffset = (int) FileUtils.getFileLength(visImgPath);
                    }

                    // The whole object, visDataOffset included, becomes the JSON part of the
                    // block.
                    byte[] descriptionBytes = GsonUtils.toJson(t664VisParams).getBytes("UTF-8");

                    // Layout is JSON, 4-byte offset, then marker; e.g. 200 bytes of JSON give a
                    // 220-byte block.
                    byte[] datas = new byte[descriptionBytes.length + 4 + T664_FILE_END.length];

                    //json字符串
                    System.arraycopy(descriptionBytes,0,datas, 0,descriptionBytes.length);

                    //visDataOffset
                    int startIndex = descriptionBytes.length;
                    int length = 4;
                    byte[] temp = ConvertUtils.int2ByteArray(t664VisParams.visDataOffset, 0);
                    System.arraycopy(temp,0,datas, startIndex,temp.length);

                    //文件尾标记
                    startIndex += length;
                    length = T664_FILE_END.length;
                    System.arraycopy(T664_FILE_END,0,datas, startIndex,length);

                    // A block written earlier is cut off first, so only the latest JSON precedes
                    // the last 20 bytes.
                    if (t664VisParams.visDataOffset > 0 && t664VisParams.visDataOffset < visFile.length() && isT664File(visImgPath)){
                        // Only the first visDataOffset bytes are kept, and writing them with
                        // append=false drops the old JSON, offset and marker; an offset just set
                        // to the file length fails the < check, so a plain file is only appended
                        // to.
                        byte[] headData = readFileBytes(visFile,0,t664VisParams.visDataOffset);
                        if (!FileIOUtils.writeFileFromBytesByStream(visImgPath,headData,false)){
                            if (callback != null) callback.onSaveFail(visImgPath);
                            return;
                        }
                    }

                    // Readers go by the last 20 bytes only.
                    if (!FileIOUtils.writeFileFromBytesByStream(visImgPath,datas,true)){
                        if (callback != null) callback.onSaveFail(visImgPath);
                        return;
                    }

                    // The media scanner is told only after the block is written.
                    MediaUtils.noticeMediaScanner(Utils.getApp(),visImgPath);
                    if (callback != null) callback.onSaveSuccess(visImgPath);

                }catch (UnsupportedEncodingException e){
                    // The JSON is encoded before any write, so this failure leaves the file
                    // unchanged.
                    e.printStackTrace();
                    if (callback != null) callback.onSaveFail(visImgPath);
                }
            }
        });

    }



}
