package com.valvatec.capp.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.bean.FtpItemObj;
import com.valvatec.capp.constant.DownLoadStatus;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.http.HttpApiUrl;
import com.valvatec.capp.utils.CommonUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import standin.camera.CameraStandIn;

/** The camera album (FtpActivity) opened from the album list, over the camera stand-in's FTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FtpActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set at the start of each test and stopped in tearDown.
     */
    private CameraStandIn camera;

    @After
    public void tearDown() {
        camera.stop();
        // Resets the ClientManager singleton so the next test's connection state starts fresh.
        ClientManager.destory();
    }

    /** Home screen, album button, then "Equipment photo" once the album list has the FTP config. */
    private FtpActivity openCameraAlbum() throws Exception {
        MainActivity home = TestSupport.openHome().get();
        home.findViewById(R.id.main_album).performClick();
        // The album list is built from the intent the home screen's album button started.
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView list = albums.findViewById(R.id.album_list_view);
        // A one-element array lets the polling lambda hand the started intent back out.
        Intent[] started = new Intent[1];
        // The album list gets its FTP settings asynchronously, so the click on row 1 is repeated
        // until the intent it starts carries an FTP_INFO extra.
        assertTrue(TestSupport.waitFor(() -> {
            list.performItemClick(list.getChildAt(1), 1, 1);
            started[0] = shadowOf(albums).getNextStartedActivity();
            return started[0].getStringExtra("FTP_INFO") != null;
        }));
        FtpActivity ftp = Robolectric.buildActivity(FtpActivity.class, started[0]).setup().get();
        // Advances the main looper by 1.6 s of virtual time, so work the screen posts with a delay
        // during setup runs before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return ftp;
    }

    /** The camera's folders: two photos with thumbnails, an MP4 and an IRGD recording (thumbnail too). */
    private File sampleFolder() throws Exception {
        File root = tmp.newFolder("camera");
        for (String dir : new String[]{"SourceImage", "ThumbnailImage", "SourceVideo", "IrgdVideo", "ThumbnailVideo"}) {
            new File(root, dir).mkdirs();
        }
        // A 32 × 24 temperature grid that is zero everywhere except entry 5, which is 80.
        float[] temps = new float[32 * 24];
        temps[5] = 80f;
        for (String name : new String[]{"IRI_20240105_101500", "IRI_20240105_101600"}) {
            File photo = TestSupport.writeT664Photo(new File(root, "SourceImage/" + name + ".jpg"), "K640", 32, 24, temps);
            CommonUtil.saveThumbnailImage(photo.getPath(), root + "/ThumbnailImage/THUMB_" + name + ".jpg");
        }
        TestSupport.writeRecording(new File(root, "SourceVideo/IRI_20240105_102000.mp4"), "K640");
        TestSupport.writeRecording(new File(root, "IrgdVideo/IRI_20240105_102100.irgd"), "K640");
        // Only the IRGD recording gets a camera-side thumbnail, taken from the first photo; the
        // MP4 has none.
        CommonUtil.saveThumbnailImage(root + "/SourceImage/IRI_20240105_101500.jpg", root + "/ThumbnailVideo/THUMB_IRI_20240105_102100.jpg");
        return root;
    }

    /**
     * True once the grid item at that position reports DownLoadStatus.FINISH.
     */
    private static boolean finished(GridView grid, int item) {
        return ((FtpItemObj) grid.getAdapter().getItem(item)).getDownLoadStatus() == DownLoadStatus.FINISH;
    }

    @Test
    public void listsAndDownloadsPhotosAndVideos() throws Exception {
        camera = TestSupport.startCamera("K640", sampleFolder());
        FtpActivity ftp = openCameraAlbum();
        GridView grid = ftp.findViewById(R.id.lv_activity_ftp);
        // Photo mode lists the two photos; position 1 is IRI_20240105_101600, the only photo
        // downloaded, as the names below confirm.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
        grid.performItemClick(null, 1, 1);
        ftp.findViewById(R.id.civ_download).performClick();
        assertTrue(TestSupport.waitFor(() -> finished(grid, 1)));

        // Video mode lists the MP4 and the IRGD recording, and both are selected.
        ftp.findViewById(R.id.video_button_view).performClick();
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ftp.findViewById(R.id.civ_download).performClick();
        assertTrue(TestSupport.waitFor(() -> finished(grid, 0) && finished(grid, 1)));
        String root = CommonUtil.getAbsoluteEnvironmentRootPath(ftp);
        // Downloads land under the app's root with "_FTP" added to the name; the IRGD file goes to
        // SourceVideo, not IrgdVideo.
        String[] names = {"SourceImage/IRI_20240105_101600_FTP.jpg", "SourceVideo/IRI_20240105_102000_FTP.mp4",
                "SourceVideo/IRI_20240105_102100_FTP.irgd"};
        // The array index doubles as the type stored in the database: 0 photo, 1 MP4, 2 IRGD.
        for (int type = 0; type < 3; type++) {
            File file = new File(root, names[type]);
            assertTrue(file.isFile());
            assertEquals(type, FileHelper.getInstance().getFileByPath(file.getPath()).get(0).getType());
            // The thumbnail name swaps the extension for .jpg, e.g. IRI_20240105_102100_FTP.irgd
            // gives THUMB_IRI_20240105_102100_FTP.jpg. It is polled because it may be written
            // after the download is marked finished.
            File thumb = new File(root, "ThumbnailImage/THUMB_" + file.getName().replaceAll("\\.\\w+$", ".jpg"));
            assertTrue(names[type], TestSupport.waitFor(thumb::isFile));
        }
        // One database row per downloaded file, and no toast at all across the run.
        assertEquals(3, FileHelper.getInstance().getAllAscByTime().size());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aDownloadedVideosThumbnailIsItsFirstFrame() throws Exception {
        File root = tmp.newFolder("videos");
        new File(root, "SourceImage").mkdirs();
        new File(root, "SourceVideo").mkdirs();
        TestSupport.writeRecording(new File(root, "SourceVideo/IRI_20240105_102000.mp4"), "K640");
        // A file named as a video but holding text: it is still downloaded and recorded, but no
        // thumbnail can be made from it.
        Files.write(new File(root, "SourceVideo/IRI_20240105_102200.mp4").toPath(), "not a video".getBytes());
        camera = TestSupport.startCamera("K640", root);
        FtpActivity ftp = openCameraAlbum();
        // SourceImage is empty, so photo mode reports that there is no file.
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast(ftp.getString(R.string.download_tip_no_file))));
        ftp.findViewById(R.id.video_button_view).performClick();
        GridView grid = ftp.findViewById(R.id.lv_activity_ftp);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        ftp.findViewById(R.id.civ_download).performClick();
        // Both videos have database rows once the count reaches 2, the text file included.
        assertTrue(TestSupport.waitFor(() -> FileHelper.getInstance().getAllAscByTime().size() == 2));
        String thumbs = CommonUtil.getAbsoluteEnvironmentRootPath(ftp) + "/ThumbnailImage/";
        // The recording's frame: dark on the left, bright on the right.
        Bitmap thumb = BitmapFactory.decodeFile(thumbs + "THUMB_IRI_20240105_102000_FTP.jpg");
        // The thumbnail is sampled on its middle row at the leftmost and rightmost pixels; the red
        // channel must be below 60 on the left and above 200 on the right.
        int y = thumb.getHeight() / 2;
        assertTrue(Color.red(thumb.getPixel(0, y)) < 60 && Color.red(thumb.getPixel(thumb.getWidth() - 1, y)) > 200);
        assertFalse(new File(thumbs + "THUMB_IRI_20240105_102200_FTP.jpg").exists());
    }

    @Test
    public void listsTheFoldersOfACameraBrowsedByFolder() throws Exception {
        File root = tmp.newFolder("t120v");
        // A T120V camera is browsed by folder: DCIM/100A and DCIM/101A hold two photos each, on an
        // 8 × 6 grid of zero temperatures (48 values).
        for (String name : new String[]{"100A/IRI_1.jpg", "100A/IRI_2.jpg", "101A/IRI_3.jpg", "101A/IRI_4.jpg"}) {
            new File(root, "DCIM/" + name).getParentFile().mkdirs();
            TestSupport.writeT664Photo(new File(root, "DCIM/" + name), "T120V", 8, 6, new float[48]);
        }
        camera = TestSupport.startCamera("T120V", root);
        FtpActivity ftp = openCameraAlbum();
        GridView dirs = ftp.findViewById(R.id.ftp_dir_gridview);
        assertTrue(TestSupport.waitFor(() -> dirs.getAdapter().getCount() == 2));
        // Folder position 1 is 101A, whose first listed photo must be IRI_3.jpg.
        dirs.performItemClick(null, 1, 1);
        GridView grid = ftp.findViewById(R.id.lv_activity_ftp);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
        assertEquals("IRI_3.jpg", ((FtpItemObj) grid.getAdapter().getItem(0)).getInfraredImg().getFtpFile().getName());
    }

    @Test
    public void aStoppedFtpServerIsReported() throws Exception {
        // No folder is passed, so the FTP connection fails.
        camera = TestSupport.startCamera("K640", null);
        FtpActivity ftp = openCameraAlbum();
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast(ftp.getString(R.string.app_connnect_fail))));
        // The listing has ended once the screen's one worker thread runs a task queued after it.
        ReflectionHelpers.<ExecutorService>getField(ftp, "mExecutorService").submit(() -> { }).get(10, TimeUnit.SECONDS);
        // Runs anything the ended listing posted to the main thread, so a toast shown afterwards
        // would now be the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        // The connection-failure toast must still be the last one shown.
        assertEquals(ftp.getString(R.string.app_connnect_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoFolderThatCannotBeListedBesideAnEmptyOneIsReported() throws Exception {
        File root = tmp.newFolder("noIrgd");
        camera = TestSupport.startCamera("K640", root);
        assertTrue(new File(root, "IrgdVideo").delete());
        FtpActivity ftp = openCameraAlbum();
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast(ftp.getString(R.string.download_tip_no_file))));
        ftp.findViewById(R.id.video_button_view).performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast(ftp.getString(R.string.download_tip_get_file_fail))));
        // After the failure the progress dialog held in field pd must be closed.
        assertFalse(ReflectionHelpers.<Dialog>getField(ftp, "pd").isShowing());
    }

    @Test
    public void aCameraThatReportsNoTypeIsListed() throws Exception {
        camera = TestSupport.startCamera("K640", sampleFolder());
        // With the device type cleared, the album list is skipped and the FTP_INFO JSON is built
        // by hand, with the password Base64-encoded.
        ClientManager.getInstance().setDeviceType(null);
        String info = new JSONObject().put("source_image_uri", "/SourceImage/")
                .put("ftp_server_addr", HttpApiUrl.CAMERA_IP).put("ftp_server_port", camera.getFtpPort())
                .put("ftp_user", "ftp").put("ftp_passwd", Base64.getEncoder().encodeToString("ftp".getBytes())).toString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FtpActivity.class).putExtra("FTP_INFO", info);
        FtpActivity ftp = Robolectric.buildActivity(FtpActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        GridView grid = ftp.findViewById(R.id.lv_activity_ftp);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
    }

    @Test
    public void aFailedDownloadEndsTheDownload() throws Exception {
        camera = TestSupport.startCamera("K640", sampleFolder());
        FtpActivity ftp = openCameraAlbum();
        GridView grid = ftp.findViewById(R.id.lv_activity_ftp);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
        // The server goes away after listing, so the download that follows fails.
        camera.stop();
        grid.performItemClick(null, 1, 1);
        ftp.findViewById(R.id.civ_download).performClick();
        assertTrue(TestSupport.waitFor(() -> ShadowToast.showedToast(ftp.getString(R.string.download_tip_file_download_error))));
        // The back button still closes the screen after a failed download.
        ftp.findViewById(R.id.ftp_back_clickimageview).performClick();
        assertTrue(ftp.isFinishing());
    }

    @Test
    public void aDownloadGoesOnWhenTheModeIsSwitched() throws Exception {
        camera = TestSupport.startCamera("K640", sampleFolder());
        FtpActivity ftp = openCameraAlbum();
        GridView grid = ftp.findViewById(R.id.lv_activity_ftp);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getCount() == 2));
        // The screen's one worker thread waits, so the download starts after the switch.
        CountDownLatch hold = new CountDownLatch(1);
        // execute queues the blocking task ahead of the download, which therefore can only start
        // after the switch to video mode.
        ReflectionHelpers.<ExecutorService>getField(ftp, "mExecutorService").execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        grid.performItemClick(null, 1, 1);
        ftp.findViewById(R.id.civ_download).performClick();
        ftp.findViewById(R.id.video_button_view).performClick();
        hold.countDown();
        File photo = new File(CommonUtil.getAbsoluteEnvironmentRootPath(ftp), "SourceImage/IRI_20240105_101600_FTP.jpg");
        // The photo chosen before the switch still gets its file and exactly one database row,
        // with no error toast.
        assertTrue(TestSupport.waitFor(() -> FileHelper.getInstance().getFileByPath(photo.getPath()).size() == 1));
        assertTrue(photo.isFile());
        assertFalse(ShadowToast.showedToast(ftp.getString(R.string.download_tip_file_download_error)));
    }
}
