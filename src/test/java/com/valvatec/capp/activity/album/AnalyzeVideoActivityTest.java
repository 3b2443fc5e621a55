/*
 * Robolectric tests that write a small synthetic four-frame .irgd video, open AnalyzeVideoActivity
 * on it through the LOCAL_DBFILE extra, and drive the screen through its views and, by reflection,
 * its private fields. Each test runs between open(), which enables the analysis marks, adds an
 * accelerometer and builds the activity, and close(), which tears it down. Most tests first call
 * pausePlayback so the play thread stops on a known frame. Expected temperatures are recomputed
 * from temp(), so the scene formula and the assertions stay in step.
 */
package com.valvatec.capp.activity.album;

import static com.valvatec.capp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.guidejui.Analyser;
import com.valvatec.guidejui.Point;
import com.valvatec.guidejui.VideoFrameParam;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.modules.analyser.ManagerAnalyser;
import com.valvatec.modules.analyser.inter.AnalysersInterface;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

/** AnalyzeVideoActivity on an .irgd record in the format GuideJNI reads, started as the album starts it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyzeVideoActivityTest {
    /**
     * Width and height of the synthetic video in pixels; temp(), record() and the coordinate
     * scaling in the delta test all assume this size.
     */
    static final int W = 160, H = 120;

    /**
     * Kept so close() can drive the activity's lifecycle and rotationKeepsFrameToolsAndPause can
     * recreate it.
     */
    private ActivityController<AnalyzeVideoActivity> controller;
    private AnalyzeVideoActivity a;

    /** The scene: 20..30 °C from left to right, a 7×7 spot at (20 + 30f, 60) of 50 + 5f °C in frame f. */
    static double temp(int f, int x, int y) {
        // Frame 1, for example, centres the spot at x=50, so pixels 47..53 by 57..63 read 55 °C,
        // while x=80 elsewhere reads 20+10·80/160 = 25 °C.
        return Math.abs(x - 20 - 30 * f) <= 3 && Math.abs(y - H / 2) <= 3 ? 50 + 5 * f : 20 + 10.0 * x / W;
    }

    /** Four frames; each carries a rectangle "R1" round the spot, as the live view stores its tools. */
    static String record(Context ctx) throws IOException {
        String path = new File(ctx.getFilesDir(), "IRV_20240101_120000.irgd").getPath();
        VideoHeader head = new VideoHeader();
        head.camera = "D160";
        head.video_width = W;
        head.video_height = H;
        head.temp_min = -200;
        head.temp_max = 1500;
        // Frames are stored row-major, so the loop below turns index i into column i % W and row i
        // / W.
        short[][] frames = new short[4][W * H];
        Analyser[] tools = new Analyser[4];
        for (int f = 0; f < 4; f++) {
            for (int i = 0; i < W * H; i++) {
                double t = temp(f, i % W, i / W);
                // Raw values follow a quadratic in temperature; t=25 gives 2000+500+12.5 = 2512.5,
                // which Math.round makes 2513, and t=50 gives 3050.
                frames[f][i] = (short) Math.round(2000 + 20 * t + 0.02 * t * t);
            }
            tools[f] = new Analyser();
            tools[f].name = "R1";
            tools[f].analyser_type = 2;
            tools[f].mark_type = 7;
            // The rectangle moves with the spot; for frame 1 it spans (40,50) to (60,70),
            // enclosing the 7×7 spot at 47..53 by 57..63.
            tools[f].points = new Point[]{point(10 + 30 * f, 50), point(30 + 30 * f, 70)};
        }
        VideoFrameParam p = new VideoFrameParam();
        p.emiss = 100;
        p.reflectT = 250;
        p.distance = 10;
        p.rel_humidity = 50;
        // The measurement parameters are written once for the whole record, and the four frames
        // and tools are passed in frame order.
        TestSupport.writeIrgdRecord(path, head, p, frames, tools);
        return path;
    }

    static Point point(int x, int y) {
        Point p = new Point();
        p.x = x;
        p.y = y;
        return p;
    }

    // ---- shared with ZC08AnalyzeVideoActivityTest

    /** The phone's sensors; the video screens turn with its accelerometer. */
    static ShadowSensorManager sensors() {
        // Robolectric's shadow, so tests can add sensors and count the listeners the activity has
        // registered.
        return Shadows.shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    static Object get(Object o, String name) {
        try {
            // getDeclaredField looks only at the runtime class itself, so fields inherited from a
            // superclass cannot be read this way.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an assertion failure, so a renamed field fails the test
            // instead of needing checked-exception handling.
            throw new AssertionError(e);
        }
    }

    static void idle() {
        // Runs every task queued on the main looper, so clicks and posted UI updates take effect
        // before the next assertion.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void setAnalysisMarks(Context ctx) {
        // Written before the activity is built, so the tool rows it creates carry the Max, Min and
        // Avg values that the value() helper parses.
        AppSettingManager.putAnalyzeStatus(ctx, true);
        AppSettingManager.putMaxAnalyzeStatus(ctx, true);
        AppSettingManager.putMinAnalyzeStatus(ctx, true);
        AppSettingManager.putAvgAnalyzeStatus(ctx, true);
    }

    static String text(View v) {
        // Each TextView contributes its text plus a trailing space, which gives every parsed value
        // a terminating space for value().
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + " " : "");
        // The loop recurses into children only for ViewGroups, collecting text depth-first in
        // child order.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The rows of the tool list, e.g. "R1 Max:26.6 Min:23.3 Avg:24.9 |". */
    static String rows(Activity a) {
        ListView list = a.findViewById(R.id.analyser_listView);
        StringBuilder sb = new StringBuilder();
        // The adapter null check returns an empty string before the list has been filled, which
        // deleteSelectedThenAll relies on to compare with "".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // getView is asked for a fresh view (convertView null), so rows are read from the
            // adapter's data and not from what happens to be on screen.
            sb.append(text(list.getAdapter().getView(i, null, list))).append('|');
        }
        return sb.toString();
    }

    static String row(Activity a, String name) {
        for (String r : rows(a).split("\\|")) {
            if (r.startsWith(name + " ")) {
                return r;
            }
        }
        // The fallback carries all rows, so an assertion on a missing tool reports what the list
        // held; value() on this text would throw instead.
        return "none in " + rows(a);
    }

    static float value(String row, String key) {
        // For "R1 Max:26.6 Min:23.3 Avg:24.9 " and key "Max:", i lands just after the colon and
        // the substring up to the next space is "26.6".
        int i = row.indexOf(key) + key.length();
        return Float.parseFloat(row.substring(i, row.indexOf(' ', i)));
    }

    static void tap(View v, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        // DOWN and UP go to the same point 50 ms apart, so the view sees a tap and not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static int pixel(Activity a, int x, int y) {
        return shown(a).getPixel(x, y);
    }

    /** The picture on screen. */
    static Bitmap shown(Activity a) {
        ImageView view = a.findViewById(R.id.image_show);
        // The screens set their picture from a worker thread, which clears it for a moment.
        Drawable picture;
        // Spins until a drawable is present again; the loop has no timeout.
        while ((picture = view.getDrawable()) == null) {
            Thread.onSpinWait();
        }
        return ((BitmapDrawable) picture).getBitmap();
    }

    /** Taps item i of the tape menu (0 palette, 1 low, 2 high, 3 lock). */
    static void menu(Activity a, int i) {
        // The tape button opens the menu first; its items only exist in the linemenu group once it
        // is shown.
        a.findViewById(R.id.id_button).performClick();
        ((ViewGroup) a.findViewById(R.id.linemenu)).getChildAt(i).performClick();
    }

    /** Picks palette i once the menu's palette grid shows its thumbnails. */
    static void pickPalette(Activity a, int i) throws Exception {
        menu(a, 0);
        GridView grid = (GridView) get(a, "mGLGridView");
        // Items are clicked only after the adapter holds more than i entries, because the
        // thumbnails arrive asynchronously.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() > i));
        // Position and id are both i; no item view is passed.
        grid.performItemClick(null, i, i);
    }

    /** Turns the high wheel of the tape down by 20 degrees. */
    static void lowerTapeHigh(Activity a) {
        menu(a, 2);
        // The wheel dialog is found through the activity's field because the test cannot reach it
        // by view id alone.
        Dialog wheelDialog = (Dialog) get(a, "integerWheelDialog");
        assertTrue(wheelDialog.isShowing());
        ((WheelView) wheelDialog.findViewById(R.id.integer_wheel_view)).scroll(-20, 0);
    }

    static void checkTapeLockToggles(Activity a) {
        ColoredTapeView tape = a.findViewById(R.id.analyze_layout_image_palette);
        // The tape is expected to be locked already, which happens after a manual range change
        // such as lowerTapeHigh; the fourth menu item then unlocks it.
        assertTrue(tape.isLock());
        menu(a, 3);
        assertFalse(tape.isLock());
    }

    /** Sets emissivity 0.50 on the parameter panel's wheels. */
    static View emissivityToHalf(Activity a) {
        a.findViewById(R.id.param_button_view).performClick();
        View panel = a.findViewById(R.id.param_setting_layout);
        WheelView left = panel.findViewById(R.id.left_wheelview);
        // Scrolling by minus the current index brings the left wheel to its first item, whatever
        // it showed before.
        left.scroll(-left.getCurrentItem(), 0);
        WheelView emiss = panel.findViewById(R.id.custom_material_right_wheelview);
        // The delta moves the wheel to index 49 from any start; from 94, for example, it scrolls
        // by -45.
        emiss.scroll(49 - emiss.getCurrentItem(), 0);
        return panel;
    }

    static void apply(View panel) {
        panel.findViewById(R.id.tv_apply).performClick();
        // The toast text confirms that the click went through the apply path.
        assertEquals("Parameters applied", ShadowToast.getTextOfLatestToast());
    }

    /** With R2 and L1 (selected) added: deletes the selected tool, then all tools. */
    static void deleteSelectedThenAll(Activity a) {
        PopupWindow popup = (PopupWindow) get(a, "mDelectAnalyserPopupWindow");
        // Each deletion reopens the popup from the title bar, since choosing an entry closes it.
        a.findViewById(R.id.title_right_layout).performClick();
        popup.getContentView().findViewById(R.id.delect_single_analyser).performClick();
        assertTrue(rows(a), rows(a).contains("R2 ") && !rows(a).contains("L1"));
        a.findViewById(R.id.title_right_layout).performClick();
        popup.getContentView().findViewById(R.id.delect_all_analyser).performClick();
        // Deleting all tools asks for confirmation; the OK button of the newest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
        assertEquals("", rows(a));
    }

    // ----

    int frame() {
        // During playback this index is one ahead of the frame on screen; after a seek it equals
        // the frame shown.
        return (Integer) get(a, "currentFrameIndex");
    }

    float max() {
        // Maximum temperature of the current frame in °C, as the activity computed it.
        return (Float) get(a, "currentFrameMaxTemp");
    }

    @Before
    public void open() throws IOException {
        Context ctx = RuntimeEnvironment.getApplication();
        setAnalysisMarks(ctx);
        // An accelerometer must exist before setup so the activity can register for rotation; the
        // rotation test counts these listeners.
        sensors().addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        Intent intent = new Intent(ctx, AnalyzeVideoActivity.class).putExtra(Constants.LOCAL_DBFILE, record(ctx));
        controller = Robolectric.buildActivity(AnalyzeVideoActivity.class, intent).setup();
        a = controller.get();
        // Some of the screen's layout is expected to depend on window focus, so it is granted
        // after setup.
        controller.windowFocusChanged(true);
    }

    @After
    public void close() {
        // Only the @Before activity is torn down here; tests that build a second controller
        // destroy it themselves.
        controller.pause().stop().destroy();
    }

    /** Pauses on the frame shown: frame() - 1 (the play thread counts on after showing a frame). */
    void pausePlayback() throws Exception {
        // Pausing before the first bitmap is shown would leave no frame to analyse, so the test
        // waits for it.
        assertTrue(waitFor(() -> ((ImageView) a.findViewById(R.id.image_show)).getDrawable() instanceof BitmapDrawable));
        a.findViewById(R.id.control_video).performClick();
        // The tool list's adapter appears once the paused frame has been analysed.
        assertTrue(waitFor(() -> ((ListView) a.findViewById(R.id.analyser_listView)).getAdapter() != null));
    }

    AnalysersInterface addTool(int buttonId) {
        ((View) get(a, "objectView")).findViewById(buttonId).performClick();
        ArrayList<AnalysersInterface> all = ((ManagerAnalyser) get(a, "mManagerAnalyser")).getAllAnalyser();
        // The tool just added is taken to be the last one the manager holds; the record's R1 comes
        // earlier.
        return all.get(all.size() - 1);
    }

    void seekToMiddle() {
        View bar = ((ViewGroup) a.findViewById(R.id.line_video_layout)).getChildAt(0);
        // A tap at the bar's horizontal middle of a four-frame video is expected to land on frame
        // 2.
        tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        idle();
    }

    @Test
    public void playsFramesWithTheirTemperaturesThenPauses() throws Exception {
        // frame() == 1 means frame 0 is on screen, whose spot reads 50 °C; frame() == 3 shows
        // frame 2 at 60 °C, hence firstMax + 10.
        assertTrue(waitFor(() -> frame() == 1));
        float firstMax = max();
        int spot = pixel(a, 20, H / 2);
        assertTrue(waitFor(() -> frame() == 3));
        assertEquals(firstMax + 10, max(), 0.5);
        // Scene pixel (20,60) lies inside the spot in frame 0 but reads 22.5 °C in frame 2, so its
        // colour must change.
        assertNotEquals(spot, pixel(a, 20, H / 2));
        pausePlayback();
        // Pausing is expected to end and drop the play thread.
        assertEquals(null, get(a, "playThread"));
    }

    @Test
    public void seekShowsTheFrameAskedFor() throws Exception {
        pausePlayback();
        seekToMiddle();
        assertEquals(2, frame());
        // Frame 2's spot is 50 + 5·2 = 60 °C.
        assertEquals(60, max(), 0.5);
    }

    @Test
    public void toolReportsMaxMinAvgOfThePausedFrame() throws Exception {
        pausePlayback();
        int f = frame() - 1;
        // The new rectangle is R2; its two corner points bound the area that the loops below treat
        // as inclusive.
        PointF[] corners = addTool(R.id.object_square).getPositionPoint();
        double tMax = -1e9, tMin = 1e9, sum = 0;
        int n = 0;
        // A brute-force reference: every scene pixel in the rectangle is visited, so Max, Min and
        // Avg can be checked against temp().
        for (int y = (int) corners[0].y; y <= (int) corners[1].y; y++) {
            for (int x = (int) corners[0].x; x <= (int) corners[1].x; x++) {
                double t = temp(f, x, y);
                tMax = Math.max(tMax, t);
                tMin = Math.min(tMin, t);
                sum += t;
                n++;
            }
        }
        String row = row(a, "R2");
        assertEquals(tMax, value(row, "Max:"), 0.3);
        assertEquals(tMin, value(row, "Min:"), 0.3);
        // The average gets the wider tolerance because it also collects the rounding of every raw
        // pixel in the area.
        assertEquals(sum / n, value(row, "Avg:"), 0.5);
    }

    @Test
    public void playbackListsTheToolsRecordedInTheFrames() throws Exception {
        assertTrue(waitFor(() -> frame() >= 2));
        pausePlayback();
        // R1 always encloses the spot, so its maximum is the spot temperature of the paused frame;
        // with frame() at 3 that is 60 °C.
        assertEquals(50 + 5 * (frame() - 1), value(row(a, "R1"), "Max:"), 0.5);
    }

    @Test
    public void differenceOfTwoToolsTappedInDeltaMode() throws Exception {
        pausePlayback();
        int f = frame() - 1;
        // Adds point P1; its position, in video pixels, is scaled to view coordinates for the
        // second tap.
        PointF p1 = addTool(R.id.object_point).getPositionPoint()[0];
        ((android.support.v4.view.ViewPager) get(a, "mViewPager")).setCurrentItem(1);
        ((View) get(a, "tempDiffView")).findViewById(R.id.temp_diff_layout).performClick();
        View show = a.findViewById(R.id.analyser_show);
        // The first tap hits the spot centre, inside R1, scaled from video pixels to the view's
        // size, e.g. x=50 of 160 for frame 1.
        tap(show, (20 + 30 * f) * show.getWidth() / (float) W, show.getHeight() / 2f);
        tap(show, p1.x * show.getWidth() / W, p1.y * show.getHeight() / H);
        // The difference row is expected to read the spot temperature minus the scene temperature
        // at P1.
        assertEquals(50 + 5 * f - temp(f, (int) p1.x, (int) p1.y), value(row(a, "R1△P1"), ":"), 0.5);
    }

    @Test
    public void deleteRemovesTheSelectedToolThenAll() throws Exception {
        pausePlayback();
        // R2 and then L1 are added, leaving L1 selected for deleteSelectedThenAll.
        addTool(R.id.object_square);
        addTool(R.id.object_line);
        deleteSelectedThenAll(a);
    }

    @Test
    public void paletteFromTheMenuRecoloursTheFrame() throws Exception {
        pausePlayback();
        // Pixel (80,60) is taken from the paused frame before the palette changes, so only the
        // colour mapping can differ.
        int before = pixel(a, 80, 60);
        pickPalette(a, 2);
        idle();
        assertEquals(2, get(a, "currentPalletIndex"));
        assertNotEquals(before, pixel(a, 80, 60));
    }

    @Test
    public void tapeHighWheelLocksTheRangeAndLockToggles() throws Exception {
        pausePlayback();
        int before = pixel(a, 80, 60);
        lowerTapeHigh(a);
        idle();
        // Narrowing the tape's high end changes how the same temperatures map to colours.
        assertNotEquals(before, pixel(a, 80, 60));
        checkTapeLockToggles(a);
    }

    @Test
    public void parameterPanelMovesTemperaturesAlsoOfOtherFrames() throws Exception {
        pausePlayback();
        float before = max();
        View panel = emissivityToHalf(a);
        idle();
        // Halving emissivity is expected to raise the shown maximum by more than 10 °C at once,
        // before Apply.
        assertTrue(max() > before + 10);
        apply(panel);
        seekToMiddle();
        // After Apply and a seek, frame 2 reads above its 60 °C scene value, so the parameters
        // reach frames not yet shown.
        assertTrue(max() > 60 + 10);
    }

    @Test
    public void distanceInMetresAlsoWhenTemperaturesShowInFahrenheit() throws Exception {
        // Fahrenheit is set on the running activity before the panel opens, so the distance wheel
        // is built under that unit.
        AppSettingManager.putTemperatureUnitIndex(a, 1);
        pausePlayback();
        a.findViewById(R.id.param_button_view).performClick();
        WheelView distance = a.findViewById(R.id.param_setting_layout).findViewById(R.id.distance_middle_wheelview);
        distance.scroll(4 - distance.getCurrentItem(), 0);
        // Item 4 of the distance wheel must still store 50 in the activity's distance field, the
        // same metric value as in °C.
        assertEquals(50, get(a, "distance"));
    }

    @Test
    public void customPaletteOfABSeriesVideoStaysAfterLeavingAndComingBack() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A palette file is placed under the app's root Custom folder before the B-series video
        // opens, so the custom palette entry has a source.
        File custom = new File(CommonUtil.getAbsoluteEnvironmentRootPath(ctx), "Custom/palette.raw");
        custom.getParentFile().mkdirs();
        try (InputStream in = ctx.getResources().openRawResource(R.raw.palette_iron_red)) {
            Files.copy(in, custom.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        VideoHeader head = new VideoHeader();
        head.camera = "B320V";
        head.video_width = W;
        head.video_height = H;
        String path = new File(ctx.getFilesDir(), "IRV_20240101_150000.irgd").getPath();
        // One all-zero frame with default parameters and no tools is enough to show a picture and
        // list the palettes.
        TestSupport.writeIrgdRecord(path, head, new VideoFrameParam(), new short[][]{new short[W * H]}, null);
        ActivityController<AnalyzeVideoActivity> c = Robolectric.buildActivity(AnalyzeVideoActivity.class,
                new Intent(ctx, AnalyzeVideoActivity.class).putExtra(Constants.LOCAL_DBFILE, path)).setup();
        c.windowFocusChanged(true);
        AnalyzeVideoActivity b = c.get();
        pickPalette(b, 6);
        GridView grid = (GridView) get(b, "mGLGridView");
        // Picking a palette only previews it; the item's apply button makes it the current
        // palette.
        grid.getAdapter().getView(6, null, grid).findViewById(R.id.pallet_item_apply).performClick();
        assertEquals(6, get(b, "currentPalletIndex"));
        c.pause().resume();
        // After pause and resume, the active palette is expected to still be the custom one.
        assertEquals(get(b, "customColorArray"), get(b, "paletteArr"));
        c.pause().stop().destroy();
    }

    @Test
    public void rotationKeepsFrameToolsAndPause() throws Exception {
        pausePlayback();
        int f = frame();
        addTool(R.id.object_square);
        // recreate simulates a rotation, so a must be fetched again and refocused.
        controller.recreate();
        a = controller.get();
        controller.windowFocusChanged(true);
        idle();
        assertEquals(f, frame());
        assertEquals(false, get(a, "isPlaying"));
        assertTrue(rows(a), row(a, "R2").contains("Max:"));
        // Exactly one accelerometer listener means the recreated activity registered once and the
        // old one released its own.
        assertEquals(1, sensors().getListeners().size());
    }

    @Test
    public void aFileThatIsNoRecordClosesTheScreen() throws Exception {
        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IRV_20240101_130000.irgd");
        try (FileWriter w = new FileWriter(text)) {
            w.write("not a record");
        }
        ActivityController<AnalyzeVideoActivity> c = Robolectric.buildActivity(AnalyzeVideoActivity.class,
                new Intent().putExtra(Constants.LOCAL_DBFILE, text.getPath())).create();
        assertTrue(c.get().isFinishing());
        c.destroy();
    }

    @Test
    public void aMissingFileClosesTheScreen() {
        File missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "IRV_20240101_140000.irgd");
        // The path points to a file that was never written.
        ActivityController<AnalyzeVideoActivity> c = Robolectric.buildActivity(AnalyzeVideoActivity.class,
                new Intent().putExtra(Constants.LOCAL_DBFILE, missing.getPath())).create();
        assertTrue(c.get().isFinishing());
        c.destroy();
    }
}
