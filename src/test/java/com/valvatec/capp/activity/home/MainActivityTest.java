/*
 * Tests the home screen, MainActivity, under Robolectric as a user starts and uses it. Before each
 * test the connection is reported as connected Wi-Fi and the app's permissions are granted, so
 * most tests reach the home screen directly. Cameras a test needs are started through camera() and
 * all stopped in tearDown. Tests cover the first start with its agreement dialog, the tool
 * buttons, permission requests, camera detection and its downloaded measurement sets, and NFC tags
 * that join a camera's Wi-Fi. They also cover the back key and the launch of the live view.
 * Results are read from started intents, dialogs, toasts, popups and the camera's request log.
 */
package com.valvatec.capp.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardalia.RtspClientActivity;
import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.album.AlbumsActivity;
import com.valvatec.capp.activity.setting.SettingActivity;
import com.valvatec.capp.dialog.HsbDialog;
import com.valvatec.capp.http.ClientManager;
import com.valvatec.capp.utils.SharedPrefsUtils;
import com.valvatec.capp.utils.WifiHelpUtils;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.capp.version.VersionConfigZC08;
import com.valvatec.infrared.temp.utils.TempParameterConfigUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.camera.CameraStandIn;

/** The home screen as a user starts and uses it, against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    /**
     * Every camera a test starts is kept here so tearDown can stop each one, even after a failed
     * assertion.
     */
    private final List<CameraStandIn> cameras = new ArrayList<>();
    private Application app;
    private ConnectivityManager connectivity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // ClientManager.destory runs both here and in tearDown, so every test starts and ends with
        // the same call.
        ClientManager.destory();
        // The Wi-Fi helper keeps the first Wi-Fi service it was given; each test has a new one.
        ReflectionHelpers.setStaticField(WifiHelpUtils.class, "sInstance", null);
        connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is a connected Wi-Fi network, so the home screen goes on to look for
        // a camera instead of stopping at a connectivity check.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Granting MainActivity.PERMISSION_ENTERAPP_NEW up front lets most tests skip the
        // permission flow. The permission test denies it again.
        shadowOf(app).grantPermissions(MainActivity.PERMISSION_ENTERAPP_NEW);
    }

    @After
    public void tearDown() {
        cameras.forEach(CameraStandIn::stop);
        ClientManager.destory();
    }

    private CameraStandIn camera(String device) throws Exception {
        CameraStandIn camera = TestSupport.startCamera(device, null);
        cameras.add(camera);
        return camera;
    }

    /** Starts the home screen with the user agreement accepted on an earlier start. */
    private ActivityController<MainActivity> startHome() {
        // Stores false under isShowUserAgreement, so the screen starts without its agreement
        // dialog.
        SharedPrefsUtils.putBooleanValue(app, "isShowUserAgreement", false);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static View cameraButton(MainActivity home) {
        return home.findViewById(R.id.main_camera);
    }

    private String nextStarted(MainActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Gives null when nothing was started, the class name for an explicit intent, and the
        // action for an implicit one such as the Wi-Fi picker.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }

    /** The app as installed at version 1 (its first run then opens the help screen). */
    private MainActivity firstStart() {
        // Rewrites the installed version code in the shadow package manager before the screen is
        // built, so MainActivity sees it from its first lifecycle step.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 1;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void firstStartShowsSplashAndAgreement() {
        MainActivity home = firstStart();
        View logo = home.findViewById(R.id.tp_logo);
        assertEquals(View.VISIBLE, logo.getVisibility());
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        agreement.findViewById(R.id.user_agreement_ok).performClick();
        assertFalse(agreement.isShowing());
        // Accepting stores false under isShowUserAgreement, which is the value startHome sets to
        // skip the dialog.
        assertFalse(SharedPrefsUtils.getBooleanValue(app, "isShowUserAgreement", true));
        // Three seconds of main-looper time let the splash end. After that the logo is gone and
        // the help screen has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, logo.getVisibility());
        assertEquals(HelpActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void disagreeingLeavesTheApp() {
        MainActivity home = firstStart();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_agreement_cancel).performClick();
        assertTrue(home.isFinishing());
        // Declining leaves isShowUserAgreement true, so the dialog shows again on the next start,
        // and nothing is launched.
        assertTrue(SharedPrefsUtils.getBooleanValue(app, "isShowUserAgreement", false));
        assertNull(nextStarted(home));
    }

    @Test
    public void toolButtonsOpenTheirScreens() {
        MainActivity home = startHome().get();
        home.findViewById(R.id.main_guide).performClick();
        assertEquals(HelpActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.main_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(home));
        home.findViewById(R.id.main_wifi).performClick();
        Intent wifi = shadowOf(home).getNextStartedActivity();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", wifi.getAction());
        // The Wi-Fi picker intent carries extra_prefs_show_button_bar set to true.
        assertTrue(wifi.getBooleanExtra("extra_prefs_show_button_bar", false));
        home.findViewById(R.id.main_album).performClick();
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumsActivity.class.getName(), album.getComponent().getClassName());
        assertTrue(album.getBooleanExtra("is_main_activity", false));
        home.findViewById(R.id.main_filter).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HsbDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutPermissionTheAppAsksAndOpensAfterGrant() throws Exception {
        camera("K640");
        // Denial happens after setUp granted the permissions and before the screen starts, so the
        // screen's first checks see them missing.
        shadowOf(app).denyPermissions(MainActivity.PERMISSION_ENTERAPP_NEW);
        MainActivity home = startHome().get();
        assertTrue(TestSupport.waitFor(() -> cameraButton(home).isClickable()));

        home.findViewById(R.id.main_album).performClick();
        // Without permission the album button requests them with REQUEST_ENTERAPP_TAKEPIC and
        // shows a popup. The camera button uses REQUEST_ENTERAPP instead.
        assertEquals(MainActivity.REQUEST_ENTERAPP_TAKEPIC, shadowOf(home).getLastRequestedPermission().requestCode);
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        cameraButton(home).performClick();
        assertEquals(MainActivity.REQUEST_ENTERAPP, shadowOf(home).getLastRequestedPermission().requestCode);
        // Clears earlier starts so the check below sees only what the permission result launches.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(app).grantPermissions(MainActivity.PERMISSION_ENTERAPP_NEW);
        // Four results of 0, each PackageManager.PERMISSION_GRANTED, one for each entry of the
        // permission array. A granted REQUEST_ENTERAPP opens the live view.
        home.onRequestPermissionsResult(MainActivity.REQUEST_ENTERAPP, MainActivity.PERMISSION_ENTERAPP_NEW,
                new int[]{0, 0, 0, 0});
        assertEquals(RtspClientActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void productPagerMovesItsIndicator() {
        MainActivity home = startHome().get();
        ViewPager pager = home.findViewById(R.id.main_guide_pager);
        ViewGroup dots = home.findViewById(R.id.main_indicator);
        // Three product pages and three indicator dots. Turning to page 2 focuses dot 2 and
        // unfocuses dot 0.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());

        pager.setCurrentItem(2);
        assertEquals(R.drawable.page_indicator_focused, indicator(dots, 2));
        assertEquals(R.drawable.page_indicator_unfocused, indicator(dots, 0));
        // No camera was detected, so turning the page leaves the camera button off.
        assertFalse(cameraButton(home).isClickable());
    }

    private static int indicator(ViewGroup dots, int i) {
        // Reads which drawable resource the dot's background was made from, via its shadow.
        return shadowOf(dots.getChildAt(i).findViewById(R.id.image_indicator).getBackground()).getCreatedFromResId();
    }

    @Test
    public void detectsTwoCameraTypesInTurn() throws Exception {
        CameraStandIn k640 = camera("K640");
        ActivityController<MainActivity> controller = TestSupport.openHome();
        MainActivity home = controller.get();
        // Detection stores the camera's configuration in MainApp. For a K640 it is a
        // VersionConfigZC08 with a 640-pixel IR width.
        VersionConfigZC08 config = (VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig();
        assertEquals("K640", config.getDataGuideDeviceInfo().getDevice_type());
        assertEquals(640, config.getIrNormalWidth());
        // A K640 (ZC08B) takes its module and refrigeration packages, not the base and all sets.
        assertFalse(config.getPackageDataList().isEmpty());
        assertNotNull(config.getRefrigerationMeasureParam());
        assertNull(config.getAllMeasureParam());

        // Pausing turns the camera button off. The K640 is replaced by a K1024 while paused, and
        // resuming detects again.
        controller.pause();
        assertFalse(cameraButton(home).isClickable());
        k640.stop();
        camera("K1024");
        controller.resume();
        assertTrue(TestSupport.waitFor(() -> cameraButton(home).isClickable()));
        VersionConfigZC08 k1024 = (VersionConfigZC08) MainApp.getMainApp().getGuideCameraConfig();
        assertEquals("K1024", k1024.getDataGuideDeviceInfo().getDevice_type());
        assertEquals(1024, k1024.getIrNormalWidth());
        assertFalse(k1024.getAllMeasureParam().getContents().isEmpty());
        assertNotNull(TempParameterConfigUtils.getInstance(app).getTempParameter(0, 1, 1));
        // cameras.get(1) is the K1024, the second camera this test started. Its log must show a
        // request for each of the Base, All, Module and Refrigeration sets, such as
        // /getBaseMeasureParam.
        String requests = cameras.get(1).getRequestLog().toString();
        for (String set : new String[]{"Base", "All", "Module", "Refrigeration"}) {
            assertTrue(set, requests.contains("/get" + set + "MeasureParam"));
        }

        cameraButton(home).performClick();
        assertEquals(RtspClientActivity.class.getName(), nextStarted(home));
        // Opening the live view turns the camera button off again.
        assertFalse(cameraButton(home).isClickable());
    }

    @Test
    public void withoutCameraTheButtonStaysOff() throws Exception {
        ShadowLog.clear();
        MainActivity home = startHome().get();
        // The device-info request fails, then so does the old protocol's device request.
        assertTrue(TestSupport.waitFor(() -> ShadowLog.getLogsForTag("GuideHttpClient").size() > 0));
        assertFalse(cameraButton(home).isClickable());
        assertEquals(0.3f, cameraButton(home).getAlpha(), 0.01f);
        // No camera was found, so MainApp keeps a configuration that is not a VersionConfigZC08.
        assertNotEquals(VersionConfigZC08.class, MainApp.getMainApp().getGuideCameraConfig().getClass());
    }

    @Test
    public void cameraWithoutDeviceNameIsNotConfigured() throws Exception {
        // A camera with an empty device type; the test expects the old protocol's /get_device
        // request and no MeasureParam download.
        CameraStandIn nameless = camera("");
        MainActivity home = startHome().get();
        // The app falls back to the old protocol's device request, and downloads no parameters.
        assertTrue(TestSupport.waitFor(() -> nameless.getRequestLog().toString().contains("/get_device")));
        assertFalse(nameless.getRequestLog().toString().contains("MeasureParam"));
        assertFalse(cameraButton(home).isClickable());
        assertNotEquals(VersionConfigZC08.class, MainApp.getMainApp().getGuideCameraConfig().getClass());
    }

    @Test
    public void nfcTagJoinsTheCameraWifiAndOpensTheLiveView() throws Exception {
        camera("K640");
        ActivityController<MainActivity> controller = startHome();
        MainActivity home = controller.get();
        // The tag holds one NDEF text record whose JSON gives the camera's SSID and password.
        NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("en", "{\"ssid\":\"CAM-K640\",\"password\":\"12345678\"}"));
        // newIntent delivers the NFC intent to the running screen as a new intent, not through a
        // fresh start.
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{tag}));
        shadowOf(Looper.getMainLooper()).idle();
        // The phone is not on the camera's network: the app asks the system for it.
        ConnectivityManager.NetworkCallback request = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        request.onAvailable(ReflectionHelpers.callConstructor(Network.class));
        assertTrue(TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        assertEquals(RtspClientActivity.class.getName(), nextStarted(home));
    }

    @Test
    public void nfcTagWithoutSsidShowsTheConnectFailure() throws Exception {
        ActivityController<MainActivity> controller = startHome();
        // The JSON has a password but no ssid, which must end in the connect-failure toast.
        NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("en", "{\"password\":\"1\"}"));
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{tag}));
        // utilcode's toast shows its text in a view of its own.
        assertTrue(TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
        // The message is read from the toast's own view, because ShadowToast.getTextOfLatestToast
        // does not see this toast's text.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.app_connnect_fail), message.getText().toString());
    }

    @Test
    public void nfcTagWithWifiOffOpensTheWifiPicker() {
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        ActivityController<MainActivity> controller = startHome();
        NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("en", "{\"ssid\":\"CAM\",\"password\":\"1\"}"));
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{tag}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", nextStarted(controller.get()));
    }

    @Test
    public void doubleBackExits() {
        MainActivity home = startHome().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(back);
        assertEquals(app.getString(R.string.back_app_tip), ShadowToast.getTextOfLatestToast());
        // After three seconds the first press has expired, so the next press counts as a new first
        // press. Only the third press, right after it, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void sampleImagesAreInstalledAsIrPhotos() {
        startHome();
        for (String name : new String[]{"IRI_20220322_145855.jpg", "IRI_20220322_152313.jpg"}) {
            // Starting the home screen installs the two sample photos under
            // MainActivity.FILE_PATH. Each holds 640 × 512 × 4 = 1,310,720 temperature bytes, four
            // per pixel.
            T664IrParams photo = T664IrParamsUtils.getInstance().openFile(MainActivity.FILE_PATH + name);
            assertNotNull(name, photo);
            assertEquals(640 * 512 * 4, photo.temperatureDataByteArr.length);
            // Each sample's thumbnail is a non-empty THUMB_ file in the ThumbnailImage folder
            // beside the photo folder.
            assertTrue(new File(new File(MainActivity.FILE_PATH).getParentFile(), "ThumbnailImage/THUMB_" + name).length() > 0);
        }
    }

    @Test
    public void cameraButtonOpensLiveViewWithChangingTemperatures() throws Exception {
        camera("K640");
        MainActivity home = TestSupport.openHome().get();
        cameraButton(home).performClick();
        Intent live = shadowOf(home).getNextStartedActivity();
        assertEquals(RtspClientActivity.class.getName(), live.getComponent().getClassName());

        TextView centre = TestSupport.startLiveView(live).findViewById(R.id.center_text);
        // The centre temperature is first awaited as any text, then as a text different from that
        // first reading, so the test proves the value updates.
        assertTrue(TestSupport.waitFor(() -> centre.getText().length() > 0));
        String first = centre.getText().toString();
        assertTrue(TestSupport.waitFor(() -> !first.equals(centre.getText().toString())));
    }
}
