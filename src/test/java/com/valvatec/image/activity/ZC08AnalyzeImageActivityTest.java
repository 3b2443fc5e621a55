/*
 * Robolectric tests that drive the analysis screen for one camera model through its palette menu,
 * isotherm buttons, measurement tools, tool pages and save path. Each test opens the screen with
 * start(), which gets a controller from fromHub as if the screen were launched from the edit hub
 * with a photo from t664, then clicks views and reads back the rendered bitmap, the latest toast
 * or the saved file. Most deeper checks go to the statically imported AnalysisScreens helpers,
 * which take the activity as their first argument. The field a is replaced by every start call, so
 * assertions after a second start read the newer screen.
 */
package com.valvatec.image.activity;

import static com.valvatec.image.activity.AnalysisScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.DirectionalViewPager;
import android.widget.GridView;

import com.blankj.utilcode.util.GsonUtils;
import com.ndt.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.colorpick.CustomPseudoIRGB;
import com.valvatec.capp.colorpick.PaletteEntity;
import com.valvatec.capp.http.HttpManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import standin.camera.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZC08AnalyzeImageActivityTest {
    /**
     * Activity of the most recent start call; a test that starts twice reaches only the second
     * screen through it.
     */
    private ZC08AnalyzeImageActivity a;

    /**
     * Builds the screen for a photo named after the model, with model and hot passed on to t664,
     * and stores its activity in a. The controller is returned so a test can later pause, stop and
     * destroy that screen.
     */
    private ActivityController<ZC08AnalyzeImageActivity> start(String model, float hot) throws Exception {
        ActivityController<ZC08AnalyzeImageActivity> c = fromHub(ZC08AnalyzeImageActivity.class, "ZC08", t664(model + ".jpg", model, hot));
        a = c.get();
        return c;
    }

    @Test
    public void rendersEachPhotoFromTheEditHub() throws Exception {
        start("K1280", 60f);
        Bitmap k1280 = image(a);
        assertEquals(W, k1280.getWidth());
        // White-hot palette of the file: the hot block is the brightest, the cold corner dark.
        assertEquals(0xFFFFFFFF, k1280.getPixel(50, 40));
        // The low byte is the blue channel; a value below 0x20 means the cold corner renders near
        // black.
        assertTrue((k1280.getPixel(0, 0) & 0xFF) < 0x20);
        start("K1024", 40f);
        // k1280 still holds the first screen's bitmap, so this compares the two models at the same
        // pixel: the other model with a lower hot value must not give the same colour.
        assertNotEquals(k1280.getPixel(50, 40), image(a).getPixel(50, 40));
    }

    @Test
    public void paletteGridOffersTheCameraPalettes() throws Exception {
        // The camera is started so the palette posted below has somewhere to go; the finally block
        // stops it even when an assertion fails.
        CameraStandIn camera = TestSupport.startCamera("K1280", null);
        try {
            PaletteEntity blueRed = new PaletteEntity();
            blueRed.setId(7);
            // A custom palette with two stops, blue at index 0 and red at 255, carried as a JSON
            // string inside the entity.
            blueRed.setPaletteJsonStr(GsonUtils.toJson(Arrays.asList(new CustomPseudoIRGB(0, 0xFF0000FF), new CustomPseudoIRGB(255, 0xFFFF0000))));
            HttpManager.getInstance().sendJsonData2("/api/v1/measure/setCusPalette", GsonUtils.toJson(blueRed), null);
            // Polls until the camera lists custom palettes containing the field name, so the
            // upload has arrived before the screen is opened.
            assertTrue(TestSupport.waitFor(() -> camera.getCustomPalettes().contains("paletteJsonStr")));
            start("K1280", 60f);
            menu(a, 0);
            GridView grid = palettes(11);
            // The grid is expected to hold 11 entries; item 10 is the one that turns the hot block
            // red, the colour of the custom palette's 255 stop.
            assertEquals(11, grid.getAdapter().getCount());
            grid.performItemClick(null, 1, 0);
            assertEquals(0xFF000000, image(a).getPixel(50, 40));
            menu(a, 0);
            grid.performItemClick(null, 10, 0);
            assertEquals(0xFFFF0000, image(a).getPixel(50, 40));
        } finally {
            camera.stop();
        }
    }

    @Test
    public void lockedTapeRangeFromTheWheelRecolours() throws Exception {
        start("K1280", 60f);
        checkTapeRange(a, 150, 100);
    }

    @Test
    public void isothermsMarkTheHotPartOnlyWhenUnlocked() throws Exception {
        start("K1280", 60f);
        a.findViewById(R.id.high_isotherm).performClick();
        idle(300);
        // The high isotherm colours the hot block red but leaves the cold corner alone; the pixels
        // are read only after idle(300).
        assertEquals(0xFFFF0000, image(a).getPixel(50, 40));
        assertNotEquals(0xFFFF0000, image(a).getPixel(0, 0));
        a.findViewById(R.id.none_isotherm).performClick();
        assertEquals(0xFFFFFFFF, image(a).getPixel(50, 40));
        // Menu 3 is opened before the low isotherm click, and the toast text shows that the click
        // is refused until the tape is unlocked.
        menu(a, 3);
        a.findViewById(R.id.low_isotherm).performClick();
        assertEquals("Unlock the colour tape first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toolsReportThePixelsUnderThem() throws Exception {
        start("K1280", 60f);
        // One click on each of the five tool buttons, so rows(a) is expected to list five entries
        // with the polygon last, at index 4.
        for (int id : new int[]{R.id.object_square, R.id.object_point, R.id.object_line, R.id.object_circle, R.id.object_ai_polygon}) {
            a.findViewById(id).performClick();
        }
        assertEquals(5, rows(a).size());
        checkRectangle(a, 1, 0.06f);
        // The edge-following polygon closes around the hot block.
        assertArrayEquals(new float[]{60f, 60f, 60f}, values(rows(a).get(4)), 0.01f);
    }

    @Test
    public void differenceOfTwoTappedTools() throws Exception {
        start("K1280", 60f);
        ((DirectionalViewPager) a.findViewById(R.id.image_analyze_pager)).setCurrentItem(2);
        // The pager is moved to page 2 before the difference button is clicked; with no tools yet,
        // the click only shows a toast.
        a.findViewById(R.id.temp_diff_layout).performClick();
        assertEquals("Add at least two measurement objects first", ShadowToast.getTextOfLatestToast());
        checkDifference(a, 1);
        assertFalse(a.findViewById(R.id.object_square).isEnabled());
    }

    @Test
    public void deleteSelectedThenAllTools() throws Exception {
        start("K1280", 60f);
        checkDelete(a);
    }

    @Test
    public void parametersApplyAndRestoreRecomputeTemperatures() throws Exception {
        start("K1280", 60f);
        checkParameters(a);
    }

    @Test
    public void toolPagesMoveTheIndicator() throws Exception {
        start("K1280", 60f);
        DirectionalViewPager pager = a.findViewById(R.id.image_analyze_pager);
        // There are three tool pages; after moving to the last one, the third indicator dot's
        // background must be the focused drawable, identified through its shadow's creating
        // resource id.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        ViewGroup dots = a.findViewById(R.id.layout_viewpager_indicator);
        View third = dots.getChildAt(2).findViewById(R.id.image_indicator);
        assertEquals(R.drawable.page_indicator_focused, shadowOf(third.getBackground()).getCreatedFromResId());
    }

    @Test
    public void leavingSavesIntoTheFileAndReopensTheSame() throws Exception {
        ActivityController<ZC08AnalyzeImageActivity> c = start("K1280", 60f);
        // The screen was opened on this file through the ifr_full_path extra, and the save writes
        // back into the same file.
        File f = new File(a.getIntent().getStringExtra("ifr_full_path"));
        menu(a, 0);
        // Palette item 1 is picked here, and the saved palette_index is expected to be 1.
        palettes(10).performItemClick(null, 1, 0);
        // editAndSave returns what the screen showed; it is kept so checkReopened can compare it
        // with the reopened screen.
        String shown = editAndSave(a);
        // The T664 block is appended on a pool thread after the screen closed.
        assertTrue(TestSupport.waitFor(() -> saved(f) != null && !saved(f).analyser_param.isEmpty()));
        assertEquals(1, saved(f).palette_param.palette_index);
        assertEquals(80, saved(f).secondary_measure_param.emiss);
        assertTrue(new File(a.mFileThumbnailPath).length() > 0);
        // The first screen is destroyed completely before the same file is opened in a new one.
        c.pause().stop().destroy();
        checkReopened(ZC08AnalyzeImageActivity.class, f, shown);
    }

    @Test
    public void damagedT664DataClosesTheScreen() throws Exception {
        // A file with damaged T664 data must make the screen close rather than show it.
        closes(ZC08AnalyzeImageActivity.class, damagedT664());
    }

    @Test
    public void fileOfNeitherKindIsNotAnalysed() throws Exception {
        // The album gives the edit hub no file type for it, so "analyse" starts nothing.
        File plain = plainJpeg();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPImageEditActivity.class).putExtra("ifr_full_path", plain.getPath());
        TPImageEditActivity hub = Robolectric.buildActivity(TPImageEditActivity.class, intent).setup().get();
        hub.findViewById(R.id.analyze_layout).performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
        // Launched directly with the plain JPEG, the analysis screen must close as well.
        closes(ZC08AnalyzeImageActivity.class, plain);
    }
}
