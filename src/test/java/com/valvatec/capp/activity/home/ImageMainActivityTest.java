/*
 * Tests the photo viewer, ImageMainActivity, on files written into the app's SourceImage and
 * SourceVideo folders under the w360dp-h640dp qualifier with native graphics. Each test writes
 * photos or recordings with TestSupport helpers. It then opens the viewer through open, which
 * fills the file table only when it is empty and passes the IRI paths in newest-first order. Tests
 * that insert their own DbFile rows before calling open therefore keep exactly those rows.
 * Assertions read the viewer's views, its popups and dialogs, and the intents it starts for
 * sharing, the map, editing and video analysis.
 */
package com.valvatec.capp.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.album.AnalyzeVideoActivity;
import com.valvatec.capp.activity.album.ZC08AnalyzeVideoActivity;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.activity.map.guidemap.SingleImgGuideMapActivity;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.DataUtils;
import com.valvatec.capp.utils.DateUtils;
import com.valvatec.guidejui.VideoFrameParam;
import com.valvatec.guidejui.VideoHeader;
import com.valvatec.image.activity.TPImageEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The photo viewer, opened from the album grid on the photos and videos the app holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageMainActivityTest {

    /**
     * The Robolectric application, used both as the context for file paths and table refreshes and
     * as the source of the latest popup window.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private File file(String dir, String name) {
        // Each call makes the folder if needed. The returned file is not created, so the caller
        // decides what is written into it.
        File folder = new File(CommonUtil.getAbsoluteEnvironmentRootPath(app), dir);
        folder.mkdirs();
        return new File(folder, name);
    }

    /** A photo as the live view captures it (T664, its capture time inside). */
    private String photo(String name, String device) throws Exception {
        // Each photo is 8 by 6 pixels with 8 × 6 = 48 temperature values, all zero. The device
        // string is the camera type written into the capture.
        return TestSupport.writeT664Photo(file("SourceImage", name), device, 8, 6, new float[48]).getPath();
    }

    /** The file table filled as the album screens fill it, then the viewer opened as the album grid opens it. */
    private ImageMainActivity open(String path) {
        // Refreshes only an empty table, so rows a test inserted before opening are not joined by
        // rows read from disk.
        if (FileHelper.getInstance().getAllAscByTime().isEmpty()) {
            DataUtils.refreshDat2DbByType(app, 0);
            DataUtils.refreshDat2DbByType(app, 1);
        }
        ArrayList<String> paths = new ArrayList<>();
        for (DbFile f : FileHelper.getInstance().getAllAscByTimeDesc()) {
            // Only names containing IRI are paged. VIS_ partner photos stay out of the list, while
            // IRI_V recordings are kept.
            if (f.getName().contains("IRI")) {
                paths.add(f.getPath());
            }
        }
        // The viewer opens at path and pages through paths. The is_main_activity extra matches
        // what the album grid passes.
        Intent intent = new Intent(app, ImageMainActivity.class).putExtra("ifr_full_path", path)
                .putExtra("is_main_activity", true).putStringArrayListExtra("ifr_full_path_list", paths);
        return Robolectric.buildActivity(ImageMainActivity.class, intent).setup().get();
    }

    /** An old-protocol IR record (.irgd) of a camera: two frames. */
    private String irgdRecord(String name, String camera) throws Exception {
        VideoHeader header = new VideoHeader();
        header.camera = camera;
        // The header describes a 32 by 24 record at 1 frame per second, so each frame holds 32 ×
        // 24 = 768 values.
        header.video_width = 32;
        header.video_height = 24;
        header.video_fps = 1;
        String path = file("SourceVideo", name).getPath();
        short[][] frames = new short[2][32 * 24];
        for (int frame = 0; frame < 2; frame++) {
            // Frame 0 is filled with 6000 and frame 1 with 6000 + 300 = 6300, so the two frames
            // differ.
            Arrays.fill(frames[frame], (short) (6000 + 300 * frame));
        }
        TestSupport.writeIrgdRecord(path, header, new VideoFrameParam(), frames, null);
        return path;
    }

    private static String text(ImageMainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesWithDateAndTimeAndShowsVisibleImage() throws Exception {
        String newer = photo("IRI_20240302_101500.jpg", "K640");
        // The older IRI photo shares its timestamp 20240301_090000 with the VIS photo written
        // next, which makes that file its visible partner.
        photo("IRI_20240301_090000.jpg", "K640");
        TestSupport.writeT664Photo(file("SourceImage", "VIS_20240301_090000.jpg"), "K640", 8, 6, new float[48]);
        ImageMainActivity viewer = open(newer);
        String taken = T664IrParamsUtils.getInstance().openFile(newer).getPhotoCreateTime();
        // The title splits the capture time into a date view and a time view. Joining them with
        // one space must give back the time stored in the photo.
        assertEquals(taken, text(viewer, R.id.title_date) + " " + text(viewer, R.id.title_time));
        // The newer photo has no VIS file with its timestamp, so the visible-image button is
        // dimmed to 0.3. On page 1, the older photo with a partner, it is fully opaque.
        assertEquals(0.3f, viewer.findViewById(R.id.vl_layout).getAlpha(), 0f);
        ((ViewPager) viewer.findViewById(R.id.mainviewpager)).setCurrentItem(1);
        assertEquals(1f, viewer.findViewById(R.id.vl_layout).getAlpha(), 0f);
        viewer.findViewById(R.id.vl_layout).performClick();
        TextView vis = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.vis_image_name);
        assertEquals("VIS_20240301_090000.jpg", vis.getText().toString());
    }

    @Test
    public void anSrirPhotoShowsItsSrviPartner() throws Exception {
        String srir = photo("SRIR_20240301_090000.jpg", "K640");
        TestSupport.writeT664Photo(file("SourceImage", "SRVI_20240301_090000.jpg"), "K640", 8, 6, new float[48]);
        // Only table type 0 is refreshed here, and the viewer gets a list holding the SRIR path
        // alone, because open would page only IRI names.
        DataUtils.refreshDat2DbByType(app, 0);
        Intent intent = new Intent(app, ImageMainActivity.class).putExtra("ifr_full_path", srir)
                .putExtra("is_main_activity", true).putStringArrayListExtra("ifr_full_path_list", new ArrayList<>(Arrays.asList(srir)));
        ImageMainActivity viewer = Robolectric.buildActivity(ImageMainActivity.class, intent).setup().get();
        assertEquals(1f, viewer.findViewById(R.id.vl_layout).getAlpha(), 0f);
        viewer.findViewById(R.id.vl_layout).performClick();
        TextView vis = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.vis_image_name);
        // An SRIR photo is paired with the SRVI file that carries the same timestamp.
        assertEquals("SRVI_20240301_090000.jpg", vis.getText().toString());
    }

    @Test
    public void aDamagedPhotoShowsTheDateKeptForIt() throws Exception {
        // A five-byte file stands under an IRI photo's name. The viewer is expected to show the
        // date kept in the file's table row, not a date read from the file.
        File damaged = file("SourceImage", "IRI_20240304_101500.jpg");
        try (FileOutputStream out = new FileOutputStream(damaged)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        DbFile row = new DbFile();
        row.setPath(damaged.getPath());
        row.setDate(damaged.lastModified());
        // Inserting the row first means open skips the table refresh, so this row is the viewer's
        // only entry.
        FileHelper.getInstance().insertFile(row);
        ImageMainActivity viewer = open(damaged.getPath());
        assertEquals(DateUtils.getStringDateStamp(row.getDate()), text(viewer, R.id.title_date) + " " + text(viewer, R.id.title_time));
    }

    @Test
    public void sharesThroughFileProviderAndShowsInfo() throws Exception {
        // TestSupport.forgetFileProviderRoots is called before the viewer opens, so the share's
        // content URI is built for this test's files.
        TestSupport.forgetFileProviderRoots();
        ImageMainActivity viewer = open(photo("IRI_20240302_101500.jpg", "K640"));
        viewer.findViewById(R.id.share_layout).performClick();
        // The share starts a chooser; the send intent it wraps carries the photo as EXTRA_STREAM.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Only scheme and authority are compared, because the rest of the URI depends on the file
        // path.
        assertEquals("content://com.valvatec.capp.fileprovider", uri.getScheme() + "://" + uri.getAuthority());
        viewer.findViewById(R.id.info_layout).performClick();
        TextView name = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.image_info_name);
        assertEquals("IRI_20240302_101500.jpg", name.getText().toString());
    }

    @Test
    public void deletesPhotoFileAndRow() throws Exception {
        String a = photo("IRI_20240302_101500.jpg", "K640");
        String b = photo("IRI_20240301_090000.jpg", "K640");
        ImageMainActivity viewer = open(a);
        viewer.findViewById(R.id.delect_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
        assertFalse(new File(a).exists());
        // After the first delete, both the file and its table row for a are gone, and only b's row
        // remains.
        assertEquals(0, FileHelper.getInstance().getFileByPath(a).size());
        assertEquals(1, FileHelper.getInstance().getAllAscByTime().size());
        // The viewer now shows b, so the second delete removes it. With no photo left, the viewer
        // finishes.
        viewer.findViewById(R.id.delect_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
        assertFalse(new File(b).exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void mapOfPhotoWithLocation() throws Exception {
        File jpeg = file("SourceImage", "IRI_20240302_101500.jpg");
        // A plain JPEG with no T664 data, saved through ImageUtils. Only its table row carries the
        // latitude 30.5 and longitude 114.25.
        ImageUtils.save(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), jpeg, Bitmap.CompressFormat.JPEG);
        DbFile row = new DbFile();
        row.setPath(jpeg.getPath());
        row.setDate(jpeg.lastModified());
        row.setLatitude(30.5);
        row.setLongtitude(114.25);
        FileHelper.getInstance().insertFile(row);
        ImageMainActivity viewer = open(jpeg.getPath());
        // The map button is fully opaque only because the row has a location. The map screen
        // receives the same path under ifr_full_path.
        assertEquals(1f, viewer.findViewById(R.id.map_layout).getAlpha(), 0f);
        viewer.findViewById(R.id.map_layout).performClick();
        Intent map = shadowOf(viewer).getNextStartedActivity();
        assertEquals(SingleImgGuideMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(jpeg.getPath(), map.getStringExtra("ifr_full_path"));
    }

    @Test
    public void editOpensTheHubForTheKind() throws Exception {
        // The three photos are expected to page newest first. A P256V capture dated 0303, a K640
        // capture dated 0302 and a TP photo dated 0301 give pages 0, 1 and 2.
        String p = photo("IRI_20240303_101500.jpg", "P256V");
        photo("IRI_20240302_101500.jpg", "K640");
        TestSupport.writeTpPhoto(file("SourceImage", "IRI_20240301_090000.jpg"));
        ImageMainActivity viewer = open(p);
        viewer.findViewById(R.id.edit_layout).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(TPImageEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit hub gets the kind of photo as ifr_file_type. Here that is P256V for page 0,
        // ZC08 for the K640 capture and T120V for the TP photo.
        assertEquals("P256V", edit.getStringExtra("ifr_file_type"));
        ((ViewPager) viewer.findViewById(R.id.mainviewpager)).setCurrentItem(1);
        viewer.findViewById(R.id.edit_layout).performClick();
        assertEquals("ZC08", shadowOf(viewer).getNextStartedActivity().getStringExtra("ifr_file_type"));
        ((ViewPager) viewer.findViewById(R.id.mainviewpager)).setCurrentItem(2);
        viewer.findViewById(R.id.edit_layout).performClick();
        assertEquals("T120V", shadowOf(viewer).getNextStartedActivity().getStringExtra("ifr_file_type"));
    }

    @Test
    public void videoOpensItsAnalysisScreen() throws Exception {
        // A C640P .irgd record and a K640 .mp4 recording. Both names contain IRI, so both are
        // paged, the newer irgd first.
        String irgd = irgdRecord("IRI_V20240302_101500.irgd", "C640P");
        String mp4 = TestSupport.writeRecording(file("SourceVideo", "IRI_V20240301_090000.mp4"), "K640").getPath();
        ImageMainActivity viewer = open(irgd);
        ViewPager pager = viewer.findViewById(R.id.mainviewpager);
        // Pages are tagged with their position, so the Integer 0 finds the first page's view and a
        // click on it starts analysis of that file.
        pager.findViewWithTag(0).performClick();
        Intent analyze = shadowOf(viewer).getNextStartedActivity();
        assertEquals(AnalyzeVideoActivity.class.getName(), analyze.getComponent().getClassName());
        assertEquals(irgd, analyze.getStringExtra(Constants.LOCAL_DBFILE));
        pager.setCurrentItem(1);
        pager.findViewWithTag(1).performClick();
        analyze = shadowOf(viewer).getNextStartedActivity();
        // The K640 mp4 opens the ZC08 analysis screen, while the C640P irgd opens
        // AnalyzeVideoActivity. Both receive the path under Constants.LOCAL_DBFILE.
        assertEquals(ZC08AnalyzeVideoActivity.class.getName(), analyze.getComponent().getClassName());
        assertEquals(mp4, analyze.getStringExtra(Constants.LOCAL_DBFILE));
    }
}
