/*
 * Reaches the standing screen through home, the camera and the live view, then adds and deletes an
 * entry and checks the camera's standing_list setting, which holds the names as a JSON array.
 * Loading and saving are asynchronous, so each check waits with TestSupport.waitFor, and the add
 * button stays disabled until the list has loaded. The second test builds the screen with no
 * camera started and expects the load-failure status and a disabled add button. The camera is
 * stopped in finally, so a failing assertion still shuts it down.
 */
package com.valvatec.capp.activity.standing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gardalia.RtspClientActivity;
import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.camera.CameraStandIn;

/** The live view's task manager: the camera's standing list, read and written back. */
@RunWith(RobolectricTestRunner.class)
public class StandingScreenTest {

    /**
     * The status line shows the empty-list or load-failure text; tests compare it with those
     * string resources.
     */
    private static String status(StandingActivity screen) {
        return ((TextView) screen.findViewById(R.id.standing_status)).getText().toString();
    }

    /** Types a name in the Add dialog and presses OK; gives the dialog. */
    private static Dialog add(StandingActivity screen, String name) {
        // The same open, type and OK sequence as the settings header; the caller decides whether
        // the dialog should still be showing afterwards.
        screen.findViewById(R.id.standing_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_text_edit)).setText(name);
        dialog.findViewById(R.id.dialog_input_text_ok).performClick();
        return dialog;
    }

    @Test
    public void entriesAreKeptOnTheCamera() throws Exception {
        CameraStandIn camera = TestSupport.startCamera("K640", null);
        try {
            MainActivity home = TestSupport.openHome().get();
            home.findViewById(R.id.main_camera).performClick();
            // startLiveView turns the intent home started into a running live view, whose
            // task-manager button then starts the standing screen.
            RtspClientActivity live = TestSupport.startLiveView(shadowOf(home).getNextStartedActivity());
            live.findViewById(R.id.iv_task_manager).performClick();
            Intent intent = shadowOf(live).getNextStartedActivity();
            assertEquals(StandingActivity.class.getName(), intent.getComponent().getClassName());
            StandingActivity screen = Robolectric.buildActivity(StandingActivity.class, intent).setup().get();
            // Add becomes enabled only once the list has loaded, so this wait also covers the
            // camera's reply.
            assertTrue(TestSupport.waitFor(() -> screen.findViewById(R.id.standing_add).isEnabled()));
            assertEquals(screen.getString(R.string.standing_empty), status(screen));

            // An empty name is answered and the dialog stays; a name goes to the camera.
            Dialog dialog = add(screen, " ");
            // A single space is rejected: a toast shows the empty-name text and the dialog stays
            // open, so the same field can be typed into again.
            assertTrue(dialog.isShowing());
            assertEquals(screen.getString(R.string.standing_name_empty), ShadowToast.getTextOfLatestToast());
            ((EditText) dialog.findViewById(R.id.dialog_input_text_edit)).setText("Transformer 3");
            dialog.findViewById(R.id.dialog_input_text_ok).performClick();
            assertFalse(dialog.isShowing());
            // With one entry the camera's stored list reads ["Transformer 3"].
            assertTrue(TestSupport.waitFor(() -> "[\"Transformer 3\"]".equals(camera.getSetting("standing_list"))));

            // A new screen reads it back; tapping it and confirming deletes it on the camera.
            StandingActivity again = Robolectric.buildActivity(StandingActivity.class, intent).setup().get();
            ListView list = again.findViewById(R.id.standing_list);
            assertTrue(TestSupport.waitFor(() -> list.getAdapter().getCount() == 1));
            assertEquals("Transformer 3", list.getAdapter().getItem(0));
            // Tapping item 0 opens a confirmation dialog; its OK sends the delete, and the stored
            // list becomes the empty array [].
            list.performItemClick(null, 0, 0);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
            assertTrue(TestSupport.waitFor(() -> "[]".equals(camera.getSetting("standing_list"))));
            assertEquals(again.getString(R.string.standing_empty), status(again));
        } finally {
            camera.stop();
        }
    }

    @Test
    public void noCameraLeavesTheListLocked() throws Exception {
        // No camera is started here and the screen gets no intent extras, so loading has nothing
        // to reach.
        StandingActivity screen = Robolectric.buildActivity(StandingActivity.class).setup().get();
        assertTrue(TestSupport.waitFor(() -> screen.getString(R.string.standing_load_fail).equals(status(screen))));
        assertFalse(screen.findViewById(R.id.standing_add).isEnabled());
    }
}
