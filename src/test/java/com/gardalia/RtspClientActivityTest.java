/*
 * Robolectric tests that drive the live-view activity as a user would, from the home screen's
 * camera button through shooting, recording, palettes, isotherms, measurement tools and side
 * screens, against a camera started for a given device name. Each test calls openLiveView first,
 * which fills the four fields and registers the two services the screen binds before it starts.
 * Tests then act through clicks, item clicks and touches, and check the result in the camera's
 * recorded settings and request log, the saved file rows, the latest popup, dialog or toast, and
 * the started activities. Waiting is done by pass, which advances real time and the main looper
 * together. tearDown releases the service, then the activity, then the camera.
 */
package com.gardalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvatec.capp.AppSettingManager;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.SpeechClientService;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.activity.home.ScanResultActivity;
import com.valvatec.capp.activity.home.view.AnalyserIfrCameraShow;
import com.valvatec.capp.activity.standing.StandingActivity;
import com.valvatec.capp.db.DbFile;
import com.valvatec.capp.db.dbhelper.FileHelper;
import com.valvatec.capp.http.HttpManager;
import com.valvatec.capp.service.LocationService;
import com.valvatec.capp.service.RtspClientService;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.view.SwitchButton;
import com.valvatec.modules.analyser.PathView;
import com.valvatec.modules.coloredtape.Isotherm;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import kankan.wheel.widget.WheelView;
import standin.camera.CameraStandIn;

/** The live view's jobs, from the home screen's camera button, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RtspClientActivityTest {

    /**
     * Started per test in openLiveView; holds the settings and request log that the assertions
     * read back, and is stopped last in tearDown.
     */
    private CameraStandIn camera;
    /**
     * Kept so tearDown can run pause, stop and destroy on the same controller that created the
     * screen.
     */
    private ActivityController<RtspClientActivity> live;
    private ServiceController<RtspClientService> service;
    /**
     * The resumed, visible screen that every helper below looks views up in.
     */
    private RtspClientActivity activity;

    /** Detects the camera at home, taps the camera button and opens the live view it starts. */
    private void openLiveView(String device) throws Exception {
        // The camera is running before the home screen opens, so the home screen can find it
        // before the button is pressed.
        camera = TestSupport.startCamera(device, null);
        MainActivity home = TestSupport.openHome().get();
        home.findViewById(R.id.main_camera).performClick();
        // The intent the camera button started is reused both to build the live activity and as
        // the bind intent for the stream service, so both see the same extras.
        Intent intent = shadowOf(home).getNextStartedActivity();
        // The services the screen binds, as Android starts them (the stream service reads the
        // camera config the screen publishes when it is created).
        MainApp app = MainApp.getMainApp();
        // The speech service is registered by this exact intent, so a bind with this action and
        // package gets the binder of a freshly created SpeechClientService.
        Intent speech = new Intent("com.valvatec.speechclient.client.service").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(speech, new ComponentName(app, SpeechClientService.class),
                Robolectric.buildService(SpeechClientService.class).create().get().onBind(speech));
        // Only create runs here; start, resume and visible wait until the stream service below
        // exists and its binder is registered.
        live = Robolectric.buildActivity(RtspClientActivity.class, intent).create();
        service = Robolectric.buildService(RtspClientService.class).create();
        // Registered by component name, so any bind naming RtspClientService receives this
        // controller's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RtspClientService.class),
                service.get().onBind(intent));
        activity = live.start().resume().visible().get();
        TextView centre = activity.findViewById(R.id.center_text);
        // Setup fails unless, within 4000 ms, the Y8/Y16 load flag is set and the centre
        // temperature text is no longer empty.
        assertTrue(pass(() -> activity.isY8Y16LoadSuccess() && centre.getText().length() > 0, 4000));
    }

    /** Lets time pass on the main looper and for the stream threads, until the condition holds. */
    private static boolean pass(BooleanSupplier condition, long ms) throws InterruptedException {
        // Each round sleeps 50 ms of real time for the background stream threads and moves the
        // looper clock 50 ms; with ms = 4000 that is at most 80 rounds, ending early once the
        // condition holds.
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Runs whatever is already due, then checks once more, so a condition that turned true on
        // the final round still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Lets the camera report its new state in its next frames. */
    private static void nextFrames() throws InterruptedException {
        // The condition never holds, so this always spends the full 1500 ms, 30 rounds of 50 ms,
        // and its result is ignored.
        pass(() -> false, 1500);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /** The photo mode (the screen opens in the mode used last), then the shutter. */
    private void shoot() {
        ((ViewGroup) activity.findViewById(R.id.slidetype_view)).getChildAt(0).performClick();
        // The same button is the shutter in photo mode and the start/stop key in video mode.
        click(R.id.phone_video_button);
    }

    private String setting(String key) {
        return camera.getSetting(key);
    }

    /**
     * The latest popup shown anywhere in the app; callers read it straight after the click that
     * opens it, so it is that click's popup.
     */
    private static PopupWindow popup() {
        return shadowOf(MainApp.getMainApp()).getLatestPopupWindow();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<DbFile> files() {
        // Saved file rows from the database helper; tests count them to tell whether a photo or
        // video was stored.
        return FileHelper.getInstance().getAllAscByTimeDesc();
    }

    private List<String> analysers() {
        ListView list = activity.findViewById(R.id.guide_activity_analyser_listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is turned into JSON with Gson, so assertions can match field names
            // such as alayzeName and their values as plain substrings.
            rows.add(new Gson().toJson(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** Opens the tool panel on a page of the tool pager (isotherms, tools, difference). */
    private void tools(int page) throws InterruptedException {
        click(R.id.guide_object);
        ((ViewPager) activity.findViewById(R.id.guide_pager)).setCurrentItem(page);
        // A 300 ms pause so the page change and panel content settle before the next click.
        pass(() -> false, 300);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now and meta state is 0, as a single fresh touch.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Touches the live image at a point of the thermal image. */
    private void touchImage(int action, float x, float y) {
        AnalyserIfrCameraShow show = activity.findViewById(R.id.home_main_camera);
        float[] p = {x, y};
        // Maps a thermal-image point through the view's current matrix into view coordinates; in
        // the difference test, point (128, 96) is where new tools start.
        show.getcurrentMatrix().mapPoints(p);
        touch(show, action, p[0], p[1]);
    }

    @After
    public void tearDown() {
        // The streams stop first, so no frame reaches the screen after it lets the service go.
        if (service != null) {
            // The stream service is destroyed before the activity, matching the existing reason;
            // the camera stops after both so neither loses it while still running.
            service.destroy();
        }
        if (live != null) {
            live.pause().stop().destroy();
        }
        if (camera != null) {
            camera.stop();
        }
    }

    @Test
    public void photoIsSavedOnceWithItsTemperaturesAndOpensInTheAlbum() throws Exception {
        openLiveView("K640");
        // shoot selects photo mode first, because the screen reopens in whichever mode was used
        // last.
        shoot();
        // A second press while the first photo is saved takes no second photo.
        click(R.id.phone_video_button);
        // Up to 10 s for the first row; the following nextFrames gives any second shot time to
        // appear before the count is checked.
        assertTrue(pass(() -> files().size() > 0, 10000));
        nextFrames();
        assertEquals(1, files().size());
        DbFile row = files().get(0);
        // Starts at -100 so any real reading replaces it; the hottest point must land between 50
        // and 70 degrees.
        float max = -100;
        for (float t : T664IrParamsUtils.getInstance().openFile(row.getPath()).getTemperatureDataByteArr()) {
            max = Math.max(max, t);
        }
        assertTrue("hottest " + max, max > 50 && max < 70);
        assertTrue(new File(SdCardUtils.getGuideFileThumbnallPath(activity, row)).exists());
        click(R.id.fos_img_display);
        // Tapping the album thumbnail starts an activity whose ifr_full_path extra is exactly the
        // saved photo's path.
        assertEquals(row.getPath(), shadowOf(activity).getNextStartedActivity().getStringExtra("ifr_full_path"));
        // Without the location permission the shutter asked for it; granted, positions are kept.
        assertEquals(260, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Both grant results are 0, which is PackageManager.PERMISSION_GRANTED, one for each
        // permission in the array.
        activity.onRequestPermissionsResult(260, MainActivity.PERMISSION_ENTERAPP_LOCATION, new int[]{0, 0});
        Intent started;
        // Started services are taken in order and skipped until one matches LocationService by
        // filterEquals; running out gives null and fails the next assertion.
        do {
            started = shadowOf(activity).getNextStartedService();
        } while (started != null && !new Intent(activity, LocationService.class).filterEquals(started));
        assertNotNull(started);
    }

    @Test
    public void photosCarryThePhonePosition() throws Exception {
        MainApp app = MainApp.getMainApp();
        // Both location permissions are granted before the screen opens, so the shutter has no
        // need to ask.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(45.5);
        fix.setLongitude(9.25);
        fix.setTime(System.currentTimeMillis());
        // The last known GPS fix (45.5, 9.25) is what the photo must carry: latitude in the
        // database row, longitude in the file.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        openLiveView("A256");
        shoot();
        assertTrue(pass(() -> files().size() > 0, 10000));
        assertEquals(45.5, files().get(0).getLatitude(), 1e-6);
        T664IrParams photo = T664IrParamsUtils.getInstance().openFile(files().get(0).getPath());
        // getLongtitude is the file class's own spelling.
        assertEquals(9.25, photo.getLongtitude(), 1e-6);
    }

    @Test
    public void videosAreRecordedWithTheirTemperatureData() throws Exception {
        // The IR video kind, as chosen in the settings.
        AppSettingManager.putVideoType(MainApp.getMainApp(), AppSettingManager.VIDEO_TYPE_IRGD);
        openLiveView("A256");
        ((ViewGroup) activity.findViewById(R.id.slidetype_view)).getChildAt(1).performClick();
        // Without the microphone permission the press only asks for it.
        click(R.id.phone_video_button);
        // 258 is the microphone request code; the press only asked, so no file exists yet.
        assertEquals(258, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(files().isEmpty());
        // Granted directly on the app shadow, so the next press starts recording without asking
        // again.
        shadowOf(MainApp.getMainApp()).grantPermissions(MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW);
        // Two recordings in turn; n is copied into count because the lambda needs an effectively
        // final value, and the rows must reach 1 and then 2.
        for (int n = 1; n <= 2; n++) {
            click(R.id.phone_video_button);
            assertTrue(activity.findViewById(R.id.recording_times).isShown());
            nextFrames();
            click(R.id.phone_video_button);
            int count = n;
            assertTrue(pass(() -> files().size() == count, 3000));
        }
        for (DbFile video : files()) {
            // Each video must end in .irgd and be over 100000 bytes, so it holds more than a
            // header.
            assertTrue(video.getPath().endsWith(".irgd") && new File(video.getPath()).length() > 100000);
            assertTrue(new File(SdCardUtils.getGuideFileThumbnallPath(activity, video)).exists());
        }
    }

    @Test
    public void builtInPalettesAreSentAndShown() throws Exception {
        openLiveView("A256");
        // Grid positions 2 and 4; the camera's palette_id must become the position as a string,
        // e.g. "2".
        for (int palette : new int[]{2, 4}) {
            click(R.id.pallet);
            PopupWindow popup = popup();
            GridView grid = popup.getContentView().findViewById(R.id.pallet_gl_gridview);
            // The view passed in is built from the adapter, with position and id both set to the
            // palette index.
            grid.performItemClick(grid.getAdapter().getView(palette, null, grid), palette, palette);
            assertFalse(popup.isShowing());
            assertTrue(pass(() -> String.valueOf(palette).equals(setting("palette_id")), 2000));
        }
        // Frames must arrive before the button icon reflects the camera's reported palette.
        nextFrames();
        // The palette button shows that a palette is chosen.
        assertEquals(activity.getDrawable(R.drawable.color_pressed).getConstantState(),
                ((ImageView) activity.findViewById(R.id.pallet)).getDrawable().getConstantState());
    }

    @Test
    public void photosAreColouredWithTheChosenPaletteAndStoreIt() throws Exception {
        openLiveView("K640");
        shoot();
        // The first photo is taken with the default palette, index 0, checked below.
        assertTrue(pass(() -> files().size() == 1, 10000));
        DbFile before = files().get(0);
        click(R.id.pallet);
        GridView grid = popup().getContentView().findViewById(R.id.pallet_gl_gridview);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // The screen follows the palette the camera reports, and the next photo gets a new name.
        assertTrue(pass(() -> (int) ReflectionHelpers.getField(activity, "mCurrentPalletIndex") == 2
                && System.currentTimeMillis() / 1000 > before.getDate() / 1000, 5000));
        shoot();
        assertTrue(pass(() -> files().size() == 2, 10000));
        // The row order is not relied on; the new photo is whichever row has the other path.
        DbFile after = files().get(0).getPath().equals(before.getPath()) ? files().get(1) : files().get(0);
        assertEquals(0, T664IrParamsUtils.getInstance().openFile(before.getPath()).getPaletteIndex());
        assertEquals(2, T664IrParamsUtils.getInstance().openFile(after.getPath()).getPaletteIndex());
        float greyBefore = colourfulness(before.getPath()), greyAfter = colourfulness(after.getPath());
        // The two photos' mean channel spread must differ by more than 30 levels, so the palette
        // really changed the colours.
        assertTrue(greyBefore + " / " + greyAfter, Math.abs(greyAfter - greyBefore) > 30);
    }

    /** The mean spread between a pixel's strongest and weakest colour channel in a picture. */
    private static float colourfulness(String path) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        long sum = 0;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int c = picture.getPixel(x, y);
                int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                // A pixel (200, 120, 40) adds 200 - 40 = 160; any grey pixel adds 0, so a grey
                // image scores 0.
                sum += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
            }
        }
        // The long sum is divided by the pixel count, giving a mean between 0 and 255.
        return sum / (float) (picture.getWidth() * picture.getHeight());
    }

    @Test
    public void customPaletteIsMadeSentAndKeptOnTheCamera() throws Exception {
        openLiveView("K640");
        click(R.id.pallet);
        GridView grid = popup().getContentView().findViewById(R.id.pallet_gl_gridview);
        // The last grid position is the empty custom slot.
        int slot = grid.getAdapter().getCount() - 1;
        // 200 ms lets the grid lay out its children, since the click below uses getChildAt rather
        // than an adapter view.
        pass(() -> false, 200);
        grid.performItemClick(grid.getChildAt(slot), slot, slot);
        View menu = popup().getContentView();
        // The last custom palette cannot be deleted.
        menu.findViewById(R.id.custom_palatte_delete).performClick();
        // The delete is refused, so the item count is unchanged.
        assertEquals(slot + 1, grid.getAdapter().getCount());
        menu.findViewById(R.id.custom_palatte_edit).performClick();
        // Confirming the colour dialog makes the palette, which the camera records as
        // custom_palette "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.complex_hsb_ok).performClick();
        assertTrue(pass(() -> "1".equals(setting("custom_palette")), 3000));
        // The camera now lists it before the empty slot; choosing it sends it back by its id.
        click(R.id.pallet);
        // Reopening the grid shows one more item once the camera lists the new palette.
        assertTrue(pass(() -> grid.getAdapter().getCount() == slot + 2, 3000));
        grid.performItemClick(grid.getChildAt(slot), slot, slot);
        popup().getContentView().findViewById(R.id.custom_palatte_choose).performClick();
        // Choosing the palette must send a setCusPalette request whose JSON starts with id 1.
        assertTrue(pass(() -> camera.getRequestLog().toString().contains("setCusPalette {\"id\":1"), 3000));
    }

    @Test
    public void isothermsAreSentAndShownOnTheTape() throws Exception {
        openLiveView("A256");
        tools(0);
        click(R.id.guide_high_isotherm);
        // The high isotherm is sent with type "1".
        assertTrue(pass(() -> "1".equals(setting("type")), 2000));
        int high = Integer.parseInt(setting("high_temp"));
        // high_temp is in tenths of a degree, so 250 to 450 means 25 to 45 degrees; 350 would show
        // on the tape as 35.0.
        assertTrue("high " + high, high > 250 && high < 450);
        nextFrames();
        ColoredTapeView tape = activity.findViewById(R.id.main_layout_video_palette);
        assertEquals(Isotherm.IsothermType.High, tape.getIsotherm().isothermType);
        assertEquals(high / 10f, tape.getIsotherm().highTemperature, 0.1f);
        click(R.id.guide_low_isotherm);
        // The low isotherm is type "2".
        assertTrue(pass(() -> "2".equals(setting("type")), 2000));
        nextFrames();
        assertEquals(Isotherm.IsothermType.Low, tape.getIsotherm().isothermType);
    }

    @Test
    public void lockingTheTapeRefusesIsotherms() throws Exception {
        openLiveView("A256");
        click(R.id.id_button);
        ((ViewGroup) activity.findViewById(R.id.linemenu)).getChildAt(2).performClick();
        assertTrue(pass(() -> "1".equals(setting("lock_flag")), 2000));
        nextFrames();
        assertTrue(((ColoredTapeView) activity.findViewById(R.id.main_layout_video_palette)).isLock());
        tools(0);
        click(R.id.guide_high_isotherm);
        // While locked, the isotherm press shows the lock toast and sends nothing, so type was
        // never set and reads null.
        assertEquals(activity.getString(R.string.lock_tip), toast());
        assertNull(setting("type"));
    }

    @Test
    public void streamModeIsSentAndShown() throws Exception {
        openLiveView("A256");
        View tape = activity.findViewById(R.id.main_layout_video_palette);
        click(R.id.ll_camera_mode_vl);
        // Mode "1" hides the colour tape and mode "0" shows it again.
        assertTrue(pass(() -> "1".equals(setting("stream_mode")), 2000));
        nextFrames();
        assertFalse(tape.isShown());
        click(R.id.ll_camera_mode_ir);
        assertTrue(pass(() -> "0".equals(setting("stream_mode")), 2000));
        nextFrames();
        assertTrue(tape.isShown());
    }

    @Test
    public void cooledCameraShowsItsGdemSwitchInPictureInPicture() throws Exception {
        openLiveView("PV400");
        View gdem = activity.findViewById(R.id.gdem_flag_switchview);
        assertFalse(gdem.isShown());
        // The camera is put in picture-in-picture on its own keys.
        LinkedHashMap<String, String> mode = new LinkedHashMap<>();
        mode.put("stream_mode", "2");
        HttpManager.getInstance().sendJsonData("/api/v1/measure/setRtspStreamMode", mode, null);
        // The switch appears only once the screen sees the camera's picture-in-picture mode.
        assertTrue(pass(gdem::isShown, 3000));
        gdem.performClick();
        // Clicking the switch sends switch "1", and the next frames leave it checked.
        assertTrue(pass(() -> "1".equals(setting("switch")), 2000));
        nextFrames();
        assertTrue(((SwitchButton) gdem).isChecked());
    }

    @Test
    public void measurementToolsListTheirTemperaturesAndTheLineProfile() throws Exception {
        openLiveView("A256");
        tools(1);
        // Five tools, one per button; each must appear in the list under its own name.
        for (int id : new int[]{R.id.guide_object_point, R.id.guide_object_square, R.id.guide_object_circle,
                R.id.guide_object_hexagon, R.id.guide_object_line}) {
            click(id);
        }
        nextFrames();
        String rows = analysers().toString();
        for (String name : new String[]{"P1", "R1", "C1", "S1", "L1"}) {
            assertTrue(rows, rows.contains("\"alayzeName\":\"" + name + "\""));
        }
        // The rectangle round the middle takes in the circling hot object.
        assertTrue(rows, rows.matches(".*R1\",\"maxAlalyzeTemperature\":\"Max:[4-6][0-9].*"));
        // The line, selected last, has its temperature profile drawn.
        assertNotNull(activity.findViewById(R.id.analyer_line_chart));
    }

    @Test
    public void aDrawnOutlineBecomesAPolygonTool() throws Exception {
        openLiveView("A256");
        tools(1);
        click(R.id.iv_graphic_stroke_add);
        // The hint closes after 2 s, then the finger draws.
        pass(() -> false, 2100);
        // The drawing surface is searched for by type in the whole window.
        View path = find(activity.getWindow().getDecorView(), PathView.class);
        // Down at (100, 100), two moves and an up trace an outline that must become tool O1, the
        // first row.
        touch(path, MotionEvent.ACTION_DOWN, 100, 100);
        touch(path, MotionEvent.ACTION_MOVE, 300, 120);
        touch(path, MotionEvent.ACTION_MOVE, 250, 300);
        touch(path, MotionEvent.ACTION_UP, 250, 300);
        nextFrames();
        assertTrue(analysers().toString(), analysers().get(0).contains("\"alayzeName\":\"O1\""));
    }

    private static View find(View view, Class<?> type) {
        // Depth-first, parent before children; the first match wins and null means none.
        if (type.isInstance(view)) {
            return view;
        }
        // The loop test checks for a ViewGroup each round, so a plain view never enters it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void temperatureDifferenceNeedsTwoToolsAndToolsAreDeleted() throws Exception {
        openLiveView("A256");
        tools(2);
        click(R.id.guide_temp_diff_layout);
        // With no tools yet, difference mode is refused with this toast.
        assertEquals(activity.getString(R.string.please_add_2_analysis_objects_first), toast());
        tools(1);
        click(R.id.guide_object_point);
        click(R.id.guide_object_square);
        // Both start in the middle: the rectangle is dragged to the right.
        touchImage(MotionEvent.ACTION_DOWN, 128, 96);
        touchImage(MotionEvent.ACTION_MOVE, 158, 96);
        touchImage(MotionEvent.ACTION_MOVE, 188, 96);
        touchImage(MotionEvent.ACTION_UP, 188, 96);
        tools(2);
        click(R.id.guide_temp_diff_layout);
        // A tap at each tool's position selects the point and then the rectangle.
        for (int x : new int[]{128, 188}) {
            touchImage(MotionEvent.ACTION_DOWN, x, 96);
            touchImage(MotionEvent.ACTION_UP, x, 96);
        }
        nextFrames();
        assertEquals(1, analysers().size());
        // The two tools collapse into one list row named P1△R1.
        assertTrue(analysers().get(0).contains("P1△R1"));
        click(R.id.guide_temp_diff_layout);
        // Delete one (the selected rectangle), then all once confirmed.
        click(R.id.title_right_layout);
        // Single delete removes the selected rectangle, leaving one row.
        popup().getContentView().findViewById(R.id.delect_single_analyser).performClick();
        nextFrames();
        assertEquals(1, analysers().size());
        click(R.id.title_right_layout);
        popup().getContentView().findViewById(R.id.delect_all_analyser).performClick();
        // Delete all acts only after the dialog is confirmed; then the list is empty.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
        nextFrames();
        assertTrue(analysers().isEmpty());
    }

    @Test
    public void measurementParametersAreSentAndRecomputeTheTemperatures() throws Exception {
        openLiveView("A256");
        click(R.id.guide_object);
        click(R.id.param_button_view);
        View panel = activity.findViewById(R.id.k_main_param_setting_layout);
        ((WheelView) panel.findViewById(R.id.left_wheelview)).setCurrentItem(0, true);
        ((WheelView) panel.findViewById(R.id.custom_material_right_wheelview)).setCurrentItem(79, true);
        assertTrue(pass(() -> "80".equals(setting("emission")), 2000));
        ((WheelView) panel.findViewById(R.id.left_wheelview)).setCurrentItem(1, true);
        ((WheelView) panel.findViewById(R.id.reflect_middle_wheelview)).setCurrentItem(70, true);
        assertTrue(pass(() -> "300".equals(setting("reflect_temperature")), 2000));
        panel.findViewById(R.id.tv_apply).performClick();
        // Applying confirms with the apply_success toast.
        assertEquals(activity.getString(R.string.apply_success), toast());
        nextFrames();
        assertEquals("ε=0.8", ((TextView) activity.findViewById(R.id.center_emiss)).getText().toString());
    }

    @Test
    public void focusCommandsGoToTheCamera() throws Exception {
        openLiveView("A256");
        click(R.id.guide_focus);
        View focus = popup().getContentView();
        focus.findViewById(R.id.focus_auto).performClick();
        // Auto focus is sent as focus "3"; the tip shows at once and is gone after 2100 ms.
        assertTrue(pass(() -> "3".equals(setting("focus")), 2000));
        assertTrue(activity.findViewById(R.id.focus_tip).isShown());
        pass(() -> false, 2100);
        assertFalse(activity.findViewById(R.id.focus_tip).isShown());
    }

    @Test
    public void scannedQrCodeOpensItsResult() throws Exception {
        openLiveView("A256");
        click(R.id.iv_qr_scan);
        // A cancelled scan opens nothing.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.iv_qr_scan);
        // A scan result's SCAN_RESULT text is passed on as str_current_code to ScanResultActivity.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "SN-0042"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("SN-0042", result.getStringExtra("str_current_code"));
    }

    @Test
    public void holdToTalkRecordsWhileHeld() throws Exception {
        openLiveView("A256");
        click(R.id.guide_voice);
        View talk = popup().getContentView().findViewById(R.id.voice_hold_to_talk);
        // The recording overlay is shown only between the down and up touches on the talk key.
        touch(talk, MotionEvent.ACTION_DOWN, 1, 1);
        assertTrue(activity.findViewById(R.id.record_dialog_layout).isShown());
        touch(talk, MotionEvent.ACTION_UP, 1, 1);
        assertFalse(activity.findViewById(R.id.record_dialog_layout).isShown());
    }

    @Test
    public void taskListOpens() throws Exception {
        openLiveView("A256");
        click(R.id.iv_task_manager);
        // The task button opens StandingActivity.
        assertEquals(StandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
