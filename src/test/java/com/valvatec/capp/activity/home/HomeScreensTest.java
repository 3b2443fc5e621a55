/*
 * Tests the screens reached from the home screen and the live view under Robolectric. Each test
 * clicks a button and reads the intent that click started from the shadow activity. It then checks
 * the intent's target class and builds that screen with the same intent. Two tests first start a
 * CameraStandIn through TestSupport.startCamera and stop it in a finally block, so it is stopped
 * even when an assertion fails. tapLabel drives the photo/video strip with raw touch events rather
 * than performClick.
 */
package com.valvatec.capp.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardalia.RtspClientActivity;
import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.utils.SharedPrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.camera.CameraStandIn;

/** The screens the home screen and the live view open: help, the old-protocol live view, scan results. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {

    /**
     * Takes the next intent the activity started. The result belongs to this click only if no
     * earlier start was left unread. If the click started nothing, the result is null.
     */
    private static Intent clickAndGetStarted(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the screen an intent names, checking it is the one expected. */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start, resume and visible, so its views are laid
        // out and can be clicked by the caller.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a label of the photo/video strip and lets its slide end. */
    private static void tapLabel(ViewGroup strip, String label) {
        ViewGroup labels = (ViewGroup) strip.getChildAt(0);
        for (int i = 0; i < labels.getChildCount(); i++) {
            TextView view = (TextView) labels.getChildAt(i);
            if (label.contentEquals(view.getText())) {
                // Finds the label's centre in the strip's own coordinates by adding the label
                // row's offset to the label's offset and half its size. For example, a row at left
                // 10 with a label at left 40 and width 60 gives x = 10 + 40 + 30 = 80.
                float x = labels.getLeft() + view.getLeft() + view.getWidth() / 2f;
                float y = labels.getTop() + view.getTop() + view.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                // The down and up events land on the same point 50 ms apart, so the strip sees a
                // tap rather than a drag.
                strip.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                strip.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Advances the main looper by 500 ms so the strip's slide finishes before the caller reads
        // the capture button's text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void helpShowsAndReturns() {
        // Marks the user agreement as already accepted, so the home screen starts without its
        // agreement dialog.
        SharedPrefsUtils.putBooleanValue(RuntimeEnvironment.getApplication(), "isShowUserAgreement", false);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = clickAndGetStarted(home, R.id.main_guide);
        HelpActivity help = start(HelpActivity.class, intent);
        TextView content = help.findViewById(R.id.help_content);
        assertTrue(content.getText().toString().startsWith("Connect to a camera"));
        help.findViewById(R.id.help_back).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void oldProtocolCameraOpensGuideMainActivity() throws Exception {
        CameraStandIn camera = TestSupport.startCamera("C1024", null);
        try {
            Intent intent = clickAndGetStarted(TestSupport.openHome().get(), R.id.main_camera);
            GuideMainActivity live = start(GuideMainActivity.class, intent);
            // GuideMedia's native player can't be had: the screen says so, and capture answers it.
            assertEquals(live.getString(R.string.guide_stream_unavailable),
                    ((TextView) live.findViewById(R.id.guide_status)).getText().toString());
            TextView capture = live.findViewById(R.id.guide_capture);
            // Switching to video, back to photo and to video again checks that the capture label
            // follows each change, not only the first.
            tapLabel(live.findViewById(R.id.guide_mode_switch), live.getString(R.string.video));
            assertEquals(live.getString(R.string.guide_start_record), capture.getText().toString());
            tapLabel(live.findViewById(R.id.guide_mode_switch), live.getString(R.string.photo));
            assertEquals(live.getString(R.string.guide_take_photo), capture.getText().toString());
            tapLabel(live.findViewById(R.id.guide_mode_switch), live.getString(R.string.video));
            // In video mode, with no stream to record, pressing capture only shows the unavailable
            // toast.
            capture.performClick();
            assertEquals(live.getString(R.string.guide_stream_unavailable), ShadowToast.getTextOfLatestToast());
            // Shutter goes to the camera in the old protocol.
            live.findViewById(R.id.guide_shutter).performClick();
            // The camera's shutter setting is read through waitFor rather than at once, because
            // the value reaches the camera outside the click itself.
            assertTrue(TestSupport.waitFor(() -> "1".equals(camera.getSetting("shutter"))));
        } finally {
            camera.stop();
        }
    }

    @Test
    public void liveViewScanShowsItsResult() throws Exception {
        CameraStandIn camera = TestSupport.startCamera("K640", null);
        try {
            Intent intent = clickAndGetStarted(TestSupport.openHome().get(), R.id.main_camera);
            assertEquals(RtspClientActivity.class.getName(), intent.getComponent().getClassName());
            RtspClientActivity live = TestSupport.startLiveView(intent);
            live.findViewById(R.id.iv_qr_scan).performClick();
            // The QR icon starts the scanner for a result. The recorded request's intent is kept
            // so the answer can be matched to it later.
            ShadowActivity.IntentForResult scan = shadowOf(live).getNextStartedActivityForResult();
            CustomCaptureActivity capture = start(CustomCaptureActivity.class, scan.intent);
            assertTrue(capture.findViewById(R.id.capture_scanner_view) instanceof DecoratedBarcodeView);
            capture.findViewById(R.id.capture_back).performClick();
            assertTrue(capture.isFinishing());

            // The scanner hands back the code's text; the live view shows it on its own screen.
            Intent data = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "WIFI:S:cam;P:12345678;;");
            // Hands the live view a successful scan result for that same request, which makes it
            // start the result screen with the scanned text.
            shadowOf(live).receiveResult(scan.intent, Activity.RESULT_OK, data);
            Intent shown = shadowOf(live).getNextStartedActivity();
            ScanResultActivity result = start(ScanResultActivity.class, shown);
            assertEquals("WIFI:S:cam;P:12345678;;",
                    ((TextView) result.findViewById(R.id.scan_result_content)).getText().toString());
        } finally {
            camera.stop();
        }
    }
}
