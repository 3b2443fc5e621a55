package com.valvatec.capp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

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

    /** Runs the main looper until the condition holds or ten seconds pass. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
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
}
