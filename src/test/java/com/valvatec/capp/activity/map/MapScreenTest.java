/*
 * Drives the album-to-map path end to end under Robolectric: it writes two T664 photos carrying
 * positions into the image folder, lets the album list index them, opens the all-photos detail and
 * follows its map entry. The guide map screen is checked for each photo's listed coordinates and
 * for how its position view projects them. Then the Google choice is clicked on the settings
 * screen, and the same entry on the same detail screen is checked to start the Google map screen
 * instead. The choice is state the settings screen and the detail screen share, so it is changed
 * only after the guide map checks.
 */
package com.valvatec.capp.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.album.AlbumDetailActivity;
import com.valvatec.capp.activity.album.AlbumsActivity;
import com.valvatec.capp.activity.map.googlemap.GoogleMapActivity;
import com.valvatec.capp.activity.map.guidemap.GuideMapActivity;
import com.valvatec.capp.activity.map.view.MapPositionView;
import com.valvatec.capp.activity.setting.SettingActivity;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.utils.CommonUtil;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The album's map entry: the positions of the photos, on the map screen the setting picks. */
@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {

    /** A photo as the live view saves it where the phone knows its position. */
    private static void writePhotoAt(String name, double latitude, double longitude) throws Exception {
        // Writes into the image folder under the app's environment root, the folder the album list
        // scans; mkdirs is needed because the folder may not yet exist on a fresh test file
        // system.
        File dir = new File(CommonUtil.getAbsoluteEnvironmentRootPath(MainApp.getMainApp()), SdCardUtils.DIR_IMAGE);
        dir.mkdirs();
        // Creates a 4 by 3 K640 photo with a 12-entry float array, matching 4 * 3, then reopens it
        // to get the parameter block that carries the position.
        File file = TestSupport.writeT664Photo(new File(dir, name), "K640", 4, 3, new float[12]);
        T664IrParams params = T664IrParamsUtils.getInstance().openFile(file.getPath());
        params.latitude = latitude;
        params.longtitude = longitude;
        // The save is not finished when this call returns, so the wait below rereads the file
        // until the latitude comes back; without it the album scan could index the photo before
        // its coordinates are written.
        T664IrParamsUtils.getInstance().saveT664IrParamObj(file.getPath(), params, null);
        assertTrue(TestSupport.waitFor(() -> {
            T664IrParams saved = T664IrParamsUtils.getInstance().openFile(file.getPath());
            return saved != null && saved.latitude == latitude;
        }));
    }

    /**
     * Robolectric records the intent instead of launching the activity, so this returns what the
     * click asked to start, or null if it started nothing.
     */
    private static Intent clickAndGetStarted(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void albumMapShowsThePhotosPositions() throws Exception {
        // Two photos at nearby positions, the second to the north and east of the first, so their
        // order on the map can be checked.
        writePhotoAt("IRI_20240101_101010.jpg", 48.1374, 11.5755);
        writePhotoAt("IRI_20240101_111111.jpg", 48.1420, 11.5800);
        // The album list fills the file table from the folder; "All photos" opens the detail.
        Intent albums = new Intent(MainApp.getMainApp(), AlbumsActivity.class).putExtra("is_main_activity", true);
        AlbumsActivity albumList = Robolectric.buildActivity(AlbumsActivity.class, albums).setup().get();
        // The file table is filled off the main thread, so the test waits until both photos are
        // indexed before tapping the list.
        assertTrue(TestSupport.waitFor(() -> FileHelper.getInstance().getAllAscByTime().size() == 2));
        ListView list = albumList.findViewById(R.id.album_list_view);
        // Item 0 is the all-photos entry; the click only records the intent for the detail screen.
        list.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(albumList).getNextStartedActivity();
        // The detail's own rescan runs after its first look at the table, as on a phone.
        List<Runnable> rescans = new ArrayList<>();
        // Every AsyncTask the detail screen starts during setup is parked in this list instead of
        // running, so the label check below sees only what the album list left in the table.
        ShadowPausedAsyncTask.overrideExecutor(rescans::add);
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, detailIntent).setup().get();
        // Reset before the parked tasks run, so later tasks use the normal executor again.
        ShadowPausedAsyncTask.reset();
        // Checked before any rescan, so the label must come from the detail screen's first read of
        // the table.
        assertEquals(detail.getString(R.string.enter_the_map), ((TextView) detail.findViewById(R.id.map_info)).getText().toString());
        // Running the parked rescans and idling the main looper delivers their results before the
        // map entry is clicked.
        rescans.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = clickAndGetStarted(detail, R.id.map_click_layout);
        // With no map chosen in the settings, the guide map is the screen that opens.
        assertEquals(GuideMapActivity.class.getName(), intent.getComponent().getClassName());
        GuideMapActivity map = Robolectric.buildActivity(GuideMapActivity.class, intent).setup().get();
        String info = ((TextView) map.findViewById(R.id.map_info)).getText().toString();
        // Each line lists the file name, two spaces, then latitude and longitude with six
        // decimals, so 48.1374 shows as 48.137400.
        assertTrue(info, info.contains("IRI_20240101_101010.jpg  48.137400, 11.575500"));
        assertTrue(info, info.contains("IRI_20240101_111111.jpg  48.142000, 11.580000"));
        MapPositionView view = map.findViewById(R.id.map_position_view);
        // Laying the view out at 800 by 600 gives it the size that the bounds checks below compare
        // against.
        view.layout(0, 0, 800, 600);
        // North up, east right: the second photo lies up and to the right of the first.
        PointF first = view.toViewPoint(48.1374, 11.5755);
        PointF second = view.toViewPoint(48.1420, 11.5800);
        // The larger longitude maps to a larger x and the larger latitude to a smaller y, and both
        // points stay inside the 800 by 600 view.
        assertTrue(first.x > 0 && second.x > first.x && second.x < 800);
        assertTrue(second.y > 0 && first.y > second.y && first.y < 600);

        // With the Google map chosen in the settings, the same entry opens that screen.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The choice is stored outside the settings screen, so the detail screen opened earlier
        // picks it up on its next click without being rebuilt.
        settings.findViewById(R.id.setting_map_google).performClick();
        intent = clickAndGetStarted(detail, R.id.map_click_layout);
        assertEquals(GoogleMapActivity.class.getName(), intent.getComponent().getClassName());
    }
}
