/*
 * Drives the album list screen and the album grid through Robolectric, on tiny T664 photos written
 * with TestSupport into the app's SourceImage folder, and checks both what the screens show and
 * what lands in the album, link and file tables. Each test writes its photos before opening a
 * screen, so the screen's scan finds them, and then waits on the main looper for that scan. With
 * photos from two days, the grid has four cells: a date header at positions 0 and 2, NEW at 1 and
 * OLD at 3. The helpers idle the looper around each tap so that the views are laid out and the
 * posted work after the tap has run.
 */
package com.valvatec.capp.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.ImageMainActivity;
import com.valvatec.capp.activity.map.guidemap.GuideMapActivity;
import com.valvatec.capp.activity.pdf.BuildPdfActivity;
import com.valvatec.capp.constant.Constants;
import com.valvatec.capp.db.Album;
import com.valvatec.capp.db.AlbumFileER;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.AlbumFileERHelper;
import com.valvatec.capp.db.dbhelper.AlbumHelper;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.bluetooth.BluetoothChatService;
import com.valvatec.capp.utils.bluetooth.SendingPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The album list and the album grid, on photos the app's own writer made in its photo folder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumsTest {

    /**
     * The application is the context for every intent, the photo folder and the string lookups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Photos taken on two days (newest first in the grid: header, NEW, header, OLD). */
    private static final String NEW = "IRI_20240302_101500.jpg", OLD = "IRI_20240301_090000.jpg";

    /**
     * Writes an 8x6 photo of 48 temperatures, all 0 °C, with the given file name and returns its
     * path. Calling it again with the same name rewrites the file and gives the same path, which
     * is how several tests get OLD's path to compare against.
     */
    private String photo(String name) throws Exception {
        File dir = new File(CommonUtil.getAbsoluteEnvironmentRootPath(app), "SourceImage");
        dir.mkdirs();
        return TestSupport.writeT664Photo(new File(dir, name), "K640", 8, 6, new float[48]).getPath();
    }

    /**
     * Moves the main looper 100 ms forward, so posted and briefly delayed work runs and layout is
     * done.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Idling first matters because findViewHolderForAdapterPosition gives null for a cell that is
     * not laid out yet, and the tap would then throw. Idling afterwards lets the click's own
     * posted work finish.
     */
    private static void tap(RecyclerView grid, int position) {
        idle();
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The grid of all photos, as the album list opens it; it rescans the photo folder first. */
    private AlbumDetailActivity allPhotos(boolean main) throws Exception {
        // The album name extra is the localized "all photos" string, which selects the grid of
        // every photo instead of one album.
        Intent intent = new Intent(app, AlbumDetailActivity.class).putExtra("is_main_activity", main)
                .putExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG, app.getString(R.string.all_photos));
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.album_detail_recyclerView);
        // The count of four is two date headers plus two photos. waitFor gives up after ten
        // seconds, and the assertion then fails.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 4));
        return album;
    }

    /**
     * Returns the dialog it tapped so that the caller can edit the field and tap OK again. A
     * rejected name leaves the same dialog open.
     */
    private static Dialog dialogOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_input_text_ok).performClick();
        return dialog;
    }

    @Test
    public void albumIsCreatedFilledAndDeleted() throws Exception {
        photo(NEW);
        photo(OLD);
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class,
                new Intent(app, AlbumsActivity.class).putExtra("is_main_activity", true)).setup().get();
        ListView list = albums.findViewById(R.id.album_list_view);
        // The list screen has registered both photos in the file table once it holds two rows.
        assertTrue(TestSupport.waitFor(() -> FileHelper.getInstance().getAllAscByTime().size() == 2));
        // Tapping the list's third row brings up the name dialog, and its first OK, with the field
        // empty, only shows the "enter a name" toast.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Dialog dialog = dialogOk();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.enter_the_name_of_the_album)));
        ((EditText) dialog.findViewById(R.id.dialog_input_text_edit)).setText(app.getString(R.string.equipment_photo));
        dialogOk();
        assertTrue(ShadowToast.showedToast(app.getString(R.string.album_already_exists)));
        ((EditText) dialog.findViewById(R.id.dialog_input_text_edit)).setText("Pumps");
        dialogOk();
        // "Pumps" is accepted after the localized equipment-photo name was refused as already
        // existing, so the dialog closes and the import sheet opens.
        assertFalse(dialog.isShowing());

        PopupWindow importSheet = shadowOf(app).getLatestPopupWindow();
        // The import sheet lists the photos like the grid does, so position 3 is OLD, which the
        // next assertion confirms through the link table.
        tap(importSheet.getContentView().findViewById(R.id.import_image_recyclerView), 3);
        importSheet.getContentView().findViewById(R.id.import_image_confirm).performClick();
        assertEquals(photo(OLD), AlbumFileERHelper.getInstance().getAllByAlbumName("Pumps").get(0).getPath());
        idle();
        // Row 2 now holds the new album, with one photo linked.
        View row = list.getChildAt(2);
        assertEquals("Pumps", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());

        // Swipe the row left and tap the delete button it reveals.
        float y = row.getTop() + row.getHeight() / 2f;
        // Each triple is action and x position, sent at the row's vertical centre: down at 300,
        // then moves to 250 and 20, then up at 20, a 280 px swipe to the left.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], y, 0));
        }
        idle();
        ((ViewGroup) list.getChildAt(2)).getChildAt(1).performClick();
        assertTrue(AlbumHelper.getInstance().getAllDesc().isEmpty());
        assertTrue(AlbumFileERHelper.getInstance().getAllByAlbumName("Pumps").isEmpty());
        // Deleting the album removes its row and its links, and three rows remain.
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void albumThumbnailSkipsALinkWithoutAFileRow() throws Exception {
        // A linked photo outside the photo folder, so it has no row in the file table.
        File orphan = TestSupport.writeT664Photo(new File(app.getCacheDir(), "IRI_20240303_080000.jpg"), "K640", 8, 6, new float[48]);
        // The album is linked first to a file outside SourceImage and then to NEW, so only the
        // second link has a file row.
        Album pumps = new Album();
        pumps.setName("Pumps");
        AlbumHelper.getInstance().insertAlbum(pumps);
        for (String path : new String[]{orphan.getPath(), photo(NEW)}) {
            AlbumFileER link = new AlbumFileER();
            link.setPath(path);
            link.setAlbum_name("Pumps");
            AlbumFileERHelper.getInstance().insertAlbumFileER(link);
        }
        AlbumsActivity albums = Robolectric.buildActivity(AlbumsActivity.class,
                new Intent(app, AlbumsActivity.class).putExtra("is_main_activity", true)).setup().get();
        ListView list = albums.findViewById(R.id.album_list_view);
        // Only NEW is in the photo folder, so the scan leaves exactly one file row.
        assertTrue(TestSupport.waitFor(() -> FileHelper.getInstance().getAllAscByTime().size() == 1));
        idle();
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) list.getChildAt(2).findViewById(R.id.iv_icon)).getDrawable()).getBitmap();
        // The thumbnail must come from NEW rather than fall back to the empty-album picture,
        // compared pixel by pixel.
        assertFalse(thumbnail.sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.empty_album)));
    }

    @Test
    public void gridOpensAPhotoInTheViewer() throws Exception {
        String newer = photo(NEW);
        photo(OLD);
        AlbumDetailActivity album = allPhotos(true);
        // Position 3 is OLD, and the viewer gets OLD as its current path and the newest-first list
        // with NEW at index 0.
        tap(album.findViewById(R.id.album_detail_recyclerView), 3);
        Intent viewer = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageMainActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(photo(OLD), viewer.getStringExtra("ifr_full_path"));
        assertEquals(newer, viewer.getStringArrayListExtra("ifr_full_path_list").get(0));
    }

    @Test
    public void selectedPhotosAreSharedAndMadeIntoAPdf() throws Exception {
        // The URIs must be built from this test's folders and not from those cached by an earlier
        // test.
        TestSupport.forgetFileProviderRoots();
        photo(NEW);
        photo(OLD);
        AlbumDetailActivity album = allPhotos(true);
        RecyclerView grid = album.findViewById(R.id.album_detail_recyclerView);
        // After this tap, tapping cells 1 and 3 selects both photos instead of opening the viewer,
        // so the share intent carries two URIs.
        album.findViewById(R.id.album_textView).performClick();
        tap(grid, 1);
        tap(grid, 3);
        album.findViewById(R.id.album_share_layout).performClick();
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertEquals("com.valvatec.capp.fileprovider", uris.get(0).getAuthority());
        album.findViewById(R.id.album_pdf_layout).performClick();
        Intent pdf = shadowOf(album).getNextStartedActivity();
        assertEquals(BuildPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(2, pdf.getStringArrayListExtra(Constants.PDF_LIST).size());
    }

    @Test
    public void selectedPhotoIsDeleted() throws Exception {
        String newer = photo(NEW);
        photo(OLD);
        AlbumDetailActivity album = allPhotos(true);
        RecyclerView grid = album.findViewById(R.id.album_detail_recyclerView);
        album.findViewById(R.id.album_textView).performClick();
        // Selects cell 1, NEW, and confirms the delete dialog.
        tap(grid, 1);
        album.findViewById(R.id.album_delect_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
        // The screen deletes off the main thread: let that finish before the grid lays out.
        for (int i = 0; i < 250 && new File(newer).exists(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // One header and OLD remain, and NEW has left both the disk and the file table.
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2));
        assertFalse(new File(newer).exists());
        assertTrue(FileHelper.getInstance().getFileByPath(newer).isEmpty());
    }

    @Test
    public void photosImportedIntoAnAlbumShowOnTheMap() throws Exception {
        String path = photo(NEW);
        // The file row is given coordinates so that the map screen has a location for this photo.
        DbFile row = new DbFile();
        row.setPath(path);
        row.setLatitude(30.5);
        row.setLongtitude(114.25);
        FileHelper.getInstance().insertFile(row);
        Album pumps = new Album();
        pumps.setName("Pumps");
        AlbumHelper.getInstance().insertAlbum(pumps);
        // The isallpic false extra together with the album name opens the grid of just this one
        // album.
        Intent intent = new Intent(app, AlbumDetailActivity.class).putExtra("is_main_activity", true)
                .putExtra("isallpic", false).putExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG, "Pumps");
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup().get();
        album.findViewById(R.id.import_img).performClick();
        PopupWindow importSheet = shadowOf(app).getLatestPopupWindow();
        // With a single photo, the sheet shows a header at 0 and NEW at 1.
        tap(importSheet.getContentView().findViewById(R.id.import_image_recyclerView), 1);
        importSheet.getContentView().findViewById(R.id.import_image_confirm).performClick();
        RecyclerView grid = album.findViewById(R.id.album_detail_recyclerView);
        // The album now shows a header and the imported photo.
        assertEquals(2, grid.getAdapter().getItemCount());
        album.findViewById(R.id.map_click_layout).performClick();
        Intent map = shadowOf(album).getNextStartedActivity();
        assertEquals(GuideMapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the imported photo's path.
        assertEquals(path, map.getStringArrayListExtra("dbfile_bean_list").get(0));
    }

    @Test
    public void albumShowsOnlyItsPhotosAfterABluetoothTransfer() throws Exception {
        String path = photo(NEW);
        photo(OLD);
        DbFile row = new DbFile();
        row.setPath(path);
        FileHelper.getInstance().insertFile(row);
        Album pumps = new Album();
        pumps.setName("Pumps");
        AlbumHelper.getInstance().insertAlbum(pumps);
        AlbumFileER link = new AlbumFileER();
        link.setPath(path);
        link.setAlbum_name("Pumps");
        AlbumFileERHelper.getInstance().insertAlbumFileER(link);
        Intent intent = new Intent(app, AlbumDetailActivity.class).putExtra("is_main_activity", true)
                .putExtra("isallpic", false).putExtra(Constants.ALBUM_DETAIL_ACTIVITY_ALBUM_NAME_TAG, "Pumps");
        ActivityController<AlbumDetailActivity> c = Robolectric.buildActivity(AlbumDetailActivity.class, intent).setup();
        // The grid screen is given window focus, as it would have once it is in front.
        c.windowFocusChanged(true);
        RecyclerView grid = c.get().findViewById(R.id.album_detail_recyclerView);
        // The grid shows a header and NEW, the only photo linked to the album.
        assertEquals(2, grid.getAdapter().getItemCount());
        // A phone has sent one more photo; the receiving service reports it as the last file.
        String received = photo("IRI_20240304_120000.jpg");
        Handler service = ReflectionHelpers.getField(BluetoothChatService.getInstance(null), "mHandler");
        // Posts a received message straight to the service's handler, carrying the new file's path
        // as the last file of the transfer.
        service.obtainMessage(BluetoothChatService.MSG_RECEIVED, new SendingPackage(1, 1, received, true)).sendToTarget();
        idle();
        Dialog refresh = ShadowDialog.getLatestDialog();
        // The screen shows a refresh dialog while it rescans, and waiting for it to close means
        // the rescan is done.
        assertTrue(TestSupport.waitFor(() -> !refresh.isShowing()));
        assertEquals(3, FileHelper.getInstance().getAllAscByTime().size());
        // The file table gains the third photo, but the album grid still shows only its linked
        // photo.
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void viewerPicksAPhotoFromAllPhotos() throws Exception {
        String newer = photo(NEW);
        String older = photo(OLD);
        // Opens and closes the all-photos grid once, so its scan has registered both photos before
        // the viewer opens.
        allPhotos(true).finish();
        // The viewer as the live view opens it, on its latest photo.
        ActivityController<ImageMainActivity> c = Robolectric.buildActivity(ImageMainActivity.class,
                new Intent(app, ImageMainActivity.class).putExtra("ifr_full_path", newer)).setup();
        ImageMainActivity viewer = c.get();
        viewer.findViewById(R.id.enter_all_photo_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        AlbumDetailActivity album = Robolectric.buildActivity(AlbumDetailActivity.class, pick.intent).setup().get();
        RecyclerView grid = album.findViewById(R.id.album_detail_recyclerView);
        assertTrue(TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 4));
        // Picking OLD at position 3 ends the grid screen with a result instead of opening a
        // viewer.
        tap(grid, 3);
        assertTrue(album.isFinishing());
        c.pause();
        // The result is delivered while the viewer is paused and is followed by a resume, in the
        // same order as on a phone.
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        c.resume();
        // OLD is second in the newest-first list, so the viewer moves to page 1.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.mainviewpager)).getCurrentItem());
        assertEquals(older, shadowOf(album).getResultIntent().getStringExtra("ifr_full_path"));
    }
}
