/*
 * Checks the TP analysis screen, opened the way the edit hub opens it for kind T120V, on TP photos
 * of P120V and T120V devices that each carry a hot block. Each test starts a screen and hands it
 * to shared helpers imported from AnalysisScreens. Together they cover rendering, built-in and
 * custom palettes, tape range, measuring tools and their differences, deletion, parameters, saving
 * into the file and leaving without saving.
 */
package com.valvatec.image.activity;

import static com.valvatec.image.activity.AnalysisScreens.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.support.v4.view.DirectionalViewPager;
import android.widget.GridView;
import android.widget.SeekBar;

import com.ndt.capp.R;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.image.utils.GuideImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TpAnalyzeImageActivityTest {
    /**
     * Set by every start call, so a test that starts twice works on the second screen from then
     * on.
     */
    private TpAnalyzeImageActivity a;

    /**
     * The hub kind is always T120V; the device name only sets the file name and the model written
     * by tp, with the hot block at temperature hot.
     */
    private ActivityController<TpAnalyzeImageActivity> start(String device, float hot) throws Exception {
        ActivityController<TpAnalyzeImageActivity> c = fromHub(TpAnalyzeImageActivity.class, "T120V", tp(device + ".jpg", device, hot));
        a = c.get();
        return c;
    }

    @Test
    public void rendersEachFileFromTheEditHub() throws Exception {
        start("P120V", 60f);
        Bitmap p120v = image(a);
        // The shown image is three times the thermal width, so image pixels are thermal pixels
        // times three.
        assertEquals(TW * 3, p120v.getWidth());
        // Point (150, 120) is thermal pixel (50, 40), expected inside the hot block, and (3, 3) is
        // background. The hot point must be brighter by more than 100.
        assertTrue(brightness(p120v.getPixel(150, 120)) > brightness(p120v.getPixel(3, 3)) + 100);
        start("T120V", 40f);
        // A T120V file at 40 degrees must render a different colour at the same point.
        assertNotEquals(p120v.getPixel(150, 120), image(a).getPixel(150, 120));
    }

    @Test
    public void builtInAndCustomPalettesRecolour() throws Exception {
        start("P120V", 60f);
        int before = image(a).getPixel(3, 3);
        menu(a, 0);
        GridView grid = palettes(7);
        // Item 1 is a built-in palette; item 6 is the custom slot, used below.
        grid.performItemClick(null, 1, 0);
        int builtIn = image(a).getPixel(3, 3);
        assertNotEquals(before, builtIn);
        menu(a, 0);
        grid.performItemClick(null, 6, 0);
        grid.getAdapter().getView(6, null, grid).findViewById(R.id.pallet_item_custom).performClick();
        // Hue 30 and OK in the HSB dialog write Custom/palette.raw under the app root, at least
        // 1024 bytes long.
        AnalysisScreens.<SeekBar>dialogView(R.id.hsb_hue_bar).setProgress(30);
        answer(R.id.hsb_ok);
        assertTrue(new File(CommonUtil.getAbsoluteEnvironmentRootPath(a) + "/Custom/palette.raw").length() >= 1024);
        // Applying the custom slot must change the colour again, away from the built-in palette.
        grid.getAdapter().getView(6, null, grid).findViewById(R.id.pallet_item_apply).performClick();
        assertNotEquals(builtIn, image(a).getPixel(3, 3));
    }

    @Test
    public void lockedTapeRangeFromTheWheelRecolours() throws Exception {
        start("P120V", 60f);
        checkTapeRange(a, 240, 180);
    }

    @Test
    public void toolsReportThePixelsUnderThem() throws Exception {
        start("P120V", 60f);
        // One tool of each kind (rectangle, point, line, circle), so four rows are expected.
        for (int id : new int[]{R.id.object_square, R.id.object_point, R.id.object_line, R.id.object_circle}) {
            a.findViewById(id).performClick();
        }
        assertEquals(4, rows(a).size());
        checkRectangle(a, 3, 0.15f);
    }

    @Test
    public void differenceOfTwoTappedTools() throws Exception {
        start("P120V", 60f);
        checkDifference(a, 3);
    }

    @Test
    public void refusedDifferenceLeavesTheNextToolsShowingRows() throws Exception {
        start("P120V", 60f);
        ((DirectionalViewPager) a.findViewById(R.id.image_analyze_pager)).setCurrentItem(2);
        a.findViewById(R.id.temp_diff_layout).performClick();
        assertEquals(a.getString(R.string.please_add_2_analysis_objects_first), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.object_square).performClick();
        a.findViewById(R.id.object_point).performClick();
        // Tools added after the refusal still get rows, so the refused difference leaves adding
        // tools working as before.
        assertEquals(2, rows(a).size());
    }

    @Test
    public void deleteSelectedThenAllTools() throws Exception {
        start("P120V", 60f);
        checkDelete(a);
    }

    @Test
    public void parametersApplyAndRestoreRecomputeTemperatures() throws Exception {
        start("P120V", 60f);
        checkParameters(a);
    }

    @Test
    public void leavingSavesToolsAndSettingsIntoTheFile() throws Exception {
        ActivityController<TpAnalyzeImageActivity> c = start("P120V", 60f);
        File f = new File(a.getIntent().getStringExtra("ifr_full_path"));
        String shown = editAndSave(a);
        GuideImage saved = new GuideImage();
        assertTrue(saved.openFile(f.getPath()));
        // The edits made by editAndSave end up in the file as one analyser and emissivity 0.8.
        assertEquals(1, saved.getGuideIrImageBaseInfo().getAnalyserListCount());
        assertEquals(0.8f, saved.getGuideIrImageBaseInfo().getEmiss(), 0.001f);
        // The first screen is destroyed before checkReopened opens a new screen on the same file
        // and compares it with what was shown.
        c.pause().stop().destroy();
        checkReopened(TpAnalyzeImageActivity.class, f, shown);
    }

    @Test
    public void savedExtremeCursorsStayInImagePixels() throws Exception {
        start("P120V", 60f);
        File f = new File(a.getIntent().getStringExtra("ifr_full_path"));
        a.findViewById(R.id.object_point).performClick();
        // Back, then OK in the save dialog, writes the point tool and the extreme cursors into the
        // file.
        a.findViewById(R.id.back_guide_clickimageview).performClick();
        answer(com.valvatec.capp.R.id.dialog_normal_ok);
        GuideImage saved = new GuideImage();
        assertTrue(saved.openFile(f.getPath()));
        // The hottest pixel is the hot block's first, (40, 30); readers multiply stored points by 3.
        assertEquals(40, saved.getGuideIrImageBaseInfo().getMaxTempXPoint());
        assertEquals(30, saved.getGuideIrImageBaseInfo().getMaxTempYPoint());
    }

    @Test
    public void leavingWithoutSavingKeepsTheFile() throws Exception {
        start("P120V", 60f);
        checkDiscard(a);
    }
}
