/*
 * Opens the edit hub with a photo kind in "ifr_file_type" and a path in "ifr_full_path", on a
 * fixed 360×640 dp screen. It taps each button and records the class of the screen started and its
 * request code. The first test shows that the kind extra picks the analysis screen, and that only
 * scrawl and analysis wait for a result. The second test rewrites the photo while the analysis
 * screen is open and checks that the hub redraws it when that screen returns. Photos come from
 * TestSupport: TP files, or T664 files with a model, an 8×6 size and 48 temperatures.
 */
package com.valvatec.image.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ndt.capp.R;
import com.valvatec.capp.TestSupport;
import com.valvatec.capp.activity.home.MainActivity;
import com.valvatec.capp.activity.note.CameraActivity;
import com.valvatec.capp.activity.note.NoteDrawActivity;
import com.valvatec.capp.activity.note.TextActivity;
import com.valvatec.capp.activity.note.VoiceRecordActivity;
import com.valvatec.capp.activity.pdf.BuildPdfActivity;
import com.valvatec.capp.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

/** The edit hub, opened as the photo viewer opens it for each kind of photo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TPImageEditActivityTest {

    /**
     * Every photo here lives in the app's external files directory.
     */
    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
    }

    private static TPImageEditActivity hub(File photo, String kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPImageEditActivity.class)
                .putExtra("ifr_file_type", kind).putExtra("ifr_full_path", photo.getPath());
        // setup() brings the hub to the resumed state, so the photo is loaded and the buttons can
        // be clicked.
        return Robolectric.buildActivity(TPImageEditActivity.class, intent).setup().get();
    }

    /** Taps a button of the hub: the screen it starts and its request code (-1: no result awaited). */
    private static String tap(TPImageEditActivity hub, int id) {
        hub.findViewById(id).performClick();
        // Reading the next started activity removes it from the shadow's queue, so each tap
        // reports only the screen that it started.
        ShadowActivity.IntentForResult next = shadowOf(hub).getNextStartedActivityForResult();
        return next.intent.getComponent().getClassName() + " " + next.requestCode;
    }

    @Test
    public void opensEachAnalysisAndNoteScreen() throws Exception {
        // Both permissions are granted before any tap, because this test taps the voice and
        // camera-note buttons below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSION_ENTERAPP_AUDIO_NEW);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MainActivity.PERMISSION_ENTERAPP_PHOTO_NOTE_New);
        // An 8×6 photo needs 8 × 6 = 48 temperatures; here they are all zero.
        TPImageEditActivity p = hub(TestSupport.writeT664Photo(file("IRI_1.jpg"), "P256V", 8, 6, new float[48]), "P256V");
        assertEquals(TpP256VAnalyzeImageActivity.class.getName() + " 21930", tap(p, R.id.analyze_layout));
        // The file says K640 but the kind says ZC08, and the ZC08 screen opens. So the extra
        // chooses the screen, not the model stored in the file.
        TPImageEditActivity k = hub(TestSupport.writeT664Photo(file("IRI_2.jpg"), "K640", 8, 6, new float[48]), "ZC08");
        assertEquals(ZC08AnalyzeImageActivity.class.getName() + " 21930", tap(k, R.id.analyze_layout));
        File b = TestSupport.writeTpPhoto(file("IRI_3.jpg"));
        TPImageEditActivity t = hub(b, "T120V");
        assertEquals(TpAnalyzeImageActivity.class.getName() + " 21930", tap(t, R.id.analyze_layout));
        // Scrawl waits for a result with the same code 21930 as analysis. Voice, gather and text
        // are plain starts, so they report -1.
        assertEquals(NoteDrawActivity.class.getName() + " 21930", tap(t, R.id.scrawl_layout));
        assertEquals(VoiceRecordActivity.class.getName() + " -1", tap(t, R.id.voice_layout));
        assertEquals(CameraActivity.class.getName() + " -1", tap(t, R.id.gather_layout));
        assertEquals(TextActivity.class.getName() + " -1", tap(t, R.id.text_layout));
        // PDF is a plain start; its list extra holds just this hub's photo path.
        t.findViewById(R.id.pdf_layout).performClick();
        Intent pdf = shadowOf(t).getNextStartedActivity();
        assertEquals(BuildPdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals(Arrays.asList(b.getPath()), pdf.getStringArrayListExtra(Constants.PDF_LIST));
    }

    @Test
    public void reloadsThePhotoAfterAnEdit() throws Exception {
        // The same array is written again below with only the first reading changed, so nothing
        // else in the photo differs.
        float[] temps = new float[48];
        File photo = TestSupport.writeT664Photo(file("IRI_1.jpg"), "P256V", 8, 6, temps);
        TPImageEditActivity hub = hub(photo, "P256V");
        ImageView image = hub.findViewById(R.id.imageview_edit);
        // The bitmap is taken now because the reload puts a new drawable in the same ImageView.
        Bitmap before = ((BitmapDrawable) image.getDrawable()).getBitmap();
        hub.findViewById(R.id.analyze_layout).performClick();
        ShadowActivity.IntentForResult analysis = shadowOf(hub).getNextStartedActivityForResult();
        // The analysis screen saves the photo anew (here: a hot spot in the corner).
        temps[0] = 90f;
        TestSupport.writeT664Photo(photo, "P256V", 8, 6, temps);
        // A cancelled result with no data still makes the hub reload from disk. Pixel (0, 0)
        // changes because the corner reading went from 0 to 90 degrees.
        shadowOf(hub).receiveResult(analysis.intent, Activity.RESULT_CANCELED, null);
        Bitmap after = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotEquals(before.getPixel(0, 0), after.getPixel(0, 0));
    }
}
