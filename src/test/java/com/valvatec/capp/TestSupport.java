package com.valvatec.capp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.gardalia.RtspClientActivity;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.SharedPrefsUtils;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.valvatec.capp.activity.note.util.CameraInterface;
import com.valvatec.capp.guideimage.GuideImageProtocol;
import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.VideoFrameParam;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.video.GuideVideoApi;
import com.valvatec.video.io.DataGuideDeviceInfo;
import com.valvatec.video.io.DataGuideVideoFrameData;
import com.valvatec.video.io.EnumGuideVideoFrameFormat;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import GuideProto.ZGKJIMAGE;
import standin.camera.CameraStandIn;

/** What the tests share: the camera stand-in, waiting on the main looper, sample photos. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the camera stand-in for a device at the address the app is pointed at. */
    public static CameraStandIn startCamera(String deviceName, File ftpFolder) throws IOException {
        CameraStandIn camera = new CameraStandIn(deviceName).setHost(HttpApiUrl.CAMERA_IP);
        if (ftpFolder != null) {
            camera.setFtpFolder(ftpFolder);
        }
        camera.start();
        return camera;
    }

    /**
     * Opens the home screen on a phone on the camera's Wi-Fi, with the user agreement accepted
     * (the app's permissions are granted once it shows), and waits until the camera's
     * measurement data is downloaded and the camera button is on.
     */
    public static ActivityController<MainActivity> openHome() throws InterruptedException {
        MainApp app = MainApp.getMainApp();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SharedPrefsUtils.putBooleanValue(app, "isShowUserAgreement", false);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(app).grantPermissions(MainActivity.PERMISSION_ENTERAPP_NEW);
        View button = home.get().findViewById(R.id.main_camera);
        assertTrue(waitFor(button::isClickable));
        return home;
    }

    /** Starts the live view with the intent the camera button gave, its stream service bound as on a phone. */
    public static RtspClientActivity startLiveView(Intent intent) {
        MainApp app = MainApp.getMainApp();
        Intent bind = new Intent(app, RtspClientService.class).setPackage(app.getPackageName());
        RtspClientService service = Robolectric.buildService(RtspClientService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        return Robolectric.buildActivity(RtspClientActivity.class, intent).setup().get();
    }

    /**
     * Runs the main looper until the condition holds or ten seconds pass; true once it has held
     * (a live reading may change again right after).
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Real time: the clock the app's classes see under Robolectric is the host's own.
        java.time.Instant end = java.time.Instant.now().plusSeconds(10);
        boolean held;
        while (!(held = condition.getAsBoolean()) && java.time.Instant.now().isBefore(end)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return held || condition.getAsBoolean();
    }

    /**
     * Writes a radiometric (T664) photo through the app's own writer: a JPEG of the picture, then
     * the trailer with one temperature per pixel (°C, row by row).
     */
    public static File writeT664Photo(File file, String deviceType, int width, int height, float[] temps)
            throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (float t : temps) {
            min = Math.min(min, t);
            max = Math.max(max, t);
        }
        for (int i = 0; i < temps.length; i++) {
            int grey = (int) (255 * (temps[i] - min) / Math.max(0.1f, max - min));
            bitmap.setPixel(i % width, i / width, Color.rgb(grey, grey, grey));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        T664IrParams params = new T664IrParams();
        params.irWidth = (short) width;
        params.irHeight = (short) height;
        params.emiss = 0.95f;
        params.distance = 3;
        params.humidity = 50;
        params.reflectTemp = 25f;
        params.ambientTemperature = 25f;
        params.productorStr = "maker";
        params.productorType = deviceType;
        params.serialNum = "SN0001";
        params.dateTime = "20261216120000";
        ByteBuffer data = ByteBuffer.allocate(temps.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (float t : temps) {
            data.putFloat(t);
        }
        params.temperatureDataByteArr = data.array();
        CountDownLatch saved = new CountDownLatch(1);
        AtomicBoolean ok = new AtomicBoolean();
        T664IrParamsUtils.getInstance().saveT664IrParamObj(file.getPath(), params, new T664SaveCallback() {
            @Override
            public void onSaveSuccess(String path) {
                ok.set(true);
                saved.countDown();
            }

            @Override
            public void onSaveFail(String path) {
                saved.countDown();
            }
        });
        assertTrue(saved.await(10, TimeUnit.SECONDS) && ok.get());
        return file;
    }

    /**
     * Writes a 256x192 T664 photo as {@link #writeT664Photo} does (20 °C, a 40 °C spot in the
     * middle) with the description block that a camera of that version stores: its version name,
     * the header's measurement parameters, no marks.
     */
    public static File writeDescribedT664Photo(File file, String versionName) throws Exception {
        float[] temps = new float[256 * 192];
        for (int i = 0; i < temps.length; i++) {
            int dx = i % 256 - 128;
            int dy = i / 256 - 96;
            temps[i] = dx * dx + dy * dy < 900 ? 40f : 20f;
        }
        file.getParentFile().mkdirs();
        writeT664Photo(file, versionName, 256, 192, temps);
        T664IrParams params = T664IrParamsUtils.getInstance().openFile(file.getPath());
        T664IrDescriptionData data = new T664IrDescriptionData();
        data.otherInfos = new T664IrDescriptionData.OtherInfos();
        data.otherInfos.versionName = versionName;
        data.measure_param = new T664IrDescriptionData.MeasureParam();
        data.measure_param.emiss = 95;
        data.measure_param.distance = params.distance;
        data.measure_param.humidity = params.humidity;
        data.measure_param.reflectTemp = (int) params.reflectTemp;
        data.measure_param.reflect_temp = (int) (params.reflectTemp * 10);
        data.measure_param.temp_min = -200;
        data.measure_param.temp_max = 1500;
        data.secondary_measure_param = new T664IrDescriptionData.SecondaryMeasureParam();
        data.iso_param = new T664IrDescriptionData.IsoParam();
        data.mapping_param = new T664IrDescriptionData.MappingParam();
        data.palette_param = new T664IrDescriptionData.PaletteParam();
        data.analyser_param = new ArrayList<>();
        params.descriptionData = data;
        T664IrParamsUtils.getInstance().saveT664IrParamObj(file.getPath(), params, null);
        assertTrue(waitFor(() -> {
            T664IrParams p = T664IrParamsUtils.getInstance().openFile(file.getPath());
            return p != null && p.descriptionData != null;
        }));
        return file;
    }

    /**
     * Writes a 160x120 TP photo of a "T120V" (a JPEG, the protobuf image data with its Y16 frame
     * and curve, the trailer): 20 °C with a 40 °C spot in the middle; one curve of -20..150 °C.
     */
    public static File writeTpPhoto(File file) throws Exception {
        ByteBuffer y16 = ByteBuffer.allocate(160 * 120 * 2).order(ByteOrder.LITTLE_ENDIAN);
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 160 * 120; i++) {
            int dx = i % 160 - 80;
            int dy = i / 160 - 60;
            boolean spot = dx * dx + dy * dy < 400;
            y16.putShort((short) (spot ? 7000 : 6000));
            bitmap.setPixel(i % 160, i / 160, spot ? Color.WHITE : Color.DKGRAY);
        }
        ByteBuffer curve = ByteBuffer.allocate(171 * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 171; i++) {
            curve.putShort((short) (4000 + 50 * i));
        }
        ZGKJIMAGE.GuideIrImageData data = ZGKJIMAGE.GuideIrImageData.newBuilder()
                .setImageBaseInfo(ZGKJIMAGE.GuideIrImageBaseInfo.newBuilder().setDeviceName("T120V")
                        .setAppVersion("191202").setIrWidth(160).setIrHeight(120).setTempRangeMin(-20)
                        .setTempRangeMax(150).setEmiss(0.95f).setTransmissivity(1f).setReflectTemp(25f)
                        .setDistance(1f).setHumidity(50).setPhotoCreateTime("2026-12-16 12:00:00"))
                .setImageMeasureData(ZGKJIMAGE.GuideIrMeasureData.newBuilder()
                        .setMeasureTempParamJsonString("{\"fMinTemp\":-20,\"fMaxTemp\":150,\"fEmissivity\":0.95,\"fRealDistance\":1}")
                        .setBufferArray(ByteString.copyFrom(y16.array()))
                        .setCurveArray(ByteString.copyFrom(curve.array())).setCurveLength(171 * 2).setCurveCount(1).setMeasureRange(1))
                .build();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.flush();
            int offset = (int) file.length();
            out.write(data.toByteArray());
            out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(offset).array());
            out.write(0);
            out.write(GuideImageProtocol.FILE_END_TYPE);
        }
        return file;
    }

    /**
     * Plays the phone camera taking a picture: its shadow gives no JPEG, so a 320x240 JPEG of one
     * colour goes to the callback of the screen in front, as the camera would hand it on.
     */
    public static void takePhonePicture(int color) throws Exception {
        Field callback = CameraInterface.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ((CameraInterface.CamOpenOverCallback) callback.get(CameraInterface.getInstance())).onTakeVisPicSucc(jpeg.toByteArray());
    }

    /**
     * Writes a new-protocol video recording (as the live view records it) of a device: one 64x48
     * video frame, its left half dark and its right half bright.
     */
    public static File writeRecording(File file, String deviceType) {
        GuideVideoApi api = new GuideVideoApi();
        api.recorderOpen();
        api.recorderSetVideoFilePath(file.getPath());
        api.recorderSetDeviceInfo(new DataGuideDeviceInfo(deviceType, "SN0001"));
        api.recorderInitRecorderContext();
        byte[] i420 = new byte[64 * 48 * 3 / 2];
        Arrays.fill(i420, (byte) 128);
        for (int i = 0; i < 64 * 48; i++) {
            i420[i] = (byte) (i % 64 < 32 ? 30 : 220);
        }
        api.recorderWriteVideoFrame(new DataGuideVideoFrameData(EnumGuideVideoFrameFormat.FrameFormatYUV420P, 0, 0, 0, 64, 48, i420.length, i420));
        api.recorderFinishRecord();
        api.recorderClose();
        return file;
    }

    /**
     * Writes an IR record (.irgd) in the format GuideJNI reads: the header with the standard
     * curve, then each frame with the measurement inputs, no mapping or position, and its tool
     * (tools[f], or none when tools is null).
     */
    public static void writeIrgdRecord(String path, VideoHeader head, VideoFrameParam p, short[][] frames,
                                       Analyser[] tools) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeBytes("IRGD");
            out.writeInt(1);
            out.writeUTF(head.camera);
            for (int v : new int[]{head.video_width, head.video_height, head.video_fps, head.palette_index,
                    head.b, head.s, head.h, head.temp_min, head.temp_max, 0}) {
                out.writeInt(v);
            }
            for (int f = 0; f < frames.length; f++) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream frame = new DataOutputStream(bytes);
                for (int v : new int[]{p.emiss, p.emiss_type, p.reflectT, p.distance, p.rel_humidity}) {
                    frame.writeInt(v);
                }
                frame.writeBoolean(p.isTempMapping);
                frame.writeBoolean(p.isSmartSearchMode);
                for (int v : new int[]{p.humanAmbient, p.alarmMaxT, p.alarmMinT, 0, 0, 0}) {
                    frame.writeInt(v);
                }
                frame.writeDouble(0);
                frame.writeDouble(0);
                frame.writeInt(0);
                byte[] json = new Gson().toJson(tools != null ? new Analyser[]{tools[f]} : new Analyser[0])
                        .getBytes(StandardCharsets.UTF_8);
                frame.writeInt(json.length);
                frame.write(json);
                ByteBuffer y16 = ByteBuffer.allocate(frames[f].length * 2).order(ByteOrder.LITTLE_ENDIAN);
                y16.asShortBuffer().put(frames[f]);
                frame.write(y16.array());
                out.writeInt(bytes.size());
                bytes.writeTo(out);
            }
        }
    }

    /**
     * Forgets the folders FileProvider keeps from the first test that shared a file: each test
     * has folders of its own, as a fresh install has.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
