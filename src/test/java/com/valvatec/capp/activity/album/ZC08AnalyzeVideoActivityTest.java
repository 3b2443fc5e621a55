package com.valvatec.capp.activity.album;

import static com.valvatec.capp.TestSupport.waitFor;
import static com.valvatec.capp.activity.album.AnalyzeVideoActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.blankj.utilcode.util.GsonUtils;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.bean.DeviceInfo;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.version.GuideCameraConfig;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.capp.version.VersionFactory;
import com.valvatec.capp.view.VideoSeekBar2;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.guidelibrary.GuideMedia;
import com.valvatec.guidelibrary.RtspGuideCameraSurface;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;
import com.valvatec.video.IrgdCustomParams;
import com.valvatec.video.io.DataAnalysisObjectInfo;
import com.valvatec.video.io.DataCoordinatePoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import standin.camera.CameraStandIn;

/** ZC08AnalyzeVideoActivity on videos that the live stream service recorded from the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ZC08AnalyzeVideoActivityTest {
    /**
     * Shared by every test in the run, so each recording is made only once.
     */
    private static File folder;

    /**
     * Set by open or directly by a test; close pauses, stops and destroys it.
     */
    private ActivityController<ZC08AnalyzeVideoActivity> controller;
    private ZC08AnalyzeVideoActivity a;

    /**
     * Records 3 s of the camera through RtspClientService.scopeStart/scopeStop as the live view
     * does (videoType 1 MP4, 2 IRGD), with a rectangle "R1" at (10, 10)-(60, 60) on the live view.
     */
    static String record(String device, VersionFactory.VERSION version, int videoType) throws Exception {
        // The folder is created on first use and removed when the JVM exits.
        if (folder == null) {
            folder = Files.createTempDirectory("videos").toFile();
            folder.deleteOnExit();
        }
        // The name depends only on device and type, e.g. record("A256", …, 1) gives IRV_A256.mp4.
        // A second call with the same pair returns the existing file without recording again.
        File file = new File(folder, "IRV_" + device + (videoType == 1 ? ".mp4" : ".irgd"));
        if (file.exists()) {
            return file.getPath();
        }
        file.deleteOnExit();
        // The cast requires the factory to return a VersionConfigZC08 for the version given.
        GuideCameraConfig config = VersionFactory.createGuideCameraConfig(version);
        ((VersionConfigZC08) config).setDeviceInfo(GsonUtils.fromJson("{\"device_name\":\"" + device + "\"}", DeviceInfo.class));
        // The config and device type are set globally so the service and the screen see this
        // camera.
        MainApp.getMainApp().setGuideCameraConfig(config);
        ClientManager.getInstance().setDeviceType(device);
        // IRGD parameters carry the device name and the config's IR width and height.
        IrgdCustomParams params = new IrgdCustomParams();
        params.device_param.video_param.productor_type = device;
        params.device_param.video_param.ir_width = config.getIrNormalWidth();
        params.device_param.video_param.ir_height = config.getIrNoramlHeight();
        // The rectangle R1 is built from the values given here, with corners (10, 10) and (60,
        // 60). It reaches the recording through the proxy below.
        DataAnalysisObjectInfo rect = new DataAnalysisObjectInfo();
        rect.setName("R1");
        rect.setAnalyserType(2);
        rect.setMarkType(7);
        rect.setEmiss(95);
        rect.setPoints(new Vector<>(Arrays.asList(new DataCoordinatePoint(10, 10), new DataCoordinatePoint(60, 60))));
        Vector<DataAnalysisObjectInfo> tools = new Vector<>(Arrays.asList(rect));
        // The dynamic proxy stands in for the live view. It answers only getSaveIrgdParam and
        // getDataAnalysisObjectInfo, and every other call gets null.
        RtspGuideCameraSurface screen = (RtspGuideCameraSurface) Proxy.newProxyInstance(RtspGuideCameraSurface.class.getClassLoader(),
                new Class<?>[]{RtspGuideCameraSurface.class}, (proxy, method, args) ->
                        method.getName().equals("getSaveIrgdParam") ? params : method.getName().equals("getDataAnalysisObjectInfo") ? tools : null);
        CameraStandIn camera = TestSupport.startCamera(device, null);
        ServiceController<RtspClientService> service = Robolectric.buildService(RtspClientService.class).create();
        try {
            RtspClientService.RtspClientBinder binder = (RtspClientService.RtspClientBinder) service.get().onBind(new Intent());
            binder.setGuideMediaCallBack(screen);
            // Recording starts only after the binder reports the stream open.
            assertTrue(waitFor(binder::returnOpenState));
            // MP4 is recorded as Y8Only, IRGD as Y16Only.
            binder.scopeStart(null, file.getPath(), videoType == 1 ? GuideMedia.ScopeType.Y8Only : GuideMedia.ScopeType.Y16Only);
            // Waits 3 s of wall-clock time, polled through waitFor.
            long end = System.currentTimeMillis() + 3000;
            waitFor(() -> System.currentTimeMillis() > end);
            binder.scopeStop(null);
        } finally {
            service.destroy();
            camera.stop();
        }
        return file.getPath();
    }

    @After
    public void close() {
        // Null when the test never built a screen.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** The position shown, in µs of the video. */
    long position() {
        VideoHeader header = (VideoHeader) get(a, "videoHeader");
        // -1 until the screen has a frame header.
        return header == null ? -1 : header.video_timestamp;
    }

    float max() {
        // The cast unboxes the field, so it must already be set when this is called.
        return (Float) get(a, "currentFrameMaxTemp");
    }

    /** A digest of the picture shown. */
    int picture() {
        Bitmap b = shown(a);
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // Equal pictures give equal digests, so a changed digest shows the picture changed.
        return Arrays.hashCode(px);
    }

    /** A user's pause between two taps (play/pause takes one tap a second). */
    static void waitASecond() {
        // Advances the main looper by one second of virtual time.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    View page(String name, int index) {
        ((ViewPager) a.findViewById(R.id.image_analyze_pager)).setCurrentItem(index);
        return (View) get(a, name);
    }

    /** Opens the video as the album does; returns once its first picture and temperatures are shown. */
    void open(String path) throws Exception {
        setAnalysisMarks(MainApp.getMainApp());
        Intent intent = new Intent(MainApp.getMainApp(), ZC08AnalyzeVideoActivity.class).putExtra(Constants.LOCAL_DBFILE, path);
        controller = Robolectric.buildActivity(ZC08AnalyzeVideoActivity.class, intent).setup();
        a = controller.get();
        // Gives the window focus as a shown screen would have.
        controller.windowFocusChanged(true);
        // The first picture is taken as shown once the position is past zero and a maximum
        // temperature has been read.
        assertTrue(waitFor(() -> position() > 0 && max() != 0));
    }

    /** Lets the video play through once, plays it again from the start and pauses after 1 s. */
    void openPaused() throws Exception {
        open(record("A256", VersionFactory.VERSION.VERSION_A256, 1));
        replay();
        // Waits past 1.1 s (1100000 µs), then lets one virtual second pass before the pausing tap.
        assertTrue(waitFor(() -> position() > 1100000));
        waitASecond();
        a.findViewById(R.id.control_video).performClick();
        assertEquals(false, get(a, "isPlaying"));
        settle();
    }

    /** Lets a frame that was already being handed out at the pause be shown. */
    static void settle() throws InterruptedException {
        // 200 ms of real time for a frame already in flight at the pause to arrive.
        long end = System.currentTimeMillis() + 200;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    void replay() throws Exception {
        // refreshComplete is awaited before the tap, and a position below 0.5 s afterwards
        // confirms playback restarted from the start.
        assertTrue(waitFor(() -> (Boolean) get(a, "refreshComplete")));
        a.findViewById(R.id.control_video).performClick();
        assertTrue(waitFor(() -> position() > 0 && position() < 500000));
    }

    @Test
    public void playsTheRecordingWithChangingFramesAndTemperaturesThenPauses() throws Exception {
        open(record("A256", VersionFactory.VERSION.VERSION_A256, 1));
        replay();
        Set<Integer> pictures = new HashSet<>();
        Set<Float> maxima = new HashSet<>();
        assertTrue(waitFor(() -> {
            pictures.add(picture());
            maxima.add(max());
            // Digests and maxima are collected until playback passes 1.5 s; more than 10 distinct
            // pictures and more than one maximum prove the frames change.
            return position() > 1500000;
        }));
        assertTrue(pictures.size() > 10 && maxima.size() > 1);
        waitASecond();
        a.findViewById(R.id.control_video).performClick();
        assertEquals(false, get(a, "isPlaying"));
        settle();
        // Once paused, the position must stay the same over 400 ms of real time.
        long at = position(), end = System.currentTimeMillis() + 400;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(at, position());
    }

    @Test
    public void audioOfTheRecordingPlaysThroughPcmPlayer() throws Exception {
        List<byte[]> written = new ArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data);
        // The listener is added before the screen opens so it sees the first audio writes, and it
        // is removed in finally.
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            open(record("A256", VersionFactory.VERSION.VERSION_A256, 1));
            assertTrue(waitFor(() -> written.size() > 10));
            // A positive BigInteger over a buffer has a nonzero signum exactly when some byte is
            // nonzero, so at least one written buffer holds sound, not silence.
            assertTrue(written.stream().anyMatch(d -> new java.math.BigInteger(1, d).signum() != 0));
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void seekShowsThePositionTapped() throws Exception {
        openPaused();
        long at = position();
        VideoSeekBar2 bar = (VideoSeekBar2) ((ViewGroup) a.findViewById(R.id.line_video_layout)).getChildAt(0);
        // The seek bar is the first child of line_video_layout; the tap lands at 80 % of its
        // width.
        tap(bar, bar.getWidth() * 0.8f, bar.getHeight() / 2f);
        assertTrue(waitFor(() -> position() != at));
        // Expected position = duration × bar fraction, e.g. 3000000 µs × 0.8 = 2400000 µs, checked
        // within 80000 µs.
        long asked = (long) (((VideoHeader) get(a, "videoHeader")).video_duration * bar.getCurrentPrecent());
        assertEquals(asked, position(), 80000);
        assertEquals(false, get(a, "isPlaying"));
    }

    @Test
    public void toolsRecordedInTheFramesAndOneAddedReportMaxMinAvg() throws Exception {
        openPaused();
        // R1 comes from the recorded frames; R2 is the square added on page 1.
        assertTrue(row(a, "R1").contains("Max:"));
        page("objectView", 1).findViewById(R.id.object_square).performClick();
        String row = row(a, "R2");
        float tMax = value(row, "Max:"), tMin = value(row, "Min:"), tAvg = value(row, "Avg:");
        // The added tool must give min < avg < max, and its max may exceed the frame maximum by at
        // most 0.05.
        assertTrue(row, tMin < tAvg && tAvg < tMax && tMax <= max() + 0.05f);
    }

    @Test
    public void differenceOfTwoToolsTappedInDeltaMode() throws Exception {
        openPaused();
        page("objectView", 1).findViewById(R.id.object_point).performClick();
        page("tempDiffView", 2).findViewById(R.id.temp_diff_layout).performClick();
        View show = a.findViewById(R.id.analyser_show);
        // Taps are in 256 × 192 frame coordinates scaled to the view. (35, 35) falls inside R1's
        // (10, 10)–(60, 60), and the centre tap places P1.
        tap(show, 35f * show.getWidth() / 256, 35f * show.getHeight() / 192);
        tap(show, show.getWidth() / 2f, show.getHeight() / 2f);
        assertTrue(rows(a), row(a, "R1△P1").contains(":"));
    }

    @Test
    public void deleteRemovesTheSelectedToolThenAll() throws Exception {
        openPaused();
        // A square and a line are added so there is a selected tool to delete before the rest.
        page("objectView", 1).findViewById(R.id.object_square).performClick();
        page("objectView", 1).findViewById(R.id.object_line).performClick();
        deleteSelectedThenAll(a);
    }

    @Test
    public void highIsothermColoursTheHotPartOnly() throws Exception {
        openPaused();
        View isotherms = page("isothermView", 0);
        // The hottest and coldest points are read before the isotherm changes the picture.
        PointF hot = (PointF) get(a, "maxTemperaturePoint"), cold = (PointF) get(a, "minTemperaturePoint");
        int video = picture();
        isotherms.findViewById(R.id.guide_high_isotherm).performClick();
        assertTrue(waitFor(() -> picture() != video));
        int withIsotherm = picture(), hotPixel = pixel(a, (int) hot.x, (int) hot.y), coldPixel = pixel(a, (int) cold.x, (int) cold.y);
        isotherms.findViewById(R.id.guide_none_isotherm).performClick();
        assertTrue(waitFor(() -> picture() != withIsotherm));
        // Switching the high isotherm off changes the hot pixel but not the cold one, so only the
        // hot part was coloured.
        assertNotEquals(hotPixel, pixel(a, (int) hot.x, (int) hot.y));
        assertEquals(coldPixel, pixel(a, (int) cold.x, (int) cold.y));
    }

    @Test
    public void paletteFromTheMenuRecoloursTheFrame() throws Exception {
        openPaused();
        int before = picture();
        pickPalette(a, 2);
        assertTrue(waitFor(() -> picture() != before));
        // The screen's palette index must follow the menu pick.
        assertEquals(2, get(a, "currentPalletIndex"));
    }

    @Test
    public void tapeHighWheelLocksTheRangeAndLockToggles() throws Exception {
        openPaused();
        int before = picture();
        // Lowering the upper end of the colour tape recolours the frame; the lock is then checked
        // to toggle.
        lowerTapeHigh(a);
        assertTrue(waitFor(() -> picture() != before));
        checkTapeLockToggles(a);
    }

    @Test
    public void parameterPanelMovesTemperatures() throws Exception {
        openPaused();
        float before = max();
        // Halving emissivity must raise the frame maximum by more than 10 degrees; apply then
        // closes the panel.
        View panel = emissivityToHalf(a);
        assertTrue(waitFor(() -> max() > before + 10));
        apply(panel);
    }

    @Test
    public void rotationKeepsThePausedPosition() throws Exception {
        // The accelerometer is added before opening so the screen has a sensor to listen to.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        openPaused();
        long at = position();
        controller.recreate();
        a = controller.get();
        controller.windowFocusChanged(true);
        // After recreation the position stays within 80 ms and playback stays paused.
        assertTrue(waitFor(() -> Math.abs(position() - at) < 80000 && !(Boolean) get(a, "isPlaying")));
        // Exactly one listener after recreation: the destroyed screen's listener is gone and the
        // new one is registered.
        assertEquals(1, sensors().getListeners().size());
    }

    @Test
    public void irgdRecordingOfAZc17CameraPlaysWithItsTwoToolPages() throws Exception {
        // An F384 IRGD recording gives two tool pages, a 384-pixel-wide picture and a maximum over
        // 20 degrees above the minimum.
        open(record("F384", VersionFactory.VERSION.VERSION_F384, 2));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.image_analyze_pager)).getAdapter().getCount());
        assertEquals(384, shown(a).getWidth());
        assertTrue(max() > (Float) get(a, "currentFrameMinTemp") + 20);
    }

    @Test
    public void aFileThatIsNoVideoShowsNothingAndTheScreenCanBeLeft() throws Exception {
        // A text file named like a video: no header, no bitmap, and the play tap and back press
        // must still leave the screen finishing.
        File text = new File(MainApp.getMainApp().getFilesDir(), "IRV_20240101_130000.mp4");
        try (FileWriter w = new FileWriter(text)) {
            w.write("not a video");
        }
        controller = Robolectric.buildActivity(ZC08AnalyzeVideoActivity.class,
                new Intent().putExtra(Constants.LOCAL_DBFILE, text.getPath())).setup();
        a = controller.get();
        controller.windowFocusChanged(true);
        waitASecond();
        assertTrue(get(a, "videoHeader") == null && !(((ImageView) a.findViewById(R.id.image_show)).getDrawable() instanceof BitmapDrawable));
        a.findViewById(R.id.control_video).performClick();
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void paletteAndRangeChangesShowThePictureOnTheMainThread() throws Exception {
        openPaused();
        // A Vector, because setImageBitmap may be called from any thread.
        List<Thread> threads = new Vector<>();
        ImageView show = a.findViewById(R.id.image_show);
        // The screen's image view is swapped by reflection for one that records the calling thread
        // and forwards the bitmap to the real view.
        java.lang.reflect.Field field = ZC08AnalyzeVideoActivity.class.getDeclaredField("imageViewShow");
        field.setAccessible(true);
        field.set(a, new ImageView(a) {
            @Override
            public void setImageBitmap(Bitmap bm) {
                threads.add(Thread.currentThread());
                show.setImageBitmap(bm);
            }
        });
        pickPalette(a, 2);
        assertTrue(waitFor(() -> threads.size() > 0));
        int picked = threads.size();
        lowerTapeHigh(a);
        assertTrue(waitFor(() -> threads.size() > picked));
        // Every call, both after the palette change and after the range change, must run on the
        // main looper's thread.
        assertTrue(threads.toString(), threads.stream().allMatch(t -> t == Looper.getMainLooper().getThread()));
    }

    @Test
    public void theSlotMadeInTheColourDialogCanBePickedAndKeepsItsColoursOnARangeChange() throws Exception {
        openPaused();
        // Menu 0 fills the palette grid; showing and dismissing the colour dialog must add one
        // slot at the end.
        menu(a, 0);
        GridView grid = (GridView) get(a, "mGLGridView");
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
        int slot = grid.getAdapter().getCount(), before = picture();
        HsbDialog dialog = (HsbDialog) get(a, "mCustomColorTapeDialog");
        dialog.show();
        dialog.dismiss();
        idle();
        assertEquals(slot + 1, grid.getAdapter().getCount());
        grid.performItemClick(null, slot, slot);
        assertTrue(waitFor(() -> picture() != before));
        int picked = picture();
        PointF hot = (PointF) get(a, "maxTemperaturePoint"), cold = (PointF) get(a, "minTemperaturePoint");
        lowerTapeHigh(a);
        assertTrue(waitFor(() -> picture() != picked));
        // After the range change the hot and cold pixels still differ, so the custom slot keeps
        // its colours.
        assertNotEquals(pixel(a, (int) hot.x, (int) hot.y), pixel(a, (int) cold.x, (int) cold.y));
    }

    @Test
    public void lowIsothermInFahrenheitSpansTheFrameInFahrenheit() throws Exception {
        // Unit index 1 is Fahrenheit and is reset to 0 in finally. Celsius readings convert as F =
        // C × 1.8 + 32, e.g. 30 gives 86.
        AppSettingManager.putTemperatureUnitIndex(MainApp.getMainApp(), 1);
        try {
            openPaused();
            float max = max() * 1.8f + 32, min = (Float) get(a, "currentFrameMinTemp") * 1.8f + 32;
            View isotherms = page("isothermView", 0);
            isotherms.findViewById(R.id.guide_low_isotherm).performClick();
            Isotherm isotherm = ((ColoredTapeView) a.findViewById(R.id.analyze_layout_image_palette)).getIsotherm();
            // The low isotherm spans from the frame maximum down to the midpoint of maximum and
            // minimum, within 0.2.
            assertEquals(max, isotherm.highTemperature, 0.2f);
            assertEquals((max + min) / 2, isotherm.lowTemperature, 0.2f);
        } finally {
            AppSettingManager.putTemperatureUnitIndex(MainApp.getMainApp(), 0);
        }
    }

    @Test
    public void pausedRightAfterOpeningTheScreenStillLoadsItsPalettes() throws Exception {
        open(record("A256", VersionFactory.VERSION.VERSION_A256, 1));
        // A pause and resume straight after opening must not keep the palette grid from being
        // filled.
        controller.pause().resume();
        waitASecond();
        GridView grid = (GridView) get(a, "mGLGridView");
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > 0));
    }

    @Test
    public void beforeAnyFrameNothingFailsAndTheStateIsSaved() throws Exception {
        List<Throwable> failures = new Vector<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A default handler collects exceptions thrown on any thread, and the previous handler is
        // restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> failures.add(e));
        try {
            File text = new File(MainApp.getMainApp().getFilesDir(), "IRV_20240101_140000.mp4");
            try (FileWriter w = new FileWriter(text)) {
                w.write("not a video");
            }
            controller = Robolectric.buildActivity(ZC08AnalyzeVideoActivity.class,
                    new Intent().putExtra(Constants.LOCAL_DBFILE, text.getPath())).setup();
            a = controller.get();
            // The screen never gets window focus. One virtual second and one real second pass,
            // then the state is saved with no frame ever shown.
            waitASecond();
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
            controller.saveInstanceState(new Bundle());
            // No thread may have failed during the whole run.
            assertEquals("[]", failures.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

}
