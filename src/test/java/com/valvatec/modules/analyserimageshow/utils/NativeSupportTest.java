/*
 * Exercises NativeSupport on IR JPEGs written by irJpeg through the JNI wrapper. Each test builds
 * a Y16 frame from a formula and opens the file with NativeSupport. It waits for the rendered
 * bitmap posted to the screen handler, then compares temperatures and statistics with what a
 * separate GuideJniJpegWrapper reader gets from the same file. One test also locks the colour
 * range, writes the file back through exit and reopens the result. The shown reference is shared
 * between the handler and nextPicture.
 */
package com.valvatec.modules.analyserimageshow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.guidejui.ImageMeasure;
import com.valvatec.guidejui.ImageParam;
import com.valvatec.guidejui.VlsMark;
import com.valvatec.modules.analyser.AnalyserPoint;
import com.valvatec.modules.analyser.AnalyserRect;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.bean.AnalyserBean;
import com.valvatec.modules.analyser.enumeration.AnalyserType;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.IntBinaryOperator;

/** A radiometric IR JPEG opened, rendered, measured and written back by NativeSupport. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NativeSupportTest {

    /**
     * Two palette resources and ten colours, handed unchanged to every NativeSupport built here.
     */
    private static final int[] PALETTES = {R.raw.lib_common_palette0, R.raw.lib_common_palette1};
    private static final int[] COLORS = {0xFFFF0000, 0xFFFFAA00, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF,
            0xFF00A2FF, 0xFF6B79FF, 0xFFFF00FF, 0xFFFFFFFF, 0xFFFF8080};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicReference<Bitmap> shown = new AtomicReference<>();
    /**
     * Runs on the main looper; msg.what is not checked, so the object of any message is stored as
     * the latest picture.
     */
    private final Handler screen = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            shown.set((Bitmap) msg.obj);
        }
    };

    /** Writes an IR JPEG of a camera with the given Y16 frame (and a visible picture, if given). */
    private File irJpeg(String camera, int w, int h, IntBinaryOperator y16, Bitmap visible) throws Exception {
        // The file first holds an empty picture of the IR size. openFile is called on it, and then
        // saveAll writes the frame, the measured size, the camera name and, when given, the
        // visible picture as the first mark.
        File file = folder.newFile();
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        short[] frame = new short[w * h];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (short) y16.applyAsInt(i % w, i / w);
        }
        ImageMeasure measure = new ImageMeasure();
        measure.image_width = w;
        measure.image_height = h;
        ImageParam param = new ImageParam();
        param.camera = camera;
        ArrayList<VlsMark> marks = new ArrayList<>();
        if (visible != null) {
            // fusion_type 2 is set only when a visible picture is stored in the mark data.
            param.fusion_type = 2;
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            visible.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            marks.add(new VlsMark());
            marks.get(0).markData = jpeg.toByteArray();
        }
        GuideJniJpegWrapper writer = new GuideJniJpegWrapper();
        assertTrue(writer.openFile(file.getPath()));
        assertTrue(writer.saveAll(file.getPath(), null, null, null, frame, measure, param, null, null, marks, null));
        return file;
    }

    private Bitmap nextPicture() throws InterruptedException {
        assertTrue("no picture", TestSupport.waitFor(() -> shown.get() != null));
        // Clears the slot, so the next call waits for a new picture instead of returning this one
        // again.
        return shown.getAndSet(null);
    }

    @Test
    public void irJpegIsRenderedMeasuredAndWrittenBack() throws Exception {
        int w = 64;
        int h = 48;
        // Y16 rises by 40 per column and 10 per row, so the bottom-right corner is hottest and the
        // top-left coldest.
        File file = irJpeg("T664", w, h, (x, y) -> 3000 + 40 * x + 10 * y, null);
        NativeSupport ns = new NativeSupport(context, file.getPath(), PALETTES, null, COLORS, screen);
        Bitmap picture = nextPicture();
        assertEquals(w, picture.getWidth());
        // The assertion expects the hotter corner to render redder under the first palette.
        assertTrue(Color.red(picture.getPixel(w - 1, h - 1)) > Color.red(picture.getPixel(0, 0)));
        float centre = ns.getCentreTemperatureThroughY16(true);
        assertTrue(ns.getMaxTemperatureThroughY16(true) > centre && centre > ns.getMinTemperatureThroughY16(true));

        GuideJniJpegWrapper reader = new GuideJniJpegWrapper();
        assertTrue(reader.openFile(file.getPath()));
        float[] temps = reader.getTempArray();
        ManagerAnalyser manager = new ManagerAnalyser();
        manager.setContainViewInfo(context, null, w, h, null);
        AnalyserBean bean = new AnalyserBean();
        bean.setAnalyserType(AnalyserType.RECT);
        manager.addDefaultAnalyser(bean);
        // The rectangle over the middle third, (21,16)-(42,32): hottest bottom right.
        ns.calcImageAnalyserTemperature(manager.getAllAnalyser().get(0));
        // temps is row-major with width w, so index 32 * 64 + 42 is the pixel at (42, 32).
        assertEquals(temps[32 * w + 42], bean.getTempMax(), 0.11f);
        assertEquals(temps[16 * w + 21], bean.getTempMin(), 0.11f);
        // Over x 21..42 and y 16..32, the mean Y16 of the linear frame is its value at the centre
        // (31.5, 24): 3000 + 1260 + 240 = 4500.
        assertEquals(reader.getTemperatureWithY16((short) (3000 + 40 * 31.5 + 10 * 24)), bean.getTempAvg(), 0.11f);

        // Locked on centre ± 1 °C: the left half is at the bottom of the palette, the right at
        // the top.
        ns.sendDimming(centre - 1, centre + 1, false);
        // The relocked picture comes back through the handler, like the first one.
        Bitmap locked = nextPicture();
        // Columns near the left and right edges are expected to fall outside the two-degree locked
        // span, so they clip to the two ends of the palette.
        assertEquals(0, Color.red(locked.getPixel(2, h / 2)));
        assertEquals(255, Color.red(locked.getPixel(w - 3, h / 2)));

        File out = new File(folder.getRoot(), "IR_saved.jpg");
        // The locked picture is saved as an immutable ARGB copy, together with the tool list, to a
        // new path.
        ns.exit(locked.copy(Bitmap.Config.ARGB_8888, false), manager.getAllAnalyser(), out.getPath(), true);
        GuideJniJpegWrapper saved = new GuideJniJpegWrapper();
        assertTrue(saved.openFile(out.getPath()));
        // The Y16 data must come through unchanged. The mapping limit is stored as a truncated
        // tenth-degree integer, so a centre of 35.27 gives (int) 362.7 = 362.
        assertEquals(reader.getY16()[100], saved.getY16()[100]);
        assertEquals(1, saved.getImageParam().imageParam.manual_mapping);
        assertEquals((int) ((centre + 1) * 10), saved.getImageParam().imageParam.tmax_mapping);
        assertEquals(1, saved.getAnalysersInfo().size());
    }

    @Test
    public void statisticsCropTheBorderEvenlyAndLargeHotAreasAverageRight() throws Exception {
        int w = 640;
        int h = 480;
        // A hot scene (Y16 above 8000): a rectangle over the whole picture sums past 2^31.
        File file = irJpeg("C640", w, h, (x, y) -> 8000 + x + y, null);
        NativeSupport ns = new NativeSupport(context, file.getPath(), PALETTES, null, COLORS, screen);
        nextPicture();
        GuideJniJpegWrapper reader = new GuideJniJpegWrapper();
        assertTrue(reader.openFile(file.getPath()));
        // C640 pictures leave a 10-pixel border out of the statistics on every side.
        assertEquals(8000 + 10 + 10, ns.getMinY16());
        assertEquals(8000 + 629 + 469, ns.getMaxY16());
        // The crop x 10..629, y 10..469 is symmetric about (319.5, 239.5), so its mean Y16 is 8000
        // + 559 = 8559.
        float meanOfCrop = reader.getTemperatureWithY16((short) (8000 + 319.5 + 239.5));
        assertEquals(meanOfCrop, ns.getAvgTemperature(), 0.1f);

        // This rectangle covers the whole frame, border included. Its 307,200 values near 8559 sum
        // to about 2.6 billion, past the int range. Its expected mean is still 8559, because the
        // full frame is symmetric about the same centre as the crop.
        AnalysersInterface all = new AnalyserRect(context, w, h, new PointF(0, 0), new PointF(w - 1, h - 1),
                null, "R1", new AnalyserBean());
        ns.calcImageAnalyserTemperature(all);
        assertEquals(reader.getTemperatureWithY16((short) (8000 + 319.5 + 239.5)), all.getAnalyserEntity().getTempAvg(), 0.11f);
    }

    @Test
    public void toolsOnAWiderVisiblePictureReadTheirOwnRow() throws Exception {
        int w = 64;
        int h = 48;
        // The visible picture is twice as wide as the Y16 frame and as high.
        File file = irJpeg("T664", w, h, (x, y) -> 3000 + 10 * x + 40 * y,
                Bitmap.createBitmap(2 * w, h, Bitmap.Config.ARGB_8888));
        NativeSupport ns = new NativeSupport(context, file.getPath(), PALETTES, null, COLORS, screen);
        // The rendered picture takes the visible picture's width, 128.
        assertEquals(2 * w, nextPicture().getWidth());
        GuideJniJpegWrapper reader = new GuideJniJpegWrapper();
        assertTrue(reader.openFile(file.getPath()));

        // The spot is at (100, 40) on the 128-wide picture; halving x gives frame pixel (50, 40),
        // which is index 40 * 64 + 50.
        AnalysersInterface spot = new AnalyserPoint(context, 2 * w, h, new PointF(100, 40), null, "P1",
                new AnalyserBean());
        ns.calcImageAnalyserTemperature(spot);
        assertEquals(reader.getTempArray()[40 * w + 50], spot.getAnalyserEntity().getTempMax(), 0.11f);
    }
}
