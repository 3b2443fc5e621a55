/*
 * Binds RtspClientService directly, the way the live view binds it, and checks the temperatures
 * computed from the Y16 frames it delivers. bind() starts the camera, opens home so the device is
 * detected, creates the service, gives the binder the Surface, and then waits for more than two
 * frames beyond the count it started with. Surface feeds each frame's parameters into the binder's
 * RealTimeCalcTempHelper and keeps the latest max and min, the raw Y16 values at the hottest and
 * coldest points, and the range code. checkLiveTemperatures tests these against the known scene.
 * The two tests differ only in the device name passed to bind.
 */
package com.valvatec.capp.service;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.valvatec.capp.TestSupport;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.utils.DeviceUtils;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.infrared.temp.helper.RealTimeCalcTempHelper;
import com.valvatec.infrared.temp.model.TempParameter;
import com.valvatec.infrared.temp.parameter.model.FPGATransferParameter;
import com.valvatec.rtsp.client.frame.AFrame;
import com.valvatec.rtsp.client.frame.VFrame;
import com.valvatec.rtsp.client.frame.Y16Frame;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.io.DataAnalysisObjectInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.camera.CameraStandIn;

/** The live stream service bound as the live view binds it, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RtspClientServiceTest {

    private CameraStandIn camera;
    private ServiceController<RtspClientService> service;
    private RtspClientService.RtspClientBinder binder;
    private final Surface surface = new Surface();

    /** The screen side: counts frames, reads each Y16 frame's temperatures as the live view does. */
    private class Surface implements RtspGuideCameraSurface {
        /**
         * Both fields are written on the thread that delivers frames and read on the test thread,
         * hence the atomics; the count rises only after the reading is stored, so a waiter that
         * sees it rise finds a complete reading.
         */
        final AtomicInteger frames = new AtomicInteger();
        final AtomicReference<float[]> reading = new AtomicReference<>();

        @Override
        public void OnY16CameraDataTreatY16DataArrived(short[] y16, short[] backgroundY16, byte[] measurePackage,
                FPGATransferParameter fpga, boolean isCustomPalette, int savePaletteIndex, int paletteIndex, int emiss,
                int emissType, int ambient, int humidity, int distance, int reflectTemp, int imgWidth, int imgHeight,
                int manualMapping, int tmaxMapping, int tminMapping, int isoType, int isoTmax, int isoTmin, int dataIndex,
                int temperatureIndex, int tempRangeMax, int tempRangeMin, int tempRangeMinOri, int tempRangeMaxOri,
                int windowTemp, int tempRange, int lens, int gear, int atmosphericTemp, int atmosphericTransmittance,
                int opticalTransmittance) {
            RealTimeCalcTempHelper calc = binder.getRealTimeCalcUtils();
            // Emissivity is divided by 100 and the reflected and atmospheric temperatures by 10
            // before use, so emiss 95 gives 0.95 and reflectTemp 250 gives 25.0.
            calc.setTemperatureParameter(y16, backgroundY16, measurePackage,
                    new TempParameter(tempRange, lens, gear, distance, humidity, emiss, 0), fpga,
                    ClientManager.getInstance().getDeviceType(), emiss / 100f, humidity, ambient, reflectTemp / 10f,
                    atmosphericTemp / 10f);
            // setGearRangeLens runs only when DeviceUtils.isZC12() holds.
            if (DeviceUtils.isZC12()) {
                calc.setGearRangeLens();
            }
            calc.calcOverallTemperatureAndPoint(false, true);
            PointF hot = calc.getMaxTempPoint();
            PointF cold = calc.getMinTempPoint();
            // Frames are stored row by row, so the pixel at (x, y) is y16[y * imgWidth + x]; with
            // width 256, point (10, 2) is index 522.
            reading.set(new float[]{calc.getMaxTemp(), calc.getMinTemp(), y16[(int) hot.y * imgWidth + (int) hot.x],
                    y16[(int) cold.y * imgWidth + (int) cold.x], tempRange});
            frames.incrementAndGet();
        }

        // The stream's other output: not looked at here.
        @Override public void onY8Y16Status(boolean rtspStatus) {}
        @Override public void onSlapFinish(boolean isSuc, Bitmap bitmap, short[] y16, short[] header, String path) {}
        @Override public void playY16(Y16Frame y16Frame) {}
        @Override public void DisplayVFrame(VFrame videoFrame) {}
        @Override public void PlayPCM(int sampleRate, int channels, int format) {}
        @Override public void PlayAFrame(AFrame audioFrame) {}
        /**
         * Returns an empty vector and default parameters rather than null, so the stream's callers
         * get usable objects.
         */
        @Override public Vector<DataAnalysisObjectInfo> getDataAnalysisObjectInfo() { return new Vector<>(); }
        @Override public IrgdCustomParams getSaveIrgdParam() { return new IrgdCustomParams(); }
    }

    /** Detects the camera from the home screen, then binds the service as the live view does. */
    private void bind(String device) throws Exception {
        camera = TestSupport.startCamera(device, null);
        TestSupport.openHome();
        // The service is created but not started, and it is bound by calling onBind directly with
        // an empty intent.
        service = Robolectric.buildService(RtspClientService.class).create();
        binder = (RtspClientService.RtspClientBinder) service.get().onBind(new Intent());
        binder.setGuideMediaCallBack(surface);
        // The count is taken before waiting, so at least three frames must arrive after the
        // callback was set.
        int start = surface.frames.get();
        assertTrue(TestSupport.waitFor(() -> surface.frames.get() > start + 2));
    }

    @After
    public void tearDown() {
        // The service is destroyed before the camera is stopped, so the stream ends before its
        // source does.
        if (service != null) {
            service.destroy();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    private void checkLiveTemperatures() {
        float[] r = surface.reading.get();
        // The scene: a room of 21-24 °C, a hot object of about 60 °C, a cold spot of about 8 °C.
        assertTrue("hottest " + r[0], r[0] > 50 && r[0] < 70);
        assertTrue("coldest " + r[1], r[1] > 0 && r[1] < 18);
        // The raw Y16 at the hottest point must exceed the raw Y16 at the coldest point, so a
        // higher Y16 means a higher temperature in these frames.
        assertTrue(r[2] > r[3]);
        assertTrue("range code " + r[4], r[4] >= 1);
        // The binder must still report the stream as open after the frames have arrived.
        assertTrue(binder.returnOpenState());
    }

    @Test
    public void framesOfTheOtherParameterLayout() throws Exception {
        bind("K1024");
        checkLiveTemperatures();
    }

    @Test
    public void framesOfTheCooledCameraSetItsRange() throws Exception {
        bind("PV400");
        checkLiveTemperatures();
    }
}
