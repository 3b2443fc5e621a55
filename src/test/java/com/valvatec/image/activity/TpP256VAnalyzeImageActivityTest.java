/*
 * Checks the P256V analysis screen, opened the way the edit hub opens it for kind P256V, on T664
 * photos of P256V and POC200 models that each carry a hot block. Shared helpers from
 * AnalysisScreens drive most tests. Others cover the AI and hand-drawn polygon tools and a
 * difference shown in the min column. The T664 data is saved on a pool thread, so that test polls
 * the file. The last two tests check that the screen closes itself on a file with no T664 data or
 * with damaged T664 data.
 */
package com.valvatec.image.activity;

import static com.valvatec.image.activity.AnalysisScreens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.view.DirectionalViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;

import com.ndt.capp.R;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.activity.analyze.AlalyzeTemperature;
import com.valvatec.capp.bean.BitmapBean;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.modules.analyser.PathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TpP256VAnalyzeImageActivityTest {
    private TpP256VAnalyzeImageActivity a;

    /**
     * The hub kind is always P256V; only the model written into the file changes.
     */
    private ActivityController<TpP256VAnalyzeImageActivity> start(String model, float hot) throws Exception {
        ActivityController<TpP256VAnalyzeImageActivity> c = fromHub(TpP256VAnalyzeImageActivity.class, "P256V", t664(model + ".jpg", model, hot));
        a = c.get();
        return c;
    }

    @Test
    public void rendersEachPhotoFromTheEditHub() throws Exception {
        start("P256V", 60f);
        Bitmap p256v = image(a);
        // The shown image is the thermal width W times three.
        assertEquals(W * 3, p256v.getWidth());
        assertTrue(brightness(p256v.getPixel(150, 120)) > brightness(p256v.getPixel(3, 3)) + 100);
        start("POC200", 40f);
        assertNotEquals(p256v.getPixel(150, 120), image(a).getPixel(150, 120));
    }

    @Test
    public void builtInPaletteRecoloursAndTheHsbDialogFillsTheCustomSlot() throws Exception {
        start("P256V", 60f);
        int before = image(a).getPixel(3, 3);
        menu(a, 0);
        GridView grid = palettes(7);
        grid.performItemClick(null, 1, 0);
        assertNotEquals(before, image(a).getPixel(3, 3));
        menu(a, 0);
        grid.performItemClick(null, 6, 0);
        grid.getAdapter().getView(6, null, grid).findViewById(R.id.pallet_item_custom).performClick();
        AnalysisScreens.<SeekBar>dialogView(R.id.hsb_hue_bar).setProgress(30);
        answer(R.id.hsb_ok);
        // After OK in the HSB dialog, the custom slot's bean reports that it now holds palette
        // data.
        assertTrue(((BitmapBean) grid.getAdapter().getItem(6)).isContainDataFlag());
    }

    @Test
    public void lockedTapeRangeFromTheWheelRecolours() throws Exception {
        start("P256V", 60f);
        checkTapeRange(a, 240, 180);
    }

    @Test
    public void toolsIncludingDrawnAndWholeImagePolygons() throws Exception {
        start("P256V", 60f);
        // Five tools, so the AI polygon is row 4, after rectangle, point, line and circle.
        for (int id : new int[]{R.id.object_square, R.id.object_point, R.id.object_line, R.id.object_circle, R.id.object_ai_polygon}) {
            a.findViewById(id).performClick();
        }
        checkRectangle(a, 3, 0.06f);
        // All three values of the AI polygon row read 60, the hot block's temperature.
        assertArrayEquals(new float[]{60f, 60f, 60f}, values(rows(a).get(4)), 0.01f);
        // Hand-drawn: the hint closes itself after 2 s, then a finger circles the hot block.
        a.findViewById(R.id.object_polygon).performClick();
        // Moves the clock 2.1 s on, past the hint's 2 s, so the drawing surface takes touches.
        idle(2100);
        ViewGroup content = a.findViewById(R.id.content_frame_layout);
        // The drawing surface is the last child added to the content frame.
        PathView path = (PathView) content.getChildAt(content.getChildCount() - 1);
        // The box from thermal (35, 25) to (65, 55) is scaled by 3 to image pixels, then mapped
        // through the view's current matrix to screen coordinates.
        float[] p = {35 * 3, 25 * 3, 65 * 3, 25 * 3, 65 * 3, 55 * 3, 35 * 3, 55 * 3};
        ((AnalyserIfrCameraShow) a.findViewById(R.id.analyserIfrCameraShow)).getcurrentMatrix().mapPoints(p);
        long t = SystemClock.uptimeMillis();
        // i runs 0, 2, 4, 6, 8: DOWN at the first corner, MOVE through the other three, then UP at
        // i = 8. Since 8 % 8 = 0, the UP lands on the first corner again and closes the path.
        for (int i = 0; i <= 8; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 8 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            path.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, p[i % 8], p[i % 8 + 1], 0));
        }
        // The drawn polygon gets its own row, number 5, named O2, reading 60 throughout like the
        // AI polygon.
        assertEquals("O2", rows(a).get(5).getAlayzeName());
        assertArrayEquals(new float[]{60f, 60f, 60f}, values(rows(a).get(5)), 0.01f);
    }

    @Test
    public void differenceOfTwoTappedTools() throws Exception {
        start("P256V", 60f);
        checkDifference(a, 3);
    }

    @Test
    public void differenceOfMinAndAverageToolsFillsTheMinColumn() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The columns are chosen before the screen opens: analysis on, max off, min and average
        // on. The screen is opened directly rather than through the hub.
        AppSettingManager.putAnalyzeStatus(c, true);
        AppSettingManager.putMaxAnalyzeStatus(c, false);
        AppSettingManager.putMinAnalyzeStatus(c, true);
        AppSettingManager.putAvgAnalyzeStatus(c, true);
        a = open(TpP256VAnalyzeImageActivity.class, t664("minavg.jpg", "P256V", 60f)).get();
        a.findViewById(R.id.object_square).performClick();
        a.findViewById(R.id.object_point).performClick();
        touch(a, tools(a).get(1), 60, 0);
        ((DirectionalViewPager) a.findViewById(R.id.image_analyze_pager)).setCurrentItem(2);
        // In difference mode, tapping the two tools in turn picks them as the pair to compare.
        a.findViewById(R.id.temp_diff_layout).performClick();
        touch(a, tools(a).get(0), 0, 0);
        touch(a, tools(a).get(1), 0, 0);
        AlalyzeTemperature row = rows(a).get(0);
        // With the max column off it stays null, and the difference goes into the min column,
        // starting with the min_diff text.
        assertNull(row.getMaxAlalyzeTemperature());
        assertTrue(row.getMinAlalyzeTemperature().startsWith(a.getString(R.string.min_diff)));
    }

    @Test
    public void deleteSelectedThenAllTools() throws Exception {
        start("P256V", 60f);
        checkDelete(a);
    }

    @Test
    public void parametersApplyAndRestoreRecomputeTemperatures() throws Exception {
        start("P256V", 60f);
        checkParameters(a);
    }

    @Test
    public void leavingSavesToolsAndSettingsIntoTheFile() throws Exception {
        ActivityController<TpP256VAnalyzeImageActivity> c = start("P256V", 60f);
        File f = new File(a.getIntent().getStringExtra("ifr_full_path"));
        String shown = editAndSave(a);
        // The T664 block is appended on a pool thread after the screen closed.
        assertTrue(TestSupport.waitFor(() -> saved(f) != null && !saved(f).analyser_param.isEmpty()));
        // The T664 block stores emissivity as the whole number 80, where the screen set 0.8.
        assertEquals(80, saved(f).measure_param.emiss);
        // Saving also writes a thumbnail file that is not empty.
        assertTrue(new File(a.mFileThumbnailPath).length() > 0);
        c.pause().stop().destroy();
        checkReopened(TpP256VAnalyzeImageActivity.class, f, shown);
    }

    @Test
    public void leavingWithoutSavingKeepsTheFile() throws Exception {
        start("P256V", 60f);
        checkDiscard(a);
    }

    @Test
    public void fileWithoutT664DataClosesTheScreen() throws Exception {
        // A plain JPEG with no T664 block makes the screen close itself.
        closes(TpP256VAnalyzeImageActivity.class, plainJpeg());
    }

    @Test
    public void damagedT664DataClosesTheScreen() throws Exception {
        // Damaged T664 data also makes the screen close itself.
        closes(TpP256VAnalyzeImageActivity.class, damagedT664());
    }
}
