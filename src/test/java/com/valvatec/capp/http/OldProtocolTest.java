/*
 * Exercises ClientManager's command replies (OK& and FAIL&) with the shared client's device type
 * set to P256V. setUp sets that device type before each test, and tearDown stops any camera and
 * calls destory, so each test begins the same way. Replies arrive asynchronously: a test sends a
 * command, checks the pending flag it raised, waits until the reply clears or keeps that flag, and
 * then compares the camera's stored settings. The last test starts no camera, so every command
 * comes back failed.
 */
package com.valvatec.capp.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ImageView;

import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.adapter.ZC08PalletGLAdapter;
import com.valvatec.modules.coloredtape.view.ColoredTapeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import standin.camera.CameraStandIn;

/** ClientManager over the old command protocol (a camera without the JSON API): OK&... and FAIL& replies. */
@RunWith(RobolectricTestRunner.class)
public class OldProtocolTest {

    private static final String OLD_DEVICE = "P256V";

    private CameraStandIn camera;
    private ClientManager client;

    @Before
    public void setUp() {
        client = ClientManager.getInstance();
        client.setDeviceType(OLD_DEVICE);
    }

    @After
    public void tearDown() {
        if (camera != null) {
            camera.stop();
        }
        ClientManager.destory();
    }

    @Test
    public void paletteAndParamsRepliesShowTheCamerasPalette() throws Exception {
        camera = TestSupport.startCamera(OLD_DEVICE, null);
        Context context = RuntimeEnvironment.getApplication();
        AtomicInteger gridItem = new AtomicInteger(-1);
        AtomicInteger tapeIndex = new AtomicInteger(-1);
        ImageView palletButton = new ImageView(context);
        client.setmPalletView(palletButton);
        // The palette adapter and the coloured tape are subclassed only to record the index each
        // one receives; both pass it on, so the views still update as they do in the app.
        client.setGlPalletAdapter(new ZC08PalletGLAdapter(context, 10, false, 0, false) {
            @Override
            public void setCurrentItem(int position) {
                gridItem.set(position);
                super.setCurrentItem(position);
            }
        });
        client.setmColoredTapeView(new ColoredTapeView(context) {
            @Override
            public void setPalletBitmap(int index) {
                tapeIndex.set(index);
                super.setPalletBitmap(index);
            }
        });

        // Palette 3 must reach three places: the camera's palette_id setting, the grid's current
        // item and the tape's bitmap index; the pallet button must also be showing the
        // color_pressed drawable.
        client.sendPalletOrder(3);
        assertTrue(TestSupport.waitFor(() -> tapeIndex.get() == 3));
        assertEquals("3", camera.getSetting("palette_id"));
        assertEquals(3, gridItem.get());
        assertEquals(R.drawable.color_pressed, shadowOf(palletButton.getDrawable()).getCreatedFromResId());

        // The parameter reply carries the palette too.
        tapeIndex.set(-1);
        client.sendInitParamsRequest();
        assertTrue(TestSupport.waitFor(() -> tapeIndex.get() == 3));
    }

    @Test
    public void lockAndRangeRepliesSettleThePendingFlags() throws Exception {
        camera = TestSupport.startCamera(OLD_DEVICE, null);
        // Temperatures are stored on the camera in tenths: 60.5 becomes "605" and 20 becomes
        // "200", as the checks below show.
        client.sendLock(true, 60.5f, 20f);
        assertTrue(client.isSetLock());
        client.sendLowHighTemperature(60.5f, 20f);
        assertTrue(client.isSetHighLow());
        // Replies come in order: once the range is answered, the lock has been too.
        assertTrue(TestSupport.waitFor(() -> !client.isSetHighLow()));
        assertEquals("1", camera.getSetting("lock_flag"));
        assertEquals("605", camera.getSetting("high_temp"));
        assertEquals("200", camera.getSetting("low_temp"));
        // An OK to the lock keeps it pending for the live view a while longer.
        assertTrue(client.isSetLock());
    }

    @Test
    public void isothermEchoConfirmsTheLineSent() throws Exception {
        camera = TestSupport.startCamera(OLD_DEVICE, null);
        AtomicInteger synced = new AtomicInteger();
        client.setNotifySyncInterfaceListener(synced::incrementAndGet);
        // The line sent is type 3, high 80.5 °C, low 20.3 °C and outside colour 5; the camera
        // stores the high value as 805 and the colour as external_color_id 5.
        EqualTempLine line = new EqualTempLine();
        line.type = 3;
        line.highTemperature = 80.5f;
        line.lowTemperature = 20.3f;
        line.otherColor = 5;
        client.sendEqualTempLine(line, true);
        assertTrue(client.isSetIsotherm());
        // The sync listener must fire exactly once, when the camera's echo of the line comes back.
        assertTrue(TestSupport.waitFor(() -> synced.get() == 1));
        assertEquals("805", camera.getSetting("high_temp"));
        assertEquals("5", camera.getSetting("external_color_id"));

        // The echo's reading: a missing value is -1000, unreadable text gives both -1000.
        assertArrayEquals(new float[]{120.5f, -1000f}, client.getHighLowT("{\"highTemperature\":120.5}"), 0f);
        assertArrayEquals(new float[]{-1000f, -1000f}, client.getHighLowT("FAIL"), 0f);
    }

    @Test
    public void failedCommandsClearThePendingFlags() throws Exception {
        // No camera answers: every command comes back as FAIL&<command>=-1.
        client.sendLock(true);
        EqualTempLine line = new EqualTempLine();
        line.type = 1;
        line.highTemperature = 50f;
        client.sendEqualTempLine(line, false);
        // Both flags are raised when the commands are sent, before any reply arrives.
        assertTrue(client.isSetLock() && client.isSetIsotherm());
        // With no camera, the FAIL replies clear both flags, unlike an OK to the lock, which
        // leaves isSetLock raised for a while.
        assertTrue(TestSupport.waitFor(() -> !client.isSetLock() && !client.isSetIsotherm()));
    }
}
