/*
 * Exercises the note screens (drawing, text, voice and camera) by opening the image edit hub on a
 * photo, tapping one of its buttons and building the screen it starts, then reading the photo file
 * back to see what that screen saved. Most tests write a fresh described T664 photo into the app's
 * photo folder; others use a TP photo, a plain JPEG or a text file. Saves finish on another
 * thread, so checks of the saved mark poll the file through a shared helper. Several tests reopen
 * the same screen on the same file to show the saved note is loaded again, and two check that
 * files which cannot be read make the screen leave.
 */
package com.valvatec.capp.activity.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvatec.capp.MainApp;
import com.valvatec.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.utils.SdCardUtils;
import com.valvatec.capp.utils.t664.T664IrDescriptionData;
import com.valvatec.capp.utils.t664.T664IrParams;
import com.valvatec.capp.utils.t664.T664IrParamsUtils;
import com.valvatec.guidejui.GuideJniJpegWrapper;
import com.valvatec.image.activity.TPImageEditActivity;
import com.valvatec.image.utils.GuideImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

/** The note screens as the image edit hub opens them, on T664 photos the app's writer made. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoteScreensTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before each test so the screens that check them find them
        // held.
        shadowOf(app).grantPermissions(MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW);
        shadowOf(app).grantPermissions(MainActivity.PERMISSION_ENTERAPP_PHOTO_NOTE_New);
    }

    private String photo(String name) throws Exception {
        // P256V is the default product type; the blank-type test passes its own.
        return photo(name, "P256V");
    }

    private String photo(String name, String type) throws Exception {
        // Resolves the name inside the app's photo folder for the current storage type, then
        // writes a described T664 photo of the given type there.
        File file = new File(SdCardUtils.getGuideFullPath(app, SdCardUtils.TYPE_PHOTO, name,
                MainApp.getMainApp().getStorageType()));
        return TestSupport.writeDescribedT664Photo(file, type).getPath();
    }

    /** Opens the edit hub on the photo, taps one of its buttons and starts the screen it asks for. */
    private <T extends Activity> ActivityController<T> fromHub(Class<T> screen, int button, String path) {
        // The hub reads the photo from the ifr_full_path extra, the same key the note screens read
        // when they are opened directly.
        Intent intent = new Intent(app, TPImageEditActivity.class);
        intent.putExtra("ifr_full_path", path);
        TPImageEditActivity hub = Robolectric.buildActivity(TPImageEditActivity.class, intent).setup().get();
        hub.findViewById(button).performClick();
        // The click only records the intent; asserting its class catches a button wired to another
        // screen.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the very intent the hub produced, so it gets the photo path the
        // hub passed on; the controller is returned so callers can drive the rest of the
        // lifecycle.
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** Waits for the file's T664 block (written on a pool thread) to show what the screen saved. */
    private static T664IrDescriptionData.MarkParam saved(String path, Predicate<T664IrDescriptionData.MarkParam> test)
            throws InterruptedException {
        // A one-slot array lets the lambda hand the last mark it read back to the caller.
        T664IrDescriptionData.MarkParam[] mark = new T664IrDescriptionData.MarkParam[1];
        assertTrue(TestSupport.waitFor(() -> {
            T664IrParams params = T664IrParamsUtils.getInstance().openFile(path);
            // A file not yet rewritten, or one without a description block or mark, counts as not
            // saved yet and keeps the poll going.
            mark[0] = params == null || params.descriptionData == null ? null : params.descriptionData.mark_param;
            return mark[0] != null && test.test(mark[0]);
        }));
        return mark[0];
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        // A stroke is a down, ten evenly spaced moves and an up; for 40,40 to 200,40 the moves
        // land at x = 56, 72 and so on up to 200, at times t + 1 to t + 10, and the up follows at
        // t + 20.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void confirmDialog() {
        // Confirms the most recent dialog through its OK button; call it only after an action that
        // opens one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_normal_ok).performClick();
    }

    @Test
    public void drawnStrokesAreSavedAndShownAgain() throws Exception {
        String path = photo("IRI_draw.jpg");
        // Green stroke, black stroke, then undo removes the black one and redo restores it, then
        // an eraser stroke follows.
        NoteDrawActivity draw = fromHub(NoteDrawActivity.class, R.id.scrawl_layout, path).get();
        View canvas = draw.findViewById(R.id.note_draw_view);
        draw.findViewById(R.id.note_green_color_layout).performClick();
        stroke(canvas, 40, 40, 200, 40);
        draw.findViewById(R.id.note_black_color_layout).performClick();
        stroke(canvas, 40, 120, 200, 120);
        draw.findViewById(R.id.note_draw_undo).performClick();
        draw.findViewById(R.id.note_draw_redo).performClick();
        draw.findViewById(R.id.note_eraser_layout).performClick();
        stroke(canvas, 100, 20, 100, 140);
        // Back saves the strokes; the wait and checks expect exactly three, in drawing order, the
        // second still black after the undo and redo round trip and the third marked as an erase.
        draw.findViewById(R.id.note_draw_back_clickimageview).performClick();
        List<T664IrDescriptionData.DrawPoint> strokes = saved(path, m -> m.draw_points != null).draw_points;
        assertEquals(3, strokes.size());
        assertEquals(app.getResources().getColor(R.color.paint_green), strokes.get(0).color);
        assertEquals(Color.BLACK, strokes.get(1).color);
        assertEquals(1, strokes.get(2).isErase);
        // The screen finishes only after a delay, so the looper is advanced 500 ms before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(draw.isFinishing());

        NoteDrawActivity again = fromHub(NoteDrawActivity.class, R.id.scrawl_layout, path).get();
        View view = again.findViewById(R.id.note_draw_view);
        // Renders the reopened canvas into a bitmap: pixel (60, 40) lies on the first green
        // stroke, from x 40 to 200 at y 40, so a green pixel there shows the saved strokes are
        // drawn again.
        Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(shown));
        assertEquals(app.getResources().getColor(R.color.paint_green), shown.getPixel(60, 40));
        // Clean and then back save an empty stroke list rather than null, which the final wait
        // expects.
        again.findViewById(R.id.note_draw_clean).performClick();
        again.findViewById(R.id.note_draw_back_clickimageview).performClick();
        saved(path, m -> m.draw_points.isEmpty());
    }

    @Test
    public void undoingBackToAnEraseStrokeLeavesThePenDrawing() throws Exception {
        // Green stroke, eraser stroke, then green again; the undo below removes the last green
        // stroke and leaves the erase stroke last.
        NoteDrawActivity draw = fromHub(NoteDrawActivity.class, R.id.scrawl_layout, photo("IRI_undo.jpg")).get();
        View canvas = draw.findViewById(R.id.note_draw_view);
        draw.findViewById(R.id.note_green_color_layout).performClick();
        stroke(canvas, 40, 40, 200, 40);
        draw.findViewById(R.id.note_eraser_layout).performClick();
        stroke(canvas, 100, 20, 100, 60);
        draw.findViewById(R.id.note_green_color_layout).performClick();
        stroke(canvas, 40, 120, 200, 120);
        // The last remaining stroke is now the erase stroke; the pen is still green.
        draw.findViewById(R.id.note_draw_undo).performClick();
        // The new stroke at y 80 must draw in green and not erase: pixel (60, 80) lies on it and
        // away from the eraser stroke at x 100.
        stroke(canvas, 40, 80, 200, 80);
        Bitmap shown = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new android.graphics.Canvas(shown));
        assertEquals(app.getResources().getColor(R.color.paint_green), shown.getPixel(60, 80));
    }

    @Test
    public void textNoteIsSavedShownAndCleared() throws Exception {
        String path = photo("IRI_text.jpg");
        // Leading and trailing spaces are typed so the saved note can be checked as trimmed.
        ActivityController<TextActivity> text = fromHub(TextActivity.class, R.id.text_layout, path);
        ((EditText) text.get().findViewById(R.id.dialog_notes_text_content)).setText("  Hot joint at breaker 3 ");
        text.get().findViewById(R.id.note_text_ok).performClick();
        text.get().findViewById(R.id.activity_note_text_back).performClick();
        // The controller is taken through pause, stop and destroy, so a save tied to the lifecycle
        // also runs before the file is polled.
        text.pause().stop().destroy();
        saved(path, m -> "Hot joint at breaker 3".equals(m.file_note));

        ActivityController<TextActivity> again = fromHub(TextActivity.class, R.id.text_layout, path);
        EditText note = again.get().findViewById(R.id.dialog_notes_text_content);
        assertEquals("Hot joint at breaker 3", note.getText().toString());
        // When a saved note is loaded, the OK button starts hidden.
        assertEquals(View.GONE, again.get().findViewById(R.id.note_text_ok).getVisibility());
        // The clear icon and the destroy after it leave an empty note, saved as an empty string
        // rather than null.
        again.get().findViewById(R.id.iv_clean_text).performClick();
        again.pause().stop().destroy();
        saved(path, m -> "".equals(m.file_note));
    }

    @Test
    public void doneOnAnExistingNoteKeepsTheKeyboardHidden() throws Exception {
        String path = photo("IRI_done.jpg");
        // Writes an existing note straight into the file's mark and waits until it reads back, so
        // the screen opens on a saved note.
        T664IrParams params = T664IrParamsUtils.getInstance().openFile(path);
        params.descriptionData.mark_param = new T664IrDescriptionData.MarkParam();
        params.descriptionData.mark_param.file_note = "Old note";
        T664IrParamsUtils.getInstance().saveT664IrParamObj(path, params, null);
        saved(path, m -> "Old note".equals(m.file_note));
        TextActivity text = fromHub(TextActivity.class, R.id.text_layout, path).get();
        // Tapping the field and then OK must leave the soft keyboard hidden.
        text.findViewById(R.id.dialog_notes_text_content).performClick();
        text.findViewById(R.id.note_text_ok).performClick();
        InputMethodManager keyboard = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void textNoteOnAPhotoWithABlankProductTypeKeepsItsTemperatures() throws Exception {
        // The product-type field is blank: it reads back as null and must be written back blank.
        String path = photo("IRI_blank.jpg", "");
        ActivityController<TextActivity> text = fromHub(TextActivity.class, R.id.text_layout, path);
        ((EditText) text.get().findViewById(R.id.dialog_notes_text_content)).setText("Blank type");
        text.get().findViewById(R.id.note_text_ok).performClick();
        text.get().findViewById(R.id.activity_note_text_back).performClick();
        text.pause().stop().destroy();
        saved(path, m -> "Blank type".equals(m.file_note));
        // After the rewrite the temperature array must keep its full length of 256 * 192 * 4
        // bytes.
        assertEquals(256 * 192 * 4, T664IrParamsUtils.getInstance().openFile(path).temperatureDataByteArr.length);
    }

    /** Clicks once the screen's guard against repeated clicks (about half a second) has run out. */
    private static void click(VoiceRecordActivity voice, int id) throws Exception {
        // Reads the private timer field by reflection; the wait takes a null value as the sign
        // that clicks are accepted again.
        Field guard = VoiceRecordActivity.class.getDeclaredField("mClickProctedTimer");
        guard.setAccessible(true);
        assertTrue(TestSupport.waitFor(() -> {
            try {
                return guard.get(voice) == null;
            } catch (IllegalAccessException e) {
                // A reflection failure fails the test rather than looking like a guard that is
                // still running.
                throw new AssertionError(e);
            }
        }));
        voice.findViewById(id).performClick();
    }

    @Test
    public void voiceNoteIsRecordedPlayedReRecordedAndDeleted() throws Exception {
        String path = photo("IRI_voice.jpg");
        VoiceRecordActivity voice = fromHub(VoiceRecordActivity.class, R.id.voice_layout, path).get();
        TextView count = voice.findViewById(R.id.recordCount);
        click(voice, R.id.record_imageview);
        // The counter shows recording time, so reaching 0:02 means at least two seconds were
        // recorded.
        assertTrue(TestSupport.waitFor(() -> "0:02".equals(count.getText().toString())));
        click(voice, R.id.record_imageview);
        // A second tap stops recording and the screen moves to PLAY_PREPARE, ready for playback.
        assertTrue(TestSupport.waitFor(() -> voice.getStatus() == VoiceRecordActivity.PLAY_PREPARE));
        click(voice, R.id.record_back);
        // Back saves the audio into the mark; a non-empty audio_data shows it landed.
        saved(path, m -> m.audio_data != null && !m.audio_data.isEmpty());

        VoiceRecordActivity again = fromHub(VoiceRecordActivity.class, R.id.voice_layout, path).get();
        TextView time = again.findViewById(R.id.recordCount);
        // Reopened on a file with audio, the delete icon is shown and the counter starts at the
        // saved length.
        assertEquals(View.VISIBLE, again.findViewById(R.id.delectIv).getVisibility());
        assertEquals("0:02", time.getText().toString());
        // Play, wait until 0:01, then a second tap pauses.
        click(again, R.id.voice_recorder_play);
        assertTrue(TestSupport.waitFor(() -> "0:01".equals(time.getText().toString())));
        click(again, R.id.voice_recorder_play);
        assertEquals(VoiceRecordActivity.PLAY_PAUSE, again.getStatus());
        View seekBar = again.findViewById(R.id.seekBar);
        long t = SystemClock.uptimeMillis();
        // A tap at x 0 on the seek bar seeks to the start, so the counter drops to 0:00.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 1, MotionEvent.ACTION_UP, 0, 5, 0));
        assertTrue(TestSupport.waitFor(() -> "0:00".equals(time.getText().toString())));
        // Recording over an existing note asks for confirmation first; the new take is stopped
        // after one second.
        click(again, R.id.record_imageview);
        confirmDialog();
        assertTrue(TestSupport.waitFor(() -> "0:01".equals(time.getText().toString())));
        click(again, R.id.record_imageview);
        assertTrue(TestSupport.waitFor(() -> again.getStatus() == VoiceRecordActivity.PLAY_PREPARE));
        // Delete also asks for confirmation; the cleared audio is saved as an empty string.
        click(again, R.id.delectIv);
        confirmDialog();
        saved(path, m -> "".equals(m.audio_data));
    }

    @Test
    public void photoMarksAreTakenEnlargedDeletedAndSaved() throws Exception {
        String path = photo("IRI_cam.jpg");
        CameraActivity camera = fromHub(CameraActivity.class, R.id.gather_layout, path).get();
        // Each tap on take_camera is answered by a phone picture in one color; after the second
        // picture the button stops taking clicks.
        camera.findViewById(R.id.take_camera).performClick();
        TestSupport.takePhonePicture(Color.BLUE);
        camera.findViewById(R.id.take_camera).performClick();
        TestSupport.takePhonePicture(Color.RED);
        assertFalse(camera.findViewById(R.id.take_camera).isClickable());
        // Tapping the first thumbnail shows it enlarged in a popup window, whose delete button
        // removes one picture after confirmation and makes the button clickable again.
        camera.findViewById(R.id.take_camera_image1).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
        camera.findViewById(R.id.activity_note_picture_two_delete).performClick();
        confirmDialog();
        assertTrue(camera.findViewById(R.id.take_camera).isClickable());
        camera.findViewById(R.id.note_camera_back_layout).performClick();
        // Back saves the one remaining picture as the single vl_mark entry.
        saved(path, m -> m.vl_mark != null && m.vl_mark.size() == 1);

        CameraActivity again = fromHub(CameraActivity.class, R.id.gather_layout, path).get();
        // Reopening shows the saved picture in the first thumbnail.
        assertNotNull(((ImageView) again.findViewById(R.id.take_camera_image1)).getDrawable());
    }

    @Test
    public void tpPhotoKeepsTextNoteAndTakesStrokesIntoItsPicture() throws Exception {
        // A TP photo written outside the photo folder; its text note and drawing are checked
        // through GuideImage and the decoded picture rather than through the T664 mark.
        String path = TestSupport.writeTpPhoto(new File(app.getExternalFilesDir(null), "IRI_tp.jpg")).getPath();
        ActivityController<TextActivity> text = fromHub(TextActivity.class, R.id.text_layout, path);
        ((EditText) text.get().findViewById(R.id.dialog_notes_text_content)).setText("TP note");
        // Only the lifecycle ends this screen, with no OK or back tapped, yet the note is expected
        // in the file.
        text.pause().stop().destroy();
        NoteDrawActivity draw = fromHub(NoteDrawActivity.class, R.id.scrawl_layout, path).get();
        View canvas = draw.findViewById(R.id.note_draw_view);
        stroke(canvas, 40, 40, 200, 40);
        // No color was chosen, so the stroke uses the pen's starting color, which the check below
        // expects to be paint_jacinth.
        draw.findViewById(R.id.note_draw_back_clickimageview).performClick();

        GuideImage image = new GuideImage();
        assertTrue(image.openFile(path));
        assertEquals("TP note", image.getTextNotes());
        Bitmap picture = BitmapFactory.decodeFile(path);
        // The saved picture can differ in size from the canvas, so canvas coordinates are scaled
        // by k; canvas point (120, 40) lies midway along the stroke.
        float k = picture.getWidth() / (float) canvas.getWidth();
        assertEquals(app.getResources().getColor(R.color.paint_jacinth), picture.getPixel((int) (120 * k), (int) (40 * k)));
    }

    @Test
    public void aFileThatIsNotAnIrImageIsRefused() throws Exception {
        // A text file under the photo extra is given to each screen directly; both must show the
        // open-failure toast and already be finishing after create.
        File plain = new File(app.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write("not an image".getBytes());
        }
        String failed = app.getString(R.string.open_photo_faile);
        for (Class<? extends Activity> screen : List.of(NoteDrawActivity.class, TextActivity.class)) {
            // Reset so the toast from the previous screen in the loop is not mistaken for this
            // one.
            ShadowToast.reset();
            Intent intent = new Intent(app, screen).putExtra("ifr_full_path", plain.getPath());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).create();
            assertEquals(failed, ShadowToast.getTextOfLatestToast());
            assertTrue(c.get().isFinishing());
            c.destroy();
        }
    }

    /** Records a second of voice on the screen opened on the file. */
    private ActivityController<VoiceRecordActivity> recordOn(String path) throws Exception {
        // Opens the voice screen on the path directly, without the hub, and returns the controller
        // so callers can end its lifecycle.
        Intent intent = new Intent(app, VoiceRecordActivity.class).putExtra("ifr_full_path", path);
        ActivityController<VoiceRecordActivity> voice = Robolectric.buildActivity(VoiceRecordActivity.class, intent).setup();
        TextView count = voice.get().findViewById(R.id.recordCount);
        click(voice.get(), R.id.record_imageview);
        // Returns while recording is still running; callers stop it or leave the screen.
        assertTrue(TestSupport.waitFor(() -> "0:01".equals(count.getText().toString())));
        return voice;
    }

    @Test
    public void aVoiceNoteOnAT664PhotoWhoseDataCannotBeReadLeavesTheScreen() throws Exception {
        String path = photo("IRI_unreadable.jpg");
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            // The offset of the IR data now points past the file.
            file.seek(file.length() - 20);
            // writeInt writes four big-endian bytes over the existing ones without changing the
            // file length.
            file.writeInt(Integer.MAX_VALUE);
        }
        // After recording, stopping and pressing back, the screen must still finish even though
        // the photo's data cannot be read.
        VoiceRecordActivity voice = recordOn(path).get();
        click(voice, R.id.record_imageview);
        assertTrue(TestSupport.waitFor(() -> voice.getStatus() == VoiceRecordActivity.PLAY_PREPARE));
        click(voice, R.id.record_back);
        assertTrue(voice.isFinishing());
    }

    @Test
    public void backWhileRecordingSavesTheVoiceNoteBeforeTheScreenCloses() throws Exception {
        // A plain JPEG without IR data; back pressed while recording must still save the audio
        // into it, read back through GuideJniJpegWrapper.
        File jpeg = new File(app.getExternalFilesDir(null), "IMG_voice.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ActivityController<VoiceRecordActivity> voice = recordOn(jpeg.getPath());
        click(voice.get(), R.id.record_back);
        // The lifecycle is ended before the file is reopened, so a save tied to it has run.
        voice.pause().stop().destroy();
        GuideJniJpegWrapper saved = new GuideJniJpegWrapper();
        assertTrue(saved.openFile(jpeg.getPath()));
        assertNotNull(saved.getAudioFile());
    }
}
