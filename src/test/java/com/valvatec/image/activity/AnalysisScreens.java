/*
 * Shared helpers for the analysis-screen tests: they write sample picture files, open screens on
 * them, work the screens' controls and check the readings shown. Both writers, t664() and tp(),
 * sample the same scene from temp(), so checks such as checkRectangle can recompute the expected
 * values from that function. Screens are opened either through the edit hub (fromHub) or directly
 * (open), and the checks then work through views, popups and dialogs as a user would, idling the
 * main looper after each step so posted work and wheel animations finish. The check methods expect
 * a screen already opened by open or fromHub, and editAndSave's return value is what checkReopened
 * compares after reopening the same file.
 */
package com.valvatec.image.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.DirectionalViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.protobuf.ByteString;
import com.ndt.capp.R;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.guideimage.GuideImageProtocol;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.utils.t664.T664SaveCallback;
import com.valvatec.infrared.temp.helper.ITAHelper;
import com.valvatec.infrared.temp.helper.ItaParamForEditPic;
import com.valvatec.modules.analyser.inter.AnalysersInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import GuideProto.ZGKJIMAGE;
import kankan.wheel.widget.WheelView;

/** What the analysis-screen tests share: sample files, the way in from the edit hub, the common jobs. */
final class AnalysisScreens {
    /**
     * W × H is the size of the T664 picture and TW × TH the size of the smaller TP frame.
     */
    static final int W = 256, H = 192, TW = 120, TH = 90;

    private AnalysisScreens() {
    }

    /** Scene (°C): warmer to the right and down, with a hot block at x 40..59, y 30..49. */
    static float temp(int x, int y, float hot) {
        // Worked example: (100, 40) lies outside the block and gives 20 + 10 + 2 = 32 °C; (45, 35)
        // lies inside it and gives hot.
        return x >= 40 && x < 60 && y >= 30 && y < 50 ? hot : 20f + x / 10f + y / 20f;
    }

    static File file(String name) {
        // Files go in the app's external files directory, which is created if it is missing.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** A T664 photo through the app's writer, with the scene data a capture stores (emissivity 0.95, 3 m, 25 °C, 50 %). */
    static File t664(String name, String model, float hot) throws Exception {
        float[] t = new float[W * H];
        // Filled row by row: index i is pixel (i % W, i / W).
        for (int i = 0; i < t.length; i++) {
            t[i] = temp(i % W, i / W, hot);
        }
        File f = TestSupport.writeT664Photo(file(name), model, W, H, t);
        // The ITAHelper for the model supplies a default curve and measurement parameters;
        // setTempParams applies the capture values (95, 50, 3f, 250), and the scene is read again
        // so the stored Base64 curve and parameters carry them.
        ITAHelper ita = new ITAHelper(W, H, model, -1);
        ItaParamForEditPic scene = ita.getSceneParamFromITA();
        ita.setTempParams(Base64.decode(scene.getCurveDataStr(), Base64.NO_WRAP), Base64.decode(scene.getMtParamStr(), Base64.NO_WRAP),
                null, 95, 50, 0, 3f, 250, 0, model);
        scene = ita.getSceneParamFromITA();
        T664IrDescriptionData d = new T664IrDescriptionData();
        d.otherInfos = new T664IrDescriptionData.OtherInfos();
        d.otherInfos.versionName = model;
        d.measure_param = new T664IrDescriptionData.MeasureParam();
        d.measure_param.curveBase64 = scene.getCurveDataStr();
        d.measure_param.itaMtParamBase64 = scene.getMtParamStr();
        d.secondary_measure_param = new T664IrDescriptionData.SecondaryMeasureParam();
        // Each block keeps its own scale: distance is 30 in both (tenths of a metre), while the
        // reflected temperature is 25 in measure_param and 250 in secondary_measure_param.
        d.measure_param.emiss = d.secondary_measure_param.emiss = 95;
        d.measure_param.distance = d.secondary_measure_param.distance = 30;
        d.measure_param.reflectTemp = 25;
        d.secondary_measure_param.reflect_temp = 250;
        d.secondary_measure_param.humidity = 50;
        d.measure_param.temp_min = -200;
        d.measure_param.temp_max = 1500;
        d.mapping_param = new T664IrDescriptionData.MappingParam();
        d.iso_param = new T664IrDescriptionData.IsoParam();
        d.palette_param = new T664IrDescriptionData.PaletteParam();
        d.analyser_param = new ArrayList<>();
        T664IrParams p = T664IrParamsUtils.getInstance().openFile(f.getPath());
        p.descriptionData = d;
        // Header distance in tenths of a metre, as the analysis, note and PDF screens read it.
        p.distance = 30;
        // The save reports through a callback, so a latch holds the test until onSaveSuccess runs;
        // onSaveFail does nothing, and the await then fails after 10 seconds.
        CountDownLatch saved = new CountDownLatch(1);
        T664IrParamsUtils.getInstance().saveT664IrParamObj(f.getPath(), p, new T664SaveCallback() {
            @Override
            public void onSaveSuccess(String path) {
                saved.countDown();
            }

            @Override
            public void onSaveFail(String path) {
            }
        });
        assertTrue(saved.await(10, TimeUnit.SECONDS));
        return f;
    }

    /** A B-series (TP) file as GuideImage reads it: JPEG, GuideIrImageData message, offset, FILE_END_TYPE. */
    static File tp(String name, String device, float hot) throws Exception {
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        // The visible JPEG is three times the IR frame in each direction (360 × 270), and its
        // pixels are blank.
        Bitmap.createBitmap(TW * 3, TH * 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpg);
        // Curve: one entry a degree from -20 °C, Y16 = 1000 + 50 * (t + 20).
        ByteString.Output frame = ByteString.newOutput(), curve = ByteString.newOutput();
        // One loop writes both arrays as 16-bit little-endian values: the first TW × TH go to the
        // frame and the remaining 171 to the curve. Curve entry 0 is 1000 (-20 °C) and entry 170
        // is 1000 + 50 × 170 = 9500 (150 °C), matching the range -20..150 and the curve length of
        // 342 bytes (171 × 2). A frame pixel at 32 °C gives 1000 + 50 × 52 = 3600.
        for (int i = 0; i < TW * TH + 171; i++) {
            int v = i < TW * TH ? Math.round(1000 + 50 * (temp(i % TW, i / TW, hot) + 20)) : 50 * (i - TW * TH) + 1000;
            (i < TW * TH ? frame : curve).write(new byte[]{(byte) v, (byte) (v >> 8)});
        }
        byte[] msg = ZGKJIMAGE.GuideIrImageData.newBuilder()
                .setImageBaseInfo(ZGKJIMAGE.GuideIrImageBaseInfo.newBuilder().setDeviceName(device).setAppVersion("191202")
                        .setIrWidth(TW).setIrHeight(TH).setPaletteIndex(2).setTempRangeMin(-20).setTempRangeMax(150)
                        .setEmiss(1f).setTransmissivity(1f).setReflectTemp(25f).setDistance(1f).setHumidity(50))
                .setImageMeasureData(ZGKJIMAGE.GuideIrMeasureData.newBuilder()
                        .setMeasureTempParamJsonString("{\"fMinTemp\":-20,\"fMaxTemp\":150,\"fEmissivity\":1,\"fReflectivity\":25,\"fRealDistance\":1}")
                        .setBufferArray(frame.toByteString()).setCurveArray(curve.toByteString()).setCurveLength(342).setCurveCount(1))
                .build().toByteArray();
        // The message starts right after the JPEG, so the offset is the JPEG's length; it is
        // written as four little-endian bytes plus a zero byte, followed by the end marker.
        int offset = jpg.size();
        File f = file(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(jpg.toByteArray());
            out.write(msg);
            out.write(new byte[]{(byte) offset, (byte) (offset >> 8), (byte) (offset >> 16), (byte) (offset >> 24), 0});
            out.write(GuideImageProtocol.FILE_END_TYPE);
        }
        return f;
    }

    /** A T664 photo whose block offset points past the file: the end marker is there, openFile gives null. */
    static File damagedT664() throws Exception {
        // A valid file is written first, so only the bytes overwritten below differ from a good
        // one.
        File f = t664("damaged.jpg", "K1280", 60f);
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.seek(f.length() - 20);
            raf.write(new byte[]{0x7F, 0x7F, 0x7F, 0x7F});
        }
        assertTrue(T664IrParamsUtils.getInstance().isT664File(f.getPath()));
        assertNull(T664IrParamsUtils.getInstance().openFile(f.getPath()));
        return f;
    }

    static File plainJpeg() throws Exception {
        File f = file("plain.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** With tools set to show max, min and average: the edit hub on the file, "analyse", the screen it starts. */
    static <T extends Activity> ActivityController<T> fromHub(Class<T> cls, String type, File f) throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // Analysis and the max, min and average displays are switched on before the hub opens, so
        // every tool row carries all three values that values() parses.
        AppSettingManager.putAnalyzeStatus(c, true);
        AppSettingManager.putMaxAnalyzeStatus(c, true);
        AppSettingManager.putMinAnalyzeStatus(c, true);
        AppSettingManager.putAvgAnalyzeStatus(c, true);
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), TPImageEditActivity.class)
                .putExtra("ifr_full_path", f.getPath()).putExtra("ifr_file_type", type);
        TPImageEditActivity edit = Robolectric.buildActivity(TPImageEditActivity.class, hub).setup().get();
        edit.findViewById(R.id.analyze_layout).performClick();
        // Analyse starts the target screen for a result with request code 21930; the test then
        // builds that screen itself from the captured intent.
        ShadowActivity.IntentForResult next = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(21930, next.requestCode);
        assertEquals(cls.getName(), next.intent.getComponent().getClassName());
        return open(cls, next.intent);
    }

    /** Starts a screen; the saved tools come back on the first window focus. */
    static <T extends Activity> ActivityController<T> open(Class<T> cls, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        // Focus is given explicitly because saved tools are restored on the first focus; idling
        // lets that work run before the wait for the bitmap.
        c.windowFocusChanged(true);
        idle(1000);
        assertTrue(TestSupport.waitFor(() -> image(c.get()) != null));
        return c;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> cls, File f) throws Exception {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ifr_full_path", f.getPath()));
    }

    /** Starts a screen as the system does; one that finish()es in onCreate is destroyed. */
    static void closes(Class<? extends Activity> cls, File f) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls,
                new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("ifr_full_path", f.getPath())).create();
        // Only create() runs, so a screen that calls finish() in onCreate is already finishing
        // here; destroy then completes its lifecycle.
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    static Bitmap image(Activity a) {
        ImageView iv = a.findViewById(R.id.analyze_layout_image);
        // Null until the image view holds a bitmap drawable, which is the condition open() waits
        // for.
        return iv.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) iv.getDrawable()).getBitmap() : null;
    }

    static int brightness(int color) {
        // The sum of the three channels, from 0 to 765, is used for rough lighter or darker
        // comparisons.
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the line menu and taps item {@code pos} (0 palette, 1 low, 2 high, 3 lock). */
    static void menu(Activity a, int pos) {
        a.findViewById(R.id.id_button).performClick();
        ((ViewGroup) a.findViewById(R.id.linemenu)).getChildAt(pos).performClick();
        idle(500);
    }

    /** The palette grid of the popup of menu item 0, once its previews are loaded. */
    static GridView palettes(int count) throws Exception {
        // The grid belongs to the application's most recent popup window; the wait ends once the
        // adapter holds count previews.
        GridView g = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pallet_gl_gridview);
        assertTrue(TestSupport.waitFor(() -> g.getAdapter().getCount() == count));
        return g;
    }

    static <V extends View> V dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps a button of the latest dialog (DialogNormal: dialog_normal_ok / _cancel). */
    static void answer(int buttonId) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogView(buttonId).performClick();
        idle(300);
    }

    static void roll(WheelView wheel, int item) {
        wheel.setCurrentItem(item, true);
        idle(1000);
    }

    /** On the parameter panel: emissivity (left wheel item 0), custom value {@code percent}. */
    static void emissivity(Activity a, int percent) {
        a.findViewById(R.id.param_button_view).performClick();
        roll(a.findViewById(R.id.left_wheelview), 0);
        roll(a.findViewById(R.id.custom_material_right_wheelview), percent - 1);
    }

    static List<AlalyzeTemperature> rows(Activity a) {
        ListView lv = a.findViewById(R.id.analyser_listView);
        List<AlalyzeTemperature> rows = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            rows.add((AlalyzeTemperature) lv.getAdapter().getItem(i));
        }
        return rows;
    }

    /** max, min, avg of a row ("Max:61.8" ...). */
    static float[] values(AlalyzeTemperature row) {
        String[] cells = {row.getMaxAlalyzeTemperature(), row.getMinAlalyzeTemperature(), row.getAvgAlalyzeTemperature()};
        float[] v = new float[3];
        for (int i = 0; i < 3; i++) {
            // Parses the text after the first colon, so "Max:61.8" gives 61.8; a cell without a
            // colon is parsed whole, since indexOf returns -1 and the substring starts at 0.
            v[i] = Float.parseFloat(cells[i].substring(cells[i].indexOf(':') + 1));
        }
        return v;
    }

    static List<AnalysersInterface> tools(Activity a) {
        ViewGroup show = a.findViewById(R.id.analyserIfrCameraShow);
        List<AnalysersInterface> tools = new ArrayList<>();
        // Only children that implement AnalysersInterface are collected, in child order, so index
        // 0 is the first tool added.
        for (int i = 0; i < show.getChildCount(); i++) {
            if (show.getChildAt(i) instanceof AnalysersInterface) {
                tools.add((AnalysersInterface) show.getChildAt(i));
            }
        }
        return tools;
    }

    /** A finger down on a tool's centre, moved by (dx, dy) view pixels, and up. */
    static void touch(Activity a, AnalysersInterface tool, float dx, float dy) {
        AnalyserIfrCameraShow show = a.findViewById(R.id.analyserIfrCameraShow);
        // The tool's centre is in picture coordinates; mapping it through the view's current
        // matrix gives the view pixel to press.
        float[] p = {tool.getCentrePoints().x, tool.getCentrePoints().y};
        show.getcurrentMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // Down, move and up are sent at 0, 50 and 100 ms, with the move and the up both at the
        // offset point.
        show.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        show.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, p[0] + dx, p[1] + dy, 0));
        show.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p[0] + dx, p[1] + dy, 0));
        idle(200);
    }

    /** The rectangle tool reads max, min, average of the scene under every picture pixel it covers. */
    static void checkRectangle(Activity a, int scale, float tolerance) {
        PointF[] c = tools(a).get(0).getPositionPoint();
        float max = -999, min = 999, sum = 0;
        int n = 0;
        // Both corners are inclusive, and picture pixel x maps to scene column x / scale, so with
        // scale 2, pixels 80 and 81 both read column 40.
        for (int y = (int) c[0].y; y <= (int) c[1].y; y++) {
            for (int x = (int) c[0].x; x <= (int) c[1].x; x++, n++) {
                float t = temp(x / scale, y / scale, 60f);
                max = Math.max(max, t);
                min = Math.min(min, t);
                sum += t;
            }
        }
        // The row's max, min and average must each match the values recomputed from temp() within
        // the given tolerance.
        assertArrayEquals(new float[]{max, min, sum / n}, values(rows(a).get(0)), tolerance);
    }

    /** Locking keeps the picture, a higher low bound from the wheel darkens it, unlocking returns to auto. */
    static void checkTapeRange(Activity a, int x, int y) {
        int auto = image(a).getPixel(x, y);
        menu(a, 3);
        // After locking, the pixel's brightness must stay within 6 of its auto-mapped brightness.
        assertEquals(brightness(auto), brightness(image(a).getPixel(x, y)), 6);
        menu(a, 1);
        WheelView wheel = dialogView(R.id.integer_wheel_view);
        // Moving the low-bound wheel ten items up must darken the pixel by more than 30.
        roll(wheel, wheel.getCurrentItem() + 10);
        assertTrue(brightness(image(a).getPixel(x, y)) < brightness(auto) - 30);
        menu(a, 3);
        // Unlocking must restore the exact auto-mapped colour, not just a close one.
        assertEquals(auto, image(a).getPixel(x, y));
    }

    /** The point dragged 60 view px right reads warmer (0.1 °C a frame pixel); two tapped tools give a difference row. */
    static void checkDifference(Activity a, int scale) {
        a.findViewById(R.id.object_square).performClick();
        a.findViewById(R.id.object_point).performClick();
        // Row 1 is the point, because the rectangle was added first and holds row 0.
        float before = values(rows(a).get(1))[0];
        touch(a, tools(a).get(1), 60, 0);
        float[] r1 = values(rows(a).get(0)), p1 = values(rows(a).get(1)), m = new float[9];
        ((AnalyserIfrCameraShow) a.findViewById(R.id.analyserIfrCameraShow)).getcurrentMatrix().getValues(m);
        // Expected rise: 60 view px divided by the matrix scale m[0] gives picture pixels, and
        // dividing by scale gives scene columns at 0.1 °C each, which is 6 / m[0] / scale; with
        // m[0] = 2 and scale 1 that is 30 columns, or +3 °C.
        assertEquals(before + 6 / m[0] / scale, p1[0], 0.15f);
        ((DirectionalViewPager) a.findViewById(R.id.image_analyze_pager)).setCurrentItem(2);
        a.findViewById(R.id.temp_diff_layout).performClick();
        // Tapping the rectangle and then the point produces a single row, R1△P1, whose max is the
        // rectangle's max minus the point's max.
        touch(a, tools(a).get(0), 0, 0);
        touch(a, tools(a).get(1), 0, 0);
        assertEquals(1, rows(a).size());
        assertEquals("R1△P1", rows(a).get(0).getAlayzeName());
        assertEquals(r1[0] - p1[0], values(rows(a).get(0))[0], 0.06f);
    }

    /** "Delete" removes the selected (last added) tool, "delete all" the rest after the prompt. */
    static void checkDelete(Activity a) {
        a.findViewById(R.id.object_square).performClick();
        a.findViewById(R.id.object_point).performClick();
        a.findViewById(R.id.title_right_layout).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.delect_single_analyser).performClick();
        assertEquals(1, rows(a).size());
        assertEquals("R1", rows(a).get(0).getAlayzeName());
        a.findViewById(R.id.title_right_layout).performClick();
        popup.findViewById(R.id.delect_all_analyser).performClick();
        // The dialog button ids come from com.valvatec.capp.R, while the screen ids come from the
        // imported com.ndt.capp.R.
        answer(com.valvatec.capp.R.id.dialog_normal_ok);
        assertTrue(rows(a).isEmpty() && tools(a).isEmpty());
        // With no tools left, the delete button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.title_right_layout).getVisibility());
    }

    /** Emissivity 0.50 raises a point's reading; Restore brings it back, Apply keeps it and closes the panel. */
    static void checkParameters(Activity a) {
        a.findViewById(R.id.object_point).performClick();
        float opened = values(rows(a).get(0))[0];
        emissivity(a, 50);
        float edited = values(rows(a).get(0))[0];
        // Lowering the emissivity to 0.50 must raise the point's reading by more than 2 °C.
        assertTrue(edited > opened + 2);
        // tv_cancel restores the opened reading to within 0.06.
        a.findViewById(R.id.tv_cancel).performClick();
        assertEquals(opened, values(rows(a).get(0))[0], 0.06f);
        emissivity(a, 50);
        a.findViewById(R.id.tv_apply).performClick();
        assertEquals(edited, values(rows(a).get(0))[0], 0.06f);
        assertEquals(View.GONE, a.findViewById(R.id.param_setting_layout).getVisibility());
    }

    /** A moved rectangle and emissivity 0.80, saved on leaving; returns what its row showed. */
    static String editAndSave(Activity a) {
        a.findViewById(R.id.object_square).performClick();
        touch(a, tools(a).get(0), 30, 30);
        emissivity(a, 80);
        a.findViewById(R.id.tv_apply).performClick();
        // The max and average cells are joined as text, so checkReopened compares them exactly as
        // they were shown.
        String shown = rows(a).get(0).getMaxAlalyzeTemperature() + rows(a).get(0).getAvgAlalyzeTemperature();
        a.findViewById(R.id.back_guide_clickimageview).performClick();
        // OK on the leave prompt saves the file and finishes the screen.
        answer(com.valvatec.capp.R.id.dialog_normal_ok);
        assertTrue(a.isFinishing());
        return shown;
    }

    /** Reopened, the saved rectangle shows what it showed before leaving. */
    static void checkReopened(Class<? extends Activity> cls, File f, String shown) throws Exception {
        Activity again = open(cls, f).get();
        assertEquals(shown, rows(again).get(0).getMaxAlalyzeTemperature() + rows(again).get(0).getAvgAlalyzeTemperature());
    }

    static T664IrDescriptionData saved(File f) {
        // Returns null when the path is not a T664 file; otherwise it returns the description
        // block read from the file.
        return T664IrParamsUtils.getInstance().isT664File(f.getPath()) ? T664IrParamsUtils.getInstance().openFile(f.getPath()).descriptionData : null;
    }

    /** Cancel on the leave prompt closes without touching the file. */
    static void checkDiscard(Activity a) {
        File f = new File(a.getIntent().getStringExtra("ifr_full_path"));
        // The length is taken before any edit, and an equal length after Cancel shows that nothing
        // was appended or truncated.
        long written = f.length();
        a.findViewById(R.id.object_square).performClick();
        a.findViewById(R.id.back_guide_clickimageview).performClick();
        answer(com.valvatec.capp.R.id.dialog_normal_cancel);
        assertTrue(a.isFinishing());
        assertEquals(written, f.length());
    }
}
